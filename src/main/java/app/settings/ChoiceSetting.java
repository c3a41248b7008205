package app.settings;

import items.LabelItem;

public final class ChoiceSetting extends Setting {
	public int index;
	public final String[] options;
	public final LabelItem model3;

	public ChoiceSetting(String key, int labelRes, String[] options) {
		super(key);
		this.options = options;
		this.model3 = new LabelItem(labelRes);
		this.model = model3;
		this.model3.binding = this;
	}

	@Override
	public final void save() {
		LabelItem modelItem = this.model3;
		// index must lie within options.
		String option = this.options[index];
		int i = index;
		modelItem.label = option;
		String key = this.title;
		// The stored value is the index, not the text, so reordering options changes which option
		// a saved value means.
		settings.put(key, Integer.valueOf(i));
	}

	@Override
	public final void load() {
		int i = settings.getInt(this.title);
		this.index = i;
		// An index read from settings that is outside options throws here.
		this.model3.label = this.options[i];
	}

}
