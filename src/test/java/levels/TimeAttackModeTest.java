/*
 * Tests the time-attack mode directly and through the running app. One test calls tick on a fresh
 * mode and checks lives, combo and the pending move queue. The other starts a game from the casual
 * page and opens cells until a life is lost. It then saves, restarts with the saved Bundle and
 * checks that the board, lives and score come back unchanged.
 */
package levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import app.game.GameController;
import app.help.CasualPage;
import app.help.MainController;
import com.obvador.mine.App;
import com.obvador.mine.Launch;
import java.time.Duration;
import minesweeper.FieldController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAttackModeTest {
    /** A mine hit (tick) costs a life and resets the combo; with no hit cell nothing is queued. */
    @Test
    public void mineHitTakesALifeAndResetsCombo() throws Exception {
        GameController host = Launch.accepted().controller.board;
        TimeAttackMode mode = new TimeAttackMode(host);
        // Lives and combo are set by hand so one tick has an exact effect: lives go from 3 to 2
        // and combo from 40 to 0.
        mode.lives = 3;
        mode.combo.value = 40;
        mode.tick();
        assertEquals(2, mode.lives);
        assertEquals(0, mode.combo.value);
        assertTrue(mode.pendingMoves.pending.isEmpty());
    }

    /**
     * Reads the renderer's tile state for every cell in row order, using column i % cols and row i
     * / cols. On a 3-column board, i = 4 reads column 1 of row 1.
     */
    private static String cells(FieldController f) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < f.getCols() * f.getRows(); i++) s.append(f.renderer.getState(i % f.getCols(), i / f.getCols())).append(',');
        return s.toString();
    }

    /** A game saved on pause continues from the page's start button with its board, lives and score. */
    @Test
    public void savedGameContinuesFromThePage() throws Exception {
        GameController host = Launch.accepted().controller.board;
        // Clicks through the main screen to the casual page's start button, the same path the test
        // repeats after the restart.
        MainController.instance.view.aboutButton.performClick();
        MainController.instance.casualPage.startButton.performClick();
        FieldController f = host.board;
        // A press followed by a release with flagMode false opens the cell. The game is running
        // only after this, which is why the next line waits.
        f.pressCell(0, 0);
        f.onRelease(false);
        Launch.until(host::isGameRunning);
        // Walks cells in row order and opens every one whose model state is 1 until lives drops
        // from 3. The loop has no upper bound, so the board must hold such a cell.
        for (int i = 0; host.timeAttackMode.lives == 3; i++) {
            if (f.board.cells[i / f.getCols()][i % f.getCols()].state == 1) {
                f.pressCell(i % f.getCols(), i / f.getCols());
                f.onRelease(false);
            }
        }
        // the hit mine is covered again a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Board text and score are captured after the hit cell has closed again, so both sides of
        // the comparison show the same settled board.
        String board = cells(f);
        int score = host.timeAttackMode.score;
        Bundle saved = new Bundle();
        // Pause, save, stop and destroy run in the lifecycle's order, so saved holds what the
        // activity writes on the way out.
        Launch.controller.pause().saveInstanceState(saved).stop().destroy();
        Launch.freshProcess();
        App next = Launch.start(saved);
        Launch.until(() -> next.controller.loaded);
        MainController.instance.view.aboutButton.performClick();
        CasualPage page = MainController.instance.casualPage;
        page.startButton.performClick();
        GameController again = next.controller.board;
        assertTrue(again.isGameRunning());
        assertEquals(board, cells(again.board));
        // One life was lost before saving, so 2 must survive the restart.
        assertEquals(2, again.timeAttackMode.lives);
        assertEquals(score, again.timeAttackMode.score);
    }
}
