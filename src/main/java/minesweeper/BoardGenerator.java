/*
 * Bundles what building a board needs: an empty Board of the given size, a GridSolver and a
 * MultiTypeHolder over it, a shared Random, and the start cell and flags that
 * FieldController.startSolver fills in before the worker thread starts. FieldController.onRelease
 * reads waiting and paused and will not start a second generator while one is waiting and not
 * paused. randomFreeCell draws cells uniformly until one is hidden and lies outside excludedRect.
 */
package minesweeper;

import android.graphics.Rect;
import app.ads.MultiTypeHolder;
import app.ui.UiUtils;
import game.model.GridSolver;
import java.util.ArrayList;
import java.util.Random;

public final class BoardGenerator {
    public final int mineCount;
    public final Board board;
    public final int level;
    /**
     * Copied from FieldController.assisted when the solver starts.
     */
    public boolean safeOpen;
    public int startRow;
    public int startCol;
    public boolean waiting;
    public boolean paused;
    public final ArrayList history = new ArrayList();
    public final Random random;
    public Rect excludedRect;
    public final MultiTypeHolder evaluator;
    public final GridSolver generator;

    /**
     * Seeding the shared UiUtils.random with the current time
     * also reseeds it for every other user of that instance.
     */
    public BoardGenerator(int rows, int cols, int mineCount, int level) {
        long seed = System.currentTimeMillis();
        this.mineCount = mineCount;
        // The size is given as rows, then cols; FieldController passes getRows(), getCols() in
        // that order.
        this.board = new Board(rows, cols);
        this.generator = new GridSolver(this.board);
        this.evaluator = new MultiTypeHolder(this.board, this.generator);
        this.level = level;
        // Created on first use, so the first generator supplies the instance that all later ones
        // share.
        if (UiUtils.random == null) {
            UiUtils.random = new Random();
        }
        this.random = UiUtils.random;
        this.random.setSeed(seed);
    }

    /** Picks random cells until one is hidden and lies outside the excluded rectangle. */
    public final GridCell randomFreeCell() {
        // Never returns if no hidden cell lies outside excludedRect. excludedRect must be set
        // first, and its edges count as excluded.
        int maxCol = this.board.getWidth();
        // cells.length is the row count. Both bounds must be positive, or nextInt throws.
        int maxRow = this.board.cells.length;
        while (true) {
            int nextCol = this.random.nextInt(maxCol);
            int nextRow = this.random.nextInt(maxRow);
            GridCell candidate = this.board.cellAt(nextCol, nextRow);
            if (candidate.isHidden() && (nextCol < this.excludedRect.left || nextRow < this.excludedRect.top || nextCol > this.excludedRect.right || nextRow > this.excludedRect.bottom)) {
                return candidate;
            }
        }
    }
}
