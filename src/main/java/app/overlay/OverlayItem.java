package app.overlay;

import android.view.View;

import app.dialog.PopupController;

/**
 * An entry waiting for the overlay. After its animation ends, position is used as the delay in
 * milliseconds.
 */
public class OverlayItem {
	public OverlayItem(int position) {
		this.position = position;
	}
	public final int position;
	public PopupController callback;
	public View view;
}
