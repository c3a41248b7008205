/*
 * Serves as both the ad listener and the media listener for the unified interstitial. Click,
 * close, open, receive and render-success events are forwarded to the loader. onNoAD becomes
 * onError with a no-fill flag as retryable. A render failure is counted on the loader and passed
 * to its LoaderListener. All video media callbacks are ignored.
 */
package ad;

import app.ads.GdtChannel;
import app.dialog.ErrorReporter;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public final class GdtInterstitialListener implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    public final GdtInterstitialLoader owner;

    public GdtInterstitialListener(GdtInterstitialLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onADClicked() {
        this.owner.notifyClicked();
    }

    @Override
    public final void onADClosed() {
        this.owner.notifyClosed();
    }

    @Override
    public final void onADExposure() {
    }

    @Override
    public final void onADLeftApplication() {
    }

    @Override
    public final void onADOpened() {
        // Opening counts as a show, so reset clears the retry and render-failure counts and
        // notifies listener.onShow.
        this.owner.reset();
    }

    @Override
    public final void onADReceive() {
        // Receipt marks the load; readiness to show comes later through onRenderSuccess.
        this.owner.onLoaded();
    }

    @Override
    public final void onNoAD(AdError error) {
        // GdtChannel decides whether this failure is treated as retryable.
        boolean noFill = GdtChannel.isNoFillError(error);
        int errorCode = error.getErrorCode();
        error.getErrorMsg();
        this.owner.onError(errorCode, noFill);
    }

    /**
     * Counts the failure in renderFailCount (two make isRetryExhausted true), then returns the loader
     * to state 0. It notifies listener, which must be set, and logs 309.
     */
    @Override
    public final void onRenderFail() {
        // The counter incremented here is the one in RetryingAdLoader, which onReady and reset
        // clear again.
        GdtInterstitialLoader loader = this.owner;
        if (!loader.isUnbound()) {
            ++loader.renderFailCount;
            if (!loader.isUnbound()) {
                loader.dispatcher.cancel(loader.pendingTask);
                loader.state = 0;
            }

            loader.listener.onRenderFail(loader);
            ErrorReporter.getInstance();
            char tag = loader.getTag();
            ErrorReporter.logError(tag, 309);
        }

    }

    @Override
    public final void onRenderSuccess() {
        this.owner.onReady();
    }

    @Override
    public final void onVideoCached() {
    }

    @Override
    public final void onVideoComplete() {
    }

    @Override
    public final void onVideoError(AdError error) {
    }

    @Override
    public final void onVideoInit() {
    }

    @Override
    public final void onVideoLoading() {
    }

    @Override
    public final void onVideoPageClose() {
    }

    @Override
    public final void onVideoPageOpen() {
    }

    @Override
    public final void onVideoPause() {
    }

    @Override
    public final void onVideoReady(long duration) {
    }

    @Override
    public final void onVideoStart() {
    }
}
