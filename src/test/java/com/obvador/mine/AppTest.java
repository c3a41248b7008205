/*
 * Covers the start-up flow from a clean state. freshProcess runs before every test so statics from
 * an earlier activity cannot carry over. The terms dialog is detected on the shared page stack:
 * accepting leads to the menu and stores "uc", and declining finishes the activity. The tests also
 * check Back at the menu, and that a running game and a settings value come back after the state
 * is saved, the activity is torn down and a new one is launched.
 */
package com.obvador.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.GameSettings;
import app.game.GameController;
import app.help.PageStack;
import app.ui.TermsDialog;
import app.ui3.DialogView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void freshProcess() {
        Launch.freshProcess();
    }

    private static boolean termsShown() {
        // PageStack.instance stays null until start-up creates it, after freshProcess has cleared
        // it.
        return PageStack.instance != null && PageStack.instance.current instanceof TermsDialog;
    }

    @Test
    public void firstRunShowsTheTermsThenTheMainMenu() throws Exception {
        App app = Launch.start(null);
        Launch.until(AppTest::termsShown);
        ((DialogView) PageStack.instance.current).primaryButton.performClick();
        Launch.until(() -> !termsShown());
        assertSame(app.controller.navigator.view, app.pages().current);
        // Accepting stores true under "uc" in defaultSettings.
        assertTrue(GameSettings.defaultSettings.getBoolean("uc"));
    }

    @Test
    public void decliningTheTermsQuits() throws Exception {
        App app = Launch.start(null);
        Launch.until(AppTest::termsShown);
        ((DialogView) PageStack.instance.current).minorButton.performClick();
        Launch.until(app::isFinishing);
    }

    @Test
    public void backLeavesAPageForTheMenuAndTwoPressesAtTheMenuQuit() throws Exception {
        App app = Launch.accepted();
        Object menu = app.controller.navigator.view;
        // Any page other than the menu would do; the level page is opened here.
        app.controller.board.showLevelPage();
        assertNotSame(menu, app.pages().current);
        app.onBackPressed();
        assertSame(menu, app.pages().current);
        // The first Back at the menu does not quit; the second one does.
        app.onBackPressed();
        assertFalse(app.isFinishing());
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void aRunningGameAndTheSettingsComeBackAfterRecreation() throws Exception {
        App app = Launch.accepted();
        GameController game = app.controller.board;
        // A value written before the teardown checks that mineSettings comes back too.
        GameSettings.mineSettings.put("keepon", true);
        game.showLevelPage();
        game.startGame(game.standardMode, 0);
        // The opening move at (4, 4) makes the game running, not just set up, when state is saved.
        game.board.pressCell(4, 4);
        game.board.onRelease(false);
        Launch.until(game::isGameRunning);

        Bundle saved = new Bundle();
        // The controller from Launch.start runs the system's teardown, saving state into the
        // Bundle.
        Launch.controller.pause().saveInstanceState(saved).stop().destroy();
        Launch.freshProcess();
        App again = Launch.start(saved);
        // Waits until the restored controller has a standard mode.
        Launch.until(() -> again.controller.board.standardMode != null);
        // the level page is back, offering the saved game
        assertSame(again.controller.navigator.levelPage, again.pages().current);
        assertNotNull(again.controller.board.standardMode.getView());
        assertTrue(GameSettings.mineSettings.getBoolean("keepon"));
    }
}
