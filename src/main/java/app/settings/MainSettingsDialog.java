/*
 * Dialog of five boolean options and a header item, all backed by GameSettings.mineSettings. The
 * constructor lists the header, a separator and the options, reads each option from its key, and
 * derives the header's check from them. saveSettings writes the five options back to the same keys
 * and does not store the header.
 */
package app.settings;

import android.content.Context;

import app.ads.AdListenerAdapter;
import app.dialog.GameSettings;
import app.theme.ResourceHelper;
import items.CheckableItem;
import items.ItemListView;
import com.obvador.mine.R;

public final class MainSettingsDialog extends SettingsDialog {
		public final ItemListView layout;

		public final CheckableItem headerSetting;
		public final CheckableItem openSetting;
		public final CheckableItem markSetting;
		public final CheckableItem noMarkSetting;
		public final CheckableItem nameSetting;
		public final CheckableItem lockSetting;
		public final GameSettings settings;

		{
			this.headerSetting = new CheckableItem(R.string.r);
			this.openSetting = new CheckableItem(R.string.bo);
			this.markSetting = new CheckableItem(R.string.bp);
			this.noMarkSetting = new CheckableItem(R.string.bq);
			this.nameSetting = new CheckableItem(R.string.br);
			this.lockSetting = new CheckableItem(R.string.bs);
		}

		public MainSettingsDialog(Context context, String title) {
			super(context, title);
			AdListenerAdapter listener = new AdListenerAdapter(this, 13);
			this.layout = new ItemListView(context, listener);
			this.layout.addItem(this.headerSetting);
			// The separator goes straight into items instead of through addItem, and it sits
			// between the header and the options.
			this.layout.items.add(this.layout.highlightSeparator);
			this.layout.addItem(this.openSetting);
			this.layout.addItem(this.markSetting);
			this.layout.addItem(this.noMarkSetting);
			this.layout.addItem(this.nameSetting);
			this.layout.addItem(this.lockSetting);
			this.setContentView(this.layout);
			this.setPrimaryButton(ResourceHelper.getString(R.string.f));
			this.setMinorButton(ResourceHelper.getString(R.string.j));
			// Assigned here, after the buttons are set, but before the reads below, which depend
			// on it.
			this.settings = GameSettings.mineSettings;
			this.openSetting.checked = this.settings.getBoolean("sopn");
			this.markSetting.checked = this.settings.getBoolean("smrk");
			this.noMarkSetting.checked = this.settings.getBoolean("snmrk");
			this.nameSetting.checked = this.settings.getBoolean("smne");
			this.lockSetting.checked = this.settings.getBoolean("slcp");
			// Runs after the five reads so the header reflects the loaded values.
			this.updateMaster();
		}

		@Override
		public final void saveSettings() {
			this.settings.put("sopn", this.openSetting.checked);
			this.settings.put("smrk", this.markSetting.checked);
			this.settings.put("snmrk", this.noMarkSetting.checked);
			this.settings.put("smne", this.nameSetting.checked);
			this.settings.put("slcp", this.lockSetting.checked);
		}

		public final void updateMaster() {
			// The header is checked only when all five options are checked. Example: four checked
			// with lockSetting off gives false.
			boolean isEnabled = this.openSetting.checked && this.markSetting.checked
					&& this.noMarkSetting.checked && this.nameSetting.checked && this.lockSetting.checked;
			this.headerSetting.checked = isEnabled;
		}
}
