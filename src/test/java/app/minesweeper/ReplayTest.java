package app.minesweeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dialog.GameSettings;
import app.game.ui.VideoControlBar;
import app.help.PageStack;
import app.store.HintSettings;
import app.ui.UiUtils;
import com.obvador.mine.App;
import minesweeper.BoardRenderer2;
import minesweeper.GameController2;

/** The map button of a finished game replays its moves on the replay board, step by step. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    private ActivityController<App> ctl;
    /** The live board after each move. */
    private final List<int[]> boards = new ArrayList<>();

    @Before
    public void freshProcess() {
        GameSettings.defaultSettings = GameSettings.mineSettings = null;
        HintSettings.instance = null;
        PageStack.instance = null;
        UiUtils.pendingTask = null;
    }

    private app.game.GameController launch(Bundle saved) {
        RuntimeEnvironment.getApplication().getSharedPreferences("common", 0).edit().putBoolean("uc", true).commit();
        ctl = Robolectric.buildActivity(App.class);
        ctl = saved == null ? ctl.setup() : ctl.setup(saved);
        App app = ctl.get();
        until(() -> app.controller.loaded);
        return app.controller.board;
    }

    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static int[] states(BoardRenderer2 r, GameController2 f) {
        int[] s = new int[f.getCols() * f.getRows()];
        for (int i = 0; i < s.length; i++) s[i] = r.getState(i % f.getCols(), i / f.getCols());
        return s;
    }

    /** Releases on the first cell (column by column) that is a mine when mine is set, else closed and safe. */
    private void move(app.game.GameController game, boolean mine) {
        GameController2 f = game.board;
        for (int i = 0; i < f.getCols() * f.getRows(); i++) {
            int x = i % f.getCols(), y = i / f.getCols();
            if (f.renderer.getState(x, y) == 1 && (f.board.cells[y][x].state == 1) == mine) {
                f.pressCell(x, y);
                f.onRelease(mine);
                boards.add(states(f.renderer, f));
                return;
            }
        }
    }

    private app.game.GameController startAndFlag() {
        app.game.GameController game = launch(null);
        game.showMarkPage();
        game.startGame(game.hintMode, 0);
        game.board.pressCell(4, 4);
        game.board.onRelease(false);
        until(game::isGameRunning);
        boards.add(states(game.board.renderer, game.board));
        move(game, true);
        return game;
    }

    /** Opens the rest of the board, then the replay; returns the replay's control bar. */
    private VideoControlBar winAndReplay(app.game.GameController game) {
        while (game.board.gameState == 1) move(game, false);
        assertEquals(100, game.board.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.toolbar.mapButton.performClick();
        return game.gameView.videoToolbar;
    }

    private void assertReplayShows(app.game.GameController game, int moves) {
        assertArrayEquals("after " + moves + " moves", boards.get(moves - 1), states(game.hintLogic.map, game.board));
    }

    @Test
    public void replayStepsForwardAndBackThroughTheMoves() {
        app.game.GameController game = startAndFlag();
        VideoControlBar bar = winAndReplay(game);
        assertEquals(boards.size(), game.effectController.history.steps.size());
        for (int k = 1; k <= boards.size(); k++) {
            bar.nextButton.performClick();
            assertReplayShows(game, k);
        }
        bar.prevButton.performClick();
        bar.prevButton.performClick();
        assertReplayShows(game, boards.size() - 2);
        for (int k = boards.size() - 2; k > 1; k--) bar.prevButton.performClick();
        assertReplayShows(game, 1);
    }

    @Test
    public void savedGameReplaysItsMovesAfterReload() {
        app.game.GameController game = startAndFlag();
        Bundle saved = new Bundle();
        ctl.pause().saveInstanceState(saved).stop().destroy();
        freshProcess();
        app.game.GameController again = launch(saved);
        again.showMarkPage();
        again.restoreGame(again.hintMode);
        assertTrue(again.isGameRunning());
        move(again, false);
        VideoControlBar bar = winAndReplay(again);
        assertEquals(boards.size(), again.effectController.history.steps.size());
        for (int k = 1; k <= boards.size(); k++) {
            bar.nextButton.performClick();
            assertReplayShows(again, k);
        }
    }
}
