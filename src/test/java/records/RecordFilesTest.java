/*
 * Writes each record file through the app's own code and reads it back from FileCache, either
 * field by field or through the matching reader. It covers "ach" in its current layout, "ach" in
 * version 213, the cleared-index file "lrec" and the six-slot score list "cg2". closeStreams is
 * called after every read, before the next open.
 */
package records;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.game.PanelView;
import app.game.PointWallet;
import app.schedule.DateTime;
import app.schedule.ScoreRecord;
import app.schedule.SlotScheduler;
import app.store.FileCache;
import game.RecordMode;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import com.obvador.mine.Launch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordFilesTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The activity is kept for SlotScheduler and for writing a raw file in the version 213
        // test.
        activity = Launch.accepted();
    }

    /** "ach" is written in layout 2116 and reads back through ScoreRecord.readRecord. */
    @Test
    public void achReadsBackWhatWasWritten() throws IOException {
        SlotScheduler scheduler = new SlotScheduler(activity);
        ScoreRecord r = new ScoreRecord();
        r.version = 3;
        r.timeMillis = 61000;
        r.clicks = 20;
        r.rawScore = 30;
        r.mode = 20;
        r.flag = 24;
        r.extra = 99;
        r.entry = new DateTime();
        r.entry.year = 2024;
        // insertEntry with no second argument, then saveRecords, writes the "ach" file that is
        // opened below.
        scheduler.insertEntry(r, null);
        scheduler.saveRecords();

        DataInputStream in = FileCache.instance.openInput("ach");
        // After the 2116 header come four count bytes. The single inserted record appears as 1 in
        // the last of them.
        assertEquals(2116, in.readShort());
        byte[] counts = new byte[4];
        in.read(counts);
        assertEquals(1, counts[3]);
        ScoreRecord back = new ScoreRecord();
        // readRecord is given version 3, the same as r.version above, so the fields are read in
        // the layout they were written in.
        back.readRecord(in, 3);
        FileCache.instance.closeStreams();
        assertEquals(61000, back.timeMillis);
        assertEquals(99, back.extra);
        assertEquals(2024, back.entry.year);
    }

    /**
     * A version 213 "ach" whose first group also reads as the short-keyed layout: the records come
     * from the 213 reading alone, here none, and nothing from the abandoned try.
     */
    @Test
    public void achOfVersion213KeepsNothingFromTheShortKeyedTry() throws Exception {
        // The file is built by hand so its bytes are exactly those described below. The next
        // Launch.accepted call then loads it through the normal start-up path.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(213);
        // group 0 lists ids 0x32, 0x30, 0x2d and 0x31; the short-keyed try reads a date here
        out.writeUTF("2020-1-1");
        // no ids in groups 1 to 3 and an empty table; the try reads empty slots, then runs out
        for (int i = 0; i < 9; i++) out.writeShort(-1);
        try (FileOutputStream file = activity.openFileOutput("ach", 0)) {
            file.write(bytes.toByteArray());
        }
        Launch.accepted();
        // Slot 0 must list no entries for index 0. Anything filled in by the abandoned short-keyed
        // reading would show up here.
        assertEquals(0, ((PanelView[]) SlotScheduler.instance.slots)[0].getEntries(0).length);
    }

    /** "lrec" holds a short, a count byte and the cleared board indexes. */
    @Test
    public void lrecReadsBackWhatWasWritten() throws IOException {
        RecordMode mode = new RecordMode(null);
        // Index 2 with a 100 percent result should store 2 as the only cleared index: after the
        // leading short comes count byte 1, then byte 2.
        mode.selectedIndex = 2;
        ScoreRecord r = new ScoreRecord();
        r.percent = 100;
        mode.recordResult(r);

        DataInputStream in = FileCache.instance.openInput("lrec");
        in.readShort();
        assertEquals(1, in.readByte());
        assertEquals(2, in.readByte());
        FileCache.instance.closeStreams();
    }

    /** "cg2" keeps the six best time-attack scores. */
    @Test
    public void cg2ReadsBackWhatWasWritten() throws IOException {
        // The same index 0, name "cg2" and short 2400 are used for writing and reading. Only slot
        // 5, the last of six, is set, so the check also shows that slots keep their order.
        ListRecord scores = new ListRecord(0, "cg2", (short) 2400);
        ((PointWallet[]) scores.items)[5].points = 321;
        scores.save();

        ListRecord back = new ListRecord(0, "cg2", (short) 2400);
        DataInputStream in = FileCache.instance.openInput("cg2");
        // readBody is given the header short read just before it, so the stream is already past
        // the header when the body starts.
        back.readBody(in, in.readShort());
        FileCache.instance.closeStreams();
        assertEquals(321, ((PointWallet[]) back.items)[5].points);
    }
}
