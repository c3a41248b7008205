/*
 * Base for pages that hold one scrollable content view and refresh it each time they come to the
 * front.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

/**
 * A page whose content scrolls vertically. updateViews fills the views from the model and runs
 * each time the page is shown.
 */
public abstract class ScrollPage extends PageBase {
    public final ScrollView scrollView;

    public ScrollPage(Activity activity) {
        super(activity);
        scrollView = new ScrollView(activity);
        // Fill-viewport stretches short content to the full visible height.
        scrollView.setFillViewport(true);
        addToContent(scrollView);
    }

    public final void setView(View view) {
        // A ScrollView takes a single child, so the old view is removed before the new one is
        // added.
        scrollView.removeAllViews();
        scrollView.addView(view, -1, -2);
    }

    public abstract void updateViews();

    @Override
    public void onShow() {
        updateViews();
    }
}
