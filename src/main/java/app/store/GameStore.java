/*
 * Gathers what one GameController needs: the running App, a listener built around this store, the
 * shared HintSettings, and the planner's popup presenter.
 */
package app.store;

import com.obvador.mine.App;

import app.ads.AdListenerAdapter;
import app.ads.ChannelPlanner;
import app.ads.PopupAdPresenter;
import app.game.GameController;

public final class GameStore
{
    public final App activity;
    public final AdListenerAdapter listener;
    public final GameController host;
    public final HintSettings settings;
    public final PopupAdPresenter popupAd;
    public FileCache cache;

    public GameStore(final GameController controller) {
        this.listener = new AdListenerAdapter(this, 4);
        this.activity = App.instance;
        this.host = controller;
        // Creates the shared settings only on first use, so every later store reuses the same
        // counters.
        if (HintSettings.instance == null) {
            HintSettings.instance = new HintSettings();
        }
        this.settings = HintSettings.instance;
        // popupAd is the third slot of the shared ChannelPlanner.
        this.popupAd = ChannelPlanner.getInstance().popupSlot;
    }
}
