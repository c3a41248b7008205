/*
 * Runs one of three frame animations on the shared target, picked by mode. In mode 0 it plays out
 * a scroll fling on a ScrollHandler's viewport. In mode 1 it advances a GameController's drag and
 * pulse animations and its clock. In any other mode it fades out a SegmentFader. tick does the
 * per-frame work and returns a boolean. stop and finish do per-mode cleanup. target is cast
 * according to mode, so the constructor must get a matching target and tag.
 */
package minesweeper;

import android.graphics.Point;

import app.game.PanelView;
import app.game.ui.GameCallback;
import app.game.ui.SegmentDrawable;
import app.game.ui.SegmentFader;
import app.game.ui.VideoControlBar;
import canvas.SpriteLayer;
import app.math.Vector2;
import app.minesweeper.BoardStats;
import app.minesweeper.DragController;
import app.minesweeper.GameController;
import app.minesweeper.PulseIndicator;
import app.view.TimedAction;

/**
 * Frame-driven animation step. The mode selects the work done per frame:
 * 0 scrolls a fling, 1 advances a game controller, any other value fades out segments.
 */
public final class Animator extends TimedAction {

    /**
     * Holds a ScrollHandler, a GameController or a SegmentFader, depending on mode; each method
     * casts it without checking.
     */
    public final Object target;
    /**
     * Selects the branch in stop, tick and finish. Only 2 is handled in stop, only 1 in finish,
     * and tick treats every value except 0 and 1 as a fade.
     */
    public final int mode;

    public Animator(Object anchor, int tag) {
        mode = tag;
        target = anchor;
    }

    @Override
    public final void stop() {
        // Only mode 2 has stop work: it hides every segment at once, as the fade does when alpha
        // runs out. All other modes stop without side effects.
        switch (mode) {
            case 2: {
                SegmentDrawable[] segments = ((SegmentFader) target).views;
                int length = segments.length;
                for (int i = 0; i < length; i++) {
                    segments[i].visible = false;
                }
                return;
            }
            default:
                return;
        }
    }

