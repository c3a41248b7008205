package loop;

/**
 * Listener for position changes.
 */
public interface PositionListener {

	/**
	 * Called when a position changes.
	 */
	void onMove(int x, int y);
}
