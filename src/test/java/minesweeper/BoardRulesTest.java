/*
 * Tests the player's rules through the game's own pieces. BoardGenerator runs as a MoveTask to lay
 * random and no-guess boards, and a hand-built FieldController over a fixed Board covers reveals,
 * flags, chords and losses. Tile states are checked as the renderer's numbers, and the mine
 * counter is captured by a GameCallback that stores it in minesShown. The last test starts a real
 * game with scroll bars on and measures them against the viewport.
 */
package minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvador.mine.Launch;

import app.ads.MultiTypeHolder;
import app.dialog.GameSettings;
import app.game.ExitHandler;
import app.game.MoveTask;
import app.game.ui.GameCallback;
import app.game.ui.SegmentDrawable;
import canvas.TileMap;
import game.model.GridSolver;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's rules, through FieldController, Board and the generator as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
    /**
     * The last value the dashboard set up in field passed to setMineNumber. JUnit makes a new
     * instance for each test, so it starts at 0.
     */
    private int minesShown;

    /** Lays mines with the game's generator job; returns the message it reports (0 = verified). */
    private static int generate(BoardGenerator core, int x, int y, boolean safeOpen) {
        // Starts at -1 so that a job which sends no message can be told apart from a 0 result.
        final int[] what = {-1};
        // Every send or post goes through sendMessageAtTime. This override records the message's
        // what and returns true without queuing it, so nothing is handled later.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                what[0] = msg.what;
                return true;
            }
        };
        core.startCol = x;
        core.startRow = y;
        core.safeOpen = safeOpen;
        // run is called directly rather than on a thread, so generation finishes and what[0] is
        // set before the return.
        new MoveTask(1, handler, core).run();
        return what[0];
    }

    /** A live minefield over a fixed layout (Board.load: -1 mine, 9 closed). */
    private FieldController field(int[][] layout) throws InterruptedException {
        app.game.GameController host = Launch.accepted().controller.board;
        host.dashboard = new GameCallback() {
            public void setFaceButtonState(boolean state) {}
            public void setTimerSeconds(int seconds) {}
            public void setMineNumber(int number) { minesShown = number; }
            public void setProgress(int progress) {}
            public void onReset() {}
            public void setEnable(boolean enable) {}
        };
        FieldController f = new FieldController();
        f.ui = new ExitHandler(host);
        f.renderer = new BoardTiles();
        // The tile map takes its columns from the first row's length and its rows from the row
        // count, so {{9, 9, 9, -1, 9}} gives a 5 by 1 field.
        f.renderer.grid = new TileMap(Bitmap.createBitmap(1, 22, Bitmap.Config.ARGB_8888), layout[0].length, layout.length, 1, 1);
        f.renderer.fillAll();
        f.board = new Board();
        f.board.load(layout);
        // The renderer listens to the board, so reveals made later change the tile states the
        // tests read.
        f.board.listener = f.renderer;
        f.mineCount = f.board.mineCount;
        f.gameState = 1;
        return f;
    }

    /**
     * A tap is a press followed by a release. With flagMode true the release marks the cell
     * instead of opening it.
     */
    private static void release(FieldController f, int x, int y, boolean flagMode) {
        f.pressCell(x, y);
        f.onRelease(flagMode);
    }

    @Test
    public void firstTapIsNeverAMineAndOpensItsArea() {
        // Repeated 20 times because mines are laid at random and a single run could pass by
        // chance.
        for (int i = 0; i < 20; i++) {
            BoardGenerator core = new BoardGenerator(8, 12, 30, 0);
            generate(core, 10, 2, true);
            assertTrue(core.board.cellAt(10, 2).isHidden());
            ArrayList opened = new ArrayList();
            // reveal adds each cell it opens to the list. More than one entry means the first tap
            // opened an area rather than one numbered cell.
            core.board.reveal(10, 2, opened);
            assertTrue(opened.size() > 1);
        }
    }

    @Test
    public void floodFillStopsAtNumbers() throws Exception {
        FieldController f = field(new int[][]{{9, 9, 9, -1, 9}});
        // The only mine is cell 3, so opening cell 0 floods into cell 1 and stops at cell 2, which
        // borders the mine. Three cells open, and cell 4 beyond the mine stays in its closed state
        // 1.
        assertTrue(f.revealCell(0, 0));
        assertEquals(10, f.renderer.getState(1, 0));
        assertEquals(11, f.renderer.getState(2, 0));
        assertEquals(1, f.renderer.getState(4, 0));
        assertEquals(3, f.board.revealedCount);
    }

    @Test
    public void flagAndQuestionMarkCycle() throws Exception {
        FieldController f = field(new int[][]{{9, 9, -1}});
        f.questionMarks = true;
        // With question marks on, three flag-mode taps move the cell from flagged (5) to marked
        // (19) and back to closed (1). The counter reads 0 while the one mine is flagged and 1
        // again after that.
        release(f, 2, 0, true);
        assertEquals(5, f.renderer.getState(2, 0));
        assertEquals(0, minesShown);
        release(f, 2, 0, true);
        assertEquals(19, f.renderer.getState(2, 0));
        assertEquals(1, minesShown);
        release(f, 2, 0, true);
        assertEquals(1, f.renderer.getState(2, 0));
    }

    @Test
    public void chordWaitsForMatchingFlags() throws Exception {
        FieldController f = field(new int[][]{{9, 9, -1, 9}});
        // Cell 1 borders only the mine at cell 2. Chording it before any flag opens nothing. After
        // cells 0 and 2 are both flagged, two flags stand against a count of one, so the chord
        // still leaves cell 0 closed.
        f.revealCell(1, 0);
        release(f, 1, 0, false);
        assertFalse(f.board.isOpen(0, 0));
        release(f, 0, 0, true);
        release(f, 2, 0, true);
        release(f, 1, 0, false);
        assertFalse(f.board.isOpen(0, 0));
    }

    @Test
    public void hittingAMineLoses() throws Exception {
        FieldController f = field(new int[][]{{9, 9, -1}, {9, 9, 9}});
        // revealCell returns false for the mine at (2, 0), the tile becomes state 21, and
        // hasBlocked then reports true.
        assertFalse(f.revealCell(2, 0));
        assertEquals(21, f.renderer.getState(2, 0));
        assertTrue(f.hasBlocked());
    }

    @Test
    public void openingEverySafeCellWins() {
        BoardGenerator core = new BoardGenerator(9, 9, 10, 0);
        // safeOpen is false here, so the first tap at (4, 4) is not required to open an area.
        generate(core, 4, 4, false);
        Board b = core.board;
        for (int row = 0; row < b.rows; row++)
            for (int col = 0; col < b.cols; col++)
                if (b.cellAt(col, row).isHidden()) b.reveal(col, row, new ArrayList());
        assertEquals(b.safeLeft, b.revealedCount);
    }

    @Test
    public void noGuessBoardOnNonSquareSizeSolvesFromFirstTap() {
        // The last argument, 1, requests a no-guess board on an 8 by 14 size with 16 mines, and
        // the generator must report 0, which means verified.
        BoardGenerator core = new BoardGenerator(8, 14, 16, 1);
        assertEquals(0, generate(core, 11, 5, false));
        Board b = core.board;
        MultiTypeHolder eval = new MultiTypeHolder(b, new GridSolver(b));
        eval.fillBuffer(5, 11);
        int left;
        // drainQueue returns how many entries are still queued and is called until none remain. If
        // every safe cell is then open, the solver finished from the first tap without guessing.
        do {
            left = eval.drainQueue();
        } while (left > 0);
        assertEquals(b.safeLeft, b.revealedCount);
    }

    @Test
    public void scrollBarsOnABoardLargerThanTheViewAreShorterThanTheView() throws Exception {
        app.game.GameController host = Launch.accepted().controller.board;
        // The "sclb" setting is put before the game starts, so the new game reads 2.
        GameSettings.mineSettings.put("sclb", 2);
        host.showLevelPage();
        // Level 3 of the standard mode must be larger than the view, as the first two assertions
        // after the layout wait confirm.
        host.startGame(host.standardMode, 3);
        // Waits for layout, because the viewport sizes are not set until the view has a width.
        Launch.until(() -> host.gameLogic.view.getWidth() > 0);
        Game game = host.gameLogic;
        assertTrue(game.scrollController.viewWidth > game.viewport.viewWidth);
        assertTrue(game.scrollController.viewHeight > game.viewport.viewHeight);
        SegmentDrawable[] bars = game.effects.segments;
        assertTrue(bars[1].visible && bars[3].visible && bars[0].visible && bars[2].visible);
        // Segment 1 is measured against the viewport width and segment 0 against its height. Each
        // must be non-zero and shorter than the side it scrolls.
        assertTrue(bars[1].length > 0 && bars[1].length < game.viewport.viewWidth);
        assertTrue(bars[0].length > 0 && bars[0].length < game.viewport.viewHeight);
    }
}
