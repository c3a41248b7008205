package minesweeper;

public final class NeighborGrid {
    public int zeroRegions;
    public int numberedRegions;
    public int openCount;
    /**
     * Index i pairs neighborDx[i] with neighborDy[i]; the eight offsets circle the cell.
     */
    public final int[] neighborDx = new int[]{-1, -1, -1, 0, 1, 1, 1, 0};
    public final int[] neighborDy = new int[]{-1, 0, 1, 1, 1, 0, -1, -1};
    public int[][] scores;
    public int[][] values;
    public boolean[][] visited;
}
