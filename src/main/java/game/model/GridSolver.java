/*
 * Keeps one SearchNode for each numbered grid cell and deduces constraints between neighbouring
 * nodes. updateNodes applies board changes: it rebuilds or removes nodes, refreshes their
 * neighbour links and each node's set list (path), then queues the non-goal nodes that are
 * affected. propagate drains that queue, compares each node's sets with its non-goal children's
 * sets, and adds the derived sets through addEdges. It returns the first derived set that reports
 * isComplete. findCompletedChain trims queued sets against goal children, and findBestCell picks a
 * cell to play when no complete set is found.
 */
package game.model;

import android.graphics.Rect;

import app.ads.MultiTypeHolder;
import app.game.ObjectPool;
import app.sort.ItemComparator;
import app.sort.OriginComparator;
import app.ui.UiUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import minesweeper.Board;
import minesweeper.GridCell;

public final class GridSolver {

    /**
     * Viewport used by propagate: when it is non-null, sortQueueByViewport reorders the queue
     * around its x, y and bounds.
     */
    public Position focus;

    public final Board grid;
    /**
     * Indexed [row][col] and sized like grid.cells; a slot is null when its cell has no node.
     */
    public final SearchNode[][] nodes;
    public final Random random;
    /**
     * Nodes that are not goals, kept apart from readyNodes; createNode, removeNode and updateNodes
     * move each node so it sits in exactly one of the two lists.
     */
    public final ArrayList<SearchNode> pendingNodes = new ArrayList<>();
    public final ArrayList<SearchNode> readyNodes = new ArrayList<>();
    /**
     * Work list for propagate; only non-goal nodes are added, and each node at most once.
     */
    public final ArrayDeque<SearchNode> queue = new ArrayDeque<>();
    /**
     * Scratch sets for updateNodes, rebuilt on each call: dirtyNodes holds nodes whose own cells
     * changed, and affectedNodes adds their children.
     */
    public final HashSet<SearchNode> dirtyNodes = new HashSet<>();
    public final HashSet<SearchNode> affectedNodes = new HashSet<>();
    /**
     * Nodes whose path gained or lost sets; propagate queues them and their non-goal children
     * again in its next round.
     */
    public final HashSet<SearchNode> pendingRemove = new HashSet<>();
    /**
     * Scratch slots for one comparison in propagate: target collects new sets for the node, buffer
     * collects new sets for the child, and source holds a complete set seen by addEdges.
     */
    public final MultiTypeHolder frontier = new MultiTypeHolder(2);

    /**
     * Pairs are {row offset, column offset}; the first eight give the ring at distance one, the
     * other sixteen the ring at distance two.
     */
    public static final int[][] NEIGHBOUR_OFFSETS = {
            {-1, -1},
            {-1,  0},
            {-1,  1},
            { 0,  1},
            { 1,  1},
            { 1,  0},
            { 1, -1},
            { 0, -1},
            {-2, -1},
            {-2,  0},
            {-2,  1},
            {-2,  2},
            {-1,  2},
            { 0,  2},
            { 1,  2},
            { 2,  2},
            { 2,  1},
            { 2,  0},
            { 2, -1},
            { 2, -2},
            { 1, -2},
            { 0, -2},
            {-1, -2},
            {-2, -2}
    };

    public GridSolver(Board grid) {
        new HashSet<>();
        this.grid = grid;
        nodes = new SearchNode[grid.cells.length][grid.getWidth()];
        // The Random instance is created lazily and shared through UiUtils, so every solver uses
        // the same generator.
        if (UiUtils.random == null) {
            UiUtils.random = new Random();
        }
        random = UiUtils.random;
    }

