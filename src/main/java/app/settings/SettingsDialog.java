/*
 * Base for settings dialogs that sets the title and requires subclasses to implement saveSettings.
 */
package app.settings;

import android.content.Context;

import app.ui3.DialogView;

public abstract class SettingsDialog extends DialogView {
	public abstract void saveSettings();

	public SettingsDialog(Context context, String title) {
		super(context);
		this.setTitle(title);
	}
}
