/*
 * Pixel thicknesses for hairlines and dividers, converted from dp once when the class loads.
 */
package app.game.ui;

import static app.ui.UiUtils.dpToPx;

public abstract class LayoutDimens {
    public static final int hairlineSize = dpToPx(0.5f);
    public static final int dividerSize = dpToPx(1.0f);
}
