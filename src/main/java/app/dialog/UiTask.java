/*
 * Runnable that carries one of three MainController actions chosen by mode: 0 exits the app, 1
 * calls initUmeng, and any other value checks the version, applies the remote config to the ad
 * manager and then marks the owner loaded.
 */
package app.dialog;

import app.config.RemoteConfigManager;
import com.obvador.mine.App;

public final class UiTask implements Runnable {
    public final int mode;
    public final MainController owner;

    @Override
    public final void run() {
        switch (mode) {
            default: {
                this.owner.checkVersion();
                this.owner.adManager.applyConfig(this.owner.activity, RemoteConfigManager.instance);
                this.owner.loaded = true;
                break;
            }
            case 0: {
                App activity = App.instance;
                activity.exiting = true;
                activity.sdkHelper.exit();
                activity.finish();
                break;
            }
            case 1: {
                this.owner.initUmeng();
            }
        }
    }

    public UiTask(MainController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
