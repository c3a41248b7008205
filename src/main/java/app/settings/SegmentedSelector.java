/*
 * Vertical list of full-width 40dp text buttons, one per option. Each button has a 1dp bottom
 * margin over a background in the theme's text colour. Each button's id is its index, and every
 * button sends clicks to one shared ClickHandler. selection starts at 0, so the first button gets
 * the selected colour.
 */
package app.settings;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.ui.ItemSelectedListener;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui3.ClickHandler;

public final class SegmentedSelector extends LinearLayout {
	public int selection;
	public final ClickHandler listener;
	public final TextView[] buttons;

	public SegmentedSelector(Context context, String[] options) {
		super(context);
		// The buttons stack top to bottom.
		this.setOrientation(LinearLayout.VERTICAL);
		this.listener = new ClickHandler(this);
		this.buttons = new TextView[options.length];

		for (int i = 0; i < options.length; ++i) {
			String option = options[i];
			TextView button = new TextView(this.getContext());
			button.setGravity(Gravity.CENTER_VERTICAL);
			int padding = UiUtils.dpToPx(5.0F);
			button.setPadding(padding, 0, padding, 0);
			button.setText(option);
			LayoutParams layoutParams = new LayoutParams(-1, UiUtils.dpToPx(40.0F));
			layoutParams.setMargins(0, 0, 0, UiUtils.dpToPx(1.0F));
			this.addView(button, layoutParams);
			button.setOnClickListener(this.listener);
			this.buttons[i] = button;
			// The id equals the index, so the shared listener can tell the buttons apart.
			this.buttons[i].setId(i);
		}

		this.setBackgroundColor(ThemeCache.textColor);

		// Runs after every button exists. The button at selection gets shadowColor and the rest
		// get dividerColor.
		for (int i = 0; i < this.buttons.length; ++i) {
			TextView button = this.buttons[i];
			button.setBackground(UiUtils.createButtonStateDrawable());
			button.setTextColor(i != this.selection ? ThemeCache.dividerColor : ThemeCache.shadowColor);
		}

	}

	public int getSelection() {
		return this.selection;
	}

	public void setSelectionListener(ItemSelectedListener listener) {
	}
}
