package app.minesweeper;

/**
 * Board counters: flags placed, cells revealed, safe cells and mines.
 * {@link DragController} reads the same fields as its pan bounds.
 */
public final class BoardStats {
    public int flags, revealed;
    public int safeCells, mines;

    /** Board of the given size with no flags and no revealed cells. */
    public BoardStats(int columns, int rows, int mineCount) {
        mines = mineCount;
        // E.g. a 9 × 9 board with 10 mines has 71 safe cells.
        safeCells = columns * rows - mineCount;
    }

    public BoardStats() {}
}
