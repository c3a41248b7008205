package app.game.ui;

/**
 * Toolbar listener of GameControlPanel (its GameControlListener); GameListener implements it.
 */
public interface SwitchPresenter {
}
