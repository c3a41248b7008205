package app.math;

/**
 * Mutable two-component vector used by gesture, fling, and scroll physics.
 */
public final class Vector2 {

    /** First component used by the owning interaction or physics path. */
    public double speedX = 0.0;

    /** Second component used by the owning interaction or physics path. */
    public double speedY = 0.0;

    /** Scales both vector components in place by a shared multiplier. */
    public final void scale(double factor) {
        // Each component is scaled independently: (3, -4) scaled by 0.5 becomes (1.5, -2), and a
        // factor of 0 zeroes the vector.
        double scaledX = speedX * factor;
        double scaledY = speedY * factor;
        speedX = scaledX;
        speedY = scaledY;
    }
}
