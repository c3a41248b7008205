/*
 * Centered text button for the main page with 18dp text and a rounded background that changes
 * color while pressed. All colors are read from ThemeCache once, in the constructor.
 */
package com.obvador.mine.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.theme.ThemeCache;

import app.ui.UiUtils;

public class MainPageButton extends AppCompatTextView {
    public MainPageButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(18.0f));

        StateListDrawable background = new StateListDrawable();
        Drawable pressedDrawable = UiUtils.createRoundedDrawable(ThemeCache.lineColor, 60.0f, 4, ThemeCache.highlightColor);
        background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        // StateListDrawable uses the first state that matches, and WILD_CARD matches every state,
        // so this entry must come after the pressed one or the pressed look would never show.
        background.addState(StateSet.WILD_CARD, UiUtils.createRoundedDrawable(ThemeCache.borderColor, 60.0f, 4, ThemeCache.highlightColor));
        setBackground(background);

        setTextColor(ThemeCache.dividerColor);
    }
}
