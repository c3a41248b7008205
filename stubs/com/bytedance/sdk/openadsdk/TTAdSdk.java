// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public final class TTAdSdk {
    private static final AdManager MANAGER = new AdManager();

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    /** What getAdManager hands back; the app only asks it for a TTAdNative. */
    public static final class AdManager {
        AdManager() {
        }

        public TTAdNative createAdNative(Activity activity) {
            return new TTAdNative(activity);
        }
    }

    public static AdManager getAdManager() {
        return MANAGER;
    }

    /** Nothing to start: reports success at once (the callback may be null). */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Never calls fail and ignores context and config, while Pangle's init starts the SDK and
        // can fail.
        if (callback != null) {
            callback.success();
        }
    }
}
