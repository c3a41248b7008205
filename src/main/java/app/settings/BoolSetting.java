/*
 * Binds a checkable item to a boolean stored under key in the shared settings. load copies the
 * stored value into checked, and save writes checked back.
 */
package app.settings;

import items.CheckableItem;

public final class BoolSetting extends Setting {
	public final CheckableItem checkItem;

	public BoolSetting(int labelRes, String key) {
		super(key);
		this.checkItem = new CheckableItem(labelRes);
		this.model = this.checkItem;
		this.checkItem.binding = this;
	}

	@Override
	public final void save() {
		// Boxing the boolean stores it as a Boolean under key.
		settings.put(this.key, this.checkItem.checked);
	}

	@Override
	public final void load() {
		this.checkItem.checked = this.settings.getBoolean(this.key);
	}
}
