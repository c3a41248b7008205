/*
 * A sprite that draws only a bevelled border, STROKE_WIDTH (2 dp) wide, in the theme's primary
 * color. draw hands all drawing to the border drawable.
 */
package minesweeper;

import android.graphics.Canvas;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.view.BevelDrawable;
import canvas.Sprite;

public final class FrameView extends Sprite {

    public static final int STROKE_WIDTH = UiUtils.dpToPx(2.0f);

    public final BevelDrawable border = new BevelDrawable(false, false);

    public FrameView() {
        super(0, 0);
        BevelDrawable bb = this.border;
        bb.setBorderWidth(STROKE_WIDTH);
        bb.setBaseColor(ThemeCache.primaryColor);
    }

    @Override
    public final void draw(Canvas canvas) {
        this.border.draw(canvas);
    }
}
