/*
 * Runs one minesweeper round on top of a Board and the BoardTiles renderer, whose tile states also
 * hold the player's marks. Press and release events become reveals, chords and mark cycling. The
 * first release with no board starts a BoardGenerator on a background thread; once a board exists,
 * gameState goes from 0 to 1, then to 3 on a win. Every state change goes through setCellState, so
 * a StepRecorder, when present, records each move between beginStep and commitStep. Results reach
 * the host GameController through the ExitHandler ui, and computeRegions summarises the board into
 * a GameResult.
 */
package minesweeper;

import android.graphics.Point;
import android.os.Looper;

import app.dialog.VibrateHelper;
import app.game.ExitHandler;
import app.game.GameController;
import app.game.MoveTask;
import app.game.ObjectPool;
import app.minesweeper.CellChange;
import app.minesweeper.History;
import app.minesweeper.StepRecorder;
import levels.Counts;
import game.model.Position;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Coordinates are (x, y) = (column, row). A GridCell's col field is always passed as x and its row
 * field as y, both here and in the renderer calls.
 */
public final class FieldController implements Counts {
   /**
    * Scratch arrays for computeRegions, which reallocates them on every call.
    */
   public final NeighborGrid neighborGrid = new NeighborGrid();
   /**
    * This class sets 0 before the first move, 1 once play starts, and 3 when every safe cell is
    * revealed; a mine hit leaves it unchanged.
    */
   public int gameState;
   /**
    * moveCount counts every release that reaches the move logic, even one that changes nothing;
    * clickCount counts only taps, chords and mark changes.
    */
   public int moveCount;
   public int clickCount;
   /**
    * -1 means no cursor (see hasCursor); cursorY is meaningful only when cursorX is 0 or more.
    */
   public int cursorX = -1;
   public int cursorY;
   /**
    * -1 means no mine hit is shown; revealCell sets it to the mine that was hit.
    */
   public int blockedX = -1;
   public int blockedY;
   /**
    * Holds the closed neighbours that pressCell highlighted, so at most eight. clearSelection must
    * empty it before the next press adds more.
    */
   public final GridCell[] pending = new GridCell[8];
   public int pendingCount;
   /**
    * Set from the cursor at each release, so x and y in onRelease always come from the last
    * pressCell.
    */
   public int pressX = -1;
   public int pressY;
   /**
    * neighborCells holds a chord's closed neighbours, and cascadeCells the cells opened by one
    * revealCell call; both are cleared before each use.
    */
   public final ArrayList neighborCells = new ArrayList<>();
   public final ArrayList cascadeCells = new ArrayList<>();
   /**
    * A single reused object: each tap or chord resets its cell and count before reporting.
    */
   public final CellRef pendingMove = new CellRef();
   public int level;
   public boolean questionMarks;
   public boolean doubleClickEnabled;
   /**
    * Set only for taps that open an owner-0 cell while double-click is on.
    */
   public long lastTapTime;
   public boolean chordEnabled;
   public boolean assisted;
   public int flagCount;
   public ExitHandler ui;
   public Board board;
   public BoardTiles renderer;
   public int mineCount;
   /**
    * May be null; every use in this class checks for that first.
    */
   public StepRecorder history;
   public GameResult result;
   public BoardGenerator solver;
   public boolean solving;
   /**
    * Goes into the GameResult that computeRegions builds.
    */
   public boolean changed;

   @Override
   public final int getRows() {
      // Rows and columns come from the renderer's grid, not the board, so they are valid on the
      // first move while board is still null (startSolver uses them).
      return this.renderer.grid.mapRows;
   }

   @Override
   public final int getCols() {
      return this.renderer.grid.mapCols;
   }

   @Override
   public final int getTotal() {
      return this.mineCount;
   }

