/*
 * Dialog that edits a ScaledSetting with a Stepper limited to min through max. Each value change
 * goes through setDisplayValue, so the setting's value and label update at once and the label is
 * copied into the dialog. saveSettings then asks the setting to save.
 */
package app.settings;

import com.obvador.mine.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui2.Stepper;
import app.ui2.ValueListener;

public final class SliderDialog extends SettingsDialog implements ValueListener {
	public final ScaledSetting setting;
	public final Stepper slider;
	public final TextView valueLabel;

	public SliderDialog(Context context, ScaledSetting model, int min, int max) {
		super(context, model.model.title);
		ViewGroup container = (ViewGroup) View.inflate(context, R.layout.br, null);
		this.setContentView(container);
		this.valueLabel = container.findViewById(R.id.dialog_title);
		this.slider = new Stepper(context);
		this.slider.setRange(min, max);
		this.slider.setListener(this);
		LinearLayout layout = container.findViewById(R.id.dialog_value);
		layout.addView(this.slider);
		this.setPrimaryButton(ResourceHelper.getString(R.string.f));
		this.setting = model;
		// setting must be assigned before this call because setValue reads its label.
		this.setValue(model.value);
		this.valueLabel.setTextColor(ThemeCache.dividerColor);
	}

	@Override
	public final void onValueChanged(Stepper slider, int newValue) {
		this.setting.setDisplayValue(newValue);
		String text = this.setting.labelItem.label;
		// The label is null until setDisplayValue first runs, and an empty string is shown then.
		if (text == null) {
			text = "";
		}

		this.valueLabel.setText(text);
	}

	public void setValue(int value) {
		this.slider.setValue(value, false);
		// Shows the setting's current label instead of formatting value again.
		String text = this.setting.labelItem.label;
		if (text == null) {
			text = "";
		}

		this.valueLabel.setText(text);
	}

	@Override
	public final void saveSettings() {
		this.setting.save();
	}

	public int getValue() {
		return this.slider.getValue();
	}
}
