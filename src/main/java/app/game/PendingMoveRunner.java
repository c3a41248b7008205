package app.game;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

import minesweeper.Game;
import minesweeper.FieldController;
import minesweeper.GridCell;

/**
 * Covers queued cells again (state 1) one at a time, one per run() on the main looper, and
 * redraws after each. flush() covers whatever remains at once.
 */
public final class PendingMoveRunner implements Runnable {
   public final ArrayDeque<GridCell> pending = new ArrayDeque<>();
   public final Game listener;
   public final FieldController board;
   public final Handler handler;

   public PendingMoveRunner(Game listener, FieldController board) {
      this.listener = listener;
      this.board = board;
      this.handler = new Handler(Looper.getMainLooper());
   }

   // Covers the queued cells without waiting for run(); does nothing without a blocked cell
   public final void flush() {
      // Cancelling first stops a posted run() from firing after the flush. When there is no
      // blocked cell the method returns with the callback cancelled and the queue left intact.
      this.handler.removeCallbacks(this);
      FieldController board = this.board;
      GridCell selected;
      if (board.hasBlocked()) {
         selected = board.board.cellAt(board.blockedX, board.blockedY);
      } else {
         selected = null;
      }
      if (selected == null) {
         return;
      }
      ArrayDeque<GridCell> pending = this.pending;
      for (GridCell cell : pending) {
         int col = cell.col;
         // Once the game is over, only the blocked cell is skipped. The other queued cells are
         // still covered.
         if (cell.row == selected.row && col == selected.col && board.isGameOver()) {
            continue;
         }
         int row = cell.row;
         board.setCellState(col, row, 1);
         // Covering the blocked cell clears blockedX.
         if (col == board.blockedX && row == board.blockedY) {
            board.blockedX = -1;
         }
      }
      pending.clear();
   }

   @Override
   public final void run() {
      GridCell cell = this.pending.pollFirst();
      if(cell != null) {
         FieldController board = this.board;
         int row = cell.row;
         int col = cell.col;
         board.setCellState(col, row, 1);
         if (col == board.blockedX && row == board.blockedY) {
            board.blockedX = -1;
         }
         this.listener.invalidateView();
      }

   }

}
