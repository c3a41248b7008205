// Stand-in for the Umeng analytics/config SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. Nothing is sent anywhere.
package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

/**
 * Holds no fetched values, so the app's own defaults apply. Registering a listener counts as an
 * (empty) fetch that completes at once: onFetchComplete. activeFetchConfig, which the app calls
 * from there, activates nothing new and answers onActiveComplete.
 */
public final class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private OnConfigStatusChangedListener listener;

    private UMRemoteConfig() {
    }

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onFetchComplete();
        }
    }

    /** Nothing was fetched: null, so the caller keeps its default. */
    public String getConfigValue(String key) {
        return null;
    }

    public void activeFetchConfig() {
        if (listener != null) {
            listener.onActiveComplete();
        }
    }
}
