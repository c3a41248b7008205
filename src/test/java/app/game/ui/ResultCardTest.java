package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import app.help.GamePage;
import app.help.LevelPage;
import app.help.MainController;
import app.schedule.ScoreRecord;
import app.theme.ResourceHelper;
import com.obvador.mine.Launch;
import com.obvador.mine.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import minesweeper.GameController2;

@RunWith(RobolectricTestRunner.class)
public class ResultCardTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Launch.accepted();
    }

    /** A finished game's record fills the card's rows; the next-level button shows and the card takes its taps. */
    @Test
    public void showsRowsOfFinishedGame() {
        ScoreRecord record = new ScoreRecord();
        record.timeMillis = 12340;
        record.score = 30;
        record.rawScore = 30;
        record.bvsCount = 30;
        record.clicks = 41;
        record.tbvsScore = 2.43f;
        record.flagged = true;
        RecordItem item = new RecordItem();
        item.load(record);
        item.minorButtonState = 1;

        ResultCard card = new ResultCard(activity);
        card.bindItem(item);

        assertEquals("2.43", card.row1Value.getText().toString());
        assertEquals("30/41", card.row3Value.getText().toString());
        assertEquals("Flag", card.row9Value.getText().toString());
        assertEquals(View.VISIBLE, card.altTextView.getVisibility());
        assertEquals(View.VISIBLE, card.minorButton.getVisibility());
        assertEquals(1, card.minorButton.getTag());
        assertEquals(ResourceHelper.getString(R.string.btn_e), card.minorButton.getText().toString());
        assertTrue(card.minorButton.hasOnClickListeners());
        assertTrue(card.retryButton.hasOnClickListeners());

        item.minorButtonState = -1;
        card.bindItem(item);
        assertEquals(View.GONE, card.minorButton.getVisibility());
    }

    /** A standard game started from the level page lays out its counters and board; a loss brings the card with its time. */
    @Test
    public void lostStandardGameShowsCountersBoardAndTime() throws Exception {
        MainController nav = MainController.instance;
        nav.view.recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((LevelPage) nav.hostListener.current).selectButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GamePage page = (GamePage) nav.hostListener.current;
        CounterPanelView counters = (CounterPanelView) page.controller.dashboard;
        assertTrue(((View) counters.mineCounter.getParent()).getWidth() > 0);
        assertTrue(page.mineMapView.getHeight() > 0);
        GameController2 field = page.controller.board;
        field.pressCell(0, 0);
        field.onRelease(false);
        Launch.until(page.controller::isGameRunning);
        for (int i = 0; field.gameState == 1; i++) {
            if (field.board.cells[i / field.getCols()][i % field.getCols()].state == 1) {
                field.pressCell(i % field.getCols(), i / field.getCols());
                field.onRelease(false);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.scoreView.altTextView.isShown());
        assertTrue(page.scoreView.primaryButton.getGlobalVisibleRect(new Rect()));
    }
}
