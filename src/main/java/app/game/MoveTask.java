/*
 * Runs one of three jobs chosen by kind: laying out and checking a minesweeper board, showing a
 * hint text, or the window-clearing step shared with AnimationEndListener kind 1. For kind 1, run
 * places the mines, then for level 1 moves mines until the evaluator gets through the board from
 * the start cell, and for level 2 records the evaluator's path. The result goes back to the
 * Handler as message 0, or 1 on a pause or a failed level 1 search. Board, GridSolver and the
 * evaluator are all reached through the BoardGenerator and changed in place.
 */
package app.game;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.ads.MultiTypeHolder;
import app.help.GamePage;
import app.theme.ResourceHelper;
import com.obvador.mine.App;
import game.model.CellSet;
import game.model.GridSolver;
import game.model.SampledCellSet;
import game.model.SearchNode;
import minesweeper.Board;
import minesweeper.GridCell;
import minesweeper.UpdateHandler;

public final class MoveTask implements Runnable {

    public final Object data, target;
    public final int kind;

    /**
     * Kind 1 expects a Handler and a minesweeper.BoardGenerator, kind 0 an ExitHandler and a
     * minesweeper.BoardGenerator, and any other kind an App and an Animation.
     */
    public MoveTask(int kind, Object data, Object target) {
        this.kind = kind;
        this.data = data;
        this.target = target;
    }

    // 0 = show hint text, 1 = lay out the mines, other = finish the window animation
    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Handler main = (Handler) data;
                minesweeper.BoardGenerator core = (minesweeper.BoardGenerator) target;
                Board board = core.board;
                int width = board.getWidth();
                // width is the column count, and length the number of rows, since cells is indexed
                // by row first; both clamp the rectangle's far edges.
                int length = board.cells.length;

                // Outside level 2, a safe opening or level 1 gets a 3x3 rectangle around the start
                // cell, clamped to the board; for example, a start at (0, 0) gives Rect(0, 0, 1,
                // 1). In every other case the rectangle is only the start cell.
                if ((core.safeOpen || core.level == 1) && core.level != (byte) 2) {
                    int centerCol = Math.max(core.startCol - 1, 0);
                    int centerRow = Math.max(core.startRow - 1, 0);
                    int maxCol = Math.min(core.startCol + 1, width - 1);
                    int maxRow = Math.min(core.startRow + 1, length - 1);
                    core.excludedRect = new Rect(centerCol, centerRow, maxCol, maxRow);
                } else {
                    core.excludedRect = new Rect(core.startCol, core.startRow, core.startCol, core.startRow);
                }

                // excludedRect is set before any mine is placed; each placement gives a cell state
                // 1, so 10 mines raise board.mineCount by 10 and lower safeLeft by 10.
                int i, numMines = core.mineCount;
                for (i = 0; i < numMines; ++i) {
                    GridCell cell = core.randomFreeCell();
                    cell.state = 1;
                    board.mineCount++;
                    board.safeLeft--;
                }

                // If the generator is paused by now, message 1 is sent and neither level check
                // runs.
                boolean searchDone = core.paused;
                if (searchDone) {
                    main.sendEmptyMessage(1);
                    return;
                }