   /**
    * Labels every zero region negative and every group of touching numbered cells outside those
    * regions positive. It then fills result from the counts.
    */
   public final void computeRegions() {
      Board board = this.board;
      NeighborGrid grid = this.neighborGrid;
      // Sized rows × width from the board, so board must not be null here.
      grid.values = new int[board.cells.length][board.getWidth()];
      grid.visited = new boolean[grid.values.length][grid.values[0].length];
      int[][] values = grid.values;

      // -1 for mines, the owner for opened cells, the mine count for closed ones
      for(int row = 0; row < values.length; ++row) {
         for(int col = 0; col < values[row].length; ++col) {
            if(board.cells[row][col].state == 1) {
               values[row][col] = -1;
            } else if(board.isOpen(col, row)) {
               // For an opened cell this is its owner, the same number the chord logic compares
               // with the flags.
               values[row][col] = board.cells[row][col].owner;
            } else {
               values[row][col] = board.adjacentMines(col, row);
            }
         }
      }

      boolean[][] visited = grid.visited;

      for(int row = 0; row < board.rows; ++row) {
         for(int col = 0; col < board.cols; ++col) {
            // visited starts out as "already opened", so the bound pass below only counts cells
            // the player has opened.
            visited[row][col] = board.isOpen(col, row);
         }
      }

      grid.openCount = 0;
      grid.zeroRegions = 0;
      grid.numberedRegions = 0;
      // A score of 0 means unlabelled; negative labels mark zero regions and positive ones the
      // remaining numbered groups.
      grid.scores = new int[grid.values.length][grid.values[0].length];

      // label each zero region (with its border) by a negative number
      int zeroLabel = 0;

      for(int row = 0; row < grid.values.length; ++row) {
         for(int col = 0; col < grid.values[row].length; ++col) {
            if(grid.values[row][col] == 0 && grid.scores[row][col] == 0) {
               --zeroLabel;
               grid.scores[row][col] = zeroLabel;
               ++grid.zeroRegions;
               // add puts points at the tail and pop takes them from the head, so the flood
               // proceeds breadth first.
               ArrayDeque deque = new ArrayDeque<>();
               deque.add(new Point(col, row));

               while(!deque.isEmpty()) {
                  Point point = (Point)deque.pop();

                  for(int dir = 0; dir < 8; ++dir) {
                     int y = grid.rowSteps[dir] + point.y;
                     int x = grid.colSteps[dir] + point.x;
                     boolean inside = x >= 0 && y >= 0 && y < grid.values.length && x < grid.values[0].length;

                     // Border numbers (value > 0) take the zero region's label but are never
                     // enqueued, so the flood stops one cell past the zeros. Mines (-1) are never
                     // labelled.
                     if(inside && grid.values[y][x] >= 0 && grid.scores[y][x] == 0) {
                        grid.scores[y][x] = zeroLabel;
                        if(grid.values[y][x] == 0) {
                           deque.add(new Point(x, y));
                        }
                     }
                  }
               }

               // Each zero region adds one to grid.openCount, however many cells it has.
               ++grid.openCount;
            }
         }
      }

      // label the remaining numbered regions by a positive number
      int numberLabel = 0;

      for(int row = 0; row < grid.values.length; ++row) {
         for(int col = 0; col < grid.values[row].length; ++col) {
            // Only numbered cells that no zero region's border reached get here. These are cells
            // that can only be opened one at a time.
            if(grid.scores[row][col] == 0 && grid.values[row][col] > 0) {
               ++numberLabel;
               grid.scores[row][col] = numberLabel;
               ++grid.numberedRegions;
               ArrayDeque deque = new ArrayDeque<>();
               deque.add(new Point(col, row));

               while(!deque.isEmpty()) {
                  // Each such cell adds one. So openCount = zero regions + isolated numbered
                  // cells, e.g. 3 regions and 12 isolated cells give 15.
                  ++grid.openCount;
                  Point point = (Point)deque.pop();

                  for(int dir = 0; dir < 8; ++dir) {
                     int y = grid.rowSteps[dir] + point.y;
                     int x = grid.colSteps[dir] + point.x;
                     boolean inside = x >= 0 && y >= 0 && y < grid.values.length && x < grid.values[0].length;

                     if(inside && grid.values[y][x] > 0 && grid.scores[y][x] == 0) {
                        grid.scores[y][x] = numberLabel;
                        deque.add(new Point(x, y));
                     }
                  }
               }
            }
         }
      }

      // A fresh GameResult on every call, so references to an earlier result keep their old
      // values.
      this.result = new GameResult();
      this.result.openCount = grid.openCount;
      this.result.cols = this.getCols();
      this.result.rows = this.getRows();
      this.result.mineCount = this.mineCount;
      this.result.moveCount = this.moveCount;
      this.result.clickCount = this.clickCount;
      this.result.changed = this.changed;
      this.result.progress = this.getProgress();
      this.result.numberedRegions = grid.numberedRegions;
      this.result.zeroRegions = grid.zeroRegions;
      int upperBound;
      // Progress reaches 100 only once every safe cell is revealed, so this branch covers any
      // unfinished board.
      if(this.getProgress() < 100) {
         // Of the two bounds, the smaller one counts the zero regions the player has opened into,
         // and the larger one adds each opened isolated numbered cell; e.g. 2 such regions and 5
         // such cells give upperBound 2 and lowerBound 7.
         GameResult result = this.result;
         HashSet openZeroRegions = new HashSet<>();
         int openNumbered = 0;

         for(int row = 0; row < grid.values.length; ++row) {
            for(int col = 0; col < grid.values[row].length; ++col) {
               if(grid.visited[row][col]) {
                  int label = grid.scores[row][col];
                  if(label < 0) {
                     if(grid.values[row][col] == 0) {
                        // The set counts a zero region once, however many of its opened zeros are
                        // seen. Opened border numbers carry a negative label too, but they add
                        // nothing.
                        openZeroRegions.add(label);
                     }
                  } else if(label > 0) {
                     // Each opened numbered cell outside every zero border counts one.
                     ++openNumbered;
                  }
               }
            }
         }

         upperBound = openZeroRegions.size();
         result.lowerBound = openNumbered + upperBound;
      } else {
         // On a finished board both bounds take the full counts.
         this.result.lowerBound = this.result.openCount;
         upperBound = this.result.zeroRegions;
      }
      this.result.upperBound = upperBound;
   }