    // Advances one animation frame by deltaMs.
    @Override
    public final boolean tick(long deltaMs) {
        switch (mode) {
            // Fling step: turns the stored scroll delta into whole pixels, scrolls the viewport,
            // damps the fling at edges, then shrinks the remaining offset by velocity times
            // elapsed time.
            case 0: {
                // A zero or negative frame time reports no change and leaves all fling state
                // untouched.
                if (deltaMs <= 0) {
                    return false;
                }
                ScrollHandler scroll = (ScrollHandler) target;
                PanelView pointerState = scroll.pointerState;
                Vector2 position = (Vector2) pointerState.root;
                // The per-ms delta in pointerState.groups is copied into root and scaled by the
                // frame time, so root becomes this frame's movement in pixels.
                Vector2 start = (Vector2) pointerState.groups;
                double startX = start.speedX;
                double startY = start.speedY;
                position.speedX = startX;
                position.speedY = startY;
                ((Vector2) pointerState.root).scale((int) deltaMs);
                Vector2 current = (Vector2) pointerState.root;
                Vector2 remainder = (Vector2) pointerState.items;
                // The fraction left over from the previous frame is added back first, so sub-pixel
                // movement accumulates instead of being lost.
                double sumX = current.speedX + remainder.speedX;
                double sumY = current.speedY + remainder.speedY;
                current.speedX = sumX;
                current.speedY = sumY;
                double x = current.speedX;
                // Adding 0.5 and casting rounds to the nearest whole pixel for positive values.
                // For example, 2.7 gives 3 with a remainder of -0.3, and -2.7 gives -2 with a
                // remainder of -0.7. Either way the remainder is carried into the next frame.
                int roundedX = (int) (x + 0.5);
                double y = current.speedY;
                int roundedY = (int) (0.5 + y);
                remainder.speedX = x - roundedX;
                remainder.speedY = y - roundedY;
                ((Point) pointerState.label).set(roundedX, roundedY);
                ViewportLayout controller = scroll.controller;
                SpriteLayer layer = controller.viewport;
                int oldX = layer.offsetX;
                int oldY = layer.offsetY;
                Point point = scroll.point;
                // Scrolls to the old offset plus this frame's step; a true result is what triggers
                // the edge handling below.
                boolean clamped = controller.scrollTo(point.x + oldX, point.y + oldY);
                Vector2 velocity = scroll.velocity;
                Vector2 offset = scroll.offset;
                if (clamped) {
                    SpriteLayer newLayer = controller.viewport;
                    int newX = newLayer.offsetX;
                    // When the horizontal offset moved and came to rest on the left or right
                    // limit, the horizontal part of the remaining fling goes into the vertical
                    // one. With share = |ox|/(|ox|+|oy|), for example ox=3 and oy=1, share is
                    // 0.75. The vertical offset is then multiplied by 0.25, the horizontal one is
                    // zeroed, and the vertical velocity is multiplied by 2.5.
                    if (oldX != newX && (newX == controller.offsetX || newX == controller.maxX)) {
                        double absX = Math.abs(offset.speedX);
                        float share = (float) (absX / (absX + Math.abs(offset.speedY)));
                        offset.speedY *= (1.0f - share);
                        offset.speedX = 0.0;
                        velocity.speedY *= (share * 2.0f) + 1.0f;
                    } else {
                        int newY = newLayer.offsetY;
                        // The same redistribution for hitting the top or bottom limit, moving the
                        // vertical share into horizontal velocity.
                        if (oldY != newY && (newY == controller.offsetY || newY == controller.maxY)) {
                            double absY = Math.abs(offset.speedY);
                            double absX = Math.abs(offset.speedX);
                            float share = (float) (absY / (absX + Math.abs(offset.speedY)));
                            offset.speedX *= (1.0f - share);
                            offset.speedY = 0.0;
                            velocity.speedX *= (share * 2.0f) + 1.0f;
                        }
                    }
                    ((Game) scroll.listener).updateVisibleRange();
                }
                Vector2 fling = scroll.flingVelocity;
                double velX = velocity.speedX;
                double velY = velocity.speedY;
                fling.speedX = velX;
                fling.speedY = velY;
                // fling becomes velocity times the frame time, i.e. the distance consumed this
                // frame.
                fling.scale(deltaMs);
                double stepX = fling.speedX;
                double stepY = fling.speedY;
                double restX = offset.speedX - stepX;
                double restY = offset.speedY - stepY;
                offset.speedX = restX;
                offset.speedY = restY;
                // Once a component of the remaining offset has passed zero and its sign is
                // opposite to the velocity, it is clamped to 0 so the fling never overshoots.
                if (offset.speedX * velocity.speedX < 0.0) {
                    offset.speedX = 0.0;
                }
                if (offset.speedY * velocity.speedY < 0.0) {
                    offset.speedY = 0.0;
                }
                // When both components reach zero the handler is reset, which ends the fling.
                if (offset.speedX == 0.0 && offset.speedY == 0.0) {
                    scroll.reset();
                }
                return true;
            }
            case 1: {
                GameController controller = (GameController) target;
                // Frame time is scaled by the controller's speed and rounded. For example, 16 ms
                // at speed 2.0 gives 32 ms of game time.
                int round = Math.round(deltaMs * controller.speed);
                // The controller clock only advances while completed is set.
                if (controller.completed) {
                    controller.elapsedMs += round;
                }
                double seconds = (round / 1000.0f);
                // won is cleared each frame; finish reads it to decide whether to push progress
                // and mine counts as well as the timer.
                controller.won = false;
                boolean moved = controller.dragAnimation.advance(seconds);
                PulseIndicator pulse = controller.animation;
                DragController drag = controller.moveController;
                boolean active;
                if (moved) {
                    if (controller.target != null && !drag.arrived) {
                        // The bounds object is allocated once and reused on later frames.
                        if (controller.spareStats == null) {
                            controller.spareStats = new BoardStats();
                        }
                        SpriteLayer viewport = controller.board.viewport;
                        int viewWidth = viewport.viewWidth;
                        // The drag bounds keep the pulse at least 20% of the viewport away from
                        // each edge, measured from the game viewport's centre. For example, a
                        // width of 1000 gives a 200 px margin.
                        int marginX = viewWidth * 20 / 100;
                        int viewHeight = viewport.viewHeight;
                        int marginY = viewHeight * 20 / 100;
                        BoardStats stats = controller.spareStats;
                        Game game = controller.game;
                        int pulseX = pulse.x;
                        SpriteLayer gameLayer = game.scrollController.viewport;
                        int gameWidth = gameLayer.viewWidth;
                        // Bounds are built from the pulse position, half the game viewport and the
                        // 20% margins. For example, with both widths 1000 and pulse.x 600, flags
                        // is 500+600-200 = 900 and safeCells is 500+600-800 = 300.
                        stats.flags = gameWidth / 2 + (pulseX - marginX);
                        int pulseY = pulse.y;
                        int gameHeight = gameLayer.viewHeight;
                        stats.revealed = gameHeight / 2 + (pulseY - marginY);
                        stats.safeCells = gameWidth / 2 + (pulseX - (viewWidth - marginX));
                        stats.mines = gameHeight / 2 + (pulseY - (viewHeight - marginY));
                        // Drag speed is set to the seconds left until the current step's time,
                        // measured from the controller clock.
                        float remaining = (controller.currentStepInfo.time - controller.elapsedMs) / 1000.0F;
                        drag.bounds = stats;
                        drag.speed = remaining;
                    }
                    active = true;
                } else {
                    active = false;
                }
                // Any drag movement also recomputes the game's visible range and keeps the
                // animation active.
                if (drag.advance(seconds)) {
                    controller.game.updateVisibleRange();
                    active = true;
                }
                long roundLong = round;
                boolean pulseRunning;
                // The pulse clock advances only while the pulse is running or a fade is pending.
                if (!pulse.running && !pulse.pending) {
                    pulseRunning = false;
                } else {
                    long elapsedPulse = pulse.elapsed + roundLong;
                    pulse.elapsed = elapsedPulse;
                    // Once the fade time has passed, the owner enters phase 1 and, if there is
                    // another step, selects it and starts its drag.
                    if (pulse.pending && elapsedPulse >= pulse.fadeDuration) {
                        pulse.pending = false;
                        GameController owner = (GameController) pulse.owner;
                        owner.phase = 1;
                        if (owner.hasNextStep()) {
                            owner.selectStep(owner.stepIndex + 1);
                            owner.animateDrag();
                        }
                    }
                    // Once the hold time has passed, the pulse stops. If no step follows, the
                    // owner is marked busy, which makes finish stop the tick task.
                    if (pulse.running && pulse.elapsed >= pulse.holdDuration) {
                        pulse.running = false;
                        GameController owner = (GameController) pulse.owner;
                        if (!owner.hasNextStep()) {
                            owner.busy = true;
                        }
                    }
                    pulseRunning = pulse.running;
                }
                // A running pulse keeps the action alive even when nothing moved this frame.
                if (pulseRunning) {
                    return true;
                }
                return active;
            }
            default: {
                SegmentFader fader = (SegmentFader) target;
                // Alpha drops by 0.51 per ms. Starting from 255, it reaches zero after 500 ms.
                float alpha = fader.alpha -= deltaMs * 0.51f;
                SegmentDrawable[] segments = fader.views;
                if (alpha > 0.0f) {
                    for (SegmentDrawable segment : segments) {
                        // Hidden segments keep their current alpha; only visible ones are dimmed.
                        if (segment.visible) {
                            int i = (int) fader.alpha;
                            segment.paint.setAlpha(i);
                        }
                    }
                } else {
                    // At zero or below, the fader's tick task is stopped and every segment is
                    // hidden.
                    fader.tickTask.running = false;
                    int length = segments.length;
                    for (int i = 0; i < length; i++) {
                        segments[i].visible = false;
                    }
                }
                return true;
            }
        }
    }

