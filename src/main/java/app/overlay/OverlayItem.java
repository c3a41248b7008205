package app.overlay;

import android.view.View;

import app.dialog.PopupController;

/**
 * An entry waiting for the overlay. After its animation ends, it shows for showMillis
 * milliseconds before it leaves.
 */
public class OverlayItem {
	public OverlayItem(int showMillis) {
		this.showMillis = showMillis;
	}
	public final int showMillis;
	public PopupController callback;
	public View view;
}
