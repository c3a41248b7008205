/*
 * Shows one view at a time in a FrameLayout and keeps earlier ones in an ArrayDeque used as a
 * stack. Kind 0 shows queued dialogs one at a time and hides the container when none remain. Other
 * kinds show pages: showPage pushes the current page, and back pops the most recent one. Each
 * switch calls onHide on the leaving page and onShow on the arriving one.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import app.ui3.DialogView;
import app.ui3.DismissListener;
import java.util.ArrayDeque;

public final class PageStack implements Screen {
    public static PageStack instance;

    public final ArrayDeque queue;
    public final FrameLayout container;
    public final int kind;
    public Object current;

    public PageStack(Activity activity, int mode) {
        this.kind = mode;
        // Every kind other than 1 starts hidden. Kind 1 stays visible but skips drawing itself,
        // while its children still draw.
        if (mode != 1) {
            container = new FrameLayout(activity);
            queue = new ArrayDeque();
            container.setVisibility(View.GONE);
        } else {
            queue = new ArrayDeque();
            container = new FrameLayout(activity);
            container.setWillNotDraw(true);
        }
    }

    @Override
    public final boolean handleBack() {
        switch (kind) {
            case 0: {
                DialogView view = (DialogView) current;
                if (view != null) {
                    // The dialog's listener is called with 1 only after the next queued dialog, if
                    // any, is already shown.
                    instance.showQueued();
                    DismissListener listener = view.dismissListener;
                    if (listener != null) {
                        listener.onDismiss(view, 1);
                    }
                    return true;
                }
                return false;
            }
            default: {
                boolean result = false;
                // With pages below, back is always reported consumed. With none, the answer is
                // whatever the current page returns, or false when there is no page.
                if (!queue.isEmpty()) {
                    Page page = (Page) current;
                    // The current page gets the first chance to handle back. Only when handleBack
                    // returns false is it replaced by the most recently pushed page.
                    if (!page.handleBack()) {
                        Page cached = (Page) queue.poll();
                        if (cached != null) {
                            ((Page) current).onHide();
                            current = cached;
                            container.removeAllViews();
                            container.addView((View) cached, new FrameLayout.LayoutParams(-1, -1));
                            cached.onShow();
                        }
                    }
                    result = true;
                } else {
                    Page page = (Page) current;
                    if (page != null) {
                        result = page.handleBack();
                    }
                }
                return result;
            }
        }
    }

    public final void showQueued() {
        if (!queue.isEmpty()) {
            DialogView view = (DialogView) queue.poll();
            container.removeAllViews();
            container.addView(view);
            current = view;
            container.setVisibility(View.VISIBLE);
        } else {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            current = null;
        }
    }

    public final void showPage(Page page) {
        // Showing the page that is already current does nothing: no onHide and no onShow.
        if (page == current) {
            return;
        }
        // Removing the page first keeps it from appearing twice in the stack when a page that is
        // already below is shown again.
        queue.remove(page);
        if (current != null) {
            // push puts the old page at the head, where poll in handleBack reads from, which gives
            // last-in, first-out order.
            queue.push(current);
            ((Page) current).onHide();
        }
        current = page;
        container.removeAllViews();
        container.addView((View) page, new FrameLayout.LayoutParams(-1, -1));
        page.onShow();
    }

    @Override
    public final boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    @Override
    public final View getRootLayout() {
        return container;
    }
}
