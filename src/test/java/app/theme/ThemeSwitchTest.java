package app.theme;

import static org.junit.Assert.assertEquals;

import app.help.PageStack;
import app.settings.SelectionDialog;
import app.settings.Setting;
import app.settings.SettingsPage;
import com.obvador.mine.App;
import com.obvador.mine.Launch;
import com.obvador.mine.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeSwitchTest {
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
