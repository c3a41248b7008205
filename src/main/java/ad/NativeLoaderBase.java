/*
 * Base for native-format loaders, reporting under ad type "ns". The render outcome comes back
 * through two paths. onViewReady clears the failure count, sets state 2 and adds the loader to its
 * binder. onRenderFail counts the failure, resets state, notifies the optional host and logs 308.
 * isRetryExhausted combines failed loads with render failures.
 */
package ad;

import android.app.Activity;
import android.view.View;

import app.ads.AdChannel;
import app.ads.AdListenerAdapter;
import app.ads.NativeAdHost;
import app.dialog.ErrorReporter;

/**
 * renderFailCount counts render failures since the last successful render. Two of them exhaust
 * retries.
 */
public abstract class NativeLoaderBase extends AdLoader {
    public int renderFailCount;
    /**
     * Its target must be a NativeAdHost, or the cast in onRenderFail throws.
     */
    public AdListenerAdapter renderFailListener;
    public final Activity activity;

    public NativeLoaderBase(Activity activity, AdChannel channel) {
        super(channel);
        this.activity = activity;
    }

    public abstract void show();

    @Override
    public final String getAdType() {
        return "ns";
    }

    @Override
    public final boolean isRetryExhausted() {
        // True after two or more load errors when the last error was not retryable, or after two
        // render failures. For example, attempts 3 with retryable true falls through to
        // renderFailCount, and a count of 2 there still gives true.
        boolean exhausted = this.attempts >= 2;
        if (!exhausted || this.retryable) {
            exhausted = this.renderFailCount >= 2;
            if (!exhausted) {
                return false;
            }
        }

        return true;
    }

    // Called when rendering the loaded view fails
    public final void onRenderFail() {
        if (!this.isUnbound()) {
            ++this.renderFailCount;
            if (!this.isUnbound()) {
                this.dispatcher.cancel(this.pendingTask);
                this.state = 0;
            }

            // renderFailListener is optional, and a null one is skipped.
            AdListenerAdapter holder = this.renderFailListener;
            if (holder != null) {
                ((NativeAdHost) holder.target).onRenderFailed();
            }

            ErrorReporter.getInstance();
            char tag = this.getTag();
            ErrorReporter.logError(tag, 308);
        }
    }

    public final void onViewReady(View view) {
        // An unbound loader only logs 313.
        if (this.isUnbound()) {
            ErrorReporter.getInstance();
            char tag = this.getTag();
            ErrorReporter.logError(tag, 313);
        } else {
            // Success resets the render failure count, so two failures must happen in a row, with
            // no successful render between them, to exhaust retries.
            this.renderFailCount = 0;
            if (!this.isUnbound()) {
                this.dispatcher.cancel(this.pendingTask);
                this.state = 2;
                this.adBinder.onAdAdded(this);
            }
        }
    }
}
