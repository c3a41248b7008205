/*
 * Holds a board's column count, row count and mine total and returns them through the Counts
 * getters.
 */
package store;

import levels.Counts;

/**
 * The header writes cols first.
 */
public final class IntTriple implements Counts {

    public int cols;
    public int rows;
    public int mines;

    @Override
    public final int getRows() {
        return rows;
    }

    @Override
    public final int getCols() {
        return cols;
    }

    @Override
    public final int getTotal() {
        return mines;
    }
}
