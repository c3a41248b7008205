// Stand-in for the Umeng analytics/config SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. Nothing is sent anywhere.
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    private UMLogUtils() {
    }

    /** Returns its argument unchanged. */
    public static String makeUrl(String url) {
        return url;
    }
}
