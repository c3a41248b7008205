package loop;

/**
 * Calls onTick on its own thread about once per intervalMs, passing the milliseconds since the
 * previous tick.
 */
public final class FrameLoop implements Runnable {

	public final int intervalMs;
	public final TimeListener callback;

	public volatile boolean running;
	public volatile boolean paused;

	public Thread thread;
	public long lastTime;

	/**
	 * Creates a new frame loop with the specified callback and FPS.
	 */
	public FrameLoop(TimeListener callback, int fps) {
		// fps must be nonzero. Integer division truncates, so 60 fps gives a 16 ms interval.
		this.callback = callback;

		// Convert FPS to milliseconds per frame
		intervalMs = 1000 / fps;
	}

	/**
	 * Resumes from pause or starts a new loop thread.
	 */
	public final void resume() {
		if (running) {
			// If paused, resume execution
			if (paused) {
				// Resetting the clock keeps the paused time out of the next delta.
				lastTime = System.currentTimeMillis();
				paused = false;
				// notifyAll needs this object's monitor; it wakes the loop thread waiting in
				// run().
				synchronized (this) {
					notifyAll();
				}
			}
		} else {
			// Start new loop thread
			thread = new Thread(this);
			// running is set before start so the loop condition holds when the thread enters
			// run().
			running = true;
			paused = false;
			lastTime = System.currentTimeMillis();
			thread.start();
		}
	}

	/**
	 * Main loop execution — calculates frame time, invokes callback,
	 * and sleeps to maintain target FPS.
	 */
	@Override
	public final void run() {
		while (running) {
			if (paused) {
				synchronized (this) {
					try {
						// Checked again under the lock, so a resume between the check above and
						// the wait is not missed.
						if (paused)
							wait();
					} catch (InterruptedException ignored) {
					}
				}
				// Check again after waking, because running may have been cleared while the loop
				// was paused.
				if (!running)
					return;
			}

			// Calculate time since last frame
			long currentTime = System.currentTimeMillis();
			long deltaTime = currentTime - lastTime;
			lastTime = currentTime;

			// Invoke frame update callback
			callback.onTick(deltaTime);

			// Sleep to maintain target FPS
			long remainingTime = intervalMs - (System.currentTimeMillis() - currentTime);
			// The sleep covers only what the callback left of the interval. A tick that takes
			// longer than intervalMs is followed at once by the next.
			if (remainingTime > 0L) {
				try {
					Thread.sleep(remainingTime);
				} catch (InterruptedException ignored) {
				}
			}
		}
	}
}
