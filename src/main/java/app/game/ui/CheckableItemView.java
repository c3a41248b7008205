/*
 * Lays out a horizontal row with a check icon on its left and a frame for content that a caller
 * supplies. The constructor inflates the layout, caches the frame and the icon, and ends with
 * setChecked(false) so the row starts unchecked. setContent adds views to the frame. setChecked
 * rebuilds the icon background from a layered drawable resource on every call.
 */
package app.game.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public class CheckableItemView extends LinearLayout
{
	public final FrameLayout contentFrame;
	public final ImageView iconView;

	public CheckableItemView(Context context)
	{
		super(context);
		inflate(context, R.layout.checkable_content, this);
		// Children never take focus, so the row itself is the focus and click target.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(UiUtils.dpToPx(50));
		setOrientation(HORIZONTAL);
		setPadding(UiUtils.dpToPx(8), UiUtils.dpToPx(1), UiUtils.dpToPx(12), UiUtils.dpToPx(1));
		this.contentFrame = (FrameLayout)findViewById(R.id.content_container);
		this.iconView = (ImageView)findViewById(R.id.check_icon);
		setBackground(UiUtils.createButtonStateDrawable());
		setChecked(false);
	}

	public void setContent(View view)
	{
		contentFrame.addView(view);
	}

	public void setChecked(boolean checked)
	{
		LayerDrawable result;
		// The checked look strokes the ring in the alternate frame color and fills the diamond in
		// the frame color. The unchecked look only strokes the diamond outline.
		if(checked)
		{
			result = (LayerDrawable)ResourceHelper.getDrawable(R.drawable.base1
			);
			GradientDrawable ring = (GradientDrawable)result.findDrawableByLayerId(R.id.check_diamond_ring);
			GradientDrawable diamond = (GradientDrawable)result.findDrawableByLayerId(R.id.check_diamond);
			ring.setStroke(UiUtils.dpToPx(2), ThemeCache.frameColorAlt);
			diamond.setColor(ThemeCache.frameColor);
		}
		else
		{
			int color = ThemeCache.frameColorAlt;
			result = (LayerDrawable)ResourceHelper.getDrawable(R.drawable.base2);
			GradientDrawable diamond = (GradientDrawable)result.findDrawableByLayerId(R.id.uncheck_diamond);
			diamond.setStroke(UiUtils.dpToPx(2), color);
		}
		iconView.setBackground(result);
	}
}
