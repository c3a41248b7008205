package zenvario;

import android.app.Activity;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import app.dialog.GameSettings;
import app.dialog.RateDialogAction;

import java.util.UUID;

public final class ZenvaRioManager {

	public static ZenvaRioManager instance;

	/**
	 * Whether the anti-addiction SDK has been started.
	 */
	public boolean started;

	/**
	 * Current listener handler.
	 */
	public RateDialogAction listener;

	/**
	 * Initializes the TapTap anti-addiction SDK with a unique user ID.
	 */
	public static void init(Activity activity) {
		// Get or create unique user ID
		String userId = (String) GameSettings.defaultSettings.lookup("u05");
		// A missing or empty ID gets a new random UUID. It is committed before startup so later
		// launches reuse the same ID.
		if (userId == null || userId.isEmpty()) {
			// Generate and persist new UUID
			userId = UUID.randomUUID().toString();
			GameSettings.defaultSettings.put("u05", userId);
			GameSettings.defaultSettings.commit();
		}

		AntiAddictionUIKit.startup(activity, userId, false);
	}

	/**
	 * Resets the anti-addiction state and starts it again.
	 */
	public final void reset(Activity activity) {
		// The SDK is exited before the stored keys are removed. init then starts it again under a
		// fresh ID.
		if (started) {
			AntiAddictionUIKit.exit();
		}
		// Clear stored user ID and usage time
		GameSettings.defaultSettings.remove("u05");
		// u15 is the key written by saveUsageTime.
		GameSettings.defaultSettings.remove("u15");
		GameSettings.defaultSettings.commit();

		init(activity);
	}

	/**
	 * Ends the anti-addiction session when the SDK was started; called as the app quits.
	 */
	public final void exit() {
		if (started) {
			AntiAddictionUIKit.exit();
		}
	}

	/**
	 * Saves the usage time value.
	 */
	public static void saveUsageTime(int timeMs) {
		GameSettings.defaultSettings.put("u15", timeMs);
		GameSettings.defaultSettings.commit();
	}
}