                MultiTypeHolder eval = core.evaluator;
                // mode 1: move mines until the evaluator gets through the board from the start cell
                if (core.level == (byte) 1) {
                    eval.fillBuffer(core.startRow, core.startCol);

                    // success becomes true only when a drain returns 0 in a pass with no mine
                    // moved; retries counts the passes restarted after moves.
                    boolean success = false;
                    int retries = 0;

                    search:
                    while (true) {
                        // progressing is set once a mine move succeeds in this pass;
                        // noProgressCount counts negative drain results in a row and is reset by
                        // any non-negative one.
                        boolean progressing = false;
                        int noProgressCount = 0;

                        while (true) {
                            // A pause leaves the search with success still false, so message 1 is
                            // sent.
                            if (core.paused) break search;

                            int remaining = eval.drainQueue();
                            GridSolver solver = core.generator;
                            // A result of 0 ends the pass: with no move in it the board passed as
                            // laid out, but after moves the board and solver are reset and the
                            // start cell queued again. A negative result adds to noProgressCount,
                            // and 100 in a row give up.
                            if (remaining >= 0) {
                                if (remaining == 0) {
                                    if (progressing) {
                                        // mines were moved: check again on a fresh board
                                        ++retries;
                                        board.reset();
                                        solver.reset();
                                        eval.fillBuffer(core.startRow, core.startCol);
                                        break;
                                    }
                                    success = true;
                                    break search;
                                }
                                noProgressCount = 0;
                            } else if (++noProgressCount >= 100) {
                                break search;
                            }

                            // With 10 restarted passes the search stops and success stays false.
                            if (retries >= 10) break search;

                            // pick a mine to move, either from a pending node or
                            // from a ready node next to a hidden cell nobody owns
                            ArrayList<GridCell> conflicts = new ArrayList();
                            // conflicts collects cells opened by flood fill, revealCells the cell
                            // closed again, and affected the cells whose owner value changed; all
                            // three go to updateNodes.
                            ArrayList<GridCell> revealCells = new ArrayList();
                            ArrayList<GridCell> affected = new ArrayList();

                            boolean moved;
                            int attempt = 0;
                            while (true) {
                                GridCell candidate;
                                ArrayList<SearchNode> pending = solver.pendingNodes;
                                pick:
                                {
                                    // The scan starts at a random offset in the node's parent set
                                    // and wraps around, taking the first cell with state 1; for a
                                    // set of 4 and offset 2 the order is 2, 3, 0, 1.
                                    if (!pending.isEmpty()) {
                                        SearchNode node = pending.get(solver.random.nextInt(pending.size()));
                                        CellSet set = node.parent;
                                        int size = set.size();
                                        int offset = SampledCellSet.rng.nextInt(size);
                                        for (int k = 0; k < size; ++k) {
                                            candidate = (GridCell) set.cells.get(offset);
                                            if (candidate.state == 1) break pick;
                                            ++offset;
                                            if (offset >= size) offset = 0;
                                        }
                                    } else {
                                        // Ready nodes are scanned from a random one, wrapping
                                        // around, for a cell with a hidden, ownerless neighbour;
                                        // nextInt throws if readyNodes is empty too, so one of the
                                        // two lists must hold a node.
                                        ArrayList<SearchNode> ready = solver.readyNodes;
                                        int offset = solver.random.nextInt(ready.size());
                                        for (int k = 0; k < ready.size(); ++k) {
                                            Iterator<GridCell> it = ready.get(offset).cells.iterator();
                                            boolean found = false;
                                            while (it.hasNext()) {
                                                candidate = it.next();
                                                for (int d = 0; d < 8; ++d) {
                                                    int[] step = GridSolver.NEIGHBOUR_OFFSETS[d];
                                                    int ny = candidate.row + step[0];
                                                    int nx = candidate.col + step[1];
                                                    if (solver.isOutOfBounds(ny, nx)) continue;
                                                    GridCell neighbour = solver.grid.cellAt(nx, ny);
                                                    if (!neighbour.hasOwner() && neighbour.isHidden()) {
                                                        found = true;
                                                        break;
                                                    }
                                                }
                                                if (found) break pick;
                                            }
                                            ++offset;
                                            if (offset >= ready.size()) offset = 0;
                                        }
                                    }
                                    // Reached only when neither scan breaks out of pick, which
                                    // ends the search unsolved.
                                    candidate = null;
                                }

                                if (candidate == null) {
                                    moved = false;
                                    break;
                                }

                                // pick the cell that takes the mine
                                ArrayList<SearchNode> pool = solver.pendingNodes;
                                int poolSize = pool.size();
                                GridCell filler = null;
                                // The filler comes from a random pending node only with at least
                                // two pending nodes, fewer no-progress results than pending nodes
                                // and under five attempts; 3 nodes, noProgressCount 1 and attempt
                                // 2 qualify, attempt 5 falls back to randomFreeCell.
                                if (poolSize >= 2
                                        && noProgressCount < poolSize
                                        && attempt < 5
                                        && !pool.isEmpty()) {
                                    filler = pool.get(solver.random.nextInt(pool.size())).parent.pickRandomCell();
                                }
                                if (filler == null) {
                                    filler = core.randomFreeCell();
                                }

                                // a target that was already opened is closed again
                                if (filler.hasOwner() && board.cells[filler.row][filler.col].hasOwner()) {
                                    // The board cell's owner value is kept in cellValues, the
                                    // owner set to -1, and the cell counted out of revealedCount.
                                    GridCell rev = board.cells[filler.row][filler.col];
                                    board.cellValues[filler.row][filler.col] = rev.owner;
                                    rev.owner = -1;
                                    revealCells.add(rev);
                                    board.revealedCount--;
                                }

                                // update the counts of cells next to only one of the two
                                ArrayList<GridCell> newNeighbors = new ArrayList();
                                ArrayList<GridCell> oldNeighbors = new ArrayList();
                                board.addNeighbors(candidate, newNeighbors);
                                board.addNeighbors(filler, oldNeighbors);

                                for (GridCell nb : oldNeighbors) {
                                    if (!newNeighbors.contains(nb)) {
                                        nb.owner++;
                                        affected.add(nb);
                                    }
                                }
                                for (GridCell nb : newNeighbors) {
                                    if (!oldNeighbors.contains(nb)) {
                                        nb.owner--;
                                        affected.add(nb);
                                    }
                                }

                                // A move is applied only when it changes at least one value or
                                // closed a cell; otherwise the lists are cleared and new cells
                                // drawn, up to 100 attempts.
                                if (!affected.isEmpty() || !revealCells.isEmpty()) {
                                    candidate.state = 0;
                                    filler.state = 1;
                                    int prevSize = conflicts.size();
                                    // Flood fill starts from each neighbour of the old mine
                                    // position whose owner value is now 0; revealedCount grows by
                                    // exactly the cells added after prevSize.
                                    for (GridCell nb : newNeighbors) {
                                        if (nb.owner == 0) {
                                            board.floodFill(nb.col, nb.row, conflicts);
                                        }
                                    }
                                    board.revealedCount += conflicts.size() - prevSize;
                                    // The filler's cell, if closed above and reopened by the flood
                                    // fill, leaves both lists and stays in affected only when its
                                    // owner value differs from the saved one.
                                    if (!conflicts.isEmpty() && !revealCells.isEmpty()) {
                                        Iterator<GridCell> it = conflicts.iterator();
                                        while (it.hasNext()) {
                                            GridCell cell = it.next();
                                            if (revealCells.contains(cell)) {
                                                revealCells.remove(cell);
                                                it.remove();
                                                if (cell.owner != board.cellValues[cell.row][cell.col]) {
                                                    affected.add(cell);
                                                }
                                            }
                                        }
                                    }

                                    solver.updateNodes(conflicts, revealCells, affected);
                                    moved = true;
                                    break;
                                }

                                conflicts.clear();
                                revealCells.clear();
                                affected.clear();
                                if (++attempt >= 100) {
                                    moved = false;
                                    break;
                                }
                            }

                            if (!moved) break search;
                            // Marks this pass as having moved a mine, so its next 0 result
                            // restarts the check instead of reporting success.
                            progressing = true;
                        }
                    }

                    // The board is reset either way; success sends 1 ^ 1, which is 0, and any stop
                    // without success sends 1 ^ 0, which is 1.
                    board.reset();
                    main.sendEmptyMessage(1 ^ (success ? 1 : 0));
                    return;

                } else {
                    // mode 2: follow the evaluator from the start cell, then open every visited cell
                    if (core.level == (byte) 2) {
                        // history is rebuilt: the start cell, then each anchor findBestCell picks,
                        // in the order chosen.
                        ArrayList<GridCell> sequence = core.history;
                        sequence.clear();
                        eval.fillBuffer(core.startRow, core.startCol);
                        GridCell anchor = board.cellAt(core.startCol, core.startRow);
                        while (true) {
                            sequence.add(anchor);
                            int advanced = eval.drainQueue();
                            // After a drain returns 0, the evaluator's board is reset and every
                            // recorded cell revealed again in order into the cleared buffer.
                            if (advanced == 0) {
                                ((ArrayList) eval.buffer).clear();
                                Board evalBoard = (Board) eval.source;
                                ArrayList<GridCell> buffer = (ArrayList<GridCell>) eval.buffer;
                                evalBoard.reset();
                                for (GridCell cell : sequence) {
                                    evalBoard.reveal(cell.col, cell.row, buffer);
                                }
                                break;
                            }
                            if (core.paused) {
                                main.sendEmptyMessage(1);
                                return;
                            }
                            ArrayList<GridCell> buffer = (ArrayList<GridCell>) eval.buffer;
                            // The last cell in the buffer after draining chooses the next anchor,
                            // so each loop adds one cell to history.
                            GridCell last = buffer.get(buffer.size() - 1);
                            anchor = ((GridSolver) eval.target).findBestCell(last.col, last.row);
                            eval.fillBuffer(anchor.row, anchor.col);
                        }
                    }

                    // Every level except 1 ends here, so level 2 after its replay and any other
                    // level right after placement both report message 0.
                    main.sendEmptyMessage(0);
                    return;
                }
            }

            case 0: {
                minesweeper.BoardGenerator core = (minesweeper.BoardGenerator) target;
                // The hint is shown only while waiting and not paused.
                boolean canShow = core.waiting && !core.paused;
                if (canShow) {
                    // The page is found through the ExitHandler's host; the text comes from a
                    // resource id.
                    GamePage gamePage = ((ExitHandler) data).host.gameView;
                    String text = ResourceHelper.getString(2131755196);
                    TextView hint = gamePage.floatText;
                    hint.setText(text);
                    hint.setVisibility(View.VISIBLE);
                }
                return;
            }

            default: {
                App app = (App) data;
                // This path also cancels the Animation passed as target before clearing the
                // window.
                if (!app.windowCleared) {
                    ((Animation) target).cancel();
                    app.windowCleared = true;
                    app.getWindow().setBackgroundDrawable(null);
                    if (app.controller != null) {
                        app.controller.initViews();
                        app.controller.showAgreement();
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds a kind 1 task; run casts the UpdateHandler to Handler for its replies.
     */
    public MoveTask(minesweeper.BoardGenerator core, UpdateHandler handler) {
        this.kind = 1;
        this.target = core;
        this.data = handler;
    }
}
