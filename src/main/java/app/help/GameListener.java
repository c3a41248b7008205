/*
 * Carries the GamePage it was built for; GamePage.handleBack reads page back from the result
 * card's listener.
 */
package app.help;

import app.game.ui.ControlListener;
import app.game.ui.SwitchPresenter;

public final class GameListener implements SwitchPresenter, ControlListener {
    public final GamePage page;

    public GameListener(GamePage page) {
        this.page = page;
    }
}