    /**
     * Pushes each set in list onto the front of the node's path unless an equal set (isSameAs) is
     * already there, so the same deduction is never stored twice. If several new sets are
     * complete, frontier.source keeps the last one.
     */
    public final void addEdges(SearchNode node, ArrayList list) {
        boolean added = false;
        for (SampledCellSet set : (ArrayList<SampledCellSet>) list) {
            boolean duplicate = false;
            Iterator i = node.path.iterator();
            while (i.hasNext()) {
                if (((SampledCellSet) i.next()).isSameAs(set)) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                node.path.push(set);
                if (set.isComplete()) frontier.source = set;
                added = true;
            }
        }
        // Only a node that really gained a set is marked, which lets the do-while in propagate end
        // once no new sets appear.
        if (added) pendingRemove.add(node);
    }

    /**
     * Builds a node for a cell, stores it in its grid slot, fills its cells with unowned
     * neighbours, and files it under readyNodes or pendingNodes. Any node already in that slot is
     * replaced.
     */
    public final SearchNode createNode(GridCell cell) {
        SearchNode node;

        nodes[cell.row][cell.col] = node = new SearchNode(cell.row, cell.col, cell.owner);
        linkAdjacentCells(cell.row, cell.col, node);

        if (node.isGoal()) readyNodes.add(node);
        else pendingNodes.add(node);

        return node;
    }

    /**
     * Undoes createNode and drops the node from the queue and from pendingRemove. Links are
     * cleared from both sides so no child keeps a pointer to a node that has left the grid.
     */
    public final void removeNode(SearchNode node) {
        if (node.isGoal()) readyNodes.remove(node);
        else {
            pendingNodes.remove(node);
            queue.remove(node);
            pendingRemove.remove(node);
        }
        for (SearchNode child : (ArrayList<SearchNode>) node.children) child.children.remove(node);
        node.children.clear();
        nodes[node.row][node.col] = null;
    }

    /**
     * dirtyNodes and affectedNodes are left alone here, since updateNodes clears them before use.
     */
    public final void reset() {
        for (int y = 0; y < grid.cells.length; y ++) {
            for (int x = 0; x < grid.getWidth(); x ++) {
                nodes[y][x] = null;
            }
        }
        pendingNodes.clear();
        readyNodes.clear();
        queue.clear();
        pendingRemove.clear();
    }

    public final boolean isOutOfBounds(int row, int col) {
        return row < 0 || col < 0 || row >= grid.cells.length || col >= grid.getWidth();
    }

    /**
     * Appends the unowned cells among the eight direct neighbours to node.cells without clearing
     * them first, so a caller that reuses a node must clear cells beforehand, as updateNodes does.
     */
    public final void linkAdjacentCells(int row, int col, SearchNode node) {
        // the first eight offsets are the direct neighbours
        for (int i = 0; i < 8; i ++) {
            int y = row + NEIGHBOUR_OFFSETS[i][0];
            int x = col + NEIGHBOUR_OFFSETS[i][1];
            if (isOutOfBounds(y, x)) continue;
            // cellAt takes the column first and the row second.
            GridCell curr = grid.cellAt(x, y);
            if (curr.hasOwner()) continue;
            node.cells.add(curr);
        }

    }

    /**
     * Adds the existing nodes among the eight direct neighbours of a cell; empty slots are
     * skipped.
     */
    public final void collectNeighbours(GridCell cell, HashSet set) {
        for (int i = 0; i < 8; i ++) {
            int y = cell.row + NEIGHBOUR_OFFSETS[i][0];
            int x = cell.col + NEIGHBOUR_OFFSETS[i][1];
            SearchNode neighbour = isOutOfBounds(y, x) ? null : nodes[y][x];
            if (neighbour != null) set.add(neighbour);
        }
    }

