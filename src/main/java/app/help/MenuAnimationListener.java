/*
 * One listener serves both the show and the hide animation of a SlideMenuView and tells them apart
 * by identity against hideAnimation.
 */
package app.help;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shared by the show and hide animations. It also clears the panel animation so that
 * getAnimation() reads null again, which MainPage treats as idle.
 */
public final class MenuAnimationListener implements Animation.AnimationListener {
    public final SlideMenuView owner;

    public MenuAnimationListener(SlideMenuView view) {
        this.owner = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the hide animation removes the menu; the show animation just ends.
        if (animation == this.owner.hideAnimation) {
            // GONE also removes the menu from layout, not just from sight.
            this.owner.setVisibility(View.GONE);
        }

        // This runs after either animation, and on hide it follows the visibility change.
        this.owner.panel.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
