// Stand-in for the Umeng analytics/config SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. Nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

/** Setup calls are accepted; nothing starts. */
public final class UMConfigure {
    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
