/*
 * Holds a point balance stored in GameSettings under one of two keys: mode 0 uses "u10" and any
 * other mode uses "u20". load and save read and write that key. addPoints adds positive amounts,
 * caps the total at 100, shows a message and saves at once. getInstance lazily creates a shared
 * wallet with mode 1.
 */
package app.game;

import app.dialog.GameSettings;
import app.theme.ResourceHelper;
import app.ui.UiUtils;

import java.util.Locale;

public final class PointWallet {
	public static PointWallet activeWallet;
	public static PointWallet sharedInstance;
	public final int mode;
	public int points;

	public PointWallet() {
		this.mode = 2;
		this.points = 0;
	}

	public PointWallet(int mode) {
		this.mode = mode;
	}

	public final void load() {
		switch(this.mode) {
		case 0:
			this.points = GameSettings.defaultSettings.getInt("u10");
			return;
		default:
			this.points = GameSettings.defaultSettings.getInt("u20");
		}

	}

	public static PointWallet getInstance() {
		if(sharedInstance == null) {
			sharedInstance = new PointWallet(1);
		}

		return sharedInstance;
	}

	public final void addPoints(int amount) {
		// Zero or negative amounts do nothing. The message shows the amount asked, not the amount
		// kept, so 95 plus 10 stores 100 but reports +10.
		if(amount > 0) {
			this.points += amount;
			if(this.points > 100) {
				this.points = 100;
			}

			UiUtils.showMessage(String.format(Locale.getDefault(), "%s +%d", ResourceHelper.getString(2131755374), amount));
			this.save();
		}

	}

	public final void save() {
		switch(this.mode) {
		case 0:
			GameSettings.defaultSettings.put("u10", this.points);
			GameSettings.defaultSettings.commit();
			return;
		default:
			GameSettings.defaultSettings.put("u20", this.points);
			GameSettings.defaultSettings.commit();
		}

	}
}
