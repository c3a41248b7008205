/*
 * Writes the TTAdSdk init outcome back to the manager: success sets initState to 2, which
 * isInitialized tests, and failure sets 3, which lets initSdk try again.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class InitCallbackAdapter implements TTAdSdk.InitCallback {
    public final AdSdkManager manager;

    public InitCallbackAdapter(AdSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void fail(int code, String message) {
        this.manager.initState = 3;
    }

    @Override
    public final void success() {
        this.manager.initState = 2;
    }
}
