package app.settings;

import app.dialog.GameSettings;
import app.theme.ResourceHelper;
import items.TextItem;

public abstract class Setting {
	public final String key;
	public final GameSettings settings;
	public TextItem model;

	/**
	 * key names the stored value for load and save. All settings share GameSettings.mineSettings.
	 */
	public Setting(String key) {
		this.settings = GameSettings.mineSettings;
		this.key = key;
	}

	/**
	 * A subclass must assign model before this is called.
	 */
	public final void setModelText(int textRes) {
		this.model.subtitle = ResourceHelper.getString(textRes);
	}

	public abstract void save();
	public abstract void load();
}
