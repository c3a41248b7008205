// Stand-in for the GDT (Tencent qq.e) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.qq.e.ads.nativ;

public final class ADSize {
    public ADSize(int width, int height) {
    }
}
