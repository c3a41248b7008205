package app.theme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.help.PageStack;
import app.settings.SelectionDialog;
import app.settings.Setting;
import app.settings.SettingsPage;
import app.ui.UiUtils;
import com.obvador.mine.App;
import com.obvador.mine.Launch;
import com.obvador.mine.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeSwitchTest {
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ResourceHelper.resources = activity.getResources();
        ResourceHelper.assets = activity.getAssets();
        UiUtils.displayMetrics = activity.getResources().getDisplayMetrics();
        UiUtils.density = 3f;
    }

    /** Switching the theme changes the theme colours the widgets read. */
    @Test
    public void switchChangesColours() {
        ThemeCache.applyTheme(0);
        assertEquals(ResourceHelper.getColor(R.color.t0_primary), ThemeCache.primaryColor);
        ThemeCache.applyTheme(1);
        assertEquals(ResourceHelper.getColor(R.color.t1_primary), ThemeCache.primaryColor);
        assertEquals(ResourceHelper.getColor(R.color.t1_accent), ThemeCache.accentColor);
    }

    /** Choosing the other theme on the settings page rebuilds the app in that theme's colours. */
    @Test
    public void settingsPageSwitchRebuildsInTheNewColours() throws Exception {
        App app = Launch.accepted();
        app.controller.gameView.refreshSettings();
        SettingsPage page = app.controller.gameView.settingsPage;
        for (Object setting : page.settingList) {
            if ("theme".equals(((Setting) setting).title)) {
                page.onItemSelected(((Setting) setting).model);
            }
        }
        SelectionDialog dialog = (SelectionDialog) PageStack.instance.current;
        dialog.selector.buttons[0].performClick();
        dialog.primaryButton.performClick();
        Launch.until(() -> App.instance != app && App.instance.controller.loaded);
        assertEquals(ResourceHelper.getColor(R.color.t0_primary), ThemeCache.primaryColor);
    }
}
