/*
 * Row holding a coin icon and a label that shows a price; setCost stores the amount and switches
 * between the bare coin word and an amount-plus-word text with the icon shown.
 */
package app.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.BitmapScaler;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

import java.util.Locale;

public final class CostView extends LinearLayout {

    /**
     * Only setCost keeps this in step with the label; writing the field directly leaves the text
     * unchanged.
     */
    public int cost;
    public final ImageView icon;
    public final TextView label;

    public CostView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int padding = UiUtils.dpToPx(16.0f);
        setPadding(padding, 0, padding, 0);
        View.inflate(context, R.layout.cost_view, this);
        icon = (ImageView) findViewById(R.id.image);
        label = (TextView) findViewById(R.id.text);
        label.setText(ResourceHelper.getString(R.string.coin));
        setBackground(UiUtils.createPrimaryStateDrawable());
        icon.setImageBitmap(BitmapScaler.scaleToHeight(UiUtils.coinIcon, UiUtils.dpToPx(20.0f), 1));
        label.setTextColor(ThemeCache.dividerColor);
    }

    public int getCost() {
        return cost;
    }

    /**
     * For example cost 5 gives the text "5 " followed by the coin string and shows the icon, while
     * cost 0 hides the icon with GONE so it takes no room.
     */
    public void setCost(int cost) {
        this.cost = cost;
        if (cost == 0) {
            icon.setVisibility(GONE);
            label.setText(R.string.coin);
        } else {
            icon.setVisibility(VISIBLE);
            label.setText(String.format(Locale.getDefault(), "%d %s", cost, ResourceHelper.getString(R.string.coin)));
        }
    }
}
