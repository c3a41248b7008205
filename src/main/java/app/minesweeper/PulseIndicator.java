package app.minesweeper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import app.ui.UiUtils;
import canvas.Sprite;

/** The pulsing marker drawn at the move cursor as two translucent circles. */
public final class PulseIndicator extends Sprite {
    public static final int smallRadius = UiUtils.dpToPx(9.0F);
    public static final int largeRadius = UiUtils.dpToPx(15.0F);

    public final Paint paint = new Paint();
    public final RectF bounds;
    public GameCallbacks owner;

    public long fadeDuration;      // ms
    public long holdDuration;      // ms
    public long elapsed;           // ms
    public boolean pending;
    public boolean running;        // whether the indicator is animating

    public PulseIndicator() {
        super(0, 0);
        paint.setStyle(Paint.Style.FILL);
        bounds = new RectF();
    }

    @Override
    public final void draw(Canvas canvas) {
        final int fillAlpha, bkgAlpha;

        if (!running) {
            fillAlpha = bkgAlpha = 60;
        } else {
            // a grows from 0 toward 1 over the hold; at half the hold fillAlpha is 60 × 0.25 = 15
            // and bkgAlpha 105.
            float a = (float) elapsed / holdDuration;
            fillAlpha = (int) (60 * a * a);
            bkgAlpha = 120 - fillAlpha;
        }

        // While running, the alpha shifts quadratically from the inner to the outer circle.

        // Outer circle
        RectF r = bounds;
        // bounds is reused for both ovals, so drawing allocates no rectangles.
        r.set(x - largeRadius, y - largeRadius, x + largeRadius, y + largeRadius);

        // Both circles share one Paint, so alpha is set before each draw.
        paint.setAlpha(fillAlpha);
        canvas.drawOval(r, paint);

        // Inner circle
        r.set(x - smallRadius, y - smallRadius, x + smallRadius, y + smallRadius);

        paint.setAlpha(bkgAlpha);
        canvas.drawOval(r, paint);
    }
}
