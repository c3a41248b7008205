package app.game.ui;

/**
 * Listener of ResultCard (its ResultListener); GameListener implements it.
 */
public interface ControlListener {
}
