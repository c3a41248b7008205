/*
 * Rounded badge showing a coin icon, a count and a plus mark; setCount writes the number and,
 * below a limit of 3, shows the plus mark and enables the badge. Its background is a state list
 * with separate pressed, disabled and default colors.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.BitmapScaler;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class CountBadge extends LinearLayout {

    public final ImageView plusMark;

    public final TextView countText;

    public CountBadge(Activity context) {
        super(context);
        int padding = UiUtils.dpToPx(8.0f);
        setPadding(padding, padding, padding, padding);
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.count_badge, this);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        countText = (TextView) findViewById(R.id.count);
        plusMark = (ImageView) findViewById(R.id.plus);
        // States are matched in the order added, so pressed wins over disabled, and the empty
        // state set added last acts as the fallback.
        StateListDrawable background = new StateListDrawable();
        background.addState(
                new int[]{android.R.attr.state_pressed},
                UiUtils.createRoundedDrawable(ThemeCache.lineColor, 4, 0, 0)
        );
        background.addState(
                new int[]{-android.R.attr.state_enabled},
                UiUtils.createRoundedDrawable(ThemeCache.gridColor, 4, 0, 0)
        );
        background.addState(
                new int[0],
                UiUtils.createRoundedDrawable(ThemeCache.borderColor, 4, 0, 0)
        );
        setBackground(background);
        imageView.setImageBitmap(BitmapScaler.scaleToHeight(UiUtils.coinIcon, UiUtils.dpToPx(20.0f), 1));
        plusMark.setImageBitmap(UiUtils.plusIcon);
    }

    /**
     * Enabling follows visibility, so the badge takes the disabled background exactly when the
     * plus mark is hidden.
     */
    private void setPlusMarkVisible(boolean visible) {
        plusMark.setVisibility(visible ? VISIBLE : GONE);
        setEnabled(visible);
    }

    public void setCount(int count) {
        countText.setText(String.valueOf(count));
        // For example count 2 shows the plus mark and enables the badge; count 3 hides it and
        // disables the badge.
        setPlusMarkVisible(count < 3);
    }
}
