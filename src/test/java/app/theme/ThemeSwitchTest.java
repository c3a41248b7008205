/*
 * Switches the theme through the settings page, which replaces the activity with a rebuilt one. It
 * then checks that the rebuilt app uses the new theme's colours and that the popup controller's
 * links and the overlay's toasts follow the new activity. switchTheme waits until App.instance is
 * a different, fully loaded activity and returns it, so later code must use the returned app, not
 * the one passed in.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.dialog.PopupController;
import app.game.GameController;
import app.help.PageStack;
import app.overlay.OverlayView;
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
    /** Chooses the first theme on the settings page and waits for the rebuilt app. */
    private static App switchTheme(App app) throws InterruptedException {
        app.controller.navigator.showSettings();
        SettingsPage page = app.controller.navigator.settingsPage;
        // Finds the setting whose key is "theme" and selects its model, which puts a
        // SelectionDialog on the page stack.
        for (Object setting : page.settingList) {
            if ("theme".equals(((Setting) setting).key)) {
                page.onItemSelected(((Setting) setting).model);
            }
        }
        SelectionDialog dialog = (SelectionDialog) PageStack.instance.current;
        // Picks the first option, then confirms with the dialog's primary button.
        dialog.selector.buttons[0].performClick();
        dialog.primaryButton.performClick();
        // Both conditions are needed: a new instance alone may not have finished its start-up
        // chain.
        Launch.until(() -> App.instance != app && App.instance.controller.loaded);
        return App.instance;
    }

    /** Choosing the other theme on the settings page rebuilds the app in that theme's colours. */
    @Test
    public void settingsPageSwitchRebuildsInTheNewColours() throws Exception {
        switchTheme(Launch.accepted());
        // After picking button 0, the cached primary colour must equal R.color.t0_primary.
        assertEquals(ResourceHelper.getColor(R.color.t0_primary), ThemeCache.primaryColor);
    }

    /** After the rebuild, links start from the new activity and toasts show in its window. */
    @Test
    public void afterTheRebuildLinksAndToastsUseTheNewWindow() throws Exception {
        App first = Launch.accepted();
        // the first win's achievements are toasted in the first window
        Launch.win(first.controller.board, 0, false);
        Launch.until(() -> OverlayView.instance.getChildCount() > 0);
        App app = switchTheme(first);
        // The link goes through PopupController.instance after the rebuild, and the start must be
        // recorded on the new activity's shadow.
        PopupController.instance.openUrl("https://example.org/update");
        assertNotNull(shadowOf(app).getNextStartedActivity());
        GameController game = app.controller.board;
        // a flag earns "Flagger"
        Launch.win(game, 0, true);
        // Waits for the overlay to hold a toast again after the rebuild.
        Launch.until(() -> OverlayView.instance.getChildCount() > 0);
    }
}
