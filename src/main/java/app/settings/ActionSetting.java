/*
 * A label-only setting with no stored value; load and save do nothing.
 */
package app.settings;

import items.LabelItem;

public final class ActionSetting extends Setting {
	public ActionSetting(int labelRes) {
		super(null);
		(this.model = new LabelItem(labelRes)).binding = this;
	}

	@Override
	public final void load() {}
	@Override
	public final void save() {}
}
