/*
 * ActionButton that holds a full-size ToggleImageView. The toggle's state, 0 or 1, is the switch's
 * click mode. Each release flips the state, performs a click and, if a listener is set, passes
 * "mode is now 1" to the game controller's flag. setImages supplies the pictures for the two
 * states.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import app.ads.AdListenerAdapter;
import app.game.ui.GameControlPanel;
import app.game.ui.SwitchPresenter;
import app.help.GameListener;

public final class SwitchView extends ActionButton implements ToggleControl {
    public final ToggleImageView toggleView;
    public SwitchListener switchListener;

    public SwitchView(Context context) {
        super(context);
        this.toggleView = new ToggleImageView(context);
        // Not clickable, so touches reach the SwitchView itself.
        this.toggleView.setClickable(false);
        this.addView(this.toggleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void setImages(Bitmap first, Bitmap second) {
        ToggleImageView toggle = this.toggleView;
        Bitmap[] images = toggle.images;
        images[0] = first;
        images[1] = second;
        // Re-applying the current state makes the new image for that state appear immediately.
        toggle.setState(toggle.state);
    }

    @Override
    public final void onRelease() {
        // Any pressed visual is released before the state flips.
        if (this.knob.pressed) {
            this.releasePress();
        }

        ToggleImageView toggle = this.toggleView;
        // Flips between 0 and 1; any non-zero state goes to 0.
        toggle.setState(toggle.state == 0 ? 1 : 0);
        this.performClick();
        if (this.switchListener != null) {
            SwitchListener listener = this.switchListener;
            int clickMode = this.getClickMode();
            // The listener must be an AdListenerAdapter whose target is a GameControlPanel with a
            // GameListener presenter, or a cast throws. For example, a state going from 0 to 1
            // calls setFlagEnabled(true).
            SwitchPresenter presenter = ((GameControlPanel) ((AdListenerAdapter) listener).target).listener;
            boolean checked = clickMode == 1;
            ((GameListener) presenter).page.controller.setFlagEnabled(checked);
        }

    }

    @Override
    public int getClickMode() {
        return this.toggleView.getState();
    }

    @Override
    public void setClickMode(int clickMode) {
        this.toggleView.setState(clickMode);
    }

    @Override
    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }
}
