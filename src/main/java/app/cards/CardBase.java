/*
 * A card base class whose background switches between a plain and an outlined look based on the
 * selected flag. Subclasses call this constructor before inflating their content, so the
 * background is already set. setFocused keeps the flag and the drawable in step.
 */
package app.cards;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.theme.ThemeCache;
import app.ui.UiUtils;

public abstract class CardBase extends RelativeLayout
{
    public final int position;
    public boolean selected;

    public CardBase(Context context, int position) {
        super(context);
        // Children cannot take focus, so focus and press state stay on the card and drive its
        // state-list background.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.position = position;
        this.selected = false;
        applyBackground();
    }

    public void setFocused(boolean focused)
    {
        // Returning early on an unchanged value avoids rebuilding the drawable on every rebind.
        if (this.selected == focused) {
            return;
        }
        this.selected = focused;
        applyBackground();
    }

    public final void applyBackground()
    {
        StateListDrawable drawable;
        if (this.selected) {
            drawable = new StateListDrawable();
            drawable.addState(
                    new int[]{ android.R.attr.state_pressed },
                    UiUtils.createRoundedDrawable(ThemeCache.lineColor, 0F, 0, 0x00000000)
            );
            drawable.addState(
                    new int[0],
                    UiUtils.createRoundedDrawable(ThemeCache.subtextColor, 0F, 1, ThemeCache.iconColor)
            );
        } else {
            drawable = new StateListDrawable();
            drawable.addState(
                    new int[]{ android.R.attr.state_pressed },
                    UiUtils.createRoundedDrawable(ThemeCache.lineColor, 0F, 0, 0x00000000)
            );
            drawable.addState(
                    new int[0],
                    UiUtils.createRoundedDrawable(ThemeCache.textColor, 0F, 0, 0x00000000)
            );
        }
        setBackground(drawable);
    }
}
