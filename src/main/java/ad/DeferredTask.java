/*
 * One-shot callback whose action depends on kind. Kind 0 treats the target as an AdLoader whose
 * pending request expired. Any other kind treats the target as a VideoControlBar and hides its
 * speed view. The code passed to onValue is ignored.
 */
package ad;

import android.view.View;

import app.ads.AdListenerAdapter;
import app.ads.AdScheduler;
import app.dialog.ErrorReporter;
import app.game.ui.VideoControlBar;

public final class DeferredTask extends PendingRequest {
    public final int kind;
    public final Object target;

    public DeferredTask(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onValue(int code) {
        // The cast in each branch must match the kind given to the constructor, or onValue throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                AdLoader loader = (AdLoader) this.target;
                loader.state = 0;
                AdListenerAdapter binder = loader.adBinder;
                // Unlike onError, state is reset and 314 is logged even when the loader has no
                // binder; only the scheduler notification is skipped.
                if (binder != null) {
                    AdScheduler scheduler = (AdScheduler) binder.target;
                    scheduler.setActive(false);
                    scheduler.resumeRotation();
                }

                ErrorReporter.getInstance();
                char tag = loader.getTag();
                ErrorReporter.logError(tag, 314);
                return;
            }
            default: {
                // Reached for every non-zero kind.
                VideoControlBar controlBar = (VideoControlBar) this.target;
                // Hides the speed view only while the player is ticking.
                if (controlBar.videoPlayer.tickTask.running) {
                    controlBar.speedView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
