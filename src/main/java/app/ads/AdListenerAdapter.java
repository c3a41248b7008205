/*
 * Routes callbacks from the GDT SDK, ad loaders, dialogs, pages and pickers to the object held in
 * target, whose class depends on where the adapter was built. AdScheduler builds one with type 0
 * and ChannelRotator builds one with type 1. Loaders carry the scheduler's adapter as their
 * binder, so a loaded or added ad reaches the scheduler first and is then passed to the current
 * rotator's adapter. Show and retry callbacks work on a ResultAdPresenter's waiting queue and show
 * timer. The remaining handlers update pages, settings dialogs, the hint stock or a reward video
 * loader.
 */
package app.ads;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ad.AdLoader;
import ad.GdtInterstitialLoader;
import ad.GdtRewardVideoLoader;
import ad.LoaderListener;
import ad.RetryingAdLoader;
import app.cards.CardListener;
import app.dialog.GameSettings;
import app.game.Callback;
import app.game.ui.CustomLevelView;
import app.help.CasualPage;
import app.help.GradePage;
import app.help.HelpPage;
import app.help.MainController;
import app.help.RecordPage;
import app.settings.MainSettingsDialog;
import app.store.GameStore;
import app.store.HintSettings;
import app.ui2.Stepper;
import app.ui2.SwitchListener;
import app.ui2.ValueListener;
import app.ui3.DialogView;
import app.ui3.DismissListener;
import app.view.TabChangeListener;
import items.CheckableItem;
import items.ItemSelectListener;
import items.TextItem;

import java.util.ArrayDeque;
import java.util.Map;

/**
 * A single adapter serves many listener roles. Only onSelected, onAdLoaded and onAdAdded check
 * type. Every other callback casts target directly, so the target must match the callbacks that
 * instance will receive.
 */
public final class AdListenerAdapter implements LoaderListener, NativeExpressMediaListener, RewardVideoADListener, DismissListener, Refreshable, CardListener, TabChangeListener, SwitchListener, ValueListener, ItemSelectListener {
   /**
    * Chooses the branch in onSelected (6 for CasualPage, else GradePage) and in onAdLoaded and
    * onAdAdded (0 for AdScheduler, else ChannelRotator).
    */
   public int type;
   public final Object target;

   public AdListenerAdapter() {
      this.type = 5;
      this.target = new ArrayDeque();
   }

   /**
    * The int is not used; this builds the same instance as the no-argument constructor.
    */
   public AdListenerAdapter(int ignored) {
      this();
   }

