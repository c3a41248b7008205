/*
 * Base for settings whose int value is shown with a unit in a LabelItem. Subclasses decide how
 * that value maps to what is stored.
 */
package app.settings;

import java.util.Locale;

import app.ads.AdListenerAdapter;
import items.LabelItem;

public abstract class ScaledSetting extends Setting {
	public AdListenerAdapter unit;
	public int value;
	public final LabelItem labelItem;

	public ScaledSetting(int labelRes, String key) {
		super(key);
		labelItem = new LabelItem(labelRes);
		model = labelItem;
		labelItem.binding = this;
	}

	public final void setDisplayValue(int displayValue) {
		this.value = displayValue;
		// unit must be set and its target must be a String, or this throws NullPointerException or
		// ClassCastException.
		String unit = (String) this.unit.target;
		Locale locale = Locale.getDefault();
		Object[] args;
		String format;
		// Example: 75 with "%" gives "75%", and 3 with "s" gives "3 s".
		if (unit.equals("%")) {
			format = "%d%%";
			args = new Object[1];
			args[0] = displayValue;
		} else {
			format = "%d %s";
			args = new Object[2];
			args[0] = displayValue;
			args[1] = unit;
		}
		this.labelItem.label = String.format(locale, format, args);
	}
}
