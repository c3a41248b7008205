/*
 * Button face built from two bevels, an outer frame and an inner face inset within it. Pressing
 * widens the outer bevel by 1dp and flattens the inner one, and the inner face takes the pressed
 * or normal color when drawn.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.ui.UiUtils;
import app.view.BevelDrawable;

public final class KnobView extends View {

    public final BevelDrawable outer, inner;

    public int normalColor, pressedColor;

    public int baseInset, inset;

    public boolean pressed;

    public KnobView(Context context) {
        super(context);
        outer = new BevelDrawable(false, false);
        inner = new BevelDrawable(true, true);
        pressed = false;
    }

    public final void updateLayout() {
        int baseInset = this.baseInset;
        int inset = this.inset;
        if (pressed) {
            baseInset += UiUtils.dpToPx(1.0f);
            inset = 0;
        }
        outer.setBorderWidth(baseInset);
        BevelDrawable inner = this.inner;
        inner.setBorderWidth(inset);
        // Reads the width back from the outer bevel and sizes the inner face to what is left: an
        // outer 100 by 60 with border 3 gives an inner 94 by 54 at (3, 3).
        int border = outer.borderWidth;
        int innerWidth = outer.width - border * 2;
        int innerHeight = outer.height - border * 2;
        inner.setSize(innerWidth, innerHeight);
        // The offset is written only when it changes, and the dirty flag is set then so the bevel
        // picks up its new place.
        if (border != inner.left || border != inner.top) {
            inner.left = inner.top = border;
            inner.dirty = true;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        outer.draw(canvas);
        int color = pressed ? pressedColor : normalColor;
        inner.setBaseColor(color);
        inner.draw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outer.setSize(w, h);
        // The inner face is refit whenever the outer size changes.
        updateLayout();
    }

    public void setPressState(boolean pressed) {
        this.pressed = pressed;
        updateLayout();
        invalidate();
    }
}
