// Stand-in for the Umeng analytics/config SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Events are accepted and dropped. */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
    }
}
