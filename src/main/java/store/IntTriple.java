package store;

import levels.Counts;

/**
 * Rows come from primary and columns from secondary. The header writes secondary first.
 */
public final class IntTriple implements Counts {

    public int secondary;
    public int primary;
    public int tertiary;

    @Override
    public final int getRows() {
        return primary;
    }

    @Override
    public final int getCols() {
        return secondary;
    }

    @Override
    public final int getTotal() {
        return tertiary;
    }
}
