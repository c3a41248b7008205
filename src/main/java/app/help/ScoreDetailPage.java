/*
 * Reuses the base header's title view as titleText, so text set on it shows in the page header.
 */
package app.help;

import android.app.Activity;
import android.widget.ScrollView;
import android.widget.TextView;
import app.schedule.StatsPanel;
import app.theme.ThemeCache;
import app.ui.UiUtils;

/**
 * One record's statistics; the records list fills titleText (the header title) and the rows of
 * stats before showing the page.
 */
public final class ScoreDetailPage extends PageBase {
    public final TextView titleText;
    public final StatsPanel stats;

    public ScoreDetailPage(Activity activity) {
        super(activity);
        // titleText is the same object as PageBase.titleView, not a separate view.
        this.titleText = this.titleView;
        this.stats = new StatsPanel(activity);
        ScrollView scroll = new ScrollView(activity);
        int padding = UiUtils.dpToPx(8.0f);
        scroll.setPadding(padding, padding, padding, padding);
        // Full width, with the height wrapping the panel's rows, so a long stats list scrolls
        // inside the ScrollView.
        scroll.addView(this.stats, -1, -2);
        // 8 dp of padding on all sides.
        scroll.setBackgroundColor(ThemeCache.windowBg);
        addToContent(scroll);
    }

    public String getPageName() {
        return "detail";
    }
}
