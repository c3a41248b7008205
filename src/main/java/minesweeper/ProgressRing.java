/*
 * A square sprite that draws a full 360-degree arc over its bounds with its own paint.
 */
package minesweeper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import canvas.Sprite;

public final class ProgressRing extends Sprite {
    public final RectF bounds;
    public final int[] gradientColors = new int[]{-1627413248, 16753920};
    public final float[] gradientStops = new float[]{0.618f, 1.0f};
    public final Rect clipRect;
    public final Paint paint;
    public int centerX;
    public int centerY;

    public ProgressRing(int diameter) {
        super(diameter, diameter);
        // The bounds start at 0,0 and match the diameter, so the arc spans the sprite's whole
        // square.
        this.bounds = new RectF(0.0f, 0.0f, (float) diameter, (float) diameter);
        this.clipRect = new Rect();
        this.paint = new Paint();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawArc(this.bounds, 0.0f, 360.0f, false, this.paint);
    }
}
