/*
 * Adds show-time bookkeeping to AdLoader for full-screen formats. requestRetry counts a failed
 * show and tells listener, while onReady marks the loader shown-ready and adds it to the binder.
 * reset, called when an ad opens, clears the retry and render-failure counts. listener must be set
 * whenever the loader is bound, since requestRetry and reset call it without a null check.
 */
package ad;

import app.ads.AdChannel;
import app.dialog.ErrorReporter;

public abstract class RetryingAdLoader extends AdLoader {
    public LoaderListener listener;
    /**
     * Incremented by GdtInterstitialListener.onRenderFail, and cleared by onReady and reset.
     */
    public int renderFailCount;
    /**
     * Counts show attempts that found no usable ad; reset is the only method here that clears it.
     */
    public int retryCount;

    public RetryingAdLoader(AdChannel channel) {
        super(channel);
    }

    public abstract void show();

    @Override
    public final boolean isRetryExhausted() {
        // Exhausted when two or more load errors occurred and the last was not retryable, or when
        // renderFailCount or retryCount reaches 2. For example, two failed show() calls give
        // retryCount 2, so this returns true.
        boolean exhausted = this.attempts >= 2;
        if (!exhausted || this.retryable) {
            exhausted = this.renderFailCount >= 2;
            if (!exhausted) {
                exhausted = this.retryCount >= 2;
                if (!exhausted) {
                    return false;
                }
            }
        }

        return true;
    }

    public final void requestRetry() {
        if (!this.isUnbound()) {
            // The count is raised before onRetry, so the listener sees the updated value.
            ++this.retryCount;
            this.listener.onRetry(this);
            ErrorReporter.getInstance();
            char tag = this.getTag();
            ErrorReporter.logError(tag, 310);
        }
    }

    /**
     * Unbound only logs 312. Success clears renderFailCount, sets state 2 and adds the loader to its
     * binder.
     */
    public final void onReady() {
        if (this.isUnbound()) {
            ErrorReporter.getInstance();
            char tag = this.getTag();
            ErrorReporter.logError(tag, 312);
        } else {
            this.renderFailCount = 0;
            if (!this.isUnbound()) {
                this.dispatcher.cancel(this.pendingTask);
                this.state = 2;
                this.adBinder.onAdAdded(this);
            }
        }
    }

    /**
     * Called when an ad opens or shows. Clearing both counters gives the next round a full set of
     * retries.
     */
    public final void reset() {
        if (!this.isUnbound()) {
            this.retryCount = 0;
            this.renderFailCount = 0;
            this.listener.onShow(this);
        }
    }
}