    /**
     * Any of the three lists may be null. Removals run first, so the neighbours of removed cells
     * are refreshed against the final grid. Nodes for newly filled cells are created only after
     * existing dirty nodes have been relinked.
     */
    public final void updateNodes(ArrayList neighbours, ArrayList removed, ArrayList added) {
        dirtyNodes.clear();

        if (removed != null) {
            for (int i = 0, size = removed.size(); i < size; i ++) {
                GridCell cell = (GridCell) removed.get(i);
                SearchNode node = isOutOfBounds(cell.row, cell.col) ? null : nodes[cell.row][cell.col];
                if (node != null) {
                    removeNode(node);
                }
            }
        }

        if (added != null) {
            for (int i = 0, size = added.size(); i < size; i ++) {
                GridCell cell = (GridCell) added.get(i);
                SearchNode node = isOutOfBounds(cell.row, cell.col) ? null : nodes[cell.row][cell.col];
                if (node != null) {
                    // An added cell whose owner is 0 loses its node; any other owner keeps the
                    // node but marks it for rebuilding.
                    boolean isEmpty = cell.owner == 0;
                    if (isEmpty) removeNode(node);
                    else dirtyNodes.add(node);
                }
            }
        }
        if (removed != null) {
            for (int i = 0, size = removed.size(); i < size; i ++) {
                collectNeighbours((GridCell) removed.get(i), dirtyNodes);
            }
        }
        if (neighbours != null) {
            Iterator i = neighbours.iterator();
            while (i.hasNext()) collectNeighbours((GridCell) i.next(), dirtyNodes);
        }

        // Each dirty node gets its cells relinked and its depth reset to its cell's owner value;
        // if its goal status flips, it moves between readyNodes and pendingNodes.
        for (SearchNode curr : dirtyNodes) {
            int count = grid.cellAt(curr.col, curr.row).owner;

            // Goal status is read before the cells are cleared, because the comparison below needs
            // the old state.
            boolean isGoal = curr.isGoal();
            curr.cells.clear();
            linkAdjacentCells(curr.row, curr.col, curr);
            curr.depth = count;

            if (isGoal) {
                if (!curr.isGoal()) {
                    readyNodes.remove(curr);
                    pendingNodes.add(curr);
                }
            } else if (curr.isGoal()) {
                pendingNodes.remove(curr);
                readyNodes.add(curr);
                // A node that has become a goal must leave the queue, since propagate processes
                // non-goal nodes only.
                queue.remove(curr);
            }
        }

        if (added != null) {
            for (int i = 0, size = added.size(); i < size; i ++) {
                GridCell cell = (GridCell) added.get(i);
                SearchNode node = isOutOfBounds(cell.row, cell.col) ? null : nodes[cell.row][cell.col];
                if (node == null) {
                    boolean isFilled = cell.owner > 0;
                    // A node is created only for a cell with a positive owner, so cells with owner
                    // 0 never get one.
                    if (isFilled) dirtyNodes.add(createNode(cell));
                }
            }
        }

        if (neighbours != null) {
            for (int i = 0, size = neighbours.size(); i < size; i ++) {
                GridCell curr = (GridCell) neighbours.get(i);
                boolean isFilled = curr.owner > 0;
                // Every filled cell in neighbours gets a fresh node, replacing whatever its slot
                // held; refreshAll depends on this to rebuild the whole grid.
                if (isFilled) dirtyNodes.add(createNode(curr));
            }
        }

        affectedNodes.clear();

        // Dirty nodes recache their neighbours first. Their children are then recached too, so
        // links stay consistent from both sides; dirty nodes are removed from that pass so none is
        // recached twice.
        for (SearchNode curr : dirtyNodes) {
            curr.cacheNeighbours(this);
            affectedNodes.addAll(curr.children);
        }

        affectedNodes.removeAll(dirtyNodes);

        for (SearchNode curr : affectedNodes) {
            curr.cacheNeighbours(this);
        }

        affectedNodes.addAll(dirtyNodes);

        // Each affected node's path is reset to just its base set (parent), which drops deductions
        // made from the old layout. A goal node gets no path entries and no parent.
        for (SearchNode curr : affectedNodes) {
            if (curr.path == null) {
                if (!curr.isGoal()) {
                    curr.path = new ArrayDeque<>();
                    curr.parent = new SampledCellSet(curr);
                    curr.path.add(curr.parent);
                }
            } else if (!curr.isGoal()) {
                if (curr.parent == null) curr.parent = new SampledCellSet(curr);
                else {
                    // The existing parent is refilled from its owner's current cells and depth
                    // instead of being replaced, so references to it stay valid.
                    SearchNode owner = curr.parent.owner;
                    curr.parent.cells.clear();
                    curr.parent.cells.addAll(owner.cells);
                    curr.parent.count = owner.depth;
                }
                curr.path.clear();
                curr.path.add(curr.parent);
            } else {
                curr.parent = null;
                curr.path.clear();
            }

            // push puts newly affected nodes at the front of the queue.
            if (!curr.isGoal() && !queue.contains(curr)) queue.push(curr);
        }
    }

