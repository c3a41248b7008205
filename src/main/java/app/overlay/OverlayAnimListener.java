/*
 * Reacts to the end of an overlay item's entry animation. It runs the item's callback payload as a
 * Runnable when a callback is set, then posts a DelayedTask built from this listener on the
 * current thread, delayed by the item's showMillis.
 */
package app.overlay;

import android.os.Handler;
import android.view.animation.Animation;

import app.dialog.DelayedTask;
import app.dialog.PopupController;

public final class OverlayAnimListener implements Animation.AnimationListener {
	public final OverlayView overlay;
	public final OverlayQueue queue;

	public final OverlayItem item;

	public OverlayAnimListener(OverlayView overlay, OverlayQueue queue, OverlayItem item) {
		this.overlay = overlay;
		this.queue = queue;
		this.item = item;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// callback may be null. When it is set, its payload must be a Runnable, or the cast throws
		// ClassCastException.
		PopupController callback = item.callback;
		if (callback != null) {
			((Runnable) callback.payload).run();
		}

		// new Handler() binds to the current thread's Looper. The task runs after item.showMillis
		// milliseconds.
		new Handler().postDelayed(new DelayedTask(this, 10), item.showMillis);
	}
}
