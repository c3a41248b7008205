package minesweeper;

import java.util.ArrayList;

/**
 * Holds GridCells indexed cells[row][col], while the public methods take (col, row) in that order.
 * A mine has state 1, and reveal stores the neighbour count in owner.
 */
public final class Board {
    public GridCell[][] cells;
    public int rows;
    public int cols;
    public int safeLeft;
    public int mineCount;
    public int revealedCount;
    public BoardTiles listener;

    // Flood fill BFS queue
    public int[] queueX;
    public int[] queueY;

    // Neighbour offsets, row and column.
    public static final int[] ROW_STEPS = {-1, -1, -1, 0, 1, 1, 1, 0};
    public static final int[] COL_STEPS = {-1, 0, 1, 1, 1, 0, -1, -1};

    public int[][] cellValues;

    public Board(int rows, int cols) {
        allocate(rows, cols);
    }

    public Board() {}

    // Loads a grid of values into the board.
    // Negative values place mines; values 0-8 set the cell's neighbour count.
    public final void load(int[][] state) {
        // Rows come from state.length and columns from state[0]. An empty state throws, and values
        // of 9 and above leave the cell untouched.
        allocate(state.length, state[0].length);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                int val = state[i][j];
                if (val < 0) {
                    GridCell cell = cells[i][j];
                    cell.state = 1;
                    safeLeft--;
                    mineCount++;
                } else if (val < 9) {
                    GridCell cell = cells[i][j];
                    cell.owner = val;
                    revealedCount++;
                }
            }
        }
    }

    // Reveals one cell; iterative BFS flood fill if adjacent mine count is zero.
    public final void reveal(int col, int row, ArrayList batch) {
        if (isOpen(col, row)) return;
        int mines = adjacentMines(col, row);
        GridCell c = cells[row][col];
        c.owner = mines;
        batch.add(c);
        revealedCount++;
        if (mines == 0) {
            // floodFill appends its own cells to batch, so the growth in size is the number opened
            // beyond this cell.
            int before = batch.size();
            floodFill(col, row, batch);
            revealedCount += batch.size() - before;
        }
    }

    // BFS flood fill from (col, row). Adds all newly-opened cells to batch.
    // Cells whose display state is 5 are neither opened nor expanded.
    public final void floodFill(int col, int row, ArrayList batch) {
        GridCell start = cells[row][col];
        queueX[0] = col;
        queueY[0] = row;
        int head = 0;
        int tail = 1;
        while (head < tail) {
            int cx = queueX[head];
            int cy = queueY[head];
            head++;
            int x1 = cx == 0 ? 0 : cx - 1;
            int y1 = cy == 0 ? 0 : cy - 1;
            int x2 = cx < getWidth() - 1 ? cx + 1 : cx;
            int y2 = cy < cells.length - 1 ? cy + 1 : cy;
            for (int ny = y1; ny <= y2; ny++) {
                for (int nx = x1; nx <= x2; nx++) {
                    if (!isOpen(nx, ny) && cells[ny][nx].isHidden()) {
                        // With no listener attached, every closed cell that isHidden allows is
                        // opened.
                        if (listener == null || listener.getDisplayState(nx, ny) != 5) {
                            int mines = adjacentMines(nx, ny);
                            GridCell next = cells[ny][nx];
                            next.owner = mines;
                            batch.add(next);
                            // Only zero-count cells are queued for expansion. Numbered cells are
                            // opened but end the fill there.
                            if (mines == 0) {
                                queueX[tail] = nx;
                                queueY[tail] = ny;
                                tail++;
                            }
                        }
                    }
                }
            }
        }
    }

    // Counts mines in the 3×3 neighbourhood of (col, row).
    public final int adjacentMines(int col, int row) {
        // The window includes the centre cell, so a mine at (col, row) counts toward its own
        // total. Edges are clamped, so a corner checks only 4 cells.
        int x1 = col == 0 ? 0 : col - 1;
        int y1 = row == 0 ? 0 : row - 1;
        int x2 = col != getWidth() - 1 ? col + 1 : col;
        int y2 = row != cells.length - 1 ? row + 1 : row;
        int count = 0;
        for (int ny = y1; ny <= y2; ny++) {
            for (int nx = x1; nx <= x2; nx++) {
                GridCell n = cells[ny][nx];
                if (n.state == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    // Appends the open neighbours of cell to list.
    public final void addNeighbors(GridCell cell, ArrayList list) {
        for (int i = 0; i < 8; i++) {
            // nx is a row index and ny a column index here,
            // and cells is read as [nx][ny].
            int nx = cell.row + ROW_STEPS[i];
            int ny = cell.col + COL_STEPS[i];
            if (ny >= 0 && nx >= 0 && nx < cells.length && ny < getWidth()) {
                if (isOpen(ny, nx)) {
                    list.add(cells[nx][ny]);
                }
            }
        }
    }

    // Resets all cell owners to -1 (not revealed) and clears the revealed count.
    public final void reset() {
        // Mines, safeLeft and mineCount are kept. Only the owner values and revealedCount are
        // cleared.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                cells[i][j].owner = -1;
            }
        }
        revealedCount = 0;
    }

    // Returns cell at (col, row). Note: cells[row][col] — first index is y.
    public final GridCell cellAt(int col, int row) {
        return cells[row][col];
    }

    // Column count = width of first row.
    public final int getWidth() {
        // Throws when the board has no rows.
        return cells[0].length;
    }

    // Allocates cells, cellValues, and queueX/Y arrays; resets counters.
    public final void allocate(int r, int c) {
        rows = r;
        cols = c;
        this.cells = new GridCell[r][c];
        this.cellValues = new int[r][c];
        revealedCount = 0;
        safeLeft = r * c;
        mineCount = 0;
        // Pre-allocate all GridCell objects
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                cells[i][j] = new GridCell(j, i);
            }
        }
        int size = r * c;
        // The BFS queue holds rows*cols entries. Each cell may be queued at most once, or tail
        // runs past the end of the array.
        queueX = new int[size];
        queueY = new int[size];
    }

    // True when the cell at (col, row) is open.
    public final boolean isOpen(int col, int row) { return cells[row][col].hasOwner(); }

}
