/*
 * Centered text with a pill-shaped background, either an outlined rounded shape or the primary
 * state drawable, and text colors that switch with the enabled state.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class PillTextView extends StateTextView {

    public PillTextView(Context context) {
        // By default uses the medium text size and the outlined style.
        this(context, ResourceHelper.getDimensionPx(R.dimen.text_medium), true);
    }

    public PillTextView(Context context, int textSizePx, boolean outline) {
        super(context);
        setTextSizePx(textSizePx);
        Drawable bg;
        if (outline) {
            float r = 30;
            bg = UiUtils.createRoundedDrawable(ThemeCache.borderColor, r, 2, ThemeCache.highlightColor);
            bg = UiUtils.createStateDrawableWithBackground((GradientDrawable) bg);
        } else {
            bg = UiUtils.createPrimaryStateDrawable();
        }
        setBackground(bg);
        enabledColor = ThemeCache.dividerColor;
        disabledColor = ThemeCache.pressedFill;
        // Applied here because the colors are otherwise only used by setEnabled, which has not yet
        // run with them.
        setTextColor(isEnabled() ? enabledColor : disabledColor);
    }
}
