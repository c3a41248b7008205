/*
 * Shows one centred text with the app name, with the installed version under it when the package
 * manager can report it. ScrollPage calls updateViews from onShow, so the text is rebuilt on every
 * show.
 */
package app.help;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.TextView;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

/**
 * The app's name and version.
 */
public final class AboutPage extends ScrollPage {
    public final TextView infoText;

    public AboutPage(Activity activity) {
        super(activity);
        setTitle(ResourceHelper.getString(R.string.about));
        this.infoText = new TextView(activity);
        this.infoText.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels and applied to all four sides.
        int padding = UiUtils.dpToPx(16.0f);
        this.infoText.setPadding(padding, padding, padding, padding);
        this.infoText.setTextColor(ThemeCache.dividerColor);
        this.infoText.setBackgroundColor(ThemeCache.windowBg);
        setView(this.infoText);
    }

    public String getPageName() {
        return "about";
    }

    @Override
    public final void updateViews() {
        String version;
        try {
            // Flag 0 asks for the basic package info; only versionName is read from it.
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves version null, so the page falls back to the name alone
            // instead of failing.
            version = null;
        }
        String name = ResourceHelper.getString(R.string.app_name);
        // With a version string the text is the name, a newline, then the version; with null it is
        // only the name.
        this.infoText.setText(version != null ? name + "\n" + version : name);
    }
}
