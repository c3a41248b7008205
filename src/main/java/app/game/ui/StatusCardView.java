/*
 * Builds a vertical, centered card with a main line and an optional note line on a rounded,
 * bordered background that reacts to presses. updateColors rebuilds the background and picks the
 * main text color from the enabled state. setEnabled calls it, so the card restyles each time it
 * is toggled.
 */
package app.game.ui;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class StatusCardView extends LinearLayout
{
	public final TextView mainText, noteText;

	public StatusCardView(Activity activity)
	{
		super(activity);
		setOrientation(VERTICAL);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setGravity(Gravity.CENTER);
		inflate(activity, R.layout.content_card, this);
		mainText = (TextView)findViewById(R.id.card_text_first_row);
		noteText = (TextView)findViewById(R.id.card_text_second_row);
		updateColors();
	}

	public final void updateColors()
	{
		setBackground(UiUtils.createStateDrawableWithBackground(UiUtils.createRoundedDrawable(ThemeCache.borderColor, 30.0f, 2, ThemeCache.highlightColor)));
		boolean enabled = isEnabled();
		// A disabled card swaps the main text to the selection fill color, while the note keeps
		// the pressed fill color either way.
		int mainColor = enabled ? ThemeCache.dividerColor: ThemeCache.selectionFill;
		int secondaryColor = ThemeCache.pressedFill;
		mainText.setTextColor(mainColor);
		noteText.setTextColor(secondaryColor);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		updateColors();
	}

	public void setMainText(String maintext)
	{
		mainText.setText(maintext);
	}

	public void setNoteText(String notetext)
	{
		TextView view = noteText;
		// A null note hides the line with GONE so it takes no space. Any other string, empty
		// included, shows it.
		if(notetext == null)
			view.setVisibility(GONE);
		else
		{
			view.setText(notetext);
			view.setVisibility(VISIBLE);
		}
	}

	public void setNoteVisible(boolean visible)
	{
		noteText.setVisibility(visible ? VISIBLE : GONE);
	}
}
