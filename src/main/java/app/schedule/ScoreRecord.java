/*
 * Holds one stored score entry and derives rate figures from it. Each reader fills the raw fields
 * from a DataInputStream in its own layout, copies rawScore into score and ends with computeRates,
 * so the derived floats match the fields just read. The two string readers have no click or BV
 * data and set those, along with mode, flag and extra, to -1. They take the date from
 * dash-separated text and set the time of day to -1.
 */
package app.schedule;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Locale;

import minesweeper.SaveHeader;

public final class ScoreRecord
{
    public int timeMillis;
    public int clicks;
    public int bvsCount;
    public int rawScore;
    public boolean flagged;
    public int score;
    public int percent;
    public DateTime entry;
    public int version;
    public int mode;
    public int flag;
    public int extra;
    public float tbvsScore;
    public float clickRate;
    public float timeRatio;
    public float bvRate;
    public SaveHeader summary;
    public int indexA = -1;
    public int indexB = -1;
    public int indexC = -1;

    /**
     * Layout: an int time in milliseconds, shorts for clicks, BV count and raw score, a boolean
     * and a DateTime. A byte mode, a byte flag and a short extra follow only when version exceeds
     * 2; otherwise those fields keep their previous values. The version comes from the caller, not
     * from the stream.
     */
    public final void readRecord(DataInputStream in, int version) throws IOException
    {
        timeMillis = in.readInt();
        clicks = in.readShort();
        bvsCount = in.readShort();
        rawScore = in.readShort();

        flagged = in.readBoolean();
        entry = new DateTime();
        entry.readFrom(in);
        this.version = version;
        if (version > 2)
        {
            mode = in.readByte();
            flag = in.readByte();
            extra = in.readShort();
        }

        score = rawScore;
        computeRates();
    }

    /**
     * Time arrives in seconds and is scaled, so 75 becomes 75000 ms. With a score of -1, every
     * rate from computeRates is -1.
     */
    public final void readStringRecord(DataInputStream in, int version, int timeSeconds) throws IOException {
        this.version = version;
        this.timeMillis = timeSeconds * 1000;
        this.bvsCount = -1;
        this.clicks = -1;

        this.rawScore = -1;
        this.flagged = false;
        String timestampText = in.readUTF();

        int parts[] = new int[3];
        // Text that does not split into exactly three dash parts fails the read with IOException.
        // A non-numeric part throws NumberFormatException from parseStamp instead.
        if (!parseStamp(timestampText, parts))
        {
            throw new IOException();
        }

        this.entry = new DateTime();
        entry.year = parts[0];
        entry.month = parts[1];
        entry.day = parts[2];
        entry.hour = -1;
        entry.minute = -1;
        entry.second = -1;

        this.mode = -1;
        this.flag = -1;
        this.extra = -1;
        score = rawScore;
        computeRates();
    }

    /**
     * Works like readStringRecord, except that the time is already in milliseconds and a short raw
     * score comes before the date. tbvsScore and timeRatio can therefore be computed, while
     * clickRate and bvRate stay -1.
     */
    public final void readStringRecordShort(DataInputStream in, int version, int timeMillis)
            throws IOException {
        this.version = version;
        this.timeMillis = timeMillis;
        this.bvsCount = -1;
        this.clicks = -1;
        this.rawScore = in.readShort();

        this.flagged = false;
        String timestampText = in.readUTF();
        int parts[] = new int[3];
        if (!parseStamp(timestampText, parts))
        {
            throw new IOException();
        }

        this.entry = new DateTime();
        entry.year = parts[0];
        entry.month = parts[1];
        entry.day = parts[2];

        entry.hour = -1;
        entry.minute = -1;
        entry.second = -1;
        mode = -1;
        flag = -1;
        extra = -1;
        score = rawScore;
        computeRates();
    }

    @Override
    public final String toString()
    {
        return String.format(Locale.ENGLISH, "time stamp:%s,time score:%.2f, tbvs score:%.2f", entry.formatTime(), timeMillis / 1000.0f, tbvsScore);
    }

    // Parses a date written as three dash-separated numbers into outParts.
    public static boolean parseStamp(String timestampText, int[] outParts) {
        if (!timestampText.contains("-"))
        {
            return false;
        }
        // split drops trailing empty parts, so "1-2-" gives two parts and is rejected, while
        // "12-3-7" fills {12, 3, 7}.
        String[] split = timestampText.split("-");
        if (split.length != 3)
        {
            return false;
        }
        for (int i = 0; i < 3; i++)
        {
            outParts[i] = Integer.parseInt(split[i]);
        }
        return true;
    }

    // Derives the rate values; -1 marks a value that cannot be computed.
    public final void computeRates()
    {
        // The 0.1 s floor keeps a zero or negative time from dividing by zero; for example,
        // timeMillis 0 counts as 0.1 s.
        float timeSeconds = Math.max(timeMillis / 1000.0f, 0.1f);

        tbvsScore = score >= 0 ? (float) score / timeSeconds : -1;

        clickRate = clicks > 0 ? (float) score / clicks : -1;
        // With 12.5 s and a tbvsScore of 2.4 (score 30), this is 13.5 / 2.4 = 5.625.
        timeRatio = tbvsScore >= 0 ? (timeSeconds + 1) / tbvsScore : -1;
        // When score is positive and readFormat3 has copied clicks into bvsCount, this equals
        // clickRate.
        bvRate = score > 0 && bvsCount > 0 ? (float) score / bvsCount : -1;
    }

    public final boolean isComplete() {
        return percent == 100;
    }

    /**
     * Like readRecord, but the flag is a short that counts as true when positive, and the click
     * count doubles as the BV count. The trailing block is read only when version is exactly 3.
     */
    public final void readFormat3(DataInputStream in, int version) throws IOException {
        timeMillis = in.readInt();
        clicks = in.readShort();
        bvsCount = clicks;
        rawScore = in.readShort();
        flagged = in.readShort() > 0;
        entry = new DateTime();
        entry.readFrom(in);
        this.version = version;
        if (version == 3)
        {
            int fields = in.readShort();
            // Small values hold the mode alone; larger ones pack mode and flag into one short.
            if (fields <= 32)
            {
                mode = fields;
                flag = in.readShort();
            }
            else
            {
                // For example, fields 0x0305 gives mode 3 and flag 5, and no separate flag short
                // is read.
                mode = (fields & 0xFF00) >> 8;
                flag = fields & 0xFF;
            }
            extra = in.readShort();
        }
        score = rawScore;
        computeRates();
    }

    /**
     * The version byte is stored in the stream after the date, and complete says whether a BV
     * count short is present. Without that short, bvsCount is -1, so bvRate is -1. The optional
     * block holds three shorts.
     */
    public final void readWithFlag(DataInputStream in, boolean complete) throws IOException {
        timeMillis = in.readInt();
        clicks = in.readShort();
        bvsCount = complete ? in.readShort() : -1;
        rawScore = in.readShort();
        flagged = in.readBoolean();
        entry = new DateTime();
        entry.readFrom(in);
        version = in.readByte();
        if (version > 2)
        {
            mode = in.readShort();
            flag = in.readShort();
            extra = in.readShort();
        }
        score = rawScore;
        computeRates();
    }
}
