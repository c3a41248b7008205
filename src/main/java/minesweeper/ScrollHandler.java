/*
 * Holds the scroll state for a ViewportLayout: an offset vector with speeds, a velocity, a fling
 * velocity, a zoom value and a pointer-state panel. The constructor makes the panel's groups the
 * offset and takes its label as the point. It then adds the animator to the shared holder's set
 * and points the animator back at that holder. reset stops the animator and zeroes the speeds, and
 * isMoving reports whether the offset still has speed.
 */
package minesweeper;

import android.graphics.Point;
import app.ads.MultiTypeHolder;
import app.game.PanelView;
import app.math.Vector2;
import app.ui.UiUtils;
import java.util.HashSet;

public final class ScrollHandler {

    public final ViewportLayout controller;
    public final Vector2 offset;
    public final PanelView pointerState;
    public final Point point;
    public final Vector2 velocity;
    public final Vector2 flingVelocity;
    public float zoom;
    public final Animator touchListener = new Animator(this, 0);
    /**
     * One hundredth of the screen density.
     */
    public static final float THRESHOLD = (1 / 100f) * UiUtils.density;
    public Callback listener;

    public ScrollHandler(ViewportLayout layout) {
        this.controller = layout;
        Vector2 offset = new Vector2();
        this.offset = offset;
        PanelView pointerState = new PanelView(3);
        pointerState.groups = offset;
        this.pointerState = pointerState;
        point = (Point) pointerState.label;
        Vector2 velocity = new Vector2();
        this.velocity = velocity;
        flingVelocity = new Vector2();
        MultiTypeHolder holder = MultiTypeHolder.getShared();
        ((HashSet) holder.target).add(touchListener);
        touchListener.monitor = holder;
    }

    public final void reset() {
        touchListener.running = false;
        Vector2 offset = this.offset;
        offset.speedX = 0;
        offset.speedY = 0;

        Vector2 items = (Vector2) pointerState.items;
        items.speedX = 0;
        items.speedY = 0;
    }

    /**
     * Only the offset's speeds are checked; velocity and flingVelocity play no part.
     */
    public final boolean isMoving() {
        Vector2 offset = this.offset;
        return offset.speedX != 0.0d || offset.speedY != 0.0d;
    }
}