    /**
     * Partitions the queue so nodes whose (col, row) lies inside the focus bounds come first. Each
     * part is then selection-sorted with an OriginComparator centred on the focus point, and
     * propagate polls in that order.
     */
    public final void sortQueueByViewport() {
        Position viewport = this.focus;
        int size = queue.size();
        SearchNode[] a = new SearchNode[size];
        queue.toArray(a);
        queue.clear();
        OriginComparator comparator = new OriginComparator(viewport.x, viewport.y);
        Rect bounds = (Rect) viewport.bounds;

        // move the nodes inside the viewport bounds to the front
        int scan = 0;
        int insideCount = 0;
        for (int i = 0; i < a.length; i ++) {
            SearchNode curr = a[i];
            if (bounds.contains(curr.col, curr.row)) {
                insideCount ++;
                continue;
            }
            // scan never moves backwards. For example, with [out, in, out, in], i=0 swaps with
            // index 1 and i=1 swaps with index 3, giving two inside nodes at the front; at i=2 the
            // search runs past the end and the loop stops.
            scan = scan > i ? scan + 1 : i + 1;
            while (scan < a.length && !bounds.contains(a[scan].col, a[scan].row)) scan ++;
            if (scan >= a.length) break;
            SearchNode swap = a[i];
            a[i] = a[scan];
            a[scan] = swap;
            insideCount ++;
        }

        // sort the inside and the outside part separately
        UiUtils.selectionSortPartial(a, 0, insideCount, comparator, -1);
        UiUtils.selectionSortPartial(a, insideCount, size, comparator, -1);
        // addAll appends in array order, so the first inside node is polled first.
        queue.addAll(Arrays.asList(a));
    }

    /**
     * Gathers every cell that has an owner and passes them as neighbours, so updateNodes creates a
     * new node for each filled cell and relinks the grid.
     */
    public final void refreshAll() {
        ArrayList list = new ArrayList<>();
        for (int row = 0; row < grid.cells.length; row ++) {
            for (int col = 0; col < grid.cells[0].length; col ++) {
                GridCell cell = grid.cells[row][col];
                if (cell.hasOwner()) list.add(cell);
            }
        }
        updateNodes(list, null, null);
    }

