/*
 * Base for the ad loaders in this package, each bound to one channel whose code serves as its
 * one-character tag. Subclasses start a request in load() and supply pricing and win/loss reports.
 * SDK callbacks come back through onLoaded, onError, notifyClosed and notifyClicked. Each of these
 * updates state, attempts and retryable, then forwards to the binder's target as an AdScheduler
 * and sends events through ErrorReporter. A null adBinder means the loader is unbound: onError
 * then does nothing, and onLoaded only logs 311.
 */
package ad;

import app.ads.AdChannel;
import app.ads.AdListenerAdapter;
import app.ads.AdScheduler;
import app.dialog.ErrorReporter;
import app.dialog.PopupController;

public abstract class AdLoader {
    public final AdChannel channel;
    /**
     * Kind-0 deferred task for this loader. If it fires, it resets state and logs 314. onError,
     * onReady, onViewReady and onRenderFail cancel it through the shared dispatcher.
     */
    public final DeferredTask pendingTask;
    public final RequestDispatcher dispatcher;
    public AdListenerAdapter adBinder;
    public boolean retryable;
    public int attempts;
    /**
     * Set to 0 after a close, an error, a render failure or a firing of pendingTask, and to 2 once
     * the ad is ready to show.
     */
    public int state;
    public long startTime;

    public AdLoader(AdChannel channel) {
        this.startTime = -1L;
        this.pendingTask = new DeferredTask(this, 0);
        this.channel = channel;
        // Created lazily on the first constructor call, so every loader shares one dispatcher
        // instance.
        if (RequestDispatcher.instance == null) {
            RequestDispatcher.instance = new RequestDispatcher();
        }

        this.dispatcher = RequestDispatcher.instance;
    }

    public abstract void reportWin();

    public abstract int getEcpm();

    public abstract int getPriceLimit();

    public final void notifyClosed() {
        // adBinder must be set here: unlike onError, there is no isUnbound check.
        this.state = 0;
        ((AdScheduler) this.adBinder.target).onAdClosed(this);
    }

    public abstract boolean isRetryExhausted();

    public abstract void load();

    public final boolean isUnbound() {
        return this.adBinder == null;
    }

    /**
     * attempts grows on each error and is cleared only by onLoaded, so it feeds isRetryExhausted.
     * The "ec" value is the tag char followed by the code; for example, a tag of 'x' and code 601
     * give "x601".
     */
    public final void onError(int errorCode, boolean retryable) {
        if (!this.isUnbound()) {
            this.dispatcher.cancel(this.pendingTask);
            this.state = 0;
            this.retryable = retryable;
            ++this.attempts;
            AdScheduler adScheduler = (AdScheduler) this.adBinder.target;
            adScheduler.setActive(retryable);
            adScheduler.resumeRotation();
            ErrorReporter.getInstance();
            char sdk = this.getTag();
            String errorCodeString = String.valueOf(sdk) + errorCode;
            PopupController event = ErrorReporter.event("err", null);
            event.putEventValue("ec", errorCodeString);
            event.sendEvent();
        }
    }

    public final void onLoaded() {
        if (this.isUnbound()) {
            ErrorReporter.getInstance();
            char sdk = this.getTag();
            ErrorReporter.logError(sdk, 311);
        } else {
            // A load that arrives while state is 0 is logged as 316 but is still processed below.
            if (this.state == 0) {
                ErrorReporter.getInstance();
                char sdk = this.getTag();
                ErrorReporter.logError(sdk, 316);
            }

            // Success clears the error bookkeeping, so a later isRetryExhausted check starts from
            // zero attempts.
            this.retryable = false;
            this.attempts = 0;
            this.adBinder.onAdLoaded(this);
            ErrorReporter.getInstance();
            String adType = this.getAdType();
            char sdk = this.getTag();
            // The event type comes from the subclass, for example "in" for interstitials or "ns"
            // for native loaders, and "pr" carries the tag.
            PopupController event = ErrorReporter.event(adType, "ld");
            event.putEventValue("pr", String.valueOf(sdk));
            event.sendEvent();
        }
    }

    public final void notifyClicked() {
        ((AdScheduler) this.adBinder.target).onAdClicked(this);
    }

    public abstract String getAdType();

    public abstract void reportLoss();

    public final char getTag() {
        return this.channel.getCode();
    }

    /**
     * True when the ecpm is negative or at or above the limit. With a limit of 100, an ecpm of 50
     * gives false and an ecpm of 100 gives true. A loader returning -1 for its ecpm is always out
     * of range.
     */
    public final boolean isOutOfRange() {
        int ecpm = this.getEcpm();
        return ecpm < 0 || ecpm >= this.getPriceLimit();
    }
}
