/*
 * A RelativeLayout screen that hosts overlay items. It starts hidden and counts as showing only
 * while visible. It holds the current item and its queue, which OverlayQueue.showNext sets, and it
 * lets Back pass through.
 */
package app.overlay;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import app.help.Screen;

public final class OverlayView extends RelativeLayout implements Screen {
	public static OverlayView instance;

	public OverlayItem currentItem;
	public OverlayQueue queue;

	public OverlayView(Activity context) {
		super(context);
		setVisibility(GONE);
	}

	public static OverlayView getInstance() {
		return instance;
	}

	@Override
	public View getRootLayout() {
		return this;
	}

	@Override
	public final boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Tips do not block the page below, so Back goes on to it.
	 */
	@Override
	public final boolean handleBack() {
		return false;
	}
}
