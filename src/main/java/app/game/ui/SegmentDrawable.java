/*
 * Draws one solid bar of a frame outline, THICKNESS pixels thick, in the theme's slider color.
 */
package app.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import canvas.Sprite;

public final class SegmentDrawable extends Sprite {
    public final Paint paint = new Paint();

    public static final int THICKNESS = UiUtils.dpToPx(3.0f);
    public boolean vertical;
    public int offset;
    public int length;

    public SegmentDrawable() {
        super(0, 0);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeCache.sliderColor);
    }

    /**
     * With vertical set, the bar spans x from offset to offset+length and is THICKNESS tall from
     * y. Otherwise it spans y from offset and is THICKNESS wide from x. Example: vertical, offset
     * 10, length 100, y 50 and a 6 px thickness give the rect 10,50 to 110,56.
     */
    @Override // canvas.Sprite
    public final void draw(final Canvas canvas) {
        boolean flag = this.vertical;
        Paint paint = this.paint;

        int t = THICKNESS;
        float left, top, right, bottom;

        if (flag) {
            left = this.offset;
            top = this.y;
            right = this.offset + this.length;
            bottom = this.y + t;
        }
        else {
            left = this.x;
            top = this.offset;
            right = this.x + t;
            bottom = this.offset + this.length;
        }

        canvas.drawRect(left, top, right, bottom, paint);
    }
}
