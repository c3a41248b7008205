package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import app.schedule.ScoreRecord;
import app.theme.ResourceHelper;
import com.obvador.mine.Launch;
import com.obvador.mine.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
