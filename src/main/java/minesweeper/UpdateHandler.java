/*
 * Finishes a pending tap at a stored position when a message arrives on the given looper. It
 * always clears the generator's waiting flag. Unless the generator is paused, it hands the
 * generator's board to the field controller, then either saves flags (field level 2) or replays
 * the tap. Finally it hides the floating text and the press ring, and re-enables the map and
 * dashboard on the game screen.
 */
package minesweeper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import app.minesweeper.StepRecorder;
import game.model.Position;

public final class UpdateHandler extends Handler {
    public final BoardGenerator controller;
    public final Position pending;

    public UpdateHandler(BoardGenerator controller, Looper looper, Position pending) {
        super(looper);
        this.controller = controller;
        this.pending = pending;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean verify;
        BoardGenerator gc = this.controller;
        gc.waiting = false;
        if (!gc.paused) {
            // Verification is requested only when the generator's level is nonzero and the
            // message's what is 0.
            if (gc.level != 0 && msg.what == 0) {
                verify = true;
            } else {
                verify = false;
            }
            // The history size is read before anything changes; the level 2 branch uses it as both
            // the move count and the click count.
            int historyIndex = gc.history.size();
            Position p = this.pending;
            FieldController n = (FieldController) p.bounds;
            BoardTiles r = n.renderer;
            int i = p.x;
            int j = p.y;
            int id = r.getState(i, j);
            boolean mustRepaint = false;
            // Only cells in states 2, 6 and 20 are stepped back by one before the new board is
            // attached; all other states are left as they are.
            if (id == 2 || id == 6 || id == 20) {
                mustRepaint = true;
            }
            if (mustRepaint) {
                r.setState(i, j, id - 1);
            }
            n.solver = null;
            n.solving = verify;
            n.board = gc.board;
            // The new board's listener is pointed at this field's renderer.
            n.board.listener = n.renderer;
            if (n.level == 2) {
                n.saveFlags();
                n.gameState = 1;
                n.moveCount = historyIndex;
                n.clickCount = historyIndex;
                n.ui.onExit();
                n.updateProgress();
            } else {
                StepRecorder stepRecorder = n.history;
                // The recorder is optional. When it is present, the tap is wrapped in beginStep
                // and commitStep so it is recorded as one step at (i, j).
                if (stepRecorder != null) {
                    stepRecorder.beginStep(i, j);
                }
                n.gameState = 1;
                n.ui.onExit();
                n.handleTap(i, j);
                StepRecorder stepRecorder2 = n.history;
                if (stepRecorder2 != null) {
                    stepRecorder2.commitStep();
                }
            }
            app.game.GameController gameScreen = n.ui.host;
            gameScreen.gameView.floatText.setVisibility(View.GONE);
            gameScreen.gameView.setMapEnable(true);
            gameScreen.dashboard.setEnable(true);
            Game g = gameScreen.gameLogic;
            // The ring is hidden and the view invalidated so the next draw leaves it out.
            g.pressRing.visible = false;
            g.invalidateView();
            gameScreen.toolbar.setFairIconVisible(gameScreen.board.solving);
        }
    }
}
