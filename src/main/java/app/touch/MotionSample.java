/*
 * One touch position with its event time in milliseconds, reused from VelocityTracker's pool.
 */
package app.touch;

public final class MotionSample {

    public float posX;
    public float posY;
    public long timeMillis;
}
