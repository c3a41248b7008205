/*
 * Orders search nodes relative to an origin point. Mode 0 sorts by distance from (originX,
 * originY), and any other mode sorts by the node's own score for that origin, smaller values
 * first. The (x, y) constructor fixes mode 1; the mode-only constructor leaves the origin at 0,0
 * until the public fields are set.
 */
package app.sort;

import app.ui.UiUtils;
import game.model.SearchNode;
import java.util.Comparator;

public final class OriginComparator implements Comparator {
    public final int mode;
    public int originX;
    public int originY;

    public OriginComparator(int mode) {
        this.mode = mode;
    }

    public OriginComparator(int x, int y) {
        this.mode = 1;
        this.originX = x;
        this.originY = y;
    }

    public final int compareCells(SearchNode a, SearchNode b) {
        int res = 0;
        switch (this.mode) {
            case 0:
                // Distance from the origin to each node's column and row; equal distances return
                // 0, so ties keep no particular order.
                double x = UiUtils.distance(a.col, a.row, this.originX, this.originY);
                double y = UiUtils.distance(b.col, b.row, this.originX, this.originY);
                if (x > y) {
                    res = 1;
                } else if (x < y) {
                    res = -1;
                }
                return res;
            default:
                // The node scores itself against the origin, so the order depends on
                // SearchNode.score, not on position alone.
                float x2 = a.score(this.originX, this.originY);
                float y2 = b.score(this.originX, this.originY);
                if (x2 > y2) {
                    res = 1;
                } else if (x2 < y2) {
                    res = -1;
                }
                return res;
        }
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return compareCells((SearchNode) obj, (SearchNode) obj2);
            default:
                return compareCells((SearchNode) obj, (SearchNode) obj2);
        }
    }
}
