package app.ui2;

import android.content.Context;
import android.view.View;

import app.theme.ThemeCache;
import app.ui.UiUtils;

/**
 * The background is a tinted drawable picked by checked. Change the state through setCheckState so
 * the background stays in step with it.
 */
public final class CheckToggle extends View {
    public boolean checked;

    public CheckToggle(Context context) {
        super(context);
    }

    public void setCheckState(boolean checked) {
        this.checked = checked;
        this.refreshBackground();
    }

    public final void refreshBackground() {
        if (this.checked) {
            this.setBackground(UiUtils.createTintedDrawable(2131230821, ThemeCache.lightButtonColor));
        } else {
            this.setBackground(UiUtils.createTintedDrawable(2131230820, ThemeCache.tabColor));
        }

    }
}
