/*
 * Base for push buttons that sink while touched: a press sinks the knob, a cancel raises it, and
 * subclasses decide what a release does.
 */
package app.ui2;

import android.content.Context;

import app.theme.ThemeCache;

public abstract class ActionButton extends PressButton {

    public ActionButton(Context context) {
        super(context);
        setColor(ThemeCache.lightHighlightColor);
    }

    @Override
    public final void onPress() {
        knob.setPressState(true);
    }

    @Override
    public final void onCancel() {
        releasePress();
    }
}