   /**
    * Marks every closed mine not already showing state 5 as 5 (flag), recording each change
    * through setCellState.
    */
   public final void flagAllMines() {
      // Iterates the renderer's dimensions while indexing the board, so the two must have the same
      // size.
      for(int row = 0; row < this.getRows(); ++row) {
         for(int col = 0; col < this.getCols(); ++col) {
            if(!this.board.isOpen(col, row)) {
               if(this.renderer.getDisplayState(col, row) != 5) {
                  // Only cells whose board state is 1 (mines) get flagged; wrong flags on safe
                  // cells keep state 5.
                  if(this.board.cells[row][col].state == 1) {
                     this.setCellState(col, row, 5);
                  }
               }
            }
         }
      }

      // Sets the flag count to mineCount so the status bar's remaining-mines number reads zero.
      this.setFlagCount(this.mineCount);
   }

   /**
    * Counts one click. pendingMove collects how many cells this tap reveals before it is reported.
    */
   public final void handleTap(int x, int y) {
      // Counts the tap even when it hits a mine.
      ++this.clickCount;
      this.pendingMove.cell = this.board.cellAt(x, y);
      this.pendingMove.count = 0;
      if(this.revealCell(x, y)) {
         // Remembers when a tap opened an owner-0 cell. onRelease uses this to ignore a
         // double-click toggle within 500 ms.
         if(this.doubleClickEnabled && this.board.cellAt(x, y).owner == 0) {
            this.lastTapTime = System.currentTimeMillis();
         }

         // The move is reported before the win check, so the final reveal is counted before
         // showResult.
         this.ui.onMoveResult(this.pendingMove);
         // The game is won when the revealed count reaches safeLeft. blockedX = -1 clears any mine
         // position marked by revealCell.
         if(this.board.revealedCount == this.board.safeLeft) {
            this.gameState = 3;
            this.blockedX = -1;
            this.flagAllMines();
            GameController host = this.ui.host;
            host.sound.playSound(3);
            host.showResult();
         }
      } else {
         // A mine: revealCell has already drawn it, and the current mode's tick decides what
         // follows; CustomMode shows the result at once.
         GameController host = this.ui.host;
         host.sound.playSound(4);
         VibrateHelper vibrateHelper = host.vibration;
         if(vibrateHelper.enabled) {
            // A repeat index of -1 plays the pattern once.
            vibrateHelper.vibrator.vibrate(vibrateHelper.shortPattern, -1);
         }
         host.currentMode.tick();
      }

   }

