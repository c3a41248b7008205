/*
 * Lets the player choose a custom board with three steppers for columns, rows and mines, each with
 * a label and a value text. The mine stepper's upper bound depends on the board size, so setSizes
 * sets columns and rows first, then the mine range, then the mine count, and then refreshes the
 * texts and the warning. All three steppers share one listener object. Enabling or disabling the
 * panel recolors the texts and rechecks the warning.
 */
package app.game.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import app.ads.AdListenerAdapter;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.Stepper;
import com.obvador.mine.R;

public final class CustomLevelView extends LinearLayout
{
	public final Stepper colsPicker, rowsPicker, minesPicker;

	public final TextView colsValue, rowsValue, minesValue;

	public final TextView colsLabel, rowsLabel, minesLabel, warningView;

	public OnChangeListener listener;

	/**
	 * maxMines caps the mine range and mineSliderIndex is its lower end. startMode 0 keeps the
	 * density warning hidden.
	 */
	public final int maxMines, mineSliderIndex, startMode;

	public int getMapCols()
	{
		return colsPicker.getValue();
	}

	public int getMapRows()
	{
		return rowsPicker.getValue();
	}

	/**
	 * Shows the mine count and its ratio to the map size.
	 */
	public final void updateMineRatio()
	{
		// Example: 40 mines on 16x16 gives 4000/256 = 15.625, shown as "40 (15.6%)". The float
		// factor keeps the division from truncating.
		String s = String.format(Locale.getDefault(), "%d (%.1f%%)", getMapMineCount(), 100.f * getMapMineCount() / (getMapCols() * getMapRows()));
		minesValue.setText(s);
	}

	public final void setMineBound()
	{
		// The bound is half the cells, but at least 10 cells stay free and it never exceeds
		// maxMines. Example: 9x9 = 81 gives (int)40.5 = 40. A 4x4 board gives 8, then 16-10 = 6.
		int total = getMapRows() * getMapCols();
		int bound = (int)(total * 0.5);
		if(bound > total - 10)
			bound = total - 10;
		if(bound > maxMines)
			bound = maxMines;
		minesPicker.setRange(mineSliderIndex, bound);
	}


	public void setListener(OnChangeListener listener)
	{
		this.listener = listener;
	}

	public final void setSizes(int cols, int rows, int mines)
	{
		colsPicker.setValue(cols, false);
		rowsPicker.setValue(rows, false);
		// The range is recomputed before the mine value is set, so that value is applied against
		// the bound for the new board size, not the old one.
		setMineBound();
		minesPicker.setValue(mines, false);
		colsValue.setText(String.valueOf(colsPicker.getValue()));
		rowsValue.setText(String.valueOf(rowsPicker.getValue()));
		updateMineRatio();
		updateFaceVisibility();
	}

	public final void updateFaceVisibility()
	{
		// Example: 99 mines on 16x16 is 38.67%, which rounds to 39 and shows the warning. 90 mines
		// is 35.16%, which rounds to 35 and keeps it hidden.
		boolean visible = isEnabled() && startMode != 0
			&& Math.round(minesPicker.getValue() * 100.0f / (rowsPicker.getValue() * colsPicker.getValue())) > 35;
		View view = warningView;
		// Visibility changes only when it differs. Hiding uses INVISIBLE, so the warning keeps its
		// space in the layout.
		if(visible != (view.getVisibility() == VISIBLE))
			view.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		colsPicker.setEnabled(enabled);
		rowsPicker.setEnabled(enabled);
		minesPicker.setEnabled(enabled);
		updateTextColors();
		updateFaceVisibility();
	}

	public CustomLevelView(Activity activity, int cols, int rows, int colsMax, int rowsMax, int mineSliderIndex, int maxMines, int startMode)
	{
		super(activity);
		this.mineSliderIndex = mineSliderIndex;
		this.maxMines = maxMines;
		this.startMode = startMode;
		inflate(activity, R.layout.custom_level_items, this);
		colsPicker = new Stepper(getContext());
		rowsPicker = new Stepper(getContext());
		minesPicker = new Stepper(getContext());
		LinearLayout colView = (LinearLayout)findViewById(R.id.custom_cols_item);
		LinearLayout rowView = (LinearLayout)findViewById(R.id.custom_rows_item);
		LinearLayout mineView = (LinearLayout)findViewById(R.id.custom_mines_item);
		colsLabel = (TextView)colView.findViewById(R.id.option_item_title);
		rowsLabel = (TextView)rowView.findViewById(R.id.option_item_title);
		minesLabel = (TextView)mineView.findViewById(R.id.option_item_title);
		colsValue = (TextView)colView.findViewById(R.id.option_item_number);
		rowsValue = (TextView)rowView.findViewById(R.id.option_item_number);
		minesValue = (TextView)mineView.findViewById(R.id.option_item_number);
		UiUtils.replaceView(colView.findViewById(R.id.option_item_placeholder), colsPicker);
		UiUtils.replaceView(rowView.findViewById(R.id.option_item_placeholder), rowsPicker);
		UiUtils.replaceView(mineView.findViewById(R.id.option_item_placeholder), minesPicker);
		warningView = (TextView)findViewById(R.id.option_warning);
		colsLabel.setText(ResourceHelper.getString(R.string.cols));
		rowsLabel.setText(ResourceHelper.getString(R.string.rows));
		minesLabel.setText(ResourceHelper.getString(R.string.mines));
		// The cols and rows arguments are the lower ends of the ranges here, not starting values.
		colsPicker.setRange(cols, colsMax);
		rowsPicker.setRange(rows, rowsMax);
		AdListenerAdapter listener = new AdListenerAdapter(this, 11);
		colsPicker.setListener(listener);
		rowsPicker.setListener(listener);
		minesPicker.setListener(listener);
		updateTextColors();
		setBackgroundColor(ThemeCache.activeColor);
		warningView.setTextColor(ThemeCache.dividerColor);
	}

	public final void updateTextColors()
	{
		boolean enabled = colsPicker.isEnabled();
		// The enabled state is read from the columns stepper, which setEnabled keeps in step with
		// this view.
		int labelColor = enabled ? ThemeCache.dividerColor: ThemeCache.pressedFill;
		int valueColor = enabled ? ThemeCache.selectionFill: ThemeCache.pressedFill;
		colsLabel.setTextColor(labelColor);
		rowsLabel.setTextColor(labelColor);
		minesLabel.setTextColor(labelColor);
		colsValue.setTextColor(valueColor);
		rowsValue.setTextColor(valueColor);
		minesValue.setTextColor(valueColor);
	}

	public String getCustomLevelNote()
	{
		int cols = colsPicker.getValue();
		int rows = rowsPicker.getValue();
		int mines = minesPicker.getValue();
		// Example: 16, 30, 99 gives "16×30  99" followed by the mines string.
		String result = String.format(Locale.getDefault(), "%d\u00d7%d  %d%s", cols, rows, mines, ResourceHelper.getString(R.string.mines));
		return result;
	}

	/**
	 * Returns the number of mines specified by player.
	 */
	public int getMapMineCount()
	{
		return minesPicker.getValue();
	}
}
