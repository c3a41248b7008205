package app.ads;

import ad.AdLoader;
import ad.RetryingAdLoader;
import app.dialog.ErrorReporter;
import app.dialog.MainController;
import app.dialog.PopupController;
import app.dialog.RateDialogAction;
import app.dialog.UiTask;
import app.game.Callback;
import app.help.MessageBar;
import app.view.ValueListener;

/**
 * A Runnable whose kind selects both the action and the payload's type.
 */
public final class ChannelTask implements Runnable {
   public final Object payload;
   public final int kind;

   public ChannelTask(Object payload, int type) {
      this.kind = type;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            ResultAdPresenter presenter = (ResultAdPresenter)this.payload;
            AdLoader loader;
            // Shows the best ad when one is waiting and either nothing is loading or one is ready.
            // Otherwise it runs and drops the pending callback and reports 601.
            if(presenter.hasWaitingAds() && (!presenter.hasLoadingAd() || presenter.hasReadyAd())) {
               loader = presenter.pollBestAd();
            } else {
               loader = null;
            }

            if(loader != null) {
               ((RetryingAdLoader)loader).show();
            } else {
               AdListenerAdapter callback = presenter.pendingCallback;
               if(callback != null) {
                  ((Callback)((MultiTypeHolder)callback.target).source).onDone();
               }
               presenter.pendingCallback = null;
               int errCode = 601;
               ErrorReporter.getInstance();
               String event = String.valueOf(errCode);
               PopupController report = ErrorReporter.event("err", null);
               report.putEventValue("ec3", event);
               report.sendEvent();
            }

            // The message bar is hidden in both outcomes.
            MessageBar.getInstance().stopAndHide();
            break;
         }
         case 1: {
            PopupAdPresenter popup = (PopupAdPresenter)this.payload;
            // Clearing retryPosted first means only the first run restarts rotation.
            if(popup.retryPosted) {
               popup.retryPosted = false;
               popup.startRotation();
            }
            break;
         }
         // Fetched remote values become active: they are copied into "acf", and once startup has
         // applied the config, the version check and the ad plan run again with them.
         case 3: {
            MainController owner = ((RateDialogAction)this.payload).owner;
            owner.sdkConfig.copyFetched(owner.remoteConfig.remoteConfig);
            if(owner.loaded) {
               new UiTask(owner, 2).run();
            }
            break;
         }
         // Any other kind passes 0 to the listener.
         default:
            ((ValueListener)((PopupController)this.payload).payload).onValue(0);
      }

   }
}
