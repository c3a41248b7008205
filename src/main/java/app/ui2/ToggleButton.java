/*
 * One half of a DualSwitch: a press sinks it and raises its partner, and it stays down until the
 * partner is pressed or the switch resets it. When the switch has a listener, the new mode is
 * passed to the game page's controller as the flag setting.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import app.ads.AdListenerAdapter;
import app.game.ui.GameControlPanel;
import app.help.GameListener;
import app.theme.ThemeCache;

public final class ToggleButton extends PressButton {

    public final GreyscaleImageView imageView;

    public PressListener listener;

    public ToggleButton(Context context) {
        super(context);
        setWillNotDraw(false);
        imageView = new GreyscaleImageView(context);
        imageView.setClickable(false);
        addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setColor(ThemeCache.lightHighlightColor);
    }

    @Override
    public final void onPress() {
        // Pressing an already pressed button does nothing, so the listener chain is not run again.
        if (knob.pressed) {
            return;
        }
        knob.setPressState(true);
        if (listener != null) {
            // The press listener must be the owning DualSwitch, which sets it on both buttons.
            DualSwitch owner = (DualSwitch) listener;
            PressButton left = owner.left;
            (this == left ? owner.right : left).releasePress();
            SwitchListener switchListener = owner.listener;
            if (switchListener != null) {
                int clickMode = owner.getClickMode();
                // The switch listener must be an AdListenerAdapter whose target is the toolbar, whose
                // listener is the game page's GameListener, as for SwitchView.
                GameListener presenter = (GameListener) ((GameControlPanel) ((AdListenerAdapter) switchListener).target).listener;
                // Mode 1, with the right button down, turns the flag on; mode 0 turns it off.
                boolean secondary = clickMode == 1;
                presenter.page.controller.setFlagEnabled(secondary);
            }
        }
    }

    /**
     * Nothing is undone on cancel, so a started press stays down.
     */
    @Override
    public final void onCancel() {

    }

    @Override
    public final void onRelease() {
        // performClick fires on every release, whether or not the press changed the mode.
        performClick();
    }

    public void setImage(Bitmap image) {
        imageView.setImage(image);
        invalidate();
    }

    public void setOnPressedListener(PressListener l) {
        listener = l;
    }
}
