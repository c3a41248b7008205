/*
 * Centered TextButton whose background is either a rounded themed shape or a primary state
 * drawable. Enabled and disabled text colors come from ThemeCache. The one-argument constructor
 * uses the rounded style and a dimension resource for the text size.
 */
package com.obvador.mine.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.obvador.mine.R;

import app.theme.ResourceHelper;
import app.theme.ThemeCache;

import app.ui.UiUtils;

public class NormalButton extends TextButton {
    public NormalButton(Context context, boolean rounded, int textSize) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSizePx(textSize);

        Drawable background = null;
        if (rounded) {
            background = UiUtils.createStateDrawableWithBackground(UiUtils.createRoundedDrawable(ThemeCache.borderColor, 60.0f, 2, ThemeCache.highlightColor));
        } else {
            background = UiUtils.createPrimaryStateDrawable();
        }
        setBackground(background);
        enabledColor = ThemeCache.dividerColor;
        disabledColor = ThemeCache.pressedFill;
        // Applies the color now, since setEnabled may never be called. TextButton.setEnabled
        // reuses the two stored colors later.
        setTextColor(isEnabled() ? enabledColor : disabledColor);
    }

    public NormalButton(Context context) {
        this(context, true, ResourceHelper.resources.getDimensionPixelSize(R.dimen.c));
    }
}
