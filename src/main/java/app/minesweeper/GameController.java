/*
 * Plays back a recorded History on the board view. selectStep places the cursor at a step's cell
 * and computes a scroll target, and animateDrag moves the pulse and the viewport toward them. When
 * the pulse mover arrives, PointMover.advance calls startStep, which replays the step into grid
 * and stats, plays its sound and starts the pulse fade. tick applies the first step in phase 0 and
 * starts the next move in phase 1, while goToStep and reset jump directly and refresh the timer,
 * progress, mine counter and control bar. history, grid, stats, game, board, view and faceView are
 * dereferenced without checks, so they must be set before these calls run.
 */
package app.minesweeper;

import android.graphics.Point;
import app.ads.MultiTypeHolder;
import app.game.ui.GameCallback;
import app.game.ui.VideoControlBar;
import app.sound.SoundManager;
import app.ui.UiUtils;
import java.util.HashSet;
import minesweeper.Animator;
import minesweeper.BoardTiles;
import minesweeper.Game;
import minesweeper.FieldController;
import minesweeper.GridCell;
import minesweeper.ViewportLayout;

/** Plays back a recorded game on the board view. */
public final class GameController implements StepListener, GameCallbacks {

    public ViewportLayout board;

    public final Animator tickTask = new Animator(this, 1);
    public History history;

    // Animation state

    public int phase;           // 0 = before the first step, 1 = step shown, 2 = moving to the next step
    public boolean won;
    public float speed;
    public Game game;
    public final FieldController solver;
    public Point cursor;       // center of the current step's cell
    public Point target;       // view center to scroll to, or null
    public int currentStep;
    public int elapsedMs;           // game clock at the current step, in ms
    public Step currentStepInfo;
    public boolean busy;
    public int stepIndex;            // current replay step (-1 before the first)
    public BoardTiles grid;
    public BoardStats stats;
    public boolean completed;
    public GameCallback view;
    public PlaybackListener faceView;

    public final PulseIndicator animation;
    public final PulsePositioner dragAnimation;
    public final DragController moveController;
    public BoardStats spareStats;

    public GameController() {

        final MultiTypeHolder holder = MultiTypeHolder.getShared();
        ((HashSet) holder.target).add(tickTask);

        tickTask.monitor = holder;

        animation = new PulseIndicator();
        animation.owner = this;

        // Both movers report to this controller as their owner; PointMover.advance casts owner
        // back to GameController and compares the mover against dragAnimation, so this wiring must
        // stay as it is.
        dragAnimation = new PulsePositioner(animation);
        dragAnimation.owner = this;

        moveController = new DragController();
        moveController.owner = this;
        solver = new FieldController();
    }

    public final boolean hasNextStep() {
        // True while a step exists after stepIndex; with stepIndex at -1 and an empty list, -1 <
        // -1 is false.
        return stepIndex < (history.steps.size() - 1);
    }

    public final void syncCursor() {
        animation.x = cursor.x;
        animation.y = cursor.y;

        // Center the view on the scroll target, if any

        Point target = this.target;
        // Only selectStep sets target, and it leaves target null when the cell already lies inside
        // the margins.
        if (target != null) {
            board.centerOn(target.x, target.y);
            game.updateVisibleRange();
        }
    }

    public final void startStep() {
        // Replays from stepIndex up to currentStep, which selectStep set, normally one step
        // forward.
        history.replay(stepIndex, currentStep, grid, stats);

        // Play the step's sound effect

        int sound = 0, firstKind = ((CellChange) history.stepAt(currentStep).cells.get(0)).kind;
        if (firstKind == 1) {
            SoundManager.getInstance().playSound(sound);
        } else if (firstKind == 2) {
            sound = 1;
            SoundManager.getInstance().playSound(sound);
        } else if (firstKind == 3 || firstKind == 5) {
            sound = 2;
            SoundManager.getInstance().playSound(sound);
        }

        stepIndex = currentStep;

        elapsedMs = history.stepAt(stepIndex).time;

        long fade = 100;

        long hold;
        if (hasNextStep()) {
            // The hold is the gap in ms to the next step's recorded time.
            hold = history.stepAt(stepIndex + 1).time - elapsedMs;

            // Short steps get a proportionally shorter fade

            if (hold < 300) {
                // The fade scales linearly; e.g. a 150 ms gap gives 100/300*150 = 50 ms.
                fade = (long) (100 / 300f * hold);
            }
        } else {
            // On the last step, completed is cleared and a fixed 200 ms hold is used.
            completed = false;
            hold = 200;
        }

        // When hold divided by speed exceeds 200, hold becomes speed*200; e.g. hold 1000 at speed
        // 2 gives 500 > 200, so the hold is 400. Otherwise it stays unchanged.
        hold = (long) (hold / speed) > 200 ? (long) (speed * 200) : hold;

        animation.fadeDuration = fade;
        animation.holdDuration = hold;
        animation.elapsed = 0;
        animation.pending = true;
        animation.running = true;
    }

