/*
 * Builds a transient overlay hint: it passes 1500 to OverlayItem and inflates a tooltip layout
 * using the context of the shared OverlayView. It then fills in the message and applies a rounded
 * themed background and theme text colors. The finished view goes into the inherited view field.
 * OverlayView.getInstance() must return a live view before construction, since its context is
 * needed to inflate.
 */
package app.game.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.overlay.OverlayItem;
import app.overlay.OverlayView;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class HintToast extends OverlayItem {

    public HintToast(String message) {
        super(1500);

        OverlayView container = OverlayView.getInstance();
        Context context = container.getContext();
        View view = View.inflate(context, R.layout.tm_tooltip, null);

        // Set message text
        TextView messageText = (TextView) view.findViewById(R.id.tv_hint);
        messageText.setText(message);

        // Set theme colors and rounded background
        Drawable background = UiUtils.createRoundedDrawable(
                ThemeCache.activeColor, 4.0f, 2, ThemeCache.subtextColor);
        view.setBackground(background);

        TextView hintNumber = (TextView) view.findViewById(R.id.tv_hint_count);
        hintNumber.setTextColor(ThemeCache.selectionFill);

        // This is the same tv_hint view as messageText above, so the color applies to the message
        // itself.
        TextView messageTextView = (TextView) view.findViewById(R.id.tv_hint);
        messageTextView.setTextColor(ThemeCache.dividerColor);

        // Assigning the inherited field hands the built view to OverlayItem.
        this.view = view;
    }
}
