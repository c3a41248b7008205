package app.game.ui;

/**
 * Listener of the replay bar's buttons (VideoControlBar); PopupController implements it.
 */
public interface ButtonListener {
}
