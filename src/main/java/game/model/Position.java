/*
 * Holds a bounds object, either a Rect or a FieldController, together with an x and y coordinate.
 */
package game.model;

import android.graphics.Rect;

import minesweeper.FieldController;

public final class Position
{
    public final Object bounds;
    public final int x;
    public final int y;

    /**
     * This constructor takes row before column.
     */
    public Position(final Rect rect, final int y, final int x) {
        this.x = x;
        this.y = y;
        this.bounds = rect;
    }

    /**
     * Unlike the Rect constructor, this one takes x before y.
     */
    public Position(final FieldController bounds, final int x, final int y) {
        this.bounds = bounds;
        this.x = x;
        this.y = y;
    }
}
