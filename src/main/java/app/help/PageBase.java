/*
 * Base for titled pages. It inflates a shared frame with a header that holds a back icon and a
 * title, a content area, and a float bar with left and right slots that stays hidden until
 * something is added. Subclasses supply a page name and may override the Page callbacks, which
 * here do nothing and leave back presses unconsumed.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui3.ClickHandler;
import com.obvador.mine.R;

public abstract class PageBase extends FrameLayout implements Page {
    public final ImageView backIcon;
    public final TextView titleView;

    public PageBase(Activity activity) {
        super(activity);
        View.inflate(activity, R.layout.frame_content, this);
        backIcon = (ImageView) findViewById(R.id.ivBack);
        backIcon.setOnClickListener(new ClickHandler(this));
        titleView = (TextView) findViewById(R.id.tvTitle);
        backIcon.setImageBitmap(ThemeCache.loadScaledBitmap("c"));
        backIcon.setBackground(UiUtils.createPressedDrawable());
        findViewById(R.id.header).setBackgroundColor(ThemeCache.baseBgColor);
        ((ViewGroup) findViewById(R.id.llFloat)).setBackgroundColor(ThemeCache.baseBgAlt);
        ((TextView) findViewById(R.id.tvTitle)).setTextColor(ThemeCache.dividerColor);
    }

    public abstract String getPageName();

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public FrameLayout getFloatBar() {
        return (FrameLayout) findViewById(R.id.flFloat);
    }

    public FrameLayout getRightSidePane() {
        return (FrameLayout) findViewById(R.id.llTitle);
    }

    public final void addToContent(View child) {
        FrameLayout layout = (FrameLayout) findViewById(R.id.fll2);
        layout.addView(child, -1, -1);
    }

    /**
     * A position of 0 or less picks the left slot and anything above picks the right, so
     * LevelPage's 2 lands on the right. Both the float bar and the chosen slot are made visible,
     * and each child gets the full width and the R.dimen.h height.
     */
    public final void addToBar(int position, View child) {
        int height = ResourceHelper.getDimensionPx(R.dimen.h);
        findViewById(R.id.llFloat).setVisibility(View.VISIBLE);
        int layoutId = position <= 0 ? R.id.llLeft : R.id.llRight;
        FrameLayout layout = (FrameLayout) findViewById(layoutId);
        layout.setVisibility(View.VISIBLE);
        layout.addView(child, new FrameLayout.LayoutParams(-1, height));
    }
}
