package app.ads;

import android.app.Activity;
import android.os.Handler;

import ad.AdLoader;
import ad.RetryingAdLoader;
import app.dialog.ErrorReporter;
import app.dialog.MainController;
import app.dialog.PopupController;
import app.game.Callback;

/**
 * Shows interstitial ads between results and runs a queued callback once an ad is closed. The
 * show timer and the tracker supply the elapsed times put into the logged buckets.
 */
public final class ResultAdPresenter extends AdScheduler {
    public final Handler handler;
    public final TimeTracker timeTracker;
    public final ElapsedTimer showTimer;

    public AdListenerAdapter pendingCallback;
    public int showLimit;
    public int rewardShowCount;
    public final AdListenerAdapter showCallback;
    public int delaySeconds;

    public ResultAdPresenter(Activity activity) {
        super(activity);
        // A single listener is shared by every loader this presenter creates.
        this.showCallback = new AdListenerAdapter(this, 2);
        this.showTimer = new ElapsedTimer(0);
        this.timeTracker = new TimeTracker();
        // A limit of -1 means no limit until the first shown ad restarts the tracker with
        // delaySeconds.
        this.timeTracker.start(-1);
        this.handler = MainController.handler;
    }

    @Override
    public final AdLoader createAd(AdChannel channel) {
        final RetryingAdLoader loader = channel.newInterstitialAd(activity);
        loader.listener = showCallback;
        return loader;
    }

    @Override
    public final void onAdClicked(AdLoader loader) {
        int elapsed = showTimer.getElapsedSeconds();
        ErrorReporter.getInstance();
        char tag = loader.getTag();
        PopupController event = ErrorReporter.event("in", "clk");
        event.putEventValue("pr", String.valueOf(tag));
        event.putEventValue("ht", ErrorReporter.countBucket(elapsed));
        event.sendEvent();
    }

    @Override
    public final void onQueueChanged() {

    }

    @Override
    public final void onAdClosed(AdLoader loader) {
        ElapsedTimer timer = this.showTimer;
        // The end time is stamped before reading elapsed seconds, so the "du" bucket covers the
        // time up to this close.
        timer.endTime = System.currentTimeMillis();
        int elapsed = timer.getElapsedSeconds();
        AdListenerAdapter cb = this.pendingCallback;
        // The pending callback runs at most once because it is cleared right after onDone.
        if (cb != null) {
            ((Callback) ((MultiTypeHolder) cb.target).source).onDone();
            this.pendingCallback = null;
        }
        // After each show, the limit becomes delaySeconds from now, and a negative value means no
        // limit.
        this.timeTracker.start(this.delaySeconds);
        ErrorReporter.getInstance();
        char tag = loader.getTag();
        PopupController event = ErrorReporter.event("in", "sh");
        event.putEventValue("pr", String.valueOf(tag));
        event.putEventValue("du", ErrorReporter.countBucket(elapsed));
        event.sendEvent();
    }

    @Override
    public final void onAdLoaded(AdLoader loader) {

    }

    /**
     * Stops any running rotation and drops the callback, so a later show will not run it.
     */
    public final void clearPending() {
        ChannelRotator rotator = this.rotation;
        if (rotator != null) {
            rotator.running = false;
        }
        this.pendingCallback = null;
    }

    @Override
    public final void setActive(boolean active) {

    }

    @Override
    public final void onRotationEnd() {

    }

    @Override
    public final void scheduleRetry(int delaySeconds) {

    }

    /**
     * Starts loading at a game's end, so an ad can be ready when the player leaves.
     */
    public final void preload() {
        startRotation();
    }

    /**
     * True when an ad is waiting or still loading; runAfterAd then shows it 1.5 s later.
     */
    public final boolean tryShowAd() {
        return hasWaitingAds() || hasLoadingAd();
    }

    /**
     * An ad flow under way (callback pending) keeps the rating prompt away.
     */
    public final boolean isBlocked() {
        return this.pendingCallback != null;
    }
}
