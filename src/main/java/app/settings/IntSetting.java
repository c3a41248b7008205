package app.settings;

/**
 * Stores the shown integer as is under key. load reads it back and refreshes the label through
 * setDisplayValue.
 */
public final class IntSetting extends ScaledSetting {
	public IntSetting(int labelRes, String key) {
		super(labelRes, key);
	}

	@Override
	public final void save() {
		settings.put(this.key, Integer.valueOf(this.value));
	}

	@Override
	public final void load() {
		this.setDisplayValue(settings.getInt(this.key));
	}

}
