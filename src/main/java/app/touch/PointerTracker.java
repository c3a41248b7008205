/*
 * Records two-pointer touch positions for a GestureController: start and current points for the
 * first two pointers, their midpoints, and a minimum distance of 2 dp in pixels.
 */
package app.touch;

import android.graphics.Point;
import android.view.MotionEvent;

import app.ui.UiUtils;

public final class PointerTracker {

    public final GestureController controller;

    public TouchListener anchor;
    public boolean active;
    public int mode;
    public float startX;
    public float startY;

    public final Point[] startPoints = new Point[2];
    public final Point[] currentPoints = new Point[2];

    public final Point midPoint = new Point();
    public final Point prevMidPoint = new Point();
    public final int minDistance;

    public PointerTracker(final GestureController controller) {
        this.controller = controller;

        // dpToPx converts 2 dp into pixels for this screen.
        this.minDistance = UiUtils.dpToPx(2.0f);

        this.startPoints[0] = new Point();
        this.startPoints[1] = new Point();
        this.currentPoints[0] = new Point();
        this.currentPoints[1] = new Point();
        for (int i = 0; i < 2; i ++) {
            this.startPoints[i] = new Point();
            this.currentPoints[i] = new Point();
        }
    }

    public static void updatePoints(final Point[] target, final MotionEvent event) {

        // Events with fewer than two pointers leave target unchanged, so it keeps the last
        // two-pointer positions.
        if (event.getPointerCount() < 2) {
            return;
        }
        // Coordinates are truncated to ints to fit Point.
        target[0].set((int) event.getX(0), (int) event.getY(0));
        target[1].set((int) event.getX(1), (int) event.getY(1));
    }
}
