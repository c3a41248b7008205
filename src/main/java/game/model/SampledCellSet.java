/*
 * Extends CellSet with a count tied to an owning SearchNode. The constructors copy cells from the
 * owner (count starting at its depth), from another sampled set, from a CellSet, or from the
 * filled part of an ObjectPool. removeCells shrinks the cells and the count together. isComplete
 * and isFull compare count with 0 and with size.
 */
package game.model;

import java.util.Locale;
import java.util.Random;

import app.game.ObjectPool;
import app.ui.UiUtils;

import minesweeper.GridCell;

public final class SampledCellSet extends CellSet
{
    public int count;
    public final SearchNode owner;
    public final ObjectPool buffer = new ObjectPool(1);
    public static final Random rng;

    public SampledCellSet(final SearchNode owner) {
        this.owner = owner;
        this.cells.clear();
        this.cells.addAll(owner.cells);
        this.count = owner.depth;
    }

    public SampledCellSet(final SampledCellSet set) {
        this.owner = set.owner;
        this.cells.clear();
        this.cells.addAll(set.cells);
        this.count = set.count;
    }

    public SampledCellSet(final SearchNode owner, final CellSet set, final int count) {
        this.owner = owner;
        this.cells.clear();
        this.cells.addAll(set.cells);
        this.count = count;
    }

    public SampledCellSet(final SearchNode owner, final ObjectPool objectPool, final int count) {
        this.owner = owner;
        this.cells.clear();
        // Only the first objectPool.count entries are taken. Slots beyond that are ignored.
        for (int i = 0; i < objectPool.count; ++i) {
            this.cells.add(((GridCell[]) objectPool.items)[i]);
        }
        this.count = count;
    }

    public GridCell pickRandomCell() {
        final int size = this.size();
        // Starts at a random index and walks forward, wrapping once around. With 4 cells and start
        // 2 it checks 2, 3, 0, 1 and returns null if none is hidden. An empty set makes nextInt
        // throw.
        int nextInt = SampledCellSet.rng.nextInt(size);
        for (int i = 0; i < size; ++i) {
            final GridCell gridCell;
            if ((gridCell = (GridCell)this.cells.get(nextInt)).isHidden()) {
                return gridCell;
            }
            if (++nextInt >= size) {
                nextInt = 0;
            }
        }
        return null;
    }

    public final boolean isSameAs(final SampledCellSet set) {
        return this.count == set.count && this.sameCells(set);
    }

    public final boolean isComplete() {
        // Needs at least one remaining cell, so an emptied set with count 0 is not complete.
        return this.count == 0 && this.size() > 0;
    }

    public final boolean isFull() {
        return this.count == this.size();
    }

    public final void removeCells(final ObjectPool objectPool, final int n) {
        for (int i = 0; i < objectPool.count; ++i) {
            final GridCell gridCell = ((GridCell[]) objectPool.items)[i];
            // Removes one occurrence of each pooled cell, but count drops by n however many cells
            // went. Two pooled cells with n = 1 shrink size by 2 and count by 1.
            this.cells.remove(gridCell);
        }
        this.count -= n;
    }

    @Override
    public final String toString() {
        // Prints count then cells, for example " #1(3,4|5,6)".
        return String.format(Locale.ENGLISH, " #%d%s", new Object[] { this.count, super.toString() });
    }

    static {
        // Reuses UiUtils.random, creating it if absent, so these sets share one generator with
        // other users of that field.
        if (UiUtils.random == null) {
            UiUtils.random = new Random();
        }
        rng = UiUtils.random;
    }
}
