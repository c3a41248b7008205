/*
 * Holds a fixed grid position with a changeable owner and state. owner starts at -1, which
 * hasOwner treats as no owner, and state 0 counts as hidden. toString prints the column and row
 * and adds "*" when state is 1, for example "(3,4)*".
 */
package minesweeper;

import java.util.Locale;

public final class GridCell {
    public final int col;
    public final int row;
    public int owner;
    public int state;

    public GridCell(int col, int row) {
        this.col = col;
        this.row = row;
        this.owner = -1;
    }

    @Override
    public final String toString() {
        return String.format(Locale.ENGLISH, "(%d,%d)%s", this.col, this.row, this.state == 1 ? "*" : "");
    }

    public final boolean isHidden() {
        return this.state == 0;
    }

    public final boolean hasOwner() {
        return this.owner >= 0;
    }
}
