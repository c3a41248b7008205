/*
 * Turns checkable rows into a single-choice group. Each added row is tagged with its insertion
 * index, and clicks come back through that tag to select. Selecting unchecks the previous row and
 * checks the new one. When a listener is set, it also enables the owner page's size picker only
 * for index 4 and stores the index on the game.
 */
package app.game.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.help.LevelNoteUpdater;
import app.help.LevelPage;
import app.ui.UiUtils;

public final class OptionGroup implements View.OnClickListener
{
	public final LinearLayout container;
	/**
	 * -1 means nothing is selected yet, so the first select has no row to uncheck.
	 */
	public int selectedIndex;
	public LevelNoteUpdater selectionListener;

	public OptionGroup(LinearLayout container)
	{
		this.selectedIndex = -1;
		this.container = container;
	}

	public final void addOption(CheckableItemView view)
	{
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int count = container.getChildCount();
		// Every row after the first gets a 1dp top margin, which leaves a gap between rows.
		if(count > 0)
			layout.setMargins(0, UiUtils.dpToPx(1), 0, 0);
		container.addView(view, layout);
		view.setTag(count);
		view.setOnClickListener(this);
	}

	public final void select(int index)
	{
		if(index == selectedIndex)
			return;
		LinearLayout container = this.container;
		if(selectedIndex >= 0)
			((CheckableItemView)container.findViewWithTag(selectedIndex)).setChecked(false);
		((CheckableItemView)container.findViewWithTag(index)).setChecked(true);
		selectedIndex = index;
		if(selectionListener != null)
		{
			LevelPage controller = selectionListener.owner;
			controller.sizePicker.setEnabled(index == 4);
			controller.game.selectedIndex = index;
		}
	}

	@Override
	public final void onClick(View view)
	{
		select((Integer)view.getTag());
	}
}
