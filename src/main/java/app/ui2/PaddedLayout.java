/*
 * Relative layout that keeps its children from taking focus and offers a one-value padding in dp.
 */
package app.ui2;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ui.UiUtils;

public abstract class PaddedLayout extends RelativeLayout {

    public PaddedLayout(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setPadding(int padding) {
        // The value is in dp, so 4 becomes dpToPx(4) pixels on each side.
        padding = UiUtils.dpToPx(padding);
        setPadding(padding, padding, padding, padding);
    }
}
