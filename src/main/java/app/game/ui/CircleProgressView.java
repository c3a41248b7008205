/*
 * Draws a round progress indicator. The whole oval is painted in the track color, then a filled
 * wedge covering sweepAngle degrees is painted over it in the fill color. The oval follows the
 * view's size through onSizeChanged.
 */
package app.game.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Timer;

import app.dialog.DelayedTask;
import app.theme.ResourceHelper;
import com.obvador.mine.R;

public final class CircleProgressView extends View
{
	public final DelayedTask tickAction;

	public final RectF bounds;

	public final Paint paint;

	public int sweepAngle;

	public Timer timer;

	public final int trackColor, progressColor;

	public CircleProgressView(Context context)
	{
		super(context);
		tickAction = new DelayedTask(this, 9);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		trackColor = ResourceHelper.getColor(R.color.progress_track);
		progressColor = ResourceHelper.getColor(R.color.progress_fill);
		bounds = new RectF();
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		Paint paint = this.paint;
		paint.setColor(trackColor);
		RectF bounds = this.bounds;
		canvas.drawArc(bounds, 0, 360, false, paint);
		paint.setColor(progressColor);
		// -90 degrees is the top, and sweepAngle runs clockwise with the center included. So 90
		// fills the upper-right quarter and 360 fills the disc.
		canvas.drawArc(bounds, -90, sweepAngle, true, paint);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		bounds.set(0, 0, w, h);
	}
}