    public final void refreshUi() {

        // Update VideoControlBar state

        final VideoControlBar bar = (VideoControlBar) faceView;
        int index = stepIndex;
        // Progress counts the steps shown, so index -1 gives 0. Prev is enabled once a step is
        // applied, and next while a later step exists in the player's history.
        bar.progressBar.setProgress(index + 1);
        bar.prevButton.setEnabled(index >= 0);
        bar.nextButton.setEnabled(index < bar.videoPlayer.history.steps.size() - 1);
    }

    public final void selectStep(int index) {
        currentStep = index;
        Step step = currentStepInfo = history.stepAt(index);

        // Set the click at the center of the clicked cell

        Game game = this.game;
        BoardTiles grid = this.grid;
        // Pixel center of the step's cell: the column times the stride plus half a stride, offset
        // by the game layout origin; e.g. column 3, stride 40 and layout x 10 give 150.
        int cellX = step.column * grid.grid.colStride + (grid.grid.colStride / 2) + game.layout.x;
        int cellY = step.row * grid.grid.rowStride + (grid.grid.rowStride / 2) + game.layout.y;
        cursor = new Point(cellX, cellY);

        final ViewportLayout board = this.board;

        // Cell position relative to the game viewport's top-left corner.
        int vx = cellX - game.viewport.offsetX;
        int vy = cellY - game.viewport.offsetY;

        // Keep the cell at least twice the bitmap inset (its bevel height) away from the view edges

        int margin = grid.currentBitmap.height * 2;
        int maxX = board.viewport.viewWidth - margin;
        int maxY = board.viewport.viewHeight - margin;

        // How much the viewport must move

        int dx = 0;
        int dy = 0;

        // Horizontal delta

        if (vx < margin) {
            dx = vx - margin;
        } else if (vx > maxX) {
            dx = vx - maxX;
        }

        // Vertical delta

        if (vy < margin) {
            dy = vy - margin;
        } else if (vy > maxY) {
            dy = vy - maxY;
        }

        // Scroll only when the cell lies outside the margins

        if (dx != 0 || dy != 0) {
            int newX = board.viewport.offsetX + dx;
            int newY = board.viewport.offsetY + dy;

            // When the board can scroll on this axis (its offset differs from its max), the new
            // offset is kept half of originX away from either end; otherwise it stays at the
            // board's offset.
            if (board.offsetX != board.maxX) {
                int h = board.originX / 2;
                if (newX < h) newX = h;
                else if (newX > (board.maxX - h)) newX = board.maxX - h;
            } else newX = board.offsetX;

            if (board.offsetY != board.maxY) {
                int h = board.originX / 2;
                if (newY < h) newY = h;
                else if (newY > (board.maxY - h)) newY = board.maxY - h;
            } else newY = board.offsetY;

            // Stored as a view center, offset plus half the view size, because syncCursor passes
            // it to centerOn.
            target = new Point(newX + board.viewport.viewWidth / 2, newY + board.viewport.viewHeight / 2);
        } else {
            target = null;
        }
    }

