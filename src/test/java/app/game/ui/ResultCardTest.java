/*
 * Walks one standard game from the main screen through a loss to the result card and back,
 * checking the card's rows and how its buttons return control to the game page. The card, the
 * scrim and the board all belong to one GamePage, so each step depends on the state the previous
 * step left behind. The idle helper advances the main looper in whole seconds so posted layout and
 * animation tasks finish between steps.
 */
package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import app.help.GamePage;
import app.help.LevelPage;
import app.help.MainController;
import app.theme.ResourceHelper;
import com.obvador.mine.Launch;
import com.obvador.mine.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import minesweeper.FieldController;
import minesweeper.GameResult;

@RunWith(RobolectricTestRunner.class)
public class ResultCardTest {

    /**
     * A standard game started from the level page lays out its counters and board; a loss brings
     * the card with the game's rows and time. The retry icon closes the card onto the lost board,
     * the toolbar's menu button brings it back, and its New game button deals a fresh board.
     */
    @Test
    public void lostStandardGameShowsRowsAndButtonsCallBack() throws Exception {
        Launch.accepted();
        MainController nav = MainController.instance;
        // The record button opens the level page; the cast below relies on the page stack's
        // current page being a LevelPage after this idle.
        nav.view.recordButton.performClick();
        idle(0);
        ((LevelPage) nav.pageStack.current).newGameButton.performClick();
        idle(1);
        GamePage page = (GamePage) nav.pageStack.current;
        CounterPanelView counters = (CounterPanelView) page.controller.dashboard;
        // A non-zero width for the mine counter's parent and a non-zero height for the board view
        // show that the page was laid out, not just created.
        assertTrue(((View) counters.mineCounter.getParent()).getWidth() > 0);
        assertTrue(page.mineMapView.getHeight() > 0);
        FieldController field = page.controller.board;
        // The corner tap starts the game; the loop below then taps the first state-1 cell it meets
        // in row-major order, which ends it as a loss.
        field.pressCell(0, 0);
        field.onRelease(false);
        Launch.until(page.controller::isGameRunning);
        for (int i = 0; field.gameState == 1; i++) {
            if (field.board.cells[i / field.getCols()][i % field.getCols()].state == 1) {
                field.pressCell(i % field.getCols(), i / field.getCols());
                field.onRelease(false);
            }
        }
        idle(2);

        ResultCard card = page.scoreView;
        GameResult result = field.result;
        assertTrue(card.altTextView.isShown());
        // Row 1 must be a number with two decimals, such as 12.34.
        assertTrue(card.row1Value.getText().toString().matches("\\d+\\.\\d\\d"));
        // Row 2 is the done part over the 3BV total; with lowerBound 3 and openCount 27 it reads
        // 3/27.
        assertEquals(result.lowerBound + "/" + result.openCount, card.row2Value.getText().toString());
        assertEquals("2/2", card.row3Value.getText().toString());
        assertEquals("NF", card.row9Value.getText().toString());
        // A standard game offers no next level or close; the primary button starts a new game.
        assertEquals(View.GONE, card.minorButton.getVisibility());
        // getGlobalVisibleRect returns true only when some of the button is actually on screen,
        // which is stronger than a VISIBLE flag.
        assertTrue(card.primaryButton.getGlobalVisibleRect(new Rect()));
        assertEquals(ResourceHelper.getString(R.string.btn_next), card.primaryButton.getText().toString());

        // Retry hides the card and the scrim but keeps the lost board: moveCount stays at two, the
        // opening tap plus the losing tap, and the game does not restart.
        card.retryButton.performClick();
        idle(1);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, page.scrim.getVisibility());
        assertEquals(2, field.moveCount);
        assertFalse(page.controller.isGameRunning());

        // The toolbar's menu button brings the same card back for the lost game.
        page.gameToolbar.menuButton.performClick();
        idle(1);
        assertTrue(card.primaryButton.getGlobalVisibleRect(new Rect()));
        // New game deals a fresh board: gameState and moveCount return to 0 and every cell shows
        // display state 1.
        card.primaryButton.performClick();
        idle(1);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, page.scrim.getVisibility());
        assertEquals(0, field.gameState);
        assertEquals(0, field.moveCount);
        for (int y = 0; y < field.getRows(); y++) {
            for (int x = 0; x < field.getCols(); x++) {
                assertEquals(1, field.renderer.getDisplayState(x, y));
            }
        }
        assertTrue(page.gameToolbar.modeSwitch.isShown());
        // The new board must accept its own first tap and start running, proving the old loss left
        // no state behind.
        field.pressCell(0, 0);
        field.onRelease(false);
        Launch.until(page.controller::isGameRunning);
    }

    /**
     * Idles in whole seconds, unlike the millisecond helper in the ad tests.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