    /**
     * Sorts pendingNodes by ItemComparator, breaks ties with distance from (col, row), and asks
     * the first node's parent for a random cell. If there are no pending nodes or no cell comes
     * back, it falls back to the nearest hidden, unowned cell, or null if there is none.
     */
    public final GridCell findBestCell(int col, int row) {
        int size = pendingNodes.size();
        int minDist = -1;
        GridCell best;
        if (size != 0) {
            ItemComparator itemComparator = new ItemComparator(0);
            OriginComparator originComparator = new OriginComparator(0);
            originComparator.originX = col;
            originComparator.originY = row;
            SearchNode[] sorted = new SearchNode[size];
            pendingNodes.toArray(sorted);
            int last = size - 1;

            // selection sort by the item comparator
            for (int i = 0; i < last; i ++) {
                int min = i;
                for (int k = i + 1; k < size; k ++) {
                    // A strict -1 result is needed to move an element, so elements the comparator
                    // ranks equal keep their relative order from this pass.
                    if (itemComparator.compare(sorted[k], sorted[min]) == -1) min = k;
                }
                if (min != i) {
                    SearchNode swap = sorted[i];
                    sorted[i] = sorted[min];
                    sorted[min] = swap;
                }
            }

            // within runs the item comparator ranks equal, order by the origin comparator
            for (int i = 0; i < last; i ++) {
                int min = i;
                // The inner scan stops at the first element that ItemComparator does not rank
                // equal, so the origin ordering only reorders within a run of equals.
                for (int k = i + 1; k < size && itemComparator.compare(sorted[k], sorted[min]) == 0; k ++) {
                    if (originComparator.compare(sorted[k], sorted[min]) == -1) min = k;
                }
                if (min != i) {
                    SearchNode swap = sorted[i];
                    sorted[i] = sorted[min];
                    sorted[min] = swap;
                }
            }
            // Only sorted[0] is used; the rest of the ordering has no effect on the result.
            best = sorted[0].parent.pickRandomCell();
        } else {
            best = null;
        }
        if (best == null) {
            ArrayList list = new ArrayList<>();
            for (int y = 0; y < grid.cells.length; y ++) {
                for (int x = 0; x < grid.getWidth(); x ++) {
                    GridCell cell = grid.cellAt(x, y);
                    if (!cell.hasOwner() && cell.isHidden()) list.add(cell);
                }
            }
            best = null;
            for (int i = 0, count = list.size(); i < count; i ++) {
                GridCell curr = (GridCell) list.get(i);
                int dist = (int) UiUtils.distance(col, row, curr.col, curr.row);
                // minDist starts at -1 to mark that no cell has been seen yet. Because the test is
                // a strict less-than, a tie goes to the first cell in row-major order; distances
                // are truncated to int before comparing.
                if (minDist < 0 || dist < minDist) {
                    best = curr;
                    minDist = dist;
                }
            }
        }
        return best;
    }

    /**
     * For each queued node, removes every goal child from its children and strips the cells the
     * node's parent shares with that child. It returns the parent as soon as it becomes complete;
     * otherwise a node whose parent shrank is marked in pendingRemove.
     */
    public final SampledCellSet findCompletedChain() {
        Iterator i = queue.iterator();
        while (i.hasNext()) {
            SearchNode curr = (SearchNode) i.next();
            SampledCellSet parent = curr.parent;
            boolean pathModified = false;
            Iterator j = curr.children.iterator();
            while (j.hasNext()) {
                SearchNode child = (SearchNode) j.next();
                if (!child.isGoal()) continue;
                j.remove();
                // The overlap is collected into the parent's own buffer and then removed, so the
                // buffer's contents only hold until the next copyMatchesInto on the same set.
                boolean modified = parent.intersects(child);
                if (modified) {
                    ObjectPool bufferN = parent.buffer;
                    parent.copyMatchesInto(child, bufferN);
                    parent.removeCells(bufferN, bufferN.count);
                }
                if (modified) {
                    if (parent.isComplete()) return parent;
                    else pathModified = true;
                }
            }
            if (pathModified) pendingRemove.add(curr);
        }
        return null;
    }

