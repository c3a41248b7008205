/*
 * Base for objects that glide a point between two screen positions. start loads the InputTracker
 * with the start position, a per-second velocity, the target and the remaining distance on each
 * axis. advance, called with elapsed seconds, steps the position and reports each new point
 * through the subclass's onMove. On arrival it snaps to the target and stops once the duration has
 * passed. When the arriving mover is the controller's pulse positioner, it also stops the scroll
 * mover and applies the next step through GameController.startStep, so owner must be a
 * GameController.
 */
package app.minesweeper;

import android.graphics.Point;
import app.math.Vector2;
import loop.InputTracker;
import loop.PositionListener;

/** Position driver: moves a point between two screen points over time. */
public abstract class PointMover implements PositionListener {
    public final InputTracker animator = new InputTracker(this);
    public StepListener owner;
    /** Set when the current animation reaches its end point. */
    public boolean arrived;

    public final void start(Point from, Point to, float seconds) {
        InputTracker tracker = animator;
        double fromX = from.x;
        double fromY = from.y;
        int toX = to.x;
        int toY = to.y;
        double dx = toX - fromX;
        double dy = toY - fromY;

        // Velocity per second, or the whole distance at once without a duration
        Vector2 velocity = tracker.velocity;
        velocity.speedX = dx;
        velocity.speedY = dy;
        // With zero or negative seconds the velocity is the full displacement per second, so the
        // move takes about one second.
        if (seconds > 0.0F) {
            double duration = seconds;
            velocity.speedX = dx / duration;
            velocity.speedY = dy / duration;
        }

        Vector2 position = tracker.position;
        position.speedX = fromX;
        position.speedY = fromY;
        tracker.target.set(toX, toY);
        // Remaining distance per axis; advance counts these down by each step's size.
        tracker.remainingX = Math.abs(from.x - to.x);
        tracker.remainingY = Math.abs(from.y - to.y);
        tracker.duration = seconds;
        tracker.elapsed = 0.0F;
        // advance checks dragging, so clearing it elsewhere halts the motion.
        tracker.dragging = true;
        arrived = false;
    }

    public final boolean advance(double delta) {
        InputTracker tracker = animator;
        boolean moving;
        if (!tracker.dragging) {
            moving = false;
        } else {
            tracker.elapsed = (float) (tracker.elapsed + delta);
            Vector2 step = tracker.step;
            Vector2 velocity = tracker.velocity;
            double velocityX = velocity.speedX;
            double velocityY = velocity.speedY;
            step.speedX = velocityX;
            step.speedY = velocityY;
            // The step is velocity times delta; e.g. 300 px/s over 0.016 s gives 4.8 px.
            step.scale(delta);
            double stepX = Math.abs(step.speedX);
            double stepY = Math.abs(step.speedY);
            double leftX = tracker.remainingX -= stepX;
            double leftY = tracker.remainingY -= stepY;
            PositionListener listener = tracker.listener;
            // Snaps once both axes are within half a step of the end, so the point lands exactly
            // on the target; e.g. 2 px left after a 4.8 px step gives -2.8 <= 2.4.
            if (leftX <= stepX / 2.0 && leftY <= stepY / 2.0) {
                // Close enough: snap to the target
                Point target = tracker.target;
                listener.onMove(target.x, target.y);
                // Stops only once the elapsed time plus half a frame passes the duration; until
                // then, each further call reports the target again and returns true.
                if (delta / 2.0 + tracker.elapsed > tracker.duration) {
                    tracker.dragging = false;
                    PointMover mover = (PointMover) listener;
                    GameController controller = (GameController) mover.owner;
                    PointMover pulseMover = controller.dragAnimation;
                    // The pulse's arrival applies the next step
                    if (mover == pulseMover) {
                        controller.moveController.animator.dragging = false;
                        pulseMover.animator.dragging = false;
                        controller.startStep();
                        controller.won = true;
                    }
                    mover.arrived = true;
                }
            } else {
                Vector2 position = tracker.position;
                double x = position.speedX + step.speedX;
                double y = position.speedY + step.speedY;
                position.speedX = x;
                position.speedY = y;
                // The position is kept in doubles and rounded only for onMove, so fractional steps
                // accumulate without drift.
                listener.onMove((int) Math.round(x), (int) Math.round(position.speedY));
            }
            moving = true;
        }
        // True whenever dragging was set at the call, including the call that stops it.
        return moving;
    }
}
