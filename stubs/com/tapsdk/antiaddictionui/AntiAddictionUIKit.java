// Stand-in for the TapTap anti-addiction SDK (a sign-in service), which no registry this build can reach
// serves and which is not rebuilt here. Written from this app's own callers; only the members they call.
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;

/**
 * No sign-in happens: startup answers at once through the callback given to init with code 500,
 * which lets the player in. exit and enterGame do nothing.
 */
public final class AntiAddictionUIKit {
    /** The code startup reports: 500 lets the player in. */
    public static final int LOGIN_SUCCESS = 500;

    private static AntiAddictionUICallback callback;

    private AntiAddictionUIKit() {
    }

    public static void init(Activity activity, Config config, AntiAddictionUICallback cb) {
        callback = cb;
    }

    public static void startup(Activity activity, String userId, boolean isTapUser) {
        if (callback != null) {
            callback.onCallback(LOGIN_SUCCESS, new HashMap<>());
        }
    }

    public static void exit() {
    }

    public static void enterGame() {
    }
}