    /**
     * Runs rounds until no node is marked: it queues the marked nodes and their non-goal children,
     * then drains the queue, comparing each non-full set on a node with each set on a non-goal
     * child. It returns the first complete set that addEdges records, or null once no new set
     * appears.
     */
    public final SampledCellSet propagate() {
        do {
            if (!pendingRemove.isEmpty()) {
                Iterator i = pendingRemove.iterator();
                while (i.hasNext()) {
                    SearchNode curr = (SearchNode) i.next();
                    if (!curr.isGoal() && !queue.contains(curr)) queue.add(curr);
                    Iterator j = curr.children.iterator();
                    while (j.hasNext()) {
                        SearchNode child = (SearchNode) j.next();
                        if (!child.isGoal() && !queue.contains(child)) queue.add(child);
                    }
                }
                pendingRemove.clear();
                // Sorting happens only after requeueing, so the nodes queued in a round are
                // ordered by the viewport before the drain starts.
                if (focus != null) sortQueueByViewport();
            }
            while (!queue.isEmpty()) {
                SearchNode node = (SearchNode) queue.poll();
                Iterator i = node.children.iterator();
                while (i.hasNext()) {
                    SearchNode child = (SearchNode) i.next();
                    if (child.isGoal()) continue;
                    boolean out = false;
                    Iterator m = node.path.iterator();
                    while (m.hasNext()) {
                        SampledCellSet curr = (SampledCellSet) m.next();
                        if (curr.isFull()) continue;
                        Iterator n = child.path.iterator();
                        while (n.hasNext()) {
                            SampledCellSet target = (SampledCellSet) n.next();
                            // A non-full target with a larger count than curr is skipped; full
                            // targets are always compared.
                            if (!target.isFull() && target.count > curr.count) continue;
                            if (curr.intersects(target)) {
                                ObjectPool bufferN = curr.buffer;
                                curr.copyMatchesInto(target, bufferN);
                                boolean compressed = false;
                                if (!target.isFull()) {
                                    int matched = bufferN.count;
                                    // A match must cover at least two cells and leave part of curr
                                    // outside it.
                                    if (matched > 1 && matched < curr.size()) {
                                        // Target lies wholly inside curr. For example, curr has 4
                                        // cells with count 2 and target has 2 of them with count
                                        // 1: matched is 2, so a keeps the other 2 cells with count
                                        // 1.
                                        if (bufferN.count == target.size()) {
                                            SampledCellSet a = new SampledCellSet(curr);
                                            int count = target.count;
                                            a.cells.removeAll(target.cells);
                                            a.count -= count;
                                            ((ArrayList) frontier.target).add(a);
                                            compressed = true;
                                        } else {
                                            // Overlap case. For example, curr has 3 cells with
                                            // count 2 and target has 3 cells with count 1, 2 of
                                            // them shared: min is 1 and countB is 1, which equals
                                            // the 1 cell of curr outside the overlap, so the split
                                            // applies.
                                            int min = Math.min(target.count, bufferN.count);
                                            int countB = curr.count - min;
                                            if (curr.size() - bufferN.count == countB) {
                                                SampledCellSet a = new SampledCellSet(curr);
                                                a.removeCells(bufferN, min);
                                                SampledCellSet b2 = new SampledCellSet(curr.owner, bufferN, min);
                                                ((ArrayList) frontier.target).add(a);
                                                ((ArrayList) frontier.target).add(b2);
                                                // The child's side of the split goes to
                                                // frontier.buffer so addEdges attaches it to the
                                                // child, not to the node.
                                                SampledCellSet b1 = new SampledCellSet(target);
                                                b1.removeCells(bufferN, min);
                                                ((ArrayList) frontier.buffer).add(b1);
                                                compressed = true;
                                            }
                                        }
                                    }
                                } else {
                                    // Target is full. The new set is curr minus the overlap, with
                                    // removeCells given the whole overlap count.
                                    SampledCellSet a = new SampledCellSet(curr);
                                    a.removeCells(bufferN, bufferN.count);
                                    ((ArrayList) frontier.target).add(a);
                                    compressed = true;
                                }
                                // The first new deduction for this node and child ends both set
                                // loops, so each pair yields at most one batch of sets before the
                                // lists are attached.
                                if (compressed) {
                                    out = true;
                                    break;
                                }
                            }
                        }
                        if (out) break;
                    }
                    if (out) {
                        if (!((ArrayList) frontier.target).isEmpty()) addEdges(node, (ArrayList) frontier.target);
                        if (!((ArrayList) frontier.buffer).isEmpty()) addEdges(child, (ArrayList) frontier.buffer);
                        SampledCellSet source = (SampledCellSet) frontier.source;
                        frontier.source = null;
                        ((ArrayList) frontier.target).clear();
                        ((ArrayList) frontier.buffer).clear();
                        // The frontier is cleared before returning, so a later call starts with
                        // empty scratch lists.
                        if (source != null) return source;
                    }
                }
            }
        } while (!pendingRemove.isEmpty());
        return null;
    }

}
