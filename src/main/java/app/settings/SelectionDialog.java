/*
 * Dialog that picks one option of a ChoiceSetting with a SegmentedSelector. The constructor
 * highlights the setting's current index. saveSettings copies the selector's index into the
 * setting and calls save, which also updates the setting's label.
 */
package app.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.ui.ItemSelectedListener;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import com.obvador.mine.R;

public final class SelectionDialog extends SettingsDialog {
	public final ChoiceSetting model;
	public final SegmentedSelector selector;

	public SelectionDialog(Context context, ChoiceSetting model) {
		super(context, model.model.title);
		this.selector = new SegmentedSelector(this.getContext(), model.options);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(this.selector);
		this.setContentView(layout);
		this.setPrimaryButton(ResourceHelper.getString(R.string.f));
		this.setMinorButton(ResourceHelper.getString(R.string.j));

		this.model = model;
		this.setSelection(model.index);
	}

	@Override
	public final void saveSettings() {
		int selection = this.getSelection();
		this.model.index = selection;
		this.model.save();
	}

	/**
	 * Recolours only the old and new buttons and updates the selector's selection. Both indices
	 * must be within the buttons array.
	 */
	public void setSelection(int selection) {
		SegmentedSelector selector = this.selector;
		int oldSelection = selector.selection;
		TextView[] buttons = selector.buttons;
		// When the index is unchanged, only the highlight below runs.
		if (selection != oldSelection) {
			buttons[oldSelection].setTextColor(ThemeCache.dividerColor);
			selector.selection = selection;
		}

		// Runs even when nothing changed, so the constructor's call always highlights the
		// setting's index.
		buttons[selection].setTextColor(ThemeCache.shadowColor);
	}

	public int getSelection() {
		return this.selector.getSelection();
	}

	public void setItemSelectedListener(ItemSelectedListener listener) {
		this.selector.setSelectionListener(listener);
	}
}
