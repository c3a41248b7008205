package app.settings;

/**
 * The stored number is the displayed number unchanged, unlike CellSizeSetting's percent scaling.
 */
public final class IntSetting extends ScaledSetting {
	public IntSetting(int labelRes, String key) {
		super(labelRes, key);
	}

	@Override
	public final void save() {
		Integer value = Integer.valueOf(this.value);
		settings.put2(this.key, value);
	}

	@Override
	public final void load() {
		this.setDisplayValue(settings.getInt2(this.key));
	}

}
