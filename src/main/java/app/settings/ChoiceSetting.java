/*
 * Stores the index of the chosen option under key and shows that option's text as the label.
 */
package app.settings;

import items.LabelItem;

public final class ChoiceSetting extends Setting {
	public int index;
	public final String[] options;
	public final LabelItem labelItem;

	public ChoiceSetting(String key, int labelRes, String[] options) {
		super(key);
		this.options = options;
		this.labelItem = new LabelItem(labelRes);
		this.model = labelItem;
		this.labelItem.binding = this;
	}

	@Override
	public final void save() {
		// index must lie within options, or this throws ArrayIndexOutOfBoundsException before
		// anything is stored.
		this.labelItem.label = this.options[index];
		settings.put(this.key, Integer.valueOf(index));
	}

	@Override
	public final void load() {
		// index is set before the lookup, so a stored value outside options leaves index at that
		// value and then throws.
		int i = settings.getInt(this.key);
		this.index = i;
		this.labelItem.label = this.options[i];
	}

}
