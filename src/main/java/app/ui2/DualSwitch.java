/*
 * Pair of side-by-side square toggle buttons that act as a two-way switch: pressing one releases
 * the other, and the click mode reports which one is down. Images, colors, stroke widths and
 * clickability are copied to both buttons.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import app.ui.UiUtils;

public final class DualSwitch extends LinearLayout implements ToggleControl, PressListener {

    public final ToggleButton left, right;

    public SwitchListener listener;

    public DualSwitch(Context context, int size) {
        super(context);
        setOrientation(HORIZONTAL);
        left = new ToggleButton(context);
        right = new ToggleButton(context);
        // Each button gets its own params object; sharing one would give the left button the
        // margin set for the right.
        LayoutParams lp = new LayoutParams(size, size);
        addView(left, lp);
        lp = new LayoutParams(size, size);
        lp.leftMargin = UiUtils.dpToPx(10.0f);
        addView(right, lp);
        // Both buttons report presses to this switch; ToggleButton.onPress casts its listener to
        // DualSwitch to reach the partner.
        left.setOnPressedListener(this);
        right.setOnPressedListener(this);
    }

    @Override
    public final void setImages(Bitmap a, Bitmap b) {
        left.setImage(a);
        right.setImage(b);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        left.setClickable(clickable);
        right.setClickable(clickable);
    }

    @Override
    public final void setStrokeWidths(int baseInset, int inset) {
        left.setStrokeWidths(baseInset, inset);
        right.setStrokeWidths(baseInset, inset);
    }

    public void setColor(int color) {
        left.setColor(color);
        right.setColor(color);
    }

    @Override
    public void setClickMode(int clickMode) {
        // Mode 0 presses the left button; any other value presses the right one.
        if (clickMode == 0) {
            left.knob.setPressState(true);
            right.releasePress();
        } else {
            right.knob.setPressState(true);
            left.releasePress();
        }
    }

    @Override
    public int getClickMode() {
        // Returns 0 while the left knob is down and 1 otherwise, including when neither is
        // pressed.
        return !left.knob.pressed ? 1 : 0;
    }

    @Override
    public void setSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }
}
