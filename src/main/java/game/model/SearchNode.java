/*
 * Search node at a row and column that owns a set of cells and a depth. cacheNeighbours fills
 * children from the solver's node grid, keeping only nodes that share a cell with this one.
 * sortChildren then reorders them using a comparator anchored at this node's position. score
 * combines distance to a point with size and depth, and toString can print the path of sampled
 * sets leading here.
 */
package game.model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.sort.OriginComparator;
import app.ui.UiUtils;

public final class SearchNode extends CellSet
{
    public final int row;
    public final int col;
    public int depth;
    public SampledCellSet parent;
    public final ArrayList children;
    public ArrayDeque path;

    /**
     * The third argument becomes depth.
     */
    public SearchNode(final int row, final int col, final int n) {
        this.children = new ArrayList();
        this.row = row;
        this.col = col;
        this.depth = n;
    }

    public void sortChildren() {
        // The comparator is anchored at this node, with x as column and y as row, before the array
        // copy is sorted and written back in its new order.
        final OriginComparator originComparator = new OriginComparator(1);
        final ArrayList l = this.children;
        int n = l.size();
        final SearchNode[] array = new SearchNode[n];
        l.toArray(array);
        originComparator.originX = this.col;
        originComparator.originY = this.row;
        UiUtils.selectionSortPartial(array, 0, n, originComparator, -1);
        l.clear();
        l.addAll(Arrays.asList(array));
    }

    public final void cacheNeighbours(final GridSolver solver) {
        final ArrayList<SearchNode> children = this.children;
        children.clear();
        // Offset [0] shifts the row and offset [1] shifts the column.
        for (int i = 0; i < 24; ++i) {
            final int[] offset = GridSolver.NEIGHBOUR_OFFSETS[i];
            final int neighbourRow = this.row + offset[0];
            final int neighbourCol = this.col + offset[1];
            SearchNode neighbour;
            // Bounds are checked before indexing nodes, and empty grid slots stay null and are
            // skipped.
            if (solver.isOutOfBounds(neighbourRow, neighbourCol)) {
                neighbour = null;
            }
            else {
                neighbour = solver.nodes[neighbourRow][neighbourCol];
            }
            // Only nodes sharing at least one cell object are kept. Clearing first stops repeated
            // calls from piling up duplicates.
            if (neighbour != null && this.intersects(neighbour)) {
                children.add(neighbour);
            }
        }
    }

    public final boolean isGoal() {
        return this.depth == this.size();
    }

    public final float score(final int n, final int n2) {
        // With a distance of 2, size 3 and depth 1, the score is 2·1.5 + 3·0.5 + 1·0.3 = 4.8.
        return (float) UiUtils.distance(this.col, this.row, n, n2) * 1.5f + this.size() * 0.5f + this.depth * 0.3f;
    }

    @Override
    public final String toString() {
        String str = "";
        if (this.path != null) {
            final StringBuilder sb = new StringBuilder();
            for (final SampledCellSet sampledCellSet : (ArrayDeque<SampledCellSet>) this.path) {
                String sameCells;
                // The parent entry prints " #(origin)" when it still holds exactly its owner's
                // cells.
                if (sampledCellSet == this.parent) {
                    if (sampledCellSet.sameCells(sampledCellSet.owner)) {
                        sameCells = " #(origin)";
                    }
                    else {
                        sameCells = sampledCellSet.toString();
                    }
                }
                else {
                    sameCells = sampledCellSet.toString();
                }
                sb.append(sameCells);
            }
            str = sb.toString();
        }
        final Locale english = Locale.ENGLISH;
        String str2;
        if (this.isGoal()) {
            str2 = "*";
        }
        else {
            str2 = "";
        }
        // Gives row, column, depth, "*" when isGoal, then the cells and any path, such as "[2,3]3*
        // (3,4|5,6)".
        return String.format(english, "[%d,%d]%d%s %s%s", new Object[] { this.row, this.col, this.depth, str2, super.toString(), str });
    }
}
