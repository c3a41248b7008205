package app.game;

import app.store.GameStore;
import app.theme.ResourceHelper;
import app.ui3.DialogView;
import app.ui3.DismissListener;
import app.ui3.MessageDialogView;
import levels.BaseMode;
import levels.ViewHost;
import game.model.Link;
import minesweeper.Board;
import minesweeper.CellRef;
import minesweeper.ExitListener;
import minesweeper.FieldController;

/**
 * This class handles both exit requests (code 5) and dismissal of the confirm dialog (code 4).
 */
public final class ExitHandler implements ExitListener, DismissListener {
   public int requestCode;
   public final GameController host;

   public ExitHandler(GameController host) {
      this(host, 5);
   }

   public ExitHandler(GameController host, int requestCode) {
      this.requestCode = requestCode;
      this.host = host;
   }

   public final void onExit() {
      GameController controller = this.host;
      // A nonzero level that is not being solved asks for confirmation, and resumeTimer runs on
      // dismiss. Otherwise the timer starts now. The rest of the method runs in both cases, before any
      // answer.
      if(controller.board.level != 0 && !controller.board.solving) {
         MessageDialogView dialog = new MessageDialogView(controller.activity);
         String text = ResourceHelper.getString(2131755466);
         dialog.setTitle(text);
         text = ResourceHelper.getString(2131755200);
         dialog.setMessage(text);
         ExitHandler dismissHandler = new ExitHandler(controller, 4);
         dialog.setDismissListener(dismissHandler);
         dialog.show();
      } else {
         GameController.resumeTimer(controller);
      }

      BaseMode mode = controller.currentMode;
      if(mode instanceof ViewHost) {
         ((ViewHost)mode).hide();
      }

      controller.hintCache.fileOut = new Link(((FieldController)controller.hintCache.context).board);
      controller.hintCache.applyPending();
   }

   public final void onMoveResult(CellRef cell) {
      GameController controller = this.host;
      if(controller.board.isGameOver()) {
         Board cells = controller.board.board;
         // The open sound plays unless the game ended with safe cells still unopened.
         if(cells.revealedCount == cells.safeLeft) {
            controller.sound.playSound(0);
         }
      } else {
         controller.sound.playSound(0);
      }

      // A move ends the shown hint, so the next press asks the solver about the board as it is.
      GameStore store = controller.hintStore;
      store.cache.applyPending();
      store.host.updateHint();
      controller.currentMode.onScore(cell);
   }

   @Override
   public final void onDismiss(DialogView dialog, int which) {
      // Every dismissal starts the timer, whichever button closed the dialog.
      GameController.resumeTimer(this.host);
   }
}
