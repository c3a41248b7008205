package ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Main-thread handler that schedules deferred tasks
 * with a tracked integer ID for cancellation support.
 */
public final class RequestDispatcher extends Handler {

	public static RequestDispatcher instance;
	public int requestCounter;
	public final HashMap pendingRequests = new HashMap();

	public RequestDispatcher() {
		// Bound to the main looper, so handleMessage always runs on the UI thread.
		super(Looper.getMainLooper());
	}

	/**
	 * Schedules a request to run after the given delay.
	 * Assigns a unique ID so the request can be cancelled later.
	 */
	public final void schedule(int delayMs, PendingRequest request) {
		// The first ID is 1. After 10000 the counter wraps to 0, so IDs repeat every 10001
		// schedules. A repeated ID replaces any request still stored under it.
		if (++requestCounter > 10000)
			requestCounter = 0;

		request.requestId = requestCounter;
		pendingRequests.put(requestCounter, request);
		sendEmptyMessageDelayed(requestCounter, delayMs);
	}

	/**
	 * Handles the scheduled message — looks up the pending request
	 * and notifies it via {@link DeferredTask}.
	 */
	@Override
	public final void handleMessage(Message msg) {
		// A cancelled request is no longer in the map, so a leftover message finds null and does
		// nothing.
		PendingRequest request = (PendingRequest) pendingRequests.get(msg.what);
		if (request != null) {
			pendingRequests.remove(msg.what);
			request.requestId = -1;

			// Every scheduled request must also be a DeferredTask, or this cast throws
			// ClassCastException.
			DeferredTask task = (DeferredTask) request;
			task.onValue(msg.what);
		}
	}

	/**
	 * Cancels a previously scheduled request, preventing it from executing.
	 */
	public final void cancel(PendingRequest request) {
		int id = request.requestId;
		// A negative ID means the request was never scheduled, has already fired or was already
		// cancelled.
		if (id < 0)
			return;

		removeMessages(id);
		pendingRequests.remove(id);
		request.requestId = -1;
	}
}
