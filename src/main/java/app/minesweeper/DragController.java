/*
 * Clamps a requested view center against limits held in a BoardStats and recenters the board
 * there, acting as the PointMover that scrolls the viewport during replay. When the position had
 * to be limited, it restarts its own motion from the resulting center toward toPoint. That motion
 * is timed by maxSpeed and capped by speed. GameController.animateDrag clears bounds and sets
 * speed to zero before starting it, so on that path the clamping branch is skipped.
 */
package app.minesweeper;

import android.graphics.Point;
import app.ui.UiUtils;
import minesweeper.ViewportLayout;

/** Two-axis scrolling position controller bounded by {@link BoardStats} limits. */
public final class DragController extends PointMover {
    /**
     * Pixels per second: a distance divided by this gives a travel time in seconds.
     */
    public static final int maxSpeed = UiUtils.dpToPx(200.0F);

    public ViewportLayout board;
    public BoardStats bounds;
    public float speed;

    public final Point fromPoint = new Point();
    public final Point toPoint = new Point();

    @Override
    public final void onMove(int x, int y) {

        // Keep the view center within the bounds

        ViewportLayout vLayout = board;
        // Current view center in board coordinates: the viewport offset plus half the scaled size.
        int halfWidth = vLayout.viewport.offsetX + vLayout.scaledWidth / 2;
        int halfHeight = vLayout.viewport.offsetY + vLayout.scaledHeight / 2;

        int centerX = x;
        int centerY = y;

        boolean limited = false;

        BoardStats bounds = this.bounds;
        if (bounds != null) {
            // safeCells and flags act as the low and high x limits, and mines and revealed as the
            // low and high y limits. A coordinate beyond a limit moves only when the current
            // center is on the same side, and then to whichever of the limit and the center is
            // nearer it; e.g. limit 100, center 80, x 50 gives 80.
            if (x < bounds.safeCells) {
                if (x < halfWidth) {
                    centerX = Math.min(halfWidth, bounds.safeCells);
                }
            } else if (x > bounds.flags) {
                if (x > halfWidth) {
                    centerX = Math.max(halfWidth, bounds.flags);
                }
            }

            if (y < bounds.mines) {
                if (y < halfHeight) {
                    centerY = Math.min(halfHeight, bounds.mines);
                }
            } else if (y > bounds.revealed) {
                if (y > halfHeight) {
                    centerY = Math.max(halfHeight, bounds.revealed);
                }
            }

            // Any adjustment marks the move as limited, which triggers the follow-up motion below.
            limited = centerX != x || centerY != y;
        }

        board.centerOn(centerX, centerY);

        if (limited) {

            // Animate again from the clamped center toward the target

            vLayout = board;
            // Re-read after centerOn, because the viewport has just moved.
            halfWidth = vLayout.viewport.offsetX + vLayout.scaledWidth / 2;
            halfHeight = vLayout.viewport.offsetY + vLayout.scaledHeight / 2;

            final Point from = fromPoint;
            from.x = halfWidth;
            from.y = halfHeight;

            final Point to = toPoint;
            to.x = to.x;
            to.y = to.y;

            // Travel time at the maximum speed, capped by the given duration

            float dist = (float) UiUtils.distance(from.x, from.y, to.x, to.y);
            // Seconds to cover the distance at maxSpeed, never longer than speed; with speed zero
            // the time is zero, which start treats as having no duration.
            float time = Math.min(dist / maxSpeed, speed);
            start(from, to, time);
        }
    }
}
