/*
 * A single callback through which FrameLoop drives timed updates.
 */
package loop;

/**
 * Receives FrameLoop's ticks on the loop thread, with the milliseconds since the previous tick.
 */
public interface TimeListener {
	void onTick(long deltaTime);
}
