/*
 * Delivers LongPressTimer callbacks on the main looper and runs the gesture logic for whichever of
 * GestureController's two timers fired. A message acts only if its what equals the owner's current
 * sequence, and handling it bumps that sequence, so each scheduled callback runs at most once. The
 * long-press branch shows a press ring on the cell, vibrates and releases the cell with the flag
 * setting inverted; the release branch finishes a deferred tap release.
 */
package app.touch;

import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.dialog.VibrateHelper;
import canvas.Sprite;
import canvas.TileMap;
import minesweeper.BoardTiles;
import minesweeper.Game;
import minesweeper.FieldController;
import minesweeper.ProgressRing;

public final class ScheduleHandler extends Handler {

    public final TimerCallback listener;

    public final LongPressTimer owner;

    public ScheduleHandler(final LongPressTimer owner, Looper looper, TimerCallback listener) {
        super(looper);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        int msg = message.what;
        int timerId = owner.sequence;
        // Messages from a cancelled or earlier schedule carry an older number and are dropped
        // here.
        if (msg == timerId) {
            if (++owner.sequence > 10000) {
                owner.sequence = 0;
            }

            final GestureController controller = (GestureController) listener;
            // The owner shows which timer fired: longPressTimer here, otherwise releaseTimer
            // below.
            if (owner == controller.longPressTimer) {
                // A touch that moved past tapSlop gets no long-press response; its press is only
                // cleared.
                if (! controller.moved) {
                    // RESPONDING is set before the checks below, so onTouchUp treats the touch as
                    // a finished long press even when nothing is released here.
                    controller.state = GestureController.RESPONDING;
                    final Game field = (Game) controller.target;
                    // With flagEnabled on and longPressEnabled off, nothing happens beyond the
                    // state change, and onTouchUp does the release instead.
                    if (! field.flagEnabled || field.longPressEnabled) {
                        if (field.touchHandler.isMoving()) {
                            field.touchHandler.reset();
                        } else {
                            if (field.field.hasCursor()) {
                                FieldController minefield = field.field;
                                int cursorX = minefield.cursorX;
                                int cursorY = minefield.cursorY;
                                BoardTiles map = field.map;
                                // cellType is the tile state minus 10: a state of 13 gives 3,
                                // which lies inside 0..8 and skips the ring, while a state of 9
                                // gives -1 and shows it.
                                int cellType = map.getState(cursorX, cursorY) - 10;
                                if (!(cellType >= 0 && cellType <= 8)) {
                                    TileMap grid = map.grid;
                                    int stride = grid.colStride;
                                    // centerX holds the cell's x center and centerY
                                    // its y center: with colStride 40 and cursorX 3, x is 20 + 120
                                    // = 140.
                                    int centerX = (stride / 2) + (cursorX * stride);
                                    stride = grid.rowStride;
                                    int centerY = (stride / 2) + (cursorY * stride);
                                    Point pos = map.tmpPoint;
                                    pos.set(centerX, centerY);

                                    Sprite tiles = field.layout;
                                    ProgressRing ring = field.pressRing;

                                    // The cell center is in board coordinates; adding the layout
                                    // sprite's position places the ring on screen.
                                    int px = pos.x + tiles.x;
                                    int py = pos.y + tiles.y;
                                    ring.centerX = px;
                                    ring.centerY = py;
                                    RectF bounds = ring.bounds;
                                    // offsetTo centers the ring's bounds on the cell: px 200 with
                                    // width 80 puts left at 160.
                                    bounds.offsetTo(px - ring.width / 2f, py - ring.height / 2f);

                                    int left = (int) bounds.left;
                                    int top = (int) bounds.top;
                                    int right = (int) bounds.right;
                                    int bottom = (int) bounds.bottom;
                                    // The clip rectangle is the bounds truncated to ints.
                                    ring.clipRect.set(left, top, right, bottom);
                                    // A new gradient is built each time because its center follows
                                    // the cell.
                                    RadialGradient gradient = new RadialGradient(px, py, ring.width / 2f, ring.gradientColors, ring.gradientStops, Shader.TileMode.CLAMP);
                                    ring.paint.setShader(gradient);
                                    ring.visible = true;

                                    VibrateHelper vibration = field.vibration;
                                    if (vibration.enabled) {
                                        // A repeat index of -1 plays the pattern once.
                                        vibration.vibrator.vibrate(vibration.tapPattern, -1);
                                    }
                                }
                                if (field.field.hasCursor()) {
                                    // A long-press release passes !flagEnabled, unlike an
                                    // ordinary release.
                                    field.field.onRelease(! field.flagEnabled);
                                    field.invalidateView();
                                }
                                // The view is redrawn even when no cell was released.
                                field.invalidateView();
                            }
                        }
                    }
                } else {
                    controller.state = GestureController.IDLE;
                    ((Game) controller.target).clearPress();
                }

                return;
            }

            // Release timer fired
            if (controller.state != GestureController.RESPONDING) {
                // A deferred release acts only if no long press took over; it releases with the
                // current flag setting and ends the gesture.
                final Game field = (Game) controller.target;
                if (field.field.hasCursor()) {

                    field.field.onRelease(field.flagEnabled);
                    field.invalidateView();
                }
                controller.state = GestureController.IDLE;
            }
        }
    }
}
