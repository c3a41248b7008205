package app.minesweeper;

/** One changed cell: new value, previous value, and transition kind. */
public final class CellChange {
    public int col, row;
    public int value;
    /**
     * State restored when a backward replay undoes this change.
     */
    public int altValue;
    /**
     * 1 = opened, 2 = flagged, 3 = unflagged, 4 = flag turned into a question mark (3 and 4 take a
     * flag off the count), 5 = question mark cleared; other kinds leave the counters alone.
     */
    public int kind = 0;
}
