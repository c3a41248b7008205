/*
 * Draws one line of text at the left edge, centered vertically. setText stores the string and
 * requests a redraw.
 */
package app.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ui.UiUtils;
import com.obvador.mine.App;

/**
 * View displaying a centered single-line text.
 */
public final class TextLabelView extends View
{
	public final Paint paint;
	public String text;

	public TextLabelView(App activity)
	{
		super(activity);
		paint = new Paint();
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		// Half the height, computed in integers
		float height = getHeight() / 2;
		Paint paint = this.paint;
		// Ascent is negative, so the baseline ends up half the glyph height below the middle.
		// Example: a 100px view with ascent -20 and descent 5 gives 50 + 7.5 = 57.5, drawn at 57.
		float downtail = height - (paint.descent() + paint.ascent()) / 2.0f;
		canvas.drawText(text, 0, (int)downtail, paint);
	}

	public void setText(String content)
	{
		this.text = content;
		invalidate();
	}

	public void setTextColor(int color)
	{
		paint.setColor(color);
	}

	public void setTextSizeDp(int height)
	{
		paint.setTextSize(UiUtils.dpToPx(height));
	}
}