   /**
    * Runs the solver on a background thread. Its results come back on the main looper through the
    * Position callback with the pressed cell.
    */
   public final void startSolver(int x, int y) {
      this.solving = false;
      // Each start builds a new generator, replacing any earlier one held in solver.
      BoardGenerator tracker = this.solver = new BoardGenerator(this.getRows(), this.getCols(), this.mineCount, this.level);
      ExitHandler ui = this.ui;
      GameController host = ui.host;
      // Map and status bar stay disabled while the solver works.
      host.gameView.setMapEnable(false);
      host.dashboard.setEnable(false);
      // A MoveTask is posted to the game view to run 200 ms later.
      host.gameView.postDelayed(new MoveTask(0, ui, tracker), 200L);

      BoardGenerator solver = this.solver;
      boolean assisted = this.assisted;
      // The callback carries the pressed cell, so the solver's result can be applied where the
      // player tapped.
      Position callback = new Position(this, x, y);
      // These fields are set before Thread.start, so the solver thread sees them.
      solver.startCol = x;
      solver.startRow = y;
      solver.safeOpen = assisted;
      // The generator is reset before waiting is set, so a waiting solver always starts from a
      // cleared GridSolver.
      solver.generator.reset();
      solver.waiting = true;
      solver.paused = false;
      UpdateHandler handler = new UpdateHandler(solver, Looper.getMainLooper(), callback);
      // The worker runs off the UI thread; only the handler built on the main looper carries
      // results back.
      new Thread(new MoveTask(solver, handler)).start();
   }

   /**
    * Uses integer division, e.g. 199 of 200 revealed gives 99. A null board reads as 0.
    */
   public final int getProgress() {
      Board board = this.board;
      return board != null?board.revealedCount * 100 / board.safeLeft:0;
   }

   public final void reset() {
      this.gameState = 0;
      this.moveCount = 0;
      this.clickCount = 0;
      this.changed = false;
      // Flag count 0 makes the dashboard show the full mineCount again.
      this.setFlagCount(0);
      // CustomMode clears board just before reset, so this shows 0.
      this.updateProgress();
      // Throws unless the renderer already has a non-empty grid with tile 1; setGridSize must run
      // first.
      this.renderer.fillAll();
      this.cursorX = -1;
      this.pressX = -1;
      this.blockedX = -1;
      StepRecorder history = this.history;
      if(history != null) {
         // A new History drops the old steps. Rewinding both pool indexes lets setCellState reuse
         // the pooled objects from the start.
         history.history = new History();
         ObjectPool stepPool = history.stepPool;
         switch(stepPool.poolType) {
            case 2:
               stepPool.count = 0;
               break;
            default:
               stepPool.count = 0;
               break;
         }
         ObjectPool cellPool = history.cellPool;
         switch(cellPool.poolType) {
            case 2:
               cellPool.count = 0;
               break;
            default:
               cellPool.count = 0;
               break;
         }
      }

   }

   public final boolean hasCursor() {
      return this.cursorX >= 0;
   }

   public final boolean hasBlocked() {
      return this.blockedX >= 0;
   }

   /**
    * Drops the cursor and returns every highlighted neighbour to state 1.
    */
   public final void clearSelection() {
      // Without a cursor nothing is cleared, and any highlighted neighbours keep state 10.
      if(this.hasCursor()) {
         this.cursorX = -1;
         if(this.pendingCount > 0) {
            for(int index = 0; index < this.pendingCount; ++index) {
               this.renderer.setState(this.pending[index].col, this.pending[index].row, 1);
            }

            this.pendingCount = 0;
         }
      }

   }

   public final boolean isGameOver() {
      return this.gameState == 3;
   }

