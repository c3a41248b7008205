/*
 * Shows the stored cell size as a percentage of the base cell size read when the object is built.
 */
package app.settings;

import app.dialog.GameSettings;
import com.obvador.mine.R;

public final class CellSizeSetting extends ScaledSetting {
	public final int cellSize;

	{
		cellSize = GameSettings.mineSettings.cellSize;
	}

	public CellSizeSetting() {
		super(R.string.at, "cellsize2");
	}

	@Override
	public final void save() {
		// Example: base 40 and shown value 150 store round(6000 / 100.0) = 60. load maps 60 back
		// to round(6000 / 40.0) = 150.
		int round = Math.round((this.value * this.cellSize) / 100.0F);
		settings.put(this.key, round);
	}

	@Override
	public final void load() {
		setDisplayValue(Math.round(settings.getInt(this.key) * 100.0F / this.cellSize));
	}

}
