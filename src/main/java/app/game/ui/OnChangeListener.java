package app.game.ui;

/**
 * Callback with no arguments, for change notification.
 */
public interface OnChangeListener
{
	void onChanged();
}
