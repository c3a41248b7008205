package loop;

import android.graphics.Point;

import app.math.Vector2;

/**
 * Input tracking state reported through a {@link PositionListener}.
 */
public final class InputTracker {

	/**
	 * Callback invoked when a position changes.
	 */
	public final PositionListener listener;

	public final Vector2 velocity;

	public final Vector2 position;

	public final Vector2 step;

	public final Point target;

	public float duration;
	public float elapsed;

	public double remainingX;

	public double remainingY;

	public boolean dragging;

	/**
	 * The vectors and the point are final and created once; change their contents rather than
	 * replacing them.
	 */
	public InputTracker(PositionListener listener) {
		this.listener = listener;

		velocity = new Vector2();
		position = new Vector2();
		step = new Vector2();
		target = new Point();
	}
}
