// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.bytedance.sdk.openadsdk;

/** Settings are accepted and kept by no one; nothing is sent. */
public final class TTAdConfig {
    TTAdConfig() {
    }

    public static final class Builder {
        /**
         * Every setting is ignored and build returns an empty config, while Pangle's builder
         * stores them for init.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String name) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
