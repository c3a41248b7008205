/*
 * Orders search nodes by size, or score records by score, time or entry date, with the rule picked
 * by a mode fixed at construction. compare casts both arguments to the type its mode expects, so
 * the mode and the element type must match or a ClassCastException results. Mode 0 compares node
 * sizes inside compare; every other mode goes through compareItems.
 */
package app.sort;

import app.schedule.DateTime;
import app.schedule.ScoreRecord;
import game.model.SearchNode;
import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public final int mode;

    public ItemComparator(int mode) {
        this.mode = mode;
    }

    /**
     * res starts at -1 and is only overwritten for the "greater" and "equal" cases, so each branch
     * needs just two tests. If called directly with mode 0, this method uses the entry-date rule.
     */
    public final int compareItems(ScoreRecord a, ScoreRecord b) {
        int res = -1;
        switch (this.mode) {
            case 1:
                // Scores are cut to whole hundredths before comparing, so 0.123 and 0.128 both
                // become 12 and compare equal; higher scores sort later.
                int x = (int) (a.tbvsScore * 100.0f);
                int y = (int) (b.tbvsScore * 100.0f);
                if (x > y) {
                    res = 1;
                } else if (x >= y) {
                    res = 0;
                }
                return res;
            case 2:
                int x2 = a.timeMillis;
                int y2 = b.timeMillis;
                // Reversed on purpose: a smaller timeMillis returns 1, so longer times sort first.
                if (x2 < y2) {
                    res = 1;
                } else if (x2 <= y2) {
                    res = 0;
                }
                return res;
            default:
                DateTime dt1 = a.entry;
                DateTime dt2 = b.entry;
                // sameAs is checked first for equality; otherwise an entry that is not before the
                // other sorts later.
                if (dt1.sameAs(dt2)) {
                    res = 0;
                } else if (!dt1.isBefore(dt2)) {
                    res = 1;
                }
                return res;
        }
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                SearchNode a = (SearchNode) obj;
                SearchNode b = (SearchNode) obj2;
                // Ascending by size: a node of size 3 sorts before one of size 5.
                int x = a.size();
                int y = b.size();
                if (x < y) {
                    return -1;
                }
                return x > y ? 1 : 0;
            case 1:
                return compareItems((ScoreRecord) obj, (ScoreRecord) obj2);
            case 2:
                return compareItems((ScoreRecord) obj, (ScoreRecord) obj2);
            default:
                return compareItems((ScoreRecord) obj, (ScoreRecord) obj2);
        }
    }
}
