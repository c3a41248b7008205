/*
 * Text view base class that sets its text to enabledColor or disabledColor on each setEnabled
 * call. Subclasses must assign both fields.
 */
package com.obvador.mine.widget;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class TextButton extends AppCompatTextView {
    public int enabledColor;
    public int disabledColor;

    public TextButton(Context context) {
        super(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setTextColor(isEnabled() ? enabledColor : disabledColor);
    }

    public void setTextSizePx(int sizePx) {
        // The size is taken as raw pixels, with no density or font scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }
}