   /**
    * Returns false on a mine (state 1 in board.cells). The mine is then shown as 21 and its
    * position kept in blockedX/blockedY. Otherwise the cascade is revealed and drawn as owner +
    * 10.
    */
   public final boolean revealCell(int x, int y) {
      boolean revealed = false;
      // A board state of 1 is a mine; the 21 goes through setCellState, so the hit is part of the
      // history step.
      if(this.board.cells[y][x].state == 1) {
         this.setCellState(x, y, 21);
         this.blockedX = x;
         this.blockedY = y;
      } else {
         this.cascadeCells.clear();
         // board.reveal fills cascadeCells with every cell this reveal opens, e.g. a whole zero
         // region and its border.
         this.board.reveal(x, y, this.cascadeCells);
         // Accumulates, because a chord calls this once per neighbour within one move.
         this.pendingMove.count += this.cascadeCells.size();
         this.markCells(this.cascadeCells);
         // The dashboard is updated after every successful reveal, including each neighbour of a
         // chord.
         this.updateProgress();
         revealed = true;
      }

      return revealed;
   }

   public final void onRelease(boolean flagMode) {
      // After a win, releases do nothing, not even counting a move.
      if(!this.isGameOver()) {
         // The release acts on the cell last pressed through pressCell.
         this.pressX = this.cursorX;
         this.pressY = this.cursorY;
         // Releasing on a cell in exactly state 10 toggles mark mode. This is skipped within 500
         // ms after a tap opened an owner-0 cell, since that cell now shows 10.
         if(this.doubleClickEnabled && this.renderer.getState(this.pressX, this.pressY) - 10 == 0
               && System.currentTimeMillis() - this.lastTapTime > 500L) {
            GameController host = this.ui.host;
            host.setFlagEnabled(!host.gameLogic.flagEnabled);
            host.toolbar.setMarkMode(host.gameLogic.flagEnabled);
         }

         // Runs after the mark-mode check, so highlighted neighbours return to 1 before the move
         // touches the board.
         this.clearSelection();
         ++this.moveCount;
         int x = this.pressX;
         int y = this.pressY;
         // First move. Without a board, the solver is started. A solver that is waiting and not
         // paused suppresses a second start.
         if(this.gameState == 0) {
            if(this.board == null) {
               BoardGenerator solver = this.solver;
               if(!(solver != null && solver.waiting && !solver.paused)) {
                  int state = this.renderer.getState(x, y);
                  if(state == 1 || state == 5 || state == 19) {
                     // States 1, 5 and 19 are bumped to the next tile index while the solver runs.
                     this.renderer.setState(x, y, state + 1);
                  }

                  // The bumped tile shows the pressed cell while the board is built; the Position
                  // callback receives the same x and y.
                  this.startSolver(x, y);
               }
            } else {
               // The step begins before the first tap, so that tap's cell changes land in it.
               if(this.history != null) {
                  this.history.beginStep(x, y);
               }

               // Moves to gameState 1 before tapping, so later releases take the branch below.
               this.gameState = 1;
               // Called only here, on the first move that has a board.
               this.ui.onExit();
               this.handleTap(x, y);
               if(this.history != null) {
                  this.history.commitStep();
               }
            }

         } else {
            if(this.history != null) {
               this.history.beginStep(x, y);
            }

            // Every break out of this block still reaches commitStep, so a cancelled or failed
            // move still closes its history step.
            done: {
               if(this.board.isOpen(x, y)) {
                  int number = this.board.cells[y][x].owner;
                  // An opened cell with number 0 has nothing to chord, so the move ends with an
                  // empty step.
                  if(number > 0) {
                     this.neighborCells.clear();
                     int flagged = 0;

                     // Chord: flags (5 or 22) are counted and closed unmarked neighbours
                     // collected. It goes ahead only if the flags match the number exactly.
                     for(int dir = 0; dir < 8; ++dir) {
                        int ny = Board.ROW_STEPS[dir] + y;
                        int nx = Board.COL_STEPS[dir] + x;
                        Board board = this.board;
                        if(nx >= 0 && ny >= 0 && ny < board.cells.length && nx < board.getWidth()) {
                           // Display state 1 covers raw states 1 to 4, i.e. closed cells without a
                           // flag or question mark.
                           if(this.renderer.getDisplayState(nx, ny) == 1) {
                              this.neighborCells.add(this.board.cellAt(nx, ny));
                           } else {
                              int display = this.renderer.getDisplayState(nx, ny);
                              // too many flags, or a question mark, cancels the chord
                              if(display == 5 || display == 22 ? ++flagged > number : this.renderer.getDisplayState(nx, ny) == 19) {
                                 break done;
                              }
                           }
                        }
                     }

                     // A chord with no closed neighbour left counts no click.
                     if(flagged == number && !this.neighborCells.isEmpty()) {
                        // A chord counts as one click however many neighbours it opens, and
                        // pendingMove is reset so counts from all neighbours add up.
                        ++this.clickCount;
                        this.pendingMove.cell = this.board.cellAt(x, y);
                        this.pendingMove.count = 0;
                        Iterator iterator = this.neighborCells.iterator();

                        while(iterator.hasNext()) {
                           GridCell cell = (GridCell)iterator.next();
                           // Neighbours already opened by an earlier cascade in this chord are
                           // skipped.
                           if(cell.hasOwner() || this.revealCell(cell.col, cell.row)) {
                              continue;
                           }

                           // Cells revealed before the mine are still reported, but only when
                           // there are some.
                           if(this.pendingMove.count > 0) {
                              this.ui.onMoveResult(this.pendingMove);
                           }

                           GameController host = this.ui.host;
                           host.sound.playSound(4);
                           VibrateHelper vibrateHelper = host.vibration;
                           if(vibrateHelper.enabled) {
                              vibrateHelper.vibrator.vibrate(vibrateHelper.shortPattern, -1);
                           }
                           host.currentMode.tick();
                           // A mine ends the chord at once; neighbours after it in the list stay
                           // closed.
                           break done;
                        }

                        // Every neighbour was safe, so the whole chord is reported as one move
                        // before the win check.
                        this.ui.onMoveResult(this.pendingMove);
                        if(this.board.revealedCount == this.board.safeLeft) {
                           this.gameState = 3;
                           this.blockedX = -1;
                           this.flagAllMines();
                           GameController host = this.ui.host;
                           host.sound.playSound(3);
                           host.showResult();
                        }
                     }
                  }
               } else {
                  // Without flag mode a plain closed cell is tapped. In flag mode it falls through
                  // to marking.
                  if(this.renderer.getDisplayState(x, y) == 1) {
                     if(!flagMode) {
                        this.handleTap(x, y);
                        break done;
                     }
                  } else {
                     int display = this.renderer.getDisplayState(x, y);
                     // Only unmarked, flagged (5) or question (19) cells can be marked. Other
                     // states end the move.
                     if(display != 5 && display != 19) {
                        break done;
                     }
                  }

                  ++this.clickCount;
                  // Cycle: 5 goes to 19 (or to 1 without question marks), 19 goes to 1, and 1 goes
                  // to 5. The flag count changes only when leaving or entering 5.
                  if(this.renderer.getDisplayState(x, y) == 5) {
                     if(this.questionMarks) {
                        this.setCellState(x, y, 19);
                     } else {
                        // Without question marks, a flag goes straight back to closed.
                        this.setCellState(x, y, 1);
                        GameController host = this.ui.host;
                        host.sound.playSound(2);
                        VibrateHelper vibrateHelper = host.vibration;
                        if(vibrateHelper.enabled) {
                           vibrateHelper.vibrator.vibrate(vibrateHelper.tapPattern, -1);
                        }
                     }

                     // Runs for both 5 → 19 and 5 → 1, since either one removes a flag.
                     this.setFlagCount(this.flagCount - 1);
                  } else if(this.renderer.getDisplayState(x, y) == 19) {
                     // Leaving a question mark does not touch the flag count.
                     this.setCellState(x, y, 1);
                     GameController host = this.ui.host;
                     host.sound.playSound(2);
                     VibrateHelper vibrateHelper = host.vibration;
                     if(vibrateHelper.enabled) {
                        vibrateHelper.vibrator.vibrate(vibrateHelper.tapPattern, -1);
                     }
                  } else {
                     this.setCellState(x, y, 5);
                     GameController host = this.ui.host;
                     host.sound.playSound(1);
                     VibrateHelper vibrateHelper = host.vibration;
                     if(vibrateHelper.enabled) {
                        vibrateHelper.vibrator.vibrate(vibrateHelper.tapPattern, -1);
                     }
                     this.setFlagCount(this.flagCount + 1);
                     // changed is set only when a flag is placed, never cleared on removal.
                     this.changed = true;
                  }
               }
            }

            if(this.history != null) {
               // Reached on every path through the block, including a cancelled chord or a mark
               // cycle.
               this.history.commitStep();
            }

         }
      }
   }

