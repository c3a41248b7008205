/*
 * Pairs a grid cell with an integer count and holds no logic.
 */
package minesweeper;

public final class CellRef {
    public int count;
    public GridCell cell;
}
