package app.config;

import android.os.Handler;

import com.umeng.cconfig.UMRemoteConfig;

import app.dialog.MainController;

public final class ConfigHolder {

    public final Handler handler;
    public UMRemoteConfig remoteConfig;

    /**
     * Shares the MainController handler; remoteConfig stays null until something assigns it.
     */
    public ConfigHolder() {
        handler = MainController.handler;
    }
}
