// Stand-in for the TapTap anti-addiction SDK (a sign-in service), which no registry this build can reach
// serves and which is not rebuilt here. Written from this app's own callers; only the members they call.
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extra);
}
