/*
 * Holds a calendar date and time of day as six plain int fields, read from a stream as a short
 * year followed by five signed bytes. Score records compare these values field by field for
 * equality and ordering. They are also formatted as a date and a time, with a negative hour shown
 * as "---".
 */
package app.schedule;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Locale;

public final class DateTime
{
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    /**
     * True only when all six fields match; removeDuplicates uses this to spot repeated records.
     */
    public final boolean sameAs(final DateTime entity) {
        return this.year == entity.year && this.month == entity.month && this.day == entity.day && this.hour == entity.hour && this.minute == entity.minute && this.second == entity.second;
    }

    public final String formatDate() {
        return String.format(Locale.getDefault(), "%d-%02d-%02d", this.year, this.month, this.day);
    }

    public final String formatTime() {
        return (this.hour >= 0) ? String.format(Locale.getDefault(), "%02d:%02d:%02d", this.hour, this.minute, this.second) : "---";
    }

    /**
     * Compares year first, then month, and so on down to second. Equal values return false, so
     * this is a strict less-than.
     */
    public final boolean isBefore(final DateTime dateTime) {
        return this.year < dateTime.year || (this.year <= dateTime.year && (this.month < dateTime.month || (this.month <= dateTime.month && (this.day < dateTime.day || (this.day <= dateTime.day && (this.hour < dateTime.hour || (this.hour <= dateTime.hour && (this.minute < dateTime.minute || (this.minute <= dateTime.minute && this.second < dateTime.second)))))))));
    }

    /**
     * Reads the fields in the same order and widths that SlotScheduler.writeEntries writes them.
     * readByte is signed, so an hour written as -1 reads back as -1.
     */
    public final void readFrom(final DataInputStream dataInputStream) throws IOException {
        this.year = dataInputStream.readShort();
        this.month = dataInputStream.readByte();
        this.day = dataInputStream.readByte();
        this.hour = dataInputStream.readByte();
        this.minute = dataInputStream.readByte();
        this.second = dataInputStream.readByte();
    }
}
