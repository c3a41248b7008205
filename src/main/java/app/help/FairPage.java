/*
 * A help page that shows a fixed image and one on/off toggle bound to the boolean setting keyed
 * "c02". onShow loads the setting into the toggle, and clicks on the row flip only the toggle.
 * onHide writes the toggle back, so the setting changes only when the page is hidden.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.dialog.GameSettings;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.CheckToggle;
import com.obvador.mine.R;

public final class FairPage extends PageBase implements View.OnClickListener {
    public CheckToggle toggle;
    public ViewGroup toggleRow;

    public FairPage(Activity activity) {
        super(activity);
        View view = View.inflate(activity, R.layout.help_detail, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv1);
        imageView.setImageBitmap(UiUtils.fairHelpImage);
        this.toggle = new CheckToggle(activity);
        this.toggle.setCheckState(false);
        this.toggleRow = (ViewGroup) view.findViewById(R.id.vg_check);
        // The toggle gets a 40 by 20 dp size inside the row, and the row, not the toggle, receives
        // the clicks.
        this.toggleRow.addView(this.toggle, UiUtils.dpToPx(40.0F), UiUtils.dpToPx(20.0F));
        this.toggleRow.setOnClickListener(this);
        setBackgroundColor(ThemeCache.subtextColor);
        ((TextView) view.findViewById(R.id.tv1)).setTextColor(ThemeCache.dividerColor);
        ((TextView) view.findViewById(R.id.tvCheck)).setTextColor(ThemeCache.dividerColor);
        this.toggle.refreshBackground();
        this.addToContent(view);
    }

    @Override
    public String getPageName() {
        return "fair";
    }

    @Override
    public final void onHide() {
        boolean checked = this.toggle.checked;
        // Writes only when the value differs, so hiding the page without a change leaves the store
        // untouched.
        if (checked != GameSettings.mineSettings.getBoolean("c02")) {
            GameSettings.mineSettings.put("c02", checked);
        }

    }

    @Override
    public final void onClick(View view) {
        if (view == this.toggleRow) {
            this.toggle.setCheckState(!this.toggle.checked);
        }
    }

    @Override
    public final void onShow() {
        this.toggle.setCheckState(GameSettings.mineSettings.getBoolean("c02"));
    }
}
