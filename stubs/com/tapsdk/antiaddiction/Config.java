// Stand-in for the TapTap anti-addiction SDK (a sign-in service), which no registry this build can reach
// serves and which is not rebuilt here. Written from this app's own callers; only the members they call.
package com.tapsdk.antiaddiction;

public final class Config {
    Config() {
    }

    public static final class Builder {
        public Builder withClientId(String clientId) {
            return this;
        }

        public Builder enableTapLogin(boolean enable) {
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
