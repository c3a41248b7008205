// Stand-in for the GDT (Tencent qq.e) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.qq.e.ads.cfg;

/** Options are accepted; no video plays here. */
public final class VideoOption {
    VideoOption() {
    }

    public static final class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
