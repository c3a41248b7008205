/*
 * Rebuilds the achievement list from scratch each time the page is shown. Rows follow the order of
 * AchievementManager.achievementTable, and each row's first entry is the key into achievementMap.
 */
package app.help;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.game.Achievement;
import app.game.AchievementManager;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

/**
 * AchievementManager's table, one row each: title and description, dimmed while locked. Showing
 * the page marks the new achievements as seen, which clears the menus' red dot.
 */
public final class AchievementPage extends ScrollPage {
    public final LinearLayout list;

    public AchievementPage(Activity activity) {
        super(activity);
        setTitle(ResourceHelper.getString(R.string.achieve));
        this.list = new LinearLayout(activity);
        this.list.setOrientation(LinearLayout.VERTICAL);
        this.list.setBackgroundColor(ThemeCache.windowBg);
        setView(this.list);
    }

    public String getPageName() {
        return "achievement";
    }

    @Override
    public final void updateViews() {
        AchievementManager manager = AchievementManager.instance;
        // Clearing first keeps repeated shows from stacking duplicate rows.
        this.list.removeAllViews();
        int padding = UiUtils.dpToPx(8.0f);
        for (String[] row : AchievementManager.achievementTable) {
            // Every key in the table needs an entry in achievementMap, because the result is
            // dereferenced without a check.
            Achievement achievement = manager.achievementMap.get(row[0]);
            TextView item = new TextView(getContext());
            item.setPadding(padding, padding, padding, padding);
            item.setText(achievement.title + "\n" + achievement.description);
            item.setTextColor(ThemeCache.dividerColor);
            // Locked rows are drawn at 40 percent opacity and unlocked ones fully opaque.
            item.setAlpha(achievement.unlocked ? 1.0f : 0.4f);
            // -1 and -2 are MATCH_PARENT for width and WRAP_CONTENT for height.
            this.list.addView(item, -1, -2);
        }
        // The flag is cleared only after every row has been built.
        manager.dirty = false;
    }
}
