// Stand-in for the Umeng analytics/config SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. Nothing is sent anywhere.
package com.umeng.cconfig;

public final class RemoteConfigSettings {
    RemoteConfigSettings() {
    }

    public static final class Builder {
        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
