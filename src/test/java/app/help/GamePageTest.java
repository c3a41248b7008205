/*
 * Exercises the game page after its first tap: pinch zoom fed by synthetic MotionEvents, hints
 * checked against the board's real cell states, and Cancel on the quit prompt. started gives every
 * test a standard game that is already running. touch builds single events, so a pinch is the
 * sequence DOWN, POINTER_DOWN, MOVEs, POINTER_UP. The zoom checks read the sizes that BoardTiles
 * computes and the cell size that GameSettings saves.
 */
package app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.GameSettings;
import app.game.GameController;
import app.game.SessionTracker;
import app.game.ui.CounterPanelView;
import app.ui3.DialogView;
import com.obvador.mine.Launch;
import minesweeper.BoardTiles;
import minesweeper.FieldController;
import minesweeper.GridCell;

/** The game page's jobs after the first tap: pinch zoom, hints, and the quit prompt's Cancel. */
@RunWith(RobolectricTestRunner.class)
public class GamePageTest {
    /** One touch event on the board view: one finger for DOWN, else two, span px apart across its middle. */
    public static void touch(GameBoardView view, int action, int span) {
        // Only DOWN carries one finger, so every MOVE and POINTER_UP reports both pointers, as a
        // real pinch does.
        int n = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // The fingers sit span/2 either side of the view's centre on one line. With width 1080
            // and span 1000 they land at x 40 and x 1040.
            at[i].x = view.getWidth() / 2 + (i == 0 ? -span / 2 : span / 2);
            at[i].y = view.getHeight() / 2;
        }
        // Putting pointer index 1 in the action's index bits marks the second finger as the one
        // going down or up, turning ACTION_POINTER_DOWN into 0x105.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int code = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP ? action | second : action;
        // The event uses zero down and event times, meta, button, device, edge, source and flags,
        // and precision 1 on both axes; only the action, the pointers and their positions matter
        // to the view.
        MotionEvent e = MotionEvent.obtain(0, 0, code, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(e);
        // The event is handed back to MotionEvent's pool once the view has handled it, so it must
        // not be touched afterwards.
        e.recycle();
    }

    private static GameController started() throws InterruptedException {
        GameController game = Launch.accepted().controller.board;
        game.showLevelPage();
        game.startGame(game.standardMode, 0);
        game.board.pressCell(4, 4);
        game.board.onRelease(false);
        Launch.until(game::isGameRunning);
        return game;
    }

    @Test
    public void pinchZoomsWithinItsBoundsSnapsNearAFitAndSavesAtItsEnd() throws Exception {
        GameController game = started();
        GameBoardView view = game.gameLogic.view;
        BoardTiles map = game.gameLogic.map;
        // The size before the pinch is the base for the 1.2 ratio checked below.
        int base = map.currentBitmap.size;
        Object saved = game.standardMode.getView();
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_POINTER_DOWN, 1000);
        // The first MOVE at the starting span sets the pinch's reference; growing it from 1000 to
        // 1200 px scales the size by 1.2 with rounding.
        touch(view, MotionEvent.ACTION_MOVE, 1000);
        touch(view, MotionEvent.ACTION_MOVE, 1200);
        assertEquals(Math.round(base * 1.2f), map.currentBitmap.size);
        touch(view, MotionEvent.ACTION_MOVE, 100);
        // A very small span drives the size to the value held in map.pendingRedraws, and a very
        // large one below drives it to map.minCellSize.
        touch(view, MotionEvent.ACTION_MOVE, 2);
        assertEquals(map.pendingRedraws, map.currentBitmap.size);
        touch(view, MotionEvent.ACTION_MOVE, 40000);
        assertEquals(map.minCellSize, map.currentBitmap.size);
        // Lifting the second finger ends the pinch: the final size is saved through GameSettings
        // and the mode gets a new view object.
        touch(view, MotionEvent.ACTION_POINTER_UP, 40000);
        assertEquals(map.minCellSize, GameSettings.mineSettings.getCellSize());
        assertNotSame(saved, game.standardMode.getView());

        // a new pinch ending one pixel off the width fit snaps to a fit
        int[] fits = map.tmpSize;
        // The first finger is still down after POINTER_UP, so a new pinch starts with POINTER_DOWN
        // alone. The target span is chosen so that scaling from minCellSize lands at fits[0] + 1.
        // With minCellSize 40 and fits[0] 59, the span is 15000, a ratio of 1.5 that gives 60,
        // which must snap to a fit.
        touch(view, MotionEvent.ACTION_POINTER_DOWN, 10000);
        touch(view, MotionEvent.ACTION_MOVE, 10000);
        touch(view, MotionEvent.ACTION_MOVE, 2 * Math.round(5000f * (fits[0] + 1) / map.minCellSize));
        assertTrue(map.currentBitmap.size == fits[0] || map.currentBitmap.size == fits[1]);
    }

    /**
     * A hint passes when it is present, every cell in second has state 1, and no cell in removed
     * does.
     */
    private static void assertRight(SessionTracker hint) {
        assertNotNull(hint);
        for (Object mine : (Iterable<?>) hint.second) assertEquals(1, ((GridCell) mine).state);
        for (Object safe : hint.removed) assertNotEquals(1, ((GridCell) safe).state);
    }

    @Test
    public void aHintAfterAMoveAsksTheSolverAboutTheBoardAsItIsNow() throws Exception {
        GameController game = started();
        game.toolbar.hintButton.performClick();
        // The hint the button produced is read from hintCache.bufferedOut, which the second click
        // must replace.
        SessionTracker first = (SessionTracker) game.hintCache.bufferedOut;
        assertRight(first);
        int left = game.hintStore.settings.hintCount;
        FieldController f = game.board;
        // Taps the first cell that still shows display state 1 and is not a state-1 cell, changing
        // the board so that the next hint must be computed again.
        for (int i = 0; i < f.getCols() * f.getRows(); i++) {
            int x = i % f.getCols(), y = i / f.getCols();
            if (f.renderer.getDisplayState(x, y) == 1 && f.board.cells[y][x].state != 1) {
                f.pressCell(x, y);
                f.onRelease(false);
                break;
            }
        }
        game.toolbar.hintButton.performClick();
        SessionTracker second = (SessionTracker) game.hintCache.bufferedOut;
        // The second hint must be a new object, still correct for the changed board, and must cost
        // exactly one hint.
        assertNotSame(first, second);
        assertRight(second);
        assertEquals(left - 1, game.hintStore.settings.hintCount);
    }

    @Test
    public void cancelOnTheQuitPromptLeavesTheClockRunning() throws Exception {
        GameController game = started();
        ((CounterPanelView) game.dashboard).faceButton.performClick();
        ((DialogView) PageStack.instance.current).minorButton.performClick();
        assertTrue(game.isGameRunning());
        // Cancel must leave both the game running and its timer not idle, not just close the
        // prompt.
        assertFalse(game.gameTimer.idle);
    }
}
