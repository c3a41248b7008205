/*
 * Receives load results for a full-screen video request and forwards them to the loader. Errors go
 * to onError, and the load callback goes to onLoaded. Once the ad is cached, the ad is stored and
 * given an interaction listener, and the loader is marked ready.
 */
package ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public final class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final FullScreenVideoLoader owner;

    public FullScreenVideoLoadListener(FullScreenVideoLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onError(int code, String message) {
        // Codes -2, 601 and 602 are passed as retryable. For example, 601 becomes onError(601,
        // true), while any other code passes false.
        boolean noFill = code == -2 || code == 601 || code == 602;
        this.owner.onError(code, noFill);
    }

    @Override
    public final void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        this.owner.onLoaded();
    }

    @Override
    public final void onFullScreenVideoCached() {
    }

    @Override
    public final void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // The ad is stored and wired before onReady, so a show() triggered by readiness finds it.
        this.owner.fullScreenAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new FullScreenVideoInteractionListener(this.owner));
        this.owner.onReady();
    }
}