   public AdListenerAdapter(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   /**
    * Type 6 selects a CasualPage mode: the index is stored first, then the page hides and rebuilds
    * its cards. Any other type passes the value to GradePage.selectStage.
    */
   @Override
   public void onSelected(int value) {
      switch (type) {
         case 6: {
            CasualPage page = (CasualPage)this.target;
            page.mode.selectedIndex = value;
            page.onHide();
            page.updateCards();
            return;
         }
         default:
            ((GradePage)this.target).selectStage(value);
      }
   }

   @Override
   public void onValueChanged(Stepper stepper, int value) {
      // Only the label of the stepper that changed is rewritten. A stepper that is neither picker
      // updates no label but still runs the refresh steps below.
      CustomLevelView view = (CustomLevelView)this.target;
      Stepper colsPicker = view.colsPicker;
      String text;
      if(stepper == colsPicker) {
         text = String.valueOf(colsPicker.getValue());
         view.colsValue.setText(text);
      } else {
         Stepper rowsPicker = view.rowsPicker;
         if(stepper == rowsPicker) {
            text = String.valueOf(rowsPicker.getValue());
            view.rowsValue.setText(text);
         }
      }

      // These run after every change, after any label update, and end by notifying the view's
      // listener.
      view.setMineBound();
      view.updateMineRatio();
      view.updateFaceVisibility();
      view.listener.onChanged();
   }

   @Override
   public void onShow(RetryingAdLoader loader) {
      ResultAdPresenter presenter = (ResultAdPresenter)this.target;
      // Showing ends this loader's turn: state 0 marks it idle, and removing it from the waiting
      // queue stops pollBestAd from offering it again.
      loader.state = 0;
      presenter.waitingAds.remove(loader);
      ElapsedTimer elapsedTimer = presenter.showTimer;
      // An endTime of -1 keeps the timer running, so getElapsedSeconds counts up to the current
      // time until an end is set.
      elapsedTimer.startTime = System.currentTimeMillis();
      elapsedTimer.endTime = -1L;
      ++presenter.showCount;
   }

   @Override
   public void onItemSelected(TextItem item) {
      CheckableItem card = (CheckableItem)item;
      // Each click flips the tapped item. Flipping the header copies its new value to all five
      // settings; any other item goes through updateMaster instead.
      card.checked = !card.checked;
      MainSettingsDialog dialog = (MainSettingsDialog)this.target;
      CheckableItem header = dialog.headerSetting;
      if(card == header) {
         boolean b = header.checked;
         dialog.openSetting.checked = b;
         dialog.markSetting.checked = b;
         dialog.noMarkSetting.checked = b;
         dialog.nameSetting.checked = b;
         dialog.lockSetting.checked = b;
      } else {
         dialog.updateMaster();
      }

      // The list is redrawn in both cases so the shown checkmarks match the flags.
      dialog.layout.adapter.notifyDataSetChanged();
   }

   @Override
   public void onRetry(RetryingAdLoader loader) {
      ResultAdPresenter presenter = (ResultAdPresenter)this.target;
      // As in onShow, the failed loader is marked idle and removed before the next pick, so
      // pollBestAd cannot choose it again.
      loader.state = 0;
      presenter.waitingAds.remove(loader);
      RetryingAdLoader next;
      // This is the same pick rule as ChannelTask. If no ad can be taken, the pending callback's
      // onDone ends the flow, once.
      if(presenter.hasWaitingAds() && (!presenter.hasLoadingAd() || presenter.hasReadyAd())) {
         next = (RetryingAdLoader)presenter.pollBestAd();
      } else {
         next = null;
      }

      if(next != null) {
         next.show();
      } else {
         AdListenerAdapter callback = presenter.pendingCallback;
         if(callback != null) {
            ((Callback)((MultiTypeHolder)callback.target).source).onDone();
            presenter.pendingCallback = null;
         }
      }
   }

   /**
    * A failed render lets the result slot's rotator move on to its next channel, if it is still
    * running.
    */
   @Override
   public void onRenderFail(GdtInterstitialLoader gdtInterstitialLoader) {
      ((ResultAdPresenter)this.target).resumeRotation();
   }

   @Override
   public void onConfirmed() {
      GameStore store = (GameStore)this.target;
      HintSettings settings = store.settings;
      // Grants five hints and turns hints on, then asks the host to refresh its hint display.
      settings.hintCount += 5;
      settings.hintsEnabled = true;
      store.host.updateHint();
   }

   @Override
   public void onDismiss(DialogView dialogView, int which) {
      // Button 0 also opens the help page on its guide tab. Whichever button closed the dialog,
      // "ucd" is stored as true.
      if(which == 0) {
         MainController controller = MainController.instance;
         HelpPage helpPage = new HelpPage(controller.activity);
         controller.pageStack.showPage(helpPage);
         helpPage.setTab("guide");
      }

      GameSettings.defaultSettings.put("ucd", Boolean.valueOf(true));
   }

   public void onAdLoaded(AdLoader loader) {
      // The scheduler's rotationListener field is read on every call, so a rotator that
      // ChannelPlanner has replaced no longer gets these events; the newest one does.
      switch (type) {
         case 0: {
            AdScheduler scheduler = (AdScheduler)this.target;
            scheduler.onAdLoaded(loader);
            scheduler.rotationListener.onAdLoaded(loader);
            return;
         }
         default: {
            ChannelRotator rotator = (ChannelRotator)this.target;
            // Rotation moves to the next channel only while running and when the loaded ad is
            // not out of range.
            if(rotator.running && !loader.isOutOfRange()) {
               rotator.advance();
            }
            return;
         }
      }
   }

   public void onAdAdded(AdLoader loader) {
      switch (type) {
         case 0: {
            AdScheduler scheduler = (AdScheduler)this.target;
            // The loader joins the waiting queue before onQueueChanged runs, so the subclass
            // already sees it there; the rotator then decides whether to stop.
            scheduler.waitingAds.add(loader);
            scheduler.onQueueChanged();
            scheduler.rotationListener.onAdAdded(loader);
            return;
         }
         default: {
            ChannelRotator rotator = (ChannelRotator)this.target;
            // An added ad that is out of range, the kind hasReadyAd counts as ready, ends the
            // rotation. Other added ads leave it running.
            if(rotator.running && loader.isOutOfRange()) {
               rotator.running = false;
            }
            return;
         }
      }
   }

   @Override
   public void onError(AdError adError) {
      GdtRewardVideoLoader loader = (GdtRewardVideoLoader)this.target;
      // Clears ready first, then passes the error code, and whether isNoFillError matched it, to
      // the loader.
      loader.ready = false;
      boolean isNoFill = GdtChannel.isNoFillError(adError);
      int errorCode = adError.getErrorCode();
      adError.getErrorMsg();
      loader.onError(errorCode, isNoFill);
   }

   @Override
   public void onTabChanged(String tabName) {
      // Any tab change rebuilds the record cards; the tab name is not used.
      RecordPage page = (RecordPage)this.target;
      page.refreshCards();
   }

   @Override
   public void onVideoCached() {
      // ready is set before onReady, so listeners see the video as ready.
      GdtRewardVideoLoader loader = (GdtRewardVideoLoader)this.target;
      loader.ready = true;
      loader.onReady();
   }

   /**
    * onVideoComplete, onADExpose and every NativeExpressMediaListener callback are empty. The
    * other reward video events go to the GdtRewardVideoLoader target.
    */
   @Override
   public void onVideoComplete() {
   }

   @Override
   public void onVideoComplete(NativeExpressADView nativeExpressADView) {
   }

   @Override
   public void onVideoCached(NativeExpressADView nativeExpressADView) {
   }

   @Override
   public void onADLoad() {
      ((GdtRewardVideoLoader)this.target).onLoaded();
   }

   @Override
   public void onADShow() {
      ((GdtRewardVideoLoader)this.target).reset();
   }

   @Override
   public void onADExpose() {
   }

   @Override
   public void onADClick() {
      ((GdtRewardVideoLoader)this.target).notifyClicked();
   }

   @Override
   public void onVideoStart(NativeExpressADView nativeExpressADView) {
   }

   @Override
   public void onVideoPause(NativeExpressADView nativeExpressADView) {
   }

   @Override
   public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
   }

   @Override
   public void onVideoInit(NativeExpressADView nativeExpressADView) {
   }

   @Override
   public void onVideoLoading(NativeExpressADView nativeExpressADView) {
   }

   @Override
   public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
   }

   @Override
   public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
   }

   @Override
   public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
   }

   @Override
   public void onADClose() {
      ((GdtRewardVideoLoader)this.target).notifyClosed();
   }

   @Override
   public void onReward(Map map) {
      ((GdtRewardVideoLoader)this.target).reportReward();
   }
}
