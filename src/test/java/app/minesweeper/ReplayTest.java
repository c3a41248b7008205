/*
 * Plays a standard game through its touch input and records the shown state of every cell after
 * each move into boards. It then wins, opens the replay with the toolbar's map button and steps
 * the replay player, comparing the replay board with the snapshot recorded for the same move
 * count. startAndFlag must run first: it makes the opening move, flags one mine and records the
 * first snapshots. winAndReplay then uncovers the remaining safe cells. Snapshots are flattened so
 * that index i holds column i % cols of row i / cols.
 */
package app.minesweeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.game.ui.VideoControlBar;
import app.help.GameBoardView;
import app.help.GamePageTest;
import com.obvador.mine.App;
import com.obvador.mine.Launch;
import minesweeper.BoardTiles;
import minesweeper.FieldController;

/** The map button of a finished game replays its moves on the replay board, step by step. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    /** The live board after each move. */
    private final List<int[]> boards = new ArrayList<>();

    /**
     * Reads r.getState over the grid size of f. Passing the replay's map as r with the live
     * board's size compares both on the same grid.
     */
    private static int[] states(BoardTiles r, FieldController f) {
        int[] s = new int[f.getCols() * f.getRows()];
        for (int i = 0; i < s.length; i++) s[i] = r.getState(i % f.getCols(), i / f.getCols());
        return s;
    }

    /** Releases on the first cell (column by column) that is a mine when mine is set, else closed and safe. */
    private void move(app.game.GameController game, boolean mine) {
        FieldController f = game.board;
        for (int i = 0; i < f.getCols() * f.getRows(); i++) {
            int x = i % f.getCols(), y = i / f.getCols();
            // A cell qualifies when the renderer shows state 1 and whether its cell state is 1
            // matches mine, so the same scan finds either kind of cell.
            if (f.renderer.getState(x, y) == 1 && (f.board.cells[y][x].state == 1) == mine) {
                f.pressCell(x, y);
                // The release argument is mine itself, so a mine is flagged and a safe cell
                // opened, as Launch.win plays.
                f.onRelease(mine);
                // One snapshot per move, taken right after the release, so boards.get(k - 1) is
                // the board after k moves.
                boards.add(states(f.renderer, f));
                return;
            }
        }
    }

    private app.game.GameController startAndFlag() throws Exception {
        app.game.GameController game = Launch.accepted().controller.board;
        // Level page first, then the standard mode at index 0, the same path a user takes.
        game.showLevelPage();
        game.startGame(game.standardMode, 0);
        game.board.pressCell(4, 4);
        game.board.onRelease(false);
        // Waits until the game reports running before the first snapshot is taken.
        Launch.until(game::isGameRunning);
        // The board after the opening move counts as move 1.
        boards.add(states(game.board.renderer, game.board));
        move(game, true);
        return game;
    }

    /** Opens the rest of the board, then the replay; returns the replay's control bar. */
    private VideoControlBar winAndReplay(app.game.GameController game) {
        while (game.board.gameState == 1) move(game, false);
        // Progress 100 shows the loop stopped because every safe cell was open.
        assertEquals(100, game.board.getProgress());
        // Two seconds of looper time let the win's posted work finish before the map button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.toolbar.mapButton.performClick();
        return game.gameView.videoToolbar;
    }

    private void assertReplayShows(app.game.GameController game, int moves) {
        // The replay board is read from hintLogic.map, sized by the live board; on failure the
        // message names the move count.
        assertArrayEquals("after " + moves + " moves", boards.get(moves - 1), states(game.hintLogic.map, game.board));
    }

    @Test
    public void replayStepsForwardAndBackThroughTheMoves() throws Exception {
        app.game.GameController game = startAndFlag();
        VideoControlBar bar = winAndReplay(game);
        // One history step per recorded move, the opening included.
        assertEquals(boards.size(), game.replayPlayer.history.steps.size());
        for (int k = 1; k <= boards.size(); k++) {
            // Each next click must advance exactly one move.
            bar.nextButton.performClick();
            assertReplayShows(game, k);
        }
        // Two steps back from the end show the board after size - 2 moves; with 10 moves, the
        // board after move 8.
        bar.prevButton.performClick();
        bar.prevButton.performClick();
        assertReplayShows(game, boards.size() - 2);
        // The loop clicks size - 3 times, taking the replay from move size - 2 to move 1. With 10
        // moves, k runs from 8 down to 2, which is 7 clicks.
        for (int k = boards.size() - 2; k > 1; k--) bar.prevButton.performClick();
        assertReplayShows(game, 1);
    }

    @Test
    public void savedGameReplaysItsMovesAfterReload() throws Exception {
        startAndFlag();
        Bundle saved = new Bundle();
        // Saves the activity state into the Bundle and tears the activity down as the system
        // would.
        Launch.controller.pause().saveInstanceState(saved).stop().destroy();
        // Statics are reset, so only the Bundle carries the game into the new activity.
        Launch.freshProcess();
        App next = Launch.start(saved);
        Launch.until(() -> next.controller.loaded);
        app.game.GameController again = next.controller.board;
        again.showLevelPage();
        // boards still holds the snapshots made before the restart, so the replay must cover moves
        // made in both activities.
        again.restoreGame(again.standardMode);
        assertTrue(again.isGameRunning());
        // One more safe move in the restored game before the rest of the board is opened.
        move(again, false);
        VideoControlBar bar = winAndReplay(again);
        assertEquals(boards.size(), again.replayPlayer.history.steps.size());
        for (int k = 1; k <= boards.size(); k++) {
            bar.nextButton.performClick();
            assertReplayShows(again, k);
        }
    }

    @Test
    public void aReplayPlayingDuringAPinchGoesOnAfterIt() throws Exception {
        // with the scroll bars off, no fade of theirs wakes the frame loop
        RuntimeEnvironment.getApplication().getSharedPreferences("mine_setting", 0).edit().putInt("sclb", 0).commit();
        app.game.GameController game = startAndFlag();
        VideoControlBar bar = winAndReplay(game);
        GameController player = game.replayPlayer;
        // Starts playback and gives it 300 ms of looper time.
        bar.playPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        GameBoardView view = game.hintLogic.view;
        // Down, second pointer down, two moves, then second pointer up: a pinch made on the replay
        // board.
        GamePageTest.touch(view, MotionEvent.ACTION_DOWN, 0);
        GamePageTest.touch(view, MotionEvent.ACTION_POINTER_DOWN, 400);
        GamePageTest.touch(view, MotionEvent.ACTION_MOVE, 400);
        GamePageTest.touch(view, MotionEvent.ACTION_MOVE, 480);
        // with the replay held for the pinch, the frame loop pauses
        Thread.sleep(200);
        GamePageTest.touch(view, MotionEvent.ACTION_POINTER_UP, 480);
        // stepIndex must rise past its value after the pinch ends, showing that playback went on
        // without another play press.
        int step = player.stepIndex;
        Launch.until(() -> player.stepIndex > step);
    }
}