    public final void reset() {

        // Stops the tick task first, so no pending tick applies a step while the board is rebuilt.
        tickTask.running = false;

        // Cover every cell and clear the counters

        History history = this.history;
        BoardTiles grid = this.grid;
        BoardStats stats = this.stats;

        grid.fillAll();
        stats.flags = 0;
        stats.revealed = 0;

        // Reveal the opening hints

        GridCell[] hints = history.hints;
        if (hints != null) {
            for (final GridCell hint : hints) {
                int col = hint.col;
                int row = hint.row;
                // Each hint cell gets the state owner + 10 and counts as revealed, so progress
                // starts above zero when hints exist.
                grid.setState(col, row, hint.owner + 10);
                stats.revealed++;
            }
        }

        game.centerView();
        game.updateVisibleRange();

        // Stopping both movers matters because advance checks dragging, so an in-flight pulse
        // cannot call startStep after the reset.
        moveController.animator.dragging = false;
        dragAnimation.animator.dragging = false;
        animation.running = false;
        animation.pending = false;

        // Put the cursor on the first step, if there is one, and reset the UI

        if (!history.steps.isEmpty()) {
            selectStep(0);
            syncCursor();
        }

        // phase 0 with stepIndex -1 makes the next tick apply step 0 through startStep, using the
        // currentStep that selectStep(0) set.
        phase = 0;
        stepIndex = -1;
        elapsedMs = 0;
        view.onReset();
        view.setTimerSeconds(elapsedMs / 1000);
        // Integer percentage of safe cells revealed; e.g. 45 of 90 gives 50. safeCells must not be
        // zero.
        view.setProgress(stats.revealed * 100 / stats.safeCells);
        view.setMineNumber(stats.mines - stats.flags);
        refreshUi();

        game.invalidateView();
    }

    public final void tick() {
        if (phase == 0) {

            // Apply the first step

            startStep();
            view.setTimerSeconds(elapsedMs / 1000);
            view.setProgress(stats.revealed * 100 / stats.safeCells);
            view.setMineNumber(stats.mines - stats.flags);
            refreshUi();
        } else if (phase == 1 && hasNextStep()) {

            // Move on to the next step position

            selectStep(stepIndex + 1);
            animateDrag();
        }

        // completed is set while more steps remain; startStep clears it on the last step.
        if (hasNextStep()) {
            completed = true;
        }

        busy = false;

        tickTask.start();
    }

    public final void goToStep(int i) {

        // Jump straight to step i, replaying or undoing the steps in between

        if (i != stepIndex) {
            // A negative index rewinds fully through reset.
            if (i < 0) {
                reset();
            } else {
                // Leaving the final step backwards calls view.onReset before the undo.
                if ((stepIndex == (history.steps.size() - 1)) && i < stepIndex) {
                    view.onReset();
                }

                // Replays forwards or undoes backwards, depending on whether i is above or below
                // stepIndex.
                history.replay(stepIndex, i, grid, stats);

                stepIndex = i;
                elapsedMs = history.stepAt(i).time;
                view.setTimerSeconds(elapsedMs / 1000);
                view.setProgress(stats.revealed * 100 / stats.safeCells);
                view.setMineNumber(stats.mines - stats.flags);
                refreshUi();
            }
        } else if (i >= 0) {

            // Same step: only reset its clock

            stepIndex = i;
            elapsedMs = history.stepAt(i).time;
            view.setTimerSeconds(elapsedMs / 1000);
            // When i equals stepIndex and is negative, neither branch runs and nothing changes.
            phase = 1;
        }

        if (i >= 0) {
            selectStep(i);
            syncCursor();
            phase = 1;

            // Show the result after the last step

            if (!hasNextStep()) {
                // The face button shows whether the recorded result's progress reached 100.
                view.setFaceButtonState(history.boardState.progress == 100);
                ((VideoControlBar) faceView).stopWithProgress();
            }

            game.invalidateView();
        }
    }

    public final void animateDrag() {

        // Move the pulse to the next cell and scroll the view along with it

        Point from = new Point(animation.x, animation.y);
        // Seconds from the current clock to the selected step's time; e.g. 1500 ms to 2700 ms
        // gives 1.2.
        float time = ((long) currentStepInfo.time - elapsedMs) / 1000f;
        PointMover traveler = dragAnimation;
        traveler.start(from, cursor, time);

        DragController speedSync = moveController;
        // With bounds null and speed 0, DragController neither clamps nor restarts during this
        // scroll.
        speedSync.bounds = null;
        speedSync.speed = 0;
        if (target != null) {
            final ViewportLayout board = this.board;
            int centerX = board.viewport.offsetX + board.scaledWidth / 2;
            int centerY = board.viewport.offsetY + board.scaledHeight / 2;
            Point center = new Point(centerX, centerY);

            final Point target = this.target;
            speedSync.toPoint.set(target.x, target.y);

            float dist = (float) UiUtils.distance(center.x, center.y, target.x, target.y);
            // The scroll takes the time to cover the distance at maxSpeed, but no longer than the
            // pulse's travel time, so the view settles no later than the pulse arrives.
            float t = Math.min(dist / DragController.maxSpeed, time);
            speedSync.start(center, target, t);
        }

        // Phase 2 marks the move as in flight until the pulse arrival calls startStep.
        phase = 2;
    }
}
