/*
 * Holds a recorded game as an ordered list of Step objects, with its final result and opening hint
 * cells, and moves a board between any two step indices. replay applies or undoes each step
 * strictly after the lower index up to the higher one. Going forward it writes each change's value
 * into the grid; going back it writes its altValue. It also adjusts the flag and reveal counters
 * by change kind. stepAt returns null for indices outside the list.
 */
package app.minesweeper;

import java.util.ArrayList;
import java.util.Iterator;
import minesweeper.BoardTiles;
import minesweeper.GameResult;
import minesweeper.GridCell;

/** Recorded game: the step list, the result and the opening hints. */
public final class History {
    public final ArrayList steps = new ArrayList();
    public GameResult boardState;
    public GridCell[] hints;

    public final void replay(int from, int to, BoardTiles grid, BoardStats where) {
        boolean goForward;
        int n, d;
        // The range is (from, to] going forward or (to, from] going back; e.g. from -1 to 2
        // applies steps 0, 1 and 2, and from 2 to 0 undoes 2 then 1. Equal indices do nothing.
        if (to > from) {
            goForward = true;
            n = from + 1;
            d = to;
        } else {
            goForward = false;
            n = to + 1;
            d = from;
        }

        if (goForward) {
            // Apply the steps after 'from' up to 'to'

            for (int i = n; i <= d; i++) {
                final Step step = stepAt(i);

                for (Iterator c = step.cells.iterator(); c.hasNext();) {
                    final CellChange change = (CellChange) c.next();
                    final int col = change.col;
                    final int row = change.row;

                    grid.setState(col, row, change.value);
                    // Kind 5 and any other kind change only the cell; kinds 3 and 4 both take a
                    // flag off the count.
                    switch (change.kind) {
                    case 1:
                        where.revealed++;
                        break;
                    case 2:
                        where.flags++;
                        break;
                    case 3:
                    case 4:
                        where.flags--;
                        break;
                    }
                }
            }
        } else {
            // Undo the steps from 'from' down to just after 'to'

            for (int i = d; i >= n; i--) {
                final Step step = stepAt(i);

                for (Iterator c = step.cells.iterator(); c.hasNext();) {
                    final CellChange change = (CellChange) c.next();
                    final int col = change.col;
                    final int row = change.row;
                    grid.setState(col, row, change.altValue);

                    // The counters mirror the forward case with opposite signs, so a forward and
                    // backward replay over the same range cancel out.
                    switch (change.kind) {
                    case 1:
                        where.revealed--;
                        break;
                    case 2:
                        where.flags--;
                        break;
                    case 3:
                    case 4:
                        where.flags++;
                        break;
                    }
                }
            }
        }
    }

    /** Step at an index, or null when the index is out of range. */
    public final Step stepAt(int index) {
        return (index < 0 || index >= steps.size()) ? null : ((Step) steps.get(index));
    }
}
