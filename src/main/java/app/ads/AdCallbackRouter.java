/*
 * Routes reward-video loader callbacks, plus a value notification, to a single PopupAdPresenter.
 * Each route changes that presenter's waiting queue, counters or loading dialog.
 */
package app.ads;

import ad.GdtInterstitialLoader;
import ad.LoaderListener;
import ad.RetryingAdLoader;
import app.dialog.ErrorReporter;
import app.dialog.PopupController;
import app.view.ValueListener;

public final class AdCallbackRouter implements LoaderListener, ValueListener {
    public final PopupAdPresenter presenter;

    public AdCallbackRouter(PopupAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onValue(int value) {
        PopupAdPresenter p = this.presenter;
        if (p.loadingDialog != null) {
            p.startRotation();
            p.loadingDialog.showLoading();
        }
    }

    @Override
    public final void onRenderFail(GdtInterstitialLoader loader) {
        this.presenter.resumeRotation();
    }

    @Override
    public final void onShow(final RetryingAdLoader loader) {
        PopupAdPresenter p = this.presenter;
        // Both onShow and onRetry reset the loader's state to 0 and drop it from the waiting set,
        // so a shown or failed loader leaves the queue.
        loader.state = 0;
        p.waitingAds.remove(loader);
        p.showCount++;
        ErrorReporter.getInstance();
        char tag = loader.getTag();
        int scene = p.scene;
        // The event logs the loader's tag and the presenter's current scene. For example, tag 'p'
        // in scene 3 gives pr "p" and sce "3".
        PopupController event = ErrorReporter.event("vd", "sh");
        event.putEventValue("pr", String.valueOf(tag));
        event.putEventValue("sce", String.valueOf(scene));
        event.sendEvent();
        p.planner.resultSlot.rewardShowCount++;
    }

    @Override
    public final void onRetry(RetryingAdLoader loader) {
        PopupAdPresenter p = this.presenter;
        loader.state = 0;
        p.waitingAds.remove(loader);
        // Falls back to the next best waiting ad, or to the error alert when none is left.
        RetryingAdLoader best = (RetryingAdLoader) p.pollBestAd();
        if (best != null) {
            best.show();
        } else {
            p.showError();
        }
    }
}
