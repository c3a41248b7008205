/*
 * Shows queued overlay items one at a time in the shared OverlayView. showNext polls the head of
 * pending and adds its view at the top centre of the overlay. It then records the item and this
 * queue on the overlay and starts the entry animation, whose OverlayAnimListener takes over when
 * the animation ends.
 */
package app.overlay;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.ArrayDeque;

import app.ui.UiUtils;
import com.obvador.mine.R;

public final class OverlayQueue {
	public static OverlayQueue instance;
	public final ArrayDeque pending;
	public final OverlayView overlay;

	{
		pending = new ArrayDeque();
		// Read once when the queue is built, so OverlayView.instance must already be set at that
		// point or overlay stays null.
		overlay = OverlayView.getInstance();
	}

	public final void showNext() {
		// With an empty queue nothing is added or animated.
		if (!pending.isEmpty()) {
			OverlayItem next = (OverlayItem) pending.poll();
			OverlayView overlay = this.overlay;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The rules place the item at the top middle, 10dp down.
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.topMargin = UiUtils.dpToPx(10.0F);
			// The item's view is added to the overlay here, so it must not already have a parent.
			overlay.addView(next.view, layoutParams);
			overlay.currentItem = next;
			overlay.queue = this;
			Animation anim = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.i);
			anim.setAnimationListener(new OverlayAnimListener(overlay, this, next));
			next.view.startAnimation(anim);
		}
	}
}
