package app.ads;

import android.app.Activity;

import ad.AdLoader;
import ad.NativeLoaderBase;
import app.dialog.ErrorReporter;
import app.dialog.PopupController;

/**
 * Presents express ads. Each click logs a "clk" event bucketed by clickTimer's elapsed time,
 * then restarts the tracker.
 */
public final class ClickAdPresenter extends AdScheduler implements NativeAdHost {
    public final TimeTracker timeTracker;
    public final ElapsedTimer showTimer;
    public final ElapsedTimer clickTimer;

    public ClickAdPresenter(Activity activity) {
        super(activity);
        this.clickTimer = new ElapsedTimer(0);
        this.showTimer = new ElapsedTimer(0);
        this.timeTracker = new TimeTracker();
        // A limit of -1 means no limit until the first click.
        this.timeTracker.start(-1);
    }

    @Override
    public final AdLoader createAd(AdChannel channel) {
        final NativeLoaderBase loader = channel.newExpressAd(activity);
        // Each loader gets its own adapter rather than a shared one.
        loader.renderFailListener = new AdListenerAdapter(this, 3);
        return loader;
    }

    @Override
    public final void onAdClicked(AdLoader loader) {
        int elapsed = clickTimer.getElapsedSeconds();
        ErrorReporter.getInstance();
        String adType = loader.getAdType();
        char tag = loader.getTag();
        PopupController event = ErrorReporter.event(adType, "clk");
        event.putEventValue("pr", String.valueOf(tag));
        event.putEventValue("ht", ErrorReporter.countBucket(elapsed));
        event.sendEvent();
        // After every click the tracker's limit is 180 seconds from now.
        timeTracker.start(180);
    }

    @Override
    public final void onAdClosed(AdLoader loader) {
        showTimer.getElapsedSeconds();
    }

    @Override
    public final void onAdLoaded(AdLoader loader) {
        ((NativeLoaderBase) loader).show();
    }

    @Override
    public final void setActive(boolean active) {

    }

    @Override
    public final void onQueueChanged() {

    }

    @Override
    public final void scheduleRetry(int delaySeconds) {

    }

    @Override
    public final void onRotationEnd() {

    }

    // A failed render moves on like the other render-fail paths.
    @Override
    public final void onRenderFailed() {
        resumeRotation();
    }
}
