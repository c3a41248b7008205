package game.model;

import android.graphics.Rect;

import minesweeper.FieldController;

public final class Position
{
    public final Object bounds;
    public final int x;
    public final int y;

    /**
     * This constructor takes row before column: n becomes y and n2 becomes x.
     */
    public Position(final Rect rect, final int n, final int n2) {
        this.x = n2;
        this.y = n;
        this.bounds = rect;
    }

    public Position(final FieldController bounds, final int x, final int y) {
        this.bounds = bounds;
        this.x = x;
        this.y = y;
    }
}
