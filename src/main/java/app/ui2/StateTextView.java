/*
 * Centered text view with two stored colors; setEnabled applies the one that matches the new
 * state.
 */
package app.ui2;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class StateTextView extends AppCompatTextView {

    /**
     * Subclasses fill both colors and apply one themselves, since setEnabled is not called on
     * construction.
     */
    public int enabledColor;

    public int disabledColor;

    public StateTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setTextSizePx(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    @Override
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        setTextColor(isEnabled() ? enabledColor : disabledColor);
    }
}
