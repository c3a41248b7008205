/*
 * Checks level modes against what they store. BasicTier is tested on keeping the best time and
 * unlocking levels, and ArcadeMode on saving and restoring a paused game. Each test writes through
 * one instance and reads back through a fresh one built with null, so only data that reached
 * storage is seen.
 */
package levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cards.PendingCardState;
import app.schedule.ScoreRecord;
import minesweeper.SaveHeader;
import com.obvador.mine.Launch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import records.ScoreEntry;
import store.IntTriple;
import store.ViewState;

@RunWith(RobolectricTestRunner.class)
public class LevelModesTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every mode below works against a launched app.
        Launch.accepted();
    }

    /**
     * Builds a completed result with a fixed tbvsScore and percent 100. Only the time differs
     * between the wins below.
     */
    private static ScoreRecord win(int ms) {
        ScoreRecord r = new ScoreRecord();
        r.timeMillis = ms;
        r.tbvsScore = 1.5f;
        r.percent = 100;
        return r;
    }

    /** A win keeps the best time in "rcdh" and, read back, unlocks the next level only. */
    @Test
    public void winRecordsBestTimeAndUnlocksNextLevel() {
        BasicTier mode = new BasicTier(null);
        mode.loadRecords();
        mode.selectedIndex = 0;
        ScoreRecord first = win(42000);
        mode.recordResult(first);
        // summary.version shows whether the result became the record. It is 0 for the first win at
        // 42000 ms and -1 for the 50000 ms run, which does not beat it.
        assertEquals(0, first.summary.version);
        ScoreRecord slower = win(50000);
        mode.recordResult(slower);
        assertEquals(-1, slower.summary.version);

        BasicTier reloaded = new BasicTier(null);
        reloaded.loadRecords();
        // A fresh instance reads 42000 from the first slot, so the slower time was never stored.
        assertEquals(42000, ((ScoreEntry) ((java.util.ArrayList<?>) reloaded.records.items).get(0)).score);
        PendingCardState card = new PendingCardState();
        // After a single win at index 0, index 1 fills as valid and index 2 does not.
        reloaded.fillItem(card, 1);
        assertTrue(card.valid);
        reloaded.fillItem(card, 2);
        assertFalse(card.valid);
    }

    /** A game saved on pause (modifyView, show) reloads to the same board and time. */
    @Test
    public void savedGameReloadsSameBoardAndTime() {
        ArcadeMode mode = new ArcadeMode(null);
        SaveHeader header = new SaveHeader(1);
        header.level = 4;
        header.extra = 50;
        IntTriple size = new IntTriple();
        size.cols = 3;
        size.rows = 2;
        size.mines = 1;
        header.data = size;
        ViewState state = new ViewState();
        state.durationMs = 12345;
        // One byte per cell for the 3 by 2 size set above. The reload compares these bytes as
        // text.
        state.pixels.cells = new byte[] {9, 9, 3, 1, 1, 41};
        // modifyView and then show, in this order, make up the save on pause. The fresh instance
        // must call state.loadSettings before getView and getController return the saved values.
        mode.modifyView(header, state);
        mode.show();

        ArcadeMode reloaded = new ArcadeMode(null);
        reloaded.state.loadSettings();
        SaveHeader h = reloaded.getView();
        assertEquals(4, h.level);
        assertEquals(50, h.extra);
        assertEquals(3, ((IntTriple) h.data).getCols());
        ViewState s = reloaded.getController();
        assertEquals(12345, s.durationMs);
        assertEquals(java.util.Arrays.toString(state.pixels.cells), java.util.Arrays.toString(s.pixels.cells));
    }
}
