package app.settings;

import app.dialog.GameSettings;
import app.theme.ResourceHelper;
import items.TextItem;

public abstract class Setting {
	public final String title;
	public final GameSettings settings;
	public TextItem model;

	/**
	 * title is the storage key for load and save. All settings share GameSettings.mineSettings.
	 */
	public Setting(String title) {
		this.settings = GameSettings.mineSettings;
		this.title = title;
	}

	/**
	 * A subclass must assign model before this is called.
	 */
	public final void setModelText(int textRes) {
		TextItem model = this.model;
		model.subtitle = ResourceHelper.getString(textRes);
	}

	public abstract void save();
	public abstract void load();
}
