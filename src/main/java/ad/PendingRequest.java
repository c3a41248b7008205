package ad;

import app.view.ValueListener;

/**
 * Base class for tracked requests that can be identified
 * and cancelled via their request ID.
 */
public abstract class PendingRequest implements ValueListener {

	/**
	 * -1 means not scheduled. RequestDispatcher sets the ID on schedule and resets it when the
	 * request fires or is cancelled.
	 */
	public int requestId = -1;
}