    @Override
    public final void finish() {
        switch (mode) {
            case 1: {
                GameController controller = (GameController) target;
                // After a won frame, progress is revealed*100/safeCells and the mine counter is
                // mines-flags. For example, 30 of 60 cells gives 50, and 10 mines with 3 flags
                // shows 7. Otherwise only the timer is refreshed.
                if (controller.won) {
                    int seconds = controller.elapsedMs / 1000;
                    controller.view.setTimerSeconds(seconds);
                    GameCallback progressView = controller.view;
                    BoardStats progressStats = controller.stats;
                    progressView.setProgress(progressStats.revealed * 100 / progressStats.safeCells);
                    GameCallback minesView = controller.view;
                    BoardStats minesStats = controller.stats;
                    minesView.setMineNumber(minesStats.mines - minesStats.flags);
                    controller.refreshUi();
                } else {
                    int seconds = controller.elapsedMs / 1000;
                    controller.view.setTimerSeconds(seconds);
                }
                // busy is set by the pulse in tick when the last step's hold ends. It stops
                // ticking and playback, and the face button reflects whether the board's progress
                // is 100.
                if (controller.busy) {
                    controller.tickTask.running = false;
                    controller.view.setFaceButtonState(controller.history.boardState.progress == 100);
                    ((VideoControlBar) controller.faceView).stopPlayback();
                }
                return;
            }
            default:
                return;
        }
    }

}
