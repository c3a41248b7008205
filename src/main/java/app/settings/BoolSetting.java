package app.settings;

import items.CheckableItem;

public final class BoolSetting extends Setting {
	public final CheckableItem setting;

	public BoolSetting(int labelRes, String key) {
		super(key);
		this.setting = new CheckableItem(labelRes);
		this.model = this.setting;
		this.setting.binding = this;
	}

	@Override
	public final void save() {
		// Boxing the boolean stores it as a Boolean under title.
		Boolean value = (Boolean) this.setting.checked;
		settings.put(this.title, value);
	}

	@Override
	public final void load() {
		// The stored flag is copied straight into the checkbox state.
		boolean value = (boolean) this.settings.getBoolean(this.title);
		this.setting.checked = (Boolean) value;
	}
}
