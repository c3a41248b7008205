/*
 * Check indicator view: setCheckState stores the flag and swaps the background between a checked
 * and an unchecked tinted drawable. The constructor sets no background, so none appears until
 * setCheckState is first called.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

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
            this.setBackground(UiUtils.createTintedDrawable(R.drawable.e, ThemeCache.lightButtonColor));
        } else {
            this.setBackground(UiUtils.createTintedDrawable(R.drawable.d, ThemeCache.tabColor));
        }

    }
}
