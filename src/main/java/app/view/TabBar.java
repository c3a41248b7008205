/*
 * Builds a row of equal-width text tabs inside a LinearLayout and keeps exactly one of them
 * selected. addTab appends a TextView tagged with its key and maps that tag to the tab's child
 * index. A click looks the tag up and calls select, which restores the old tab's background,
 * highlights the new tab and passes its tag to the listener. Tabs must be added only through
 * addTab so child indexes match the map, and the listener must be set before any selection.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

import java.util.HashMap;

public final class TabBar implements View.OnClickListener {

    public final Context context;
    public final LinearLayout container;
    public final HashMap<String, Integer> tagIndexMap;
    public TabChangeListener listener;
    public int selectedIndex;

    public TabBar(Activity activity, LinearLayout container) {
        // -1 means nothing is selected yet, so the first select has no old tab to restore.
        this.selectedIndex = -1;
        this.tagIndexMap = new HashMap<>();
        this.context = activity;
        this.container = container;
        container.setBackgroundColor(ThemeCache.tabBarBackground);
    }

    public final void addTab(String tag, String label) {
        ViewGroup parent = container;
        int index = parent.getChildCount();
        Context ctx = context;
        TextView tab = new TextView(ctx);
        tab.setTag(tag);
        tab.setText(label);
        // The dimension is passed through in pixels, already converted.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPx(R.dimen.b));
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(this);
        // Zero width with weight 1 splits the row evenly, so four tabs each take a quarter.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UiUtils.dpToPx(45.0F));
        // Each tab after the first gets a half-dp left margin, through which the container
        // background shows as a divider.
        if (index > 0) {
            params.setMargins(UiUtils.dpToPx(0.5f), 0, 0, 0);
        }
        params.weight = 1.0F;
        parent.addView(tab, params);
        tagIndexMap.put(tag, index);
        tab.setBackgroundColor(ThemeCache.tabBackground);
        tab.setTextColor(ThemeCache.tabTextColor);
    }

    @Override
    public final void onClick(View view) {
        String tag = (String) view.getTag();
        Integer index = tagIndexMap.get(tag);
        select(index);
    }

    public final void select(int index) {
        // Reselecting the current tab returns early without notifying the listener.
        if (index == selectedIndex) return;
        ViewGroup parent = container;
        if (selectedIndex >= 0) {
            TextView old = (TextView) parent.getChildAt(selectedIndex);
            old.setBackgroundColor(ThemeCache.tabBackground);
        }
        selectedIndex = index;
        TextView newTab = (TextView) parent.getChildAt(index);
        newTab.setBackgroundColor(ThemeCache.selectedTabBackground);
        listener.onTabChanged((String) newTab.getTag());
    }
}
