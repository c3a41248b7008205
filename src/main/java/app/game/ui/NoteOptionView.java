/*
 * Builds a checkable option row whose content is a title and a note, both colored from the theme
 * when the row is built. The content is inflated without a parent and placed in the inherited
 * frame. setNote replaces only the note text.
 */
package app.game.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.theme.ThemeCache;
import com.obvador.mine.R;

public final class NoteOptionView extends CheckableItemView
{
	public final TextView noteText;
	public final TextView titleText;

	public NoteOptionView(Activity context)
	{
		super(context);
		View content = View.inflate(context, R.layout.option_item, null);
		setContent(content);
		titleText = (TextView)content.findViewById(R.id.option_title);
		noteText = (TextView)content.findViewById(R.id.option_note);
		titleText.setTextColor(ThemeCache.dividerColor);
		noteText.setTextColor(ThemeCache.selectionFill);
	}

	public void setNote(String id)
	{
		noteText.setText(id);
	}
}
