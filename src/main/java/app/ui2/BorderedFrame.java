/*
 * Frame layout with a black background and a bevelled border drawn beneath its children; the
 * border's color can be changed at run time and it is resized to fill the view.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import app.ui.UiUtils;
import app.view.BevelDrawable;
import com.obvador.mine.App;

public final class BorderedFrame extends FrameLayout {

    public final BevelDrawable border;

    public BorderedFrame(App context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // FrameLayout skips onDraw unless this is cleared, and the border would then never appear.
        setWillNotDraw(false);
        border = new BevelDrawable(false, false);
        border.setBorderWidth(UiUtils.dpToPx(2.0f));
        int padding = UiUtils.dpToPx(3.0f);
        // The 3dp padding is wider than the 2dp border, so children sit inside it rather than over
        // it.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        border.draw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        border.setSize(w, h);
    }

    public void setBorderColor(int color) {
        border.setBaseColor(color);
    }
}
