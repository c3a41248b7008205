/*
 * Builds a vertical, horizontally centered card that reuses the content card layout. Both lines
 * are set from string resource ids, and the first line starts with the restart tip.
 */
package app.game.ui;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ResourceHelper;
import com.obvador.mine.R;

/**
 * View displaying two-line instructions/status.
 */
public final class TwoLineTextView extends LinearLayout
{
	public final TextView mainText, minorText;

	public boolean visible;

	public TwoLineTextView(Activity context)
	{
		super(context);
		setOrientation(VERTICAL);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setGravity(Gravity.CENTER_HORIZONTAL);
		inflate(context, R.layout.content_card, this);
		mainText = (TextView)findViewById(R.id.card_text_first_row);
		minorText = (TextView)findViewById(R.id.card_text_second_row);
		setMainText(R.string.tip_tap_cell_to_restart);
	}

	/**
	 * Callers pass resource ids, not strings; the text is looked up through ResourceHelper.
	 */
	public void setMainText(int resId)
	{
		mainText.setText(ResourceHelper.getString(resId));
	}

	public void setMinorText(int resId)
	{
		minorText.setText(ResourceHelper.getString(resId));
	}
}
