package app.ui2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.theme.ThemeCache;
import app.ui.UiUtils;

/**
 * Base for buttons drawn by a KnobView that fills the layout. onTouchEvent turns touches into
 * onPress, onRelease and onCancel for subclasses, while the helpers set the knob's stroke widths
 * and colors and releasePress raises it.
 */
public abstract class PressButton extends RelativeLayout {

    public static final int borderWidth = UiUtils.dpToPx(1.5f);
    public static final int shadowWidth = UiUtils.dpToPx(2.0f);

    public final KnobView knob;

    public PressButton(Context context) {
        super(context);
        // Children cannot take focus, and the button starts clickable, which onTouchEvent
        // requires.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setClickable(true);
        knob = new KnobView(context);
        // Set before the knob has a size; KnobView.updateLayout runs again from onSizeChanged once
        // it does.
        setStrokeWidths(borderWidth, shadowWidth);
        addView(knob, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = UiUtils.dpToPx(1.0f);
        setPadding(padding, padding, padding, padding);
    }

    public final void setStrokeWidths(int baseInset, int inset) {
        KnobView knob = this.knob;
        knob.baseInset = baseInset;
        // Both bevels are set as well as stored, since updateLayout starts from the stored values
        // and adds the pressed offset.
        knob.outer.setBorderWidth(baseInset);
        knob.inset = inset;
        knob.inner.setBorderWidth(inset);
        knob.updateLayout();
        knob.invalidate();
    }

    public void setColor(int color) {
        int defaultColor = ThemeCache.lineColor;
        KnobView knob = this.knob;
        knob.normalColor = color;
        // Every button uses the shared line color while pressed, whatever its normal color.
        knob.pressedColor = defaultColor;
        knob.outer.setBaseColor(color);
        knob.inner.setBaseColor(color);
    }

    public final void releasePress() {
        knob.setPressState(false);
    }

    public abstract void onCancel();

    public abstract void onPress();

    public abstract void onRelease();

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            // Returning false lets the touch go to other views while the button is off.
            return false;
        }
        // Every action except an out-of-bounds move returns true, so the rest of the gesture keeps
        // arriving. A cancel, as when a scrolling parent takes the gesture, ends the press too.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                onCancel();
                return true;
            case MotionEvent.ACTION_DOWN:
                onPress();
                return true;
            case MotionEvent.ACTION_UP:
                onRelease();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Coordinates are relative to this view, so a value below 0 or beyond its size
                // means the finger left the button, and the press is cancelled at once.
                if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                    onCancel();
                    return false;
                }
        }
        return true;
    }
}
