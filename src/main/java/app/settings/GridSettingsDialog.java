/*
 * Dialog that edits the "tlt" value. It shows three option previews in an OptionGroup and a
 * checkable row for a flag. The constructor splits the stored value into a selection from 0 to 2
 * and the flag, then builds the previews with that flag, selects the option and sets the toggle.
 * saveSettings joins them back together as flag * 3 + index.
 */
package app.settings;

import android.content.Context;
import android.widget.LinearLayout;

import app.cards.ClickDispatcher;
import app.game.ui.Cell;
import app.game.ui.CheckableItemView;
import app.game.ui.GameControlPanel;
import app.game.ui.LayoutDimens;
import app.game.ui.OptionGroup;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import app.ui2.ToggleControl;
import app.dialog.GameSettings;
import items.CheckableItem;
import items.ItemRow;
import com.obvador.mine.R;

public final class GridSettingsDialog extends SettingsDialog {
	public final OptionGroup grid;
	public final CheckableItem toggle;
	public final GameControlPanel[] previews;

	{
		this.previews = new GameControlPanel[3];
	}

	public GridSettingsDialog(Context context, ActionSetting model) {
		super(context, model.model.title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		this.grid = new OptionGroup(layout);
		// Values above 2 encode the selected layout plus the test-cell flag.
		int selection = GameSettings.mineSettings.getInt("tlt");
		boolean hasTest = false;
		// Example: a stored 4 gives selection 1 with the flag set, and a stored 2 gives selection
		// 2 without it. Only stored values 0 to 5 decode to one of the three options.
		if (selection > 2) {
			selection -= 3;
			hasTest = true;
		}

		this.addGridCells(context, hasTest);
		this.grid.select(selection);
		this.toggle = new CheckableItem(R.string.ci);
		this.toggle.checked = hasTest;
		ItemRow itemRow = new ItemRow(context, 0);
		itemRow.bind(this.toggle);
		itemRow.setOnClickListener(new ClickDispatcher(this, 3, itemRow));
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the option list and the row fill the
		// width and take only the height they need.
		container.addView(layout, new LinearLayout.LayoutParams(-1, -2));
		container.addView(itemRow, new LinearLayout.LayoutParams(-1, -2));
		this.setContentView(container);
		this.setPrimaryButton(ResourceHelper.getString(R.string.f));
		this.setMinorButton(ResourceHelper.getString(R.string.j));
	}

	@Override
	public final void saveSettings() {
		// Example: the toggle checked with index 2 stores 5, and unchecked with index 0 stores 0.
		GameSettings.mineSettings.put("tlt", (this.toggle.checked ? 3 : 0) + this.grid.selectedIndex);
	}

	public final void addGridCells(Context context, boolean hasTest) {
		// Exactly three previews are built, one per slot in previews.
		for (int i = 0; i < 3; ++i) {
			// Each preview's Cell gets its slot index and the flag read from storage, so the
			// previews show the stored flag, not the current toggle.
			GameControlPanel cell = new GameControlPanel(context, 30, 1, 1, new Cell(i, hasTest));
			cell.getHintButton().setCount(3);
			cell.showModeSwitch();
			cell.setMarkMode(false);
			int hairline = LayoutDimens.hairlineSize;
			int divider = LayoutDimens.dividerSize;
			cell.backButton.setStrokeWidths(hairline, divider);
			cell.zoomButton.setStrokeWidths(hairline, divider);
			((ToggleControl) cell.modeSwitch).setStrokeWidths(hairline, divider);
			cell.setEnabled(false);
			cell.setBackground(UiUtils.createSliderDrawableAlt());
			this.previews[i] = cell;
			CheckableItemView itemView = new CheckableItemView(context);
			itemView.setContent(this.previews[i]);
			this.grid.addOption(itemView);
		}

	}
}
