/*
 * Keeps an ordered list of GridCells that is compared by object identity, not by equals.
 * Containment, subset, overlap and equality checks all rely on the linear scan in contains.
 * Matches can be copied into an ObjectPool.
 */
package game.model;

import java.util.ArrayList;

import app.game.ObjectPool;
import app.util.StringHelper;

import minesweeper.GridCell;

public class CellSet
{
    public final ArrayList cells;

    public CellSet() {
        this.cells = new ArrayList();
    }

    /**
     * Shallow copy: a new list that refers to the same cell objects.
     */
    public CellSet(final CellSet set) {
        this.cells = new ArrayList();
        this.cells.addAll(set.cells);
    }

    public final boolean contains(final GridCell gridCell) {
        for (final GridCell cell : (ArrayList<GridCell>) this.cells) {
            if (cell == gridCell) {
                return true;
            }
        }
        return false;
    }

    public final boolean containsAll(final CellSet set) {
        // The size test rejects early. A 2-cell set can never contain a 3-cell one.
        return this.size() >= set.size() && set.cells.stream().allMatch(c -> this.contains((GridCell) c));
    }

    public final void copyMatchesInto(final CellSet set, final ObjectPool objectPool) {
        final ArrayList cells = set.cells;
        // The pool is reset, then filled in set's order. Its items array needs room for every
        // match, or the write fails.
        objectPool.count = 0;
        for (final GridCell gridCell : (ArrayList<GridCell>) cells) {
            if (this.contains(gridCell)) {
                ((GridCell[]) objectPool.items)[objectPool.count++] = gridCell;
            }
        }
    }

    public final boolean intersects(final CellSet set) {
        return set.cells.stream().anyMatch(c -> contains((GridCell) c));
    }

    public final boolean sameCells(final CellSet set) {
        return this.size() == set.size() && this.containsAll(set);
    }

    @Override
    public String toString() {
        final StringBuilder builder = StringHelper.newBuilderFrom("(");
        for (final GridCell gridCell : (ArrayList<GridCell>) this.cells) {
            // The builder starts with the opening text, so separators go only before later cells:
            // cells (3,4) and (5,6) print "(3,4|5,6)".
            if (builder.length() > 1) {
                builder.append("|");
            }
            builder.append(gridCell.col);
            builder.append(",");
            builder.append(gridCell.row);
        }
        builder.append(")");
        return builder.toString();
    }

    public final int size() {
        return this.cells.size();
    }
}
