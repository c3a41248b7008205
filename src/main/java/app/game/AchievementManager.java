/*
 * Keeps the catalogue of unlockable achievements and their saved unlocked flags. A static table,
 * built once from string resources, lists each achievement's preference key, title and
 * description. The constructor opens the "achi" preference store and registers false as the
 * default for every key in that table. unlock looks a key up in achievementMap, ignores keys with
 * no entry, and changes an achievement only the first time it is unlocked, queuing it in
 * pendingUnlocks and setting dirty.
 */
package app.game;

import android.app.Activity;

import app.theme.ResourceHelper;
import app.ui.UiUtils;
import levels.DifficultyTable;
import store.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class AchievementManager {
	/**
	 * Shared instance that ActionRunnable reads when it checks unlocks after a game.
	 */
	public static AchievementManager instance;
	// Each row: preference key, title, description
	public static final String[][] achievementTable;
	/**
	 * Maps preference key to Achievement. ActionRunnable writes every entry's unlocked flag back
	 * to prefs, so this map's keys are the ones saved.
	 */
	public HashMap<String, Achievement> achievementMap;
	/**
	 * Set by unlock whenever a flag goes from false to true.
	 */
	public boolean dirty;
	/**
	 * Achievements newly unlocked since the list was last cleared. ActionRunnable clears it before
	 * a round of checks and reads it to build the toast.
	 */
	public final ArrayList<Achievement> pendingUnlocks = new ArrayList<>();
	public final PreferenceStore prefs;

	static {
		// Exactly 21 rows, indices 0 to 20. ActionRunnable refers to the same keys by their string
		// values.
		String[][] table = new String[21][];
		table[0] = new String[]{"start", ResourceHelper.getString(2131755324), ResourceHelper.getString(2131755325)};
		table[1] = new String[]{"inter", ResourceHelper.getString(2131755326), ResourceHelper.getString(2131755327)};
		table[2] = new String[]{"exp", ResourceHelper.getString(2131755328), ResourceHelper.getString(2131755329)};
		table[3] = new String[]{"std_all", ResourceHelper.getString(2131755330), ResourceHelper.getString(2131755331)};
		table[4] = new String[]{"nf", ResourceHelper.getString(2131755332), ResourceHelper.getString(2131755333)};
		table[5] = new String[]{"flag", ResourceHelper.getString(2131755334), ResourceHelper.getString(2131755335)};
		table[6] = new String[]{"inter_nf", ResourceHelper.getString(2131755336), ResourceHelper.getString(2131755338)};
		table[7] = new String[]{"exp_nf", ResourceHelper.getString(2131755339), ResourceHelper.getString(2131755340)};
		table[8] = new String[]{"chapter1", ResourceHelper.getString(2131755341), ResourceHelper.getString(2131755342)};
		table[9] = new String[]{"chapter2", ResourceHelper.getString(2131755343), ResourceHelper.getString(2131755344)};
		table[10] = new String[]{"chapter3", ResourceHelper.getString(2131755345), ResourceHelper.getString(2131755346)};
		table[11] = new String[]{"chapter4", ResourceHelper.getString(2131755347), ResourceHelper.getString(2131755348)};
		table[12] = new String[]{"hm", ResourceHelper.getString(2131755349), ResourceHelper.getString(2131755350)};
		table[13] = new String[]{"voy", ResourceHelper.getString(2131755381), ResourceHelper.getString(2131755382)};
		table[14] = new String[]{"custom", ResourceHelper.getString(2131755351), ResourceHelper.getString(2131755352)};
		table[15] = new String[]{"custom2", ResourceHelper.getString(2131755353), ResourceHelper.getString(2131755354)};
		table[16] = new String[]{"hint", ResourceHelper.getString(2131755355), ResourceHelper.getString(2131755356)};
		// The last four rows pair chapters 1 to 4 with timeLimits[0] to [3], so the table needs at
		// least four entries. Their descriptions share one format string filled with a label and
		// the formatted limit.
		int[] timeLimits = DifficultyTable.timeLimits;
		table[17] = new String[]{"grdg1", ResourceHelper.getString(2131755388),
				ResourceHelper.resources.getString(2131755387, new Object[]{ResourceHelper.getString(2131755320), UiUtils.formatDuration(timeLimits[0])})};
		table[18] = new String[]{"grdg2", ResourceHelper.getString(2131755389),
				ResourceHelper.resources.getString(2131755387, new Object[]{ResourceHelper.getString(2131755321), UiUtils.formatDuration(timeLimits[1])})};
		table[19] = new String[]{"grdg3", ResourceHelper.getString(2131755390),
				ResourceHelper.resources.getString(2131755387, new Object[]{ResourceHelper.getString(2131755322), UiUtils.formatDuration(timeLimits[2])})};
		table[20] = new String[]{"grdg4", ResourceHelper.getString(2131755392),
				ResourceHelper.resources.getString(2131755387, new Object[]{ResourceHelper.getString(2131755323), UiUtils.formatDuration(timeLimits[3])})};
		achievementTable = table;
	}

	public final void unlock(String key) {
		Achievement achievement = this.achievementMap.get(key);
		if (achievement != null) {
			// A repeat unlock is a no-op, so an achievement can never appear twice in
			// pendingUnlocks.
			if (!achievement.unlocked) {
				achievement.unlocked = true;
				this.pendingUnlocks.add(achievement);
				this.dirty = true;
			}

		}
	}

	public AchievementManager(Activity activity) {
		this.prefs = new PreferenceStore(activity, "achi");
		for (String[] row : achievementTable) {
			String key = row[0];
			// Without this default, a fresh store would have no value for a key that was never
			// unlocked.
			this.prefs.setDefault(Boolean.FALSE, key);
		}
	}

}