   /**
    * Always records the cursor. It highlights only when chording is on and the cell is open, and
    * returns true if any neighbour got highlighted.
    */
   public final boolean pressCell(int x, int y) {
      // The cursor is set even when nothing is highlighted, so the next release acts on this cell.
      this.cursorX = x;
      this.cursorY = y;
      Board board = this.board;
      // Before the first board exists, only the cursor is recorded.
      if(board == null) {
         return false;
      } else if(!this.chordEnabled) {
         return false;
      } else if(board.isOpen(x, y)) {
         for(int dir = 0; dir < 8; ++dir) {
            int nx = Board.COL_STEPS[dir] + x;
            int ny = Board.ROW_STEPS[dir] + y;
            if(nx >= 0 && ny >= 0 && ny < this.getRows() && nx < this.getCols()) {
               // Compares the raw state, so only neighbours in exactly state 1 are highlighted (to
               // 10).
               if(this.renderer.getState(nx, ny) == 1) {
                  this.renderer.setState(nx, ny, 10);
                  int slot = this.pendingCount++;
                  this.pending[slot] = this.board.cellAt(nx, ny);
               }
            }
         }

         return this.pendingCount > 0;
      } else {
         return false;
      }
   }

   public final void updateProgress() {
      // Pushes getProgress to the dashboard; with no board it shows 0.
      this.ui.host.dashboard.setProgress(this.getProgress());
   }

