// Stand-in for the GDT (Tencent qq.e) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    /** Test switch: when true, every load reports onNoAD / onError. Only tests set it. */
    public static boolean noFill;
    /** Error code reported on no fill (one GdtChannel.isNoFillError counts as no fill). */
    public static final int noFillCode = 3001;
    /** The price every loaded ad reports: -1, no price. */
    public static final int ecpm = -1;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
    }
}
