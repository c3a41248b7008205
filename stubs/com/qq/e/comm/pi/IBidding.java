// Stand-in for the GDT (Tencent qq.e) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.qq.e.comm.pi;

import java.util.Map;

/** Win/loss reports; the stand-ins accept them and send nothing. */
public interface IBidding {
    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