   public final void setFlagCount(int count) {
      this.flagCount = count;
      // The shown number goes negative when there are more flags than mines.
      this.ui.host.dashboard.setMineNumber(this.mineCount - count);
   }

   /**
    * Redraws every cell with an owner as owner + 10. When history is kept, it stores those cells
    * as its hints.
    */
   public final void saveFlags() {
      GridCell[][] cells = this.board.cells;
      ArrayList flagged;
      if(this.history != null) {
         flagged = new ArrayList<>();
      } else {
         flagged = null;
      }

      for(GridCell[] row : cells) {
         // Uses the first row's length for every row, so the board is expected to be rectangular.
         for(int index = 0; index < cells[0].length; ++index) {
            GridCell cell = row[index];
            if(cell.hasOwner()) {
               // The tiles are set through the renderer directly, not setCellState, so these
               // redraws are not recorded as a step; when history exists the cells are kept as its
               // hints instead.
               this.renderer.setState(cell.col, cell.row, cell.owner + 10);
               if(flagged != null) {
                  flagged.add(cell);
               }
            }
         }
      }

      if(flagged != null) {
         GridCell[] hints = new GridCell[flagged.size()];
         flagged.toArray(hints);
         this.history.history.hints = hints;
      }
   }

   /**
    * Records the change in the current history step before drawing it, so the step holds every
    * state set during the move.
    */
   public final void setCellState(int x, int y, int state) {
      StepRecorder history = this.history;
      if(history != null) {
         ObjectPool pool = history.cellPool;
         // pool.count is the next unused pooled CellChange; reset rewinds it to 0 for a new round.
         int index = pool.count;
         CellChange[] items = (CellChange[])pool.items;
         CellChange change;
         if(index < items.length) {
            pool.count = index + 1;
            change = items[index];
         } else {
            // Once the pool is used up, new objects are allocated and pool.count stops growing, so
            // they are not pooled.
            change = new CellChange();
         }
         change.col = x;
         change.row = y;
         change.value = state;
         // history.current is the step opened by beginStep; every change in the move is appended
         // there.
         history.current.cells.add(change);
      }

      // The tile is drawn after recording, and setState's index checks apply.
      this.renderer.setState(x, y, state);
   }

   /**
    * Opened cells are drawn as owner + 10.
    */
   public final void markCells(ArrayList cells) {
      // Each cell is drawn as owner + 10, so an owner-0 cell shows 10, the state onRelease checks
      // for the double-click toggle.
      Iterator iterator = cells.iterator();

      while(iterator.hasNext()) {
         GridCell cell = (GridCell)iterator.next();
         this.setCellState(cell.col, cell.row, cell.owner + 10);
      }

   }
}
