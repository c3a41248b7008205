/*
 * Turns raw touch events into taps, long presses, second taps on the same cell, drags and flings
 * on the Game set as target. onTouchDown, onTouchMove and onTouchUp drive a small state machine
 * (IDLE, PRESSED, RELEASED, RESPONDING) that ScheduleHandler also changes when either
 * LongPressTimer fires on the main thread. Drags scroll the game's viewport directly, and
 * VelocityTracker keeps the last three move samples so that onTouchUp can start a fling. target
 * must be a Game, since every path casts it.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;

import app.game.ExitHandler;
import app.game.GameController;
import app.math.Vector2;
import canvas.SpriteLayer;
import minesweeper.Game;
import minesweeper.FieldController;
import minesweeper.ScrollHandler;
import minesweeper.ViewportLayout;

public final class GestureController implements TimerCallback {

    /**
     * No gesture is in progress.
     */
    static final int IDLE = 0;

    /**
     * A touch went down on a cell; with movable set, the state also stays PRESSED after lift while
     * releaseTimer waits for a second tap.
     */
    static final int PRESSED = 1;

    /**
     * A second touch landed on the same cell while PRESSED; onTouchUp releases that cell with the
     * flag setting inverted.
     */
    static final int RELEASED = 2;

    /**
     * The long-press timer fired during this touch, so onTouchUp only finishes that press.
     */
    static final int RESPONDING = 3;

    public final LongPressTimer longPressTimer;
    public final LongPressTimer releaseTimer;
    /**
     * Holds up to three recent samples used for fling speed; it is cleared whenever a drag ends.
     */
    public final VelocityTracker velocitySamples;
    /**
     * Scratch array the samples are copied into at fling time; its length of 3 matches the
     * tracker's capacity.
     */
    public final MotionSample[] sampleBuffer;

    public GestureListener target;
    public int state;
    public float downX;
    public float downY;
    public boolean movable;
    public boolean flingEnabled;
    public float lastX;
    public float lastY;
    public long lastTime;
    public boolean moved;
    public boolean scrolling;
    /**
     * Distance in pixels from the down point at which a move becomes a scroll; tapSlop is the
     * distance at which moved is set, which stops a later long press from acting.
     */
    public int dragSlop;
    public int tapSlop;
    public final Vector2 velocity;

    public GestureController() {
        this.velocitySamples = new VelocityTracker();
        this.sampleBuffer = new MotionSample[3];
        this.longPressTimer = new LongPressTimer(this);
        this.releaseTimer = new LongPressTimer(this);
        this.state = IDLE;
        this.velocity = new Vector2();
    }

    public final void onTouchDown(final MotionEvent event) {

        downX = event.getX();
        downY = event.getY();
        moved = false;

        boolean pressed = false;
        // A down while a movable press is still pending counts as a second tap rather than a new
        // press, and it never schedules a long press.
        if (movable && state != IDLE) {
            if (state == PRESSED) {
                // The deferred release is dropped, because this tap now decides what happens to
                // the cell.
                releaseTimer.cancel();

                final GestureListener tracker = target;
                final float posX = downX;
                final float posY = downY;

                final Game game = (Game) tracker;

                final int col = game.columnAt(posX);
                final int row = game.rowAt(posY);

                FieldController field = game.field;
                boolean cellChanged = col != field.cursorX || row != field.cursorY;
                // Tapping a different cell releases the old cursor cell normally and presses the
                // new one, keeping the state PRESSED.
                if (cellChanged) {
                    if (field.hasCursor()) {
                        game.field.onRelease(game.flagEnabled);
                        game.invalidateView();
                    }
                    if (! game.field.isGameOver()) {
                        FieldController f = game.field;
                        // A column or row outside 0..getCols()-1 or 0..getRows()-1 presses
                        // nothing.
                        boolean inBounds = !(col < 0 || row < 0 || row >= f.getRows() || col >= f.getCols());
                        if (inBounds) {
                            game.field.pressCell(col, row);
                        }
                    }
                } else {
                    state = RELEASED;
                }
            }
        } else {
            // Otherwise the Game handles the press, and its return value alone decides whether a
            // long press is scheduled.
            pressed = ((Game) target).onTouch(downX, downY);
            state = PRESSED;
        }

        if (pressed) {
            // Each schedule posts a message whose what is the current sequence and records that
            // number as pending; cancel and ScheduleHandler both bump sequence, so an older
            // message no longer matches and is ignored.
            int seq = (longPressTimer.sequence);
            longPressTimer.pendingSequence = seq;
            longPressTimer.handler.sendEmptyMessageDelayed(seq, longPressTimer.delayMillis);
        }
    }

    public final void onTouchMove(final MotionEvent event) {
        final float currentX = event.getX();
        final float currentY = event.getY();

        float deltaX;
        float deltaY;
        if (! scrolling) {
            deltaX = downX - currentX;
            deltaY = downY - currentY;

            // Distance is measured from the down point and truncated: a move from (100,100) to
            // (106,108) gives 10.
            final int delta = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

            if (delta >= tapSlop) {
                moved = true;
            }

            // Crossing dragSlop turns the touch into a scroll: the long press is cancelled, the
            // cell press is cleared, and the tracker is seeded with the down point and this point
            // so a fling can be measured early.
            if (delta >= dragSlop) {
                longPressTimer.cancel();
                state = IDLE;
                ((Game) target).clearPress();
                scrolling = true;
                lastX = currentX;
                lastY = currentY;
                lastTime = event.getEventTime();
                velocitySamples.addSample(downX, downY, event.getDownTime());
                velocitySamples.addSample(currentX, currentY, lastTime);
            }

            // Until scrolling starts, moves never scroll the view.
            return;
        }

        // Deltas are last minus current, so a finger moving right gives a negative dx and the
        // viewport offset falls, letting the content follow the finger.
        deltaX = lastX - currentX;
        deltaY = lastY - currentY;
        long now = event.getEventTime();

        long evt = now - lastTime;
        // Drop stale samples after a pause in movement
        if ((int) evt > 200) {
            // After the clear, the sample added next starts a fresh set, so a fling needs two more
            // moves before size reaches 3 again.
            velocitySamples.samples.clear();
            velocitySamples.size = 0;
        }

        velocitySamples.addSample(currentX, currentY, now);
        lastX = currentX;
        lastY = currentY;
        lastTime = now;

        final Game game = (Game) target;

        // If the touch handler reports motion, it is reset and this move scrolls nothing; lastX
        // and lastY were already updated, so this move's distance is dropped.
        if (game.touchHandler.isMoving()) {
            game.touchHandler.reset();
            return;
        }

        // Screen deltas are scaled by game.ratio and truncated to whole offset units.
        int dx = (int) (deltaX * game.ratio);
        int dy = (int) (deltaY * game.ratio);

        ViewportLayout scroller = game.scrollController;
        SpriteLayer layoutView = scroller.viewport;
        // The visible range is updated and the view redrawn only when scrollTo returns true.
        if (scroller.scrollTo(layoutView.offsetX + dx, layoutView.offsetY + dy)) {
            game.updateVisibleRange();
            game.invalidateView();

            ExitHandler inputHandler = game.exitHost;
            // Only requestCode 2 has an effect: the record-mode panel is hidden once a scroll
            // moves the view.
            switch (inputHandler.requestCode) {

            case 2:
                GameController controller = inputHandler.host;
                if (controller.isRecordMode()) {
                    controller.recordMode.panel.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }
    }

    public final void onTouchUp() {
        // Lifting always cancels a long press that has not fired yet.
        longPressTimer.cancel();
        // RESPONDING means the long press already ran, so the press is cleared and a release
        // happens only in the flag case checked below.
        if (state == RESPONDING) {
            final Game callback = (Game) target;

            // After a long press, the cell is released only with flagEnabled set and long press
            // is disabled.
            if (callback.flagEnabled && ! callback.longPressEnabled && callback.field.hasCursor()) {
                callback.field.onRelease(callback.flagEnabled);
                callback.invalidateView();
            }
            callback.clearPress();
            state = IDLE;
        } else if (movable) {
            if (state == PRESSED) {
                final Game field = (Game) target;

                boolean release;
                if (field.field.hasCursor()) {

                    FieldController f = field.field;
                    final int x = f.cursorX;
                    final int y = f.cursorY;

                    // With gameState nonzero and the cell not open, the release is deferred to
                    // releaseTimer so a second tap can still arrive; the state stays PRESSED until
                    // then.
                    if (f.gameState != 0 && ! f.board.isOpen(x, y)) {
                        release = false;
                    } else {
                        field.field.onRelease(field.flagEnabled);
                        field.invalidateView();
                        release = true;
                    }
                } else {
                    release = true;
                }

                if (! release) {
                    final LongPressTimer timer = releaseTimer;
                    int seq = (timer.sequence);
                    timer.pendingSequence = seq;
                    timer.handler.sendEmptyMessageDelayed(seq, timer.delayMillis);
                } else {
                    state = IDLE;
                }
            } else if (state == RELEASED) {
                final Game field = (Game) target;
                if (field.field.hasCursor()) {
                    // A repeat tap on the same cell releases with the inverse of flagEnabled.
                    field.field.onRelease(! field.flagEnabled);
                    field.invalidateView();
                }
                state = IDLE;
            }
        } else if (state != IDLE) {
            // When not movable, any leftover state releases the cursor cell at once with the
            // current flag setting.
            final Game field = (Game) target;
            if (field.field.hasCursor()) {
                field.field.onRelease(field.flagEnabled);
                field.invalidateView();
            }
            state = IDLE;
        }
        if (scrolling) {
            // size stops at 3, so this requires a full set of three samples.
            if (flingEnabled && velocitySamples.size >= 3) {

                final ArrayDeque samples = velocitySamples.samples;
                final MotionSample[] buffer = sampleBuffer;
                // toArray fills buffer oldest first, since samples were appended in time order.
                samples.toArray(buffer);

                Vector2 vel = velocity;
                vel.speedX = 0.0;
                vel.speedY = 0.0;

                // Summing successive differences leaves last minus first position: x samples 0,
                // 10, 30 give 30.
                for (int i = 1; i < buffer.length; ++i) {
                    vel.speedX = vel.speedX + (buffer[i].posX - buffer[i - 1].posX);
                    vel.speedY = vel.speedY + (buffer[i].posY - buffer[i - 1].posY);
                }

                // Dividing by the time span gives pixels per millisecond: 30 px over 32 ms is
                // about 0.94.
                int totalTime =
                    (int) (buffer[buffer.length - 1].timeMillis - buffer[0].timeMillis);
                float velX = (float) vel.speedX / (float) totalTime;
                float velY = (float) vel.speedY / (float) totalTime;

                ScrollHandler scroller = ((Game) target).touchHandler;
                ViewportLayout layout = scroller.controller;

                // A fling starts only when zoom is not 1 and the viewport still has room in the
                // direction of travel; for example, a leftward swipe (velX < 0) needs offsetX
                // below maxX.
                if ((velX < 0.0f && layout.viewport.offsetX < layout.maxX
                        || velX > 0.0f && layout.viewport.offsetX > layout.offsetX
                        || velY < 0.0f && layout.viewport.offsetY < layout.maxY
                        || velY > 0.0f && layout.viewport.offsetY > layout.offsetY)
                        && scroller.zoom != 1.0f) {
                    // Velocity is negated because offsets move against the finger, matching the
                    // drag deltas in onTouchMove.
                    scroller.offset.speedX = -velX;
                    scroller.offset.speedY = -velY;

                    final Vector2 vector = scroller.velocity;
                    double offsetX = scroller.offset.speedX;
                    double offsetY = scroller.offset.speedY;
                    vector.speedX = offsetX;
                    vector.speedY = offsetY;

                    double speed = ScrollHandler.THRESHOLD * scroller.zoom;

                    // Normalize the direction before applying the fling speed
                    double mag = Math.sqrt(offsetY * offsetY + offsetX * offsetX);
                    // A zero magnitude skips the division, and the vector stays zero.
                    if (mag != 0.0) {
                        vector.speedX = vector.speedX / mag;
                        vector.speedY = vector.speedY / mag;
                    }
                    // The unit vector is scaled to THRESHOLD times zoom, so fling speed depends on
                    // zoom only: an offset of (-3, 4) becomes (-0.6, 0.8) before scaling.
                    vector.scale(speed);

                    vel = (Vector2) scroller.pointerState.items;
                    // The pointer state vector is zeroed before the touch listener starts the
                    // fling.
                    vel.speedX = 0.0;
                    vel.speedY = 0.0;

                    scroller.touchListener.start();
                }
            }
            // Scroll state and samples are reset whether or not a fling started.
            scrolling = false;
            velocitySamples.samples.clear();
            velocitySamples.size = 0;
        }
    }
}
