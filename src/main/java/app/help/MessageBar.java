/*
 * Provides a blocking message overlay: a centered vertical column with a progress circle above a
 * line of text. show makes it visible, sets the text and starts a repeating timer that drives the
 * progress view. stopAndHide cancels that timer and hides the overlay. While visible it consumes
 * both touches and Back.
 */
package app.help;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.game.ui.CircleProgressView;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import java.util.Timer;
import com.obvador.mine.R;

public final class MessageBar extends LinearLayout implements Screen {
    /**
     * getInstance returns whatever is stored here; the constructor does not store itself in this
     * field.
     */
    public static MessageBar instance;
    public final CircleProgressView progressIcon;
    public final TextView messageText;

    public MessageBar(Activity context) {
        super(context);
        // Being clickable lets the visible overlay absorb touches, so views beneath it get none.
        this.setClickable(true);
        this.progressIcon = new CircleProgressView(context);
        this.messageText = new TextView(context);
        // The dimension is applied as raw pixels.
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPx(R.dimen.middle_text_size));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        int iconSize = UiUtils.dpToPx(50.0f);
        this.addView(this.progressIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        this.addView(this.messageText, new LinearLayout.LayoutParams(-2, -2));
        // Starts hidden; only show makes it visible.
        this.setVisibility(GONE);
        this.messageText.setTextColor(ThemeCache.disabledFill);
    }

    public static MessageBar getInstance() {
        return instance;
    }

    /**
     * The timer is cancelled and cleared, so no ticks keep firing while the bar is hidden and the
     * next show begins with no timer left over.
     */
    public final void stopAndHide() {
        CircleProgressView progress = this.progressIcon;
        Timer timer = progress.timer;
        if (timer != null) {
            timer.cancel();
            progress.timer = null;
        }
        this.setVisibility(GONE);
    }

    private void setText(String text) {
        this.messageText.setText(text);
    }

    @Override
    public final boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * While shown the blocker takes Back too, as it takes touches.
     */
    @Override
    public final boolean handleBack() {
        return isShowing();
    }

    public final void show(String message) {
        this.setBackgroundColor(ResourceHelper.getColor(R.color.message_bg));
        this.setVisibility(VISIBLE);
        // A null message is shown as empty text.
        this.setText(message == null ? "" : message);
        this.messageText.setVisibility(VISIBLE);
        CircleProgressView progress = this.progressIcon;
        progress.setVisibility(VISIBLE);
        // The sweep is reset, so each show starts the circle from zero.
        progress.sweepAngle = 0;
        // A timer still running from an earlier show is cancelled, so ticks do not pile up.
        if (progress.timer != null) {
            progress.timer.cancel();
        }
        progress.timer = new Timer();
        // java.util.Timer runs the Ticker on its own background thread, first after 66 ms and then
        // every 66 ms, which is about 15 ticks a second.
        progress.timer.schedule(new Ticker(progress, 1), 66L, 66L);
    }

    @Override
    public View getRootLayout() {
        return this;
    }
}
