package minesweeper;

public final class NeighborGrid {
    public int zeroRegions;
    public int numberedRegions;
    public int openCount;
    /**
     * Index i pairs rowSteps[i] with colSteps[i]; the eight offsets circle the cell.
     */
    public final int[] rowSteps = new int[]{-1, -1, -1, 0, 1, 1, 1, 0};
    public final int[] colSteps = new int[]{-1, 0, 1, 1, 1, 0, -1, -1};
    public int[][] scores;
    public int[][] values;
    public boolean[][] visited;
}
