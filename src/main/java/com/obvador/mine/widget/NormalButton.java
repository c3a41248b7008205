package com.obvador.mine.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import res.AppResources;
import res.Colors;

import util.ViewUtils;

public class NormalButton extends TextButton {
    public NormalButton(Context context, boolean rounded, int textSize) {
        super(context);
        setGravity(Gravity.CENTER);
        // The size is in pixels, not sp, so font scaling does not change it.
        setTextSizePx(textSize);

        Drawable background = null;
        if (rounded) {
            background = ViewUtils.pressable(ViewUtils.createRoundRect(Colors.buttonFill, 2, Colors.buttonBorder, 60.0f));
        } else {
            background = ViewUtils.createDefaultBackground();
        }
        setBackground(background);
        enabledColor = Colors.buttonText;
        disabledColor = Colors.buttonTextDisabled;
        // The colors are assigned only after super returns, so the text color is set here from the
        // current enabled state.
        setTextColor(isEnabled() ? enabledColor : disabledColor);
    }

    public NormalButton(Context context) {
        // 2131165267 is a dimension resource id
        this(context, true, AppResources.resources.getDimensionPixelSize(2131165267));
    }
}
