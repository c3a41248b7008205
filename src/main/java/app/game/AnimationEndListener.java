/*
 * Handles the end of an animation in one of three ways chosen by kind, each casting target to a
 * different type. Kind 1 clears the App window background and starts the controller, behind the
 * same windowCleared flag that MoveTask's default kind checks. Kind 0 serves the two animations of
 * PanelView's Context constructor, and any other kind advances an OverlayQueue.
 */
package app.game;

import android.view.View;
import android.view.animation.Animation;

import app.ads.AdListenerAdapter;
import app.game.ui.ResultCard;
import app.overlay.OverlayQueue;
import app.overlay.OverlayView;
import com.obvador.mine.App;

public final class AnimationEndListener
        implements Animation.AnimationListener {

    /**
     * Cast in onAnimationEnd to App for kind 1, PanelView for kind 0 and OverlayView otherwise; a
     * mismatched pair throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public AnimationEndListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        switch (kind) {
            case 1: {
                App app = (App) target;
                // Whichever of this listener and MoveTask's default kind runs first sets the flag,
                // so the other skips these steps.
                if (!app.windowCleared) {
                    app.windowCleared = true;
                    app.getWindow().setBackgroundDrawable(null);
                    if (app.controller != null) {
                        app.controller.initViews();
                        app.controller.showAgreement();
                    }
                }
                return;
            }
            case 0: {
                // Whichever animation ends, the root's animation is cleared afterwards; root and
                // label must already hold a View and an AdListenerAdapter wrapping a ResultCard.
                PanelView panel = (PanelView) target;
                // The animation is matched by identity against the panel's two loaded animations.
                // Only the items animation hides the root.
                if (anim == panel.groups) {
                    ResultCard host = (ResultCard) ((AdListenerAdapter) panel.label).target;
                    host.listener.getClass();
                } else if (anim == panel.items) {
                    ((View) panel.root).setVisibility(View.GONE);
                    ResultCard host = (ResultCard) ((AdListenerAdapter) panel.label).target;
                    host.listener.getClass();
                }
                ((View) panel.root).clearAnimation();
                return;
            }
            default: {
                OverlayView view = (OverlayView) target;
                view.removeAllViews();
                OverlayQueue queue = (OverlayQueue) view.queue;
                // An empty pending queue hides the overlay; otherwise the next queued item is
                // shown in the emptied view.
                if (queue.pending.isEmpty()) {
                    queue.overlay.setVisibility(View.GONE);
                } else {
                    queue.showNext();
                }
                return;
            }
        }
    }

    @Override public final void onAnimationRepeat(Animation anim) {}
    @Override public final void onAnimationStart(Animation anim) {}
}
