// Stand-in for the GDT (Tencent qq.e) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
