package app.overlay;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.ArrayDeque;

import app.ui.UiUtils;

public final class OverlayQueue {
	public static OverlayQueue instance;
	public final ArrayDeque pending;
	public final OverlayView overlay;

	{
		pending = new ArrayDeque();
		// This keeps the overlay that exists at construction. Replacing OverlayView.instance later
		// does not affect this queue.
		overlay = OverlayView.getInstance();
	}

	public final void showNext() {
		// With an empty queue this does nothing.
		if (!pending.isEmpty()) {
			OverlayItem next = (OverlayItem) pending.poll();
			OverlayView overlay = this.overlay;
			// -2 is WRAP_CONTENT.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
			// The rules CENTER_HORIZONTAL and ALIGN_PARENT_TOP place the item at the top middle,
			// 10dp down.
			layoutParams.addRule(14);
			layoutParams.addRule(10);
			layoutParams.topMargin = UiUtils.dpToPx(10.0F);
			// next.view must have no parent yet, or addView throws IllegalStateException.
			overlay.addView(next.view, layoutParams);
			overlay.currentItem = next;
			overlay.queue = this;
			Animation anim = AnimationUtils.loadAnimation(overlay.getContext(), 2130772032);
			// The listener is attached before the animation starts, so the end callback is not
			// missed.
			anim.setAnimationListener(new OverlayAnimListener(overlay, this, next));
			next.view.startAnimation(anim);
		}
	}
}
