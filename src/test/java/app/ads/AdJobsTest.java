/*
 * Drives the app's ad features through real taps on the game page under Robolectric: a rewarded
 * video bought from the hint button, an ad request that finds no fill, and the interstitial shown
 * after losses. The helpers openGame, tap and loseAt all run on the main looper, and idle moves
 * its virtual clock, so time limits measured in minutes are reached without waiting.
 * GDTAdSdk.noFill is a static switch. One test sets it, and fill clears it after every test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvador.mine.Launch;
import com.obvador.mine.R;
import com.qq.e.comm.managers.GDTAdSdk;

import java.time.Duration;

import minesweeper.FieldController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import app.game.GameController;
import app.help.PageStack;
import app.store.GameStore;
import app.ui.UiUtils;

/**
 * The ad jobs through App as a user starts it, on the SDK stand-ins. The app's own packages are
 * instrumented so their clock reads follow Robolectric's: idling the main looper is time passing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.", "minesweeper.", "loop."})
public class AdJobsTest {
    // Resets the static no-fill switch after each test so that a no-fill set by one test never
    // reaches the next test in the same run.
    @After
    public void fill() {
        GDTAdSdk.noFill = false;
    }

    private static void idle(long millis) {
        // Clamps a negative wait to zero: when loseAt's target time is already behind the clock,
        // this only runs tasks that are due now and does not move time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(millis, 0)));
    }

    /** Started as a user does, on the level page with a standard game ready for its first tap. */
    private static GameController openGame() throws InterruptedException {
        GameController host = Launch.accepted().controller.board;
        host.showLevelPage();
        host.startGame(host.standardMode, 0);
        // One second of idling lets the start-up and page tasks posted by showLevelPage and
        // startGame run before the first tap.
        idle(1000);
        return host;
    }

    private static void tap(FieldController field, int col, int row) {
        // A tap is a press followed by a release; either call alone leaves the cell half handled.
        field.pressCell(col, row);
        field.onRelease(false);
    }

    /** Starts a game, plays on until `seconds` after start-up, steps on a mine; true if an ad showed. */
    private static boolean loseAt(GameController host, int seconds) throws InterruptedException {
        ResultAdPresenter ads = ChannelPlanner.getInstance().resultSlot;
        // The count is read before this game so the result reflects only the ad, if any, that
        // follows this loss.
        int shown = ads.showCount;
        host.startGame(host.standardMode, 0);
        FieldController field = host.board;
        tap(field, 4, 4);
        Launch.until(host::isGameRunning);
        // Idles up to the absolute target measured from UiUtils.lastUpdateMillis. For seconds 200
        // with 150000 ms already gone, this idles 50000 ms. Calls must therefore ask for rising
        // times.
        idle(seconds * 1000L - (ShadowSystem.currentTimeMillis() - UiUtils.lastUpdateMillis));
        // Walks the cells in row-major order (i / cols is the row, i % cols the column), tapping
        // each state-1 cell until gameState leaves 1; the first such tap usually ends the game.
        for (int i = 0; field.gameState == 1; i++) {
            if (field.board.cells[i / field.getCols()][i % field.getCols()].state == 1) {
                tap(field, i % field.getCols(), i / field.getCols());
            }
        }
        // Three seconds let the result card show and any interstitial request finish before
        // showCount is read.
        idle(3000);
        assertTrue(host.gameView.scoreView.isShown());
        return ads.showCount > shown;
    }

    @Test
    public void rewardVideoGivesFiveHints() throws Exception {
        GameStore store = openGame().hintStore;
        int hints = store.settings.hintCount;
        store.host.toolbar.hintButton.performClick();
        // Zero-length idling runs the tasks the click posted, which opens the loading dialog on
        // the hint store's popup ad.
        idle(0);
        LoadingDialog dialog = store.popupAd.loadingDialog;
        assertTrue(dialog.primaryButton.isEnabled());
        // An enabled primary button means the ad is ready; clicking it plays the rewarded video,
        // which must add exactly five hints.
        dialog.primaryButton.performClick();
        idle(0);
        assertEquals(hints + 5, store.settings.hintCount);
    }

    @Test
    public void noFillIsShownAndTheGameGoesOn() throws Exception {
        // A plan fetched in an earlier run, kept in "acf", names GDT only; its stand-in finds no ad.
        RuntimeEnvironment.getApplication().getSharedPreferences("acf", 0).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.key), "g %").commit();
        GDTAdSdk.noFill = true;
        GameController host = openGame();
        // The current page and the container's visibility are captured so that closing the failed
        // dialog can be shown to leave navigation as it was.
        Object page = PageStack.instance.current;
        int shown = PageStack.instance.container.getVisibility();
        host.toolbar.hintButton.performClick();
        idle(0);
        LoadingDialog dialog = host.hintStore.popupAd.loadingDialog;
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ei), dialog.messageView.getText().toString());
        // On no fill, the dialog shows the R.string.ei message and keeps its primary button
        // disabled, so only the minor button can close it.
        assertFalse(dialog.primaryButton.isEnabled());
        dialog.minorButton.performClick();
        assertNull(host.hintStore.popupAd.loadingDialog);
        assertSame(page, PageStack.instance.current);
        assertEquals(shown, PageStack.instance.container.getVisibility());
        // The game must still accept its first tap after the dialog closes.
        tap(host.board, 4, 4);
        Launch.until(host::isGameRunning);
    }

    @Test
    public void interstitialWaitsForItsLimits() throws Exception {
        // The clock only moves forward across the five losses, so each time is an absolute offset
        // from start-up, not a gap after the previous game.
        GameController host = openGame();
        assertFalse(loseAt(host, 60)); // "idl": none in the first 180 s
        assertTrue(loseAt(host, 200));
        assertFalse(loseAt(host, 400)); // "iwt": none within 600 s of the last one
        assertTrue(loseAt(host, 900));
        assertFalse(loseAt(host, 1600)); // "ts": two in all
    }
}
