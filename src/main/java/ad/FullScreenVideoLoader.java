/*
 * Full-screen video interstitial from the TTAdSdk, with its AdSlot built once in the constructor.
 * load() drops any held ad and requests a new one; FullScreenVideoLoadListener stores the ad once
 * it is cached. show() plays the held ad once and clears it, or requests a retry if there is none.
 * The loader takes no part in bidding: ecpm and price limit are both -1, and win/loss reports do
 * nothing.
 */
package ad;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.ads.AdChannel;
import app.ui.UiUtils;

public final class FullScreenVideoLoader extends InterstitialLoaderBase {
    public final Activity activity;
    public final TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd;
    public final AdSlot adSlot;

    public FullScreenVideoLoader(Activity activity, AdChannel channel) {
        super(channel);
        this.activity = activity;
        this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
        float minDimension = UiUtils.getMinScreenDimension();
        DisplayMetrics metrics = UiUtils.displayMetrics;
        // Accepted size in dp, bounded by the shorter screen side
        int sizeDp = Math.min((int) (minDimension / metrics.density), (int) ((float) Math.max(metrics.widthPixels, metrics.heightPixels) / UiUtils.displayMetrics.density));
        AdSlot.Builder builder = (new AdSlot.Builder()).setCodeId("PANGLE_FULLSCREEN_CODE_ID");
        float size = sizeDp;
        // The accepted express view size is a square of sizeDp on each side.
        builder = builder.setExpressViewAcceptedSize(size, size);
        builder = builder.setSupportDeepLink(true);
        this.adSlot = builder.setOrientation(1).build();
    }

    @Override
    public final void load() {
        // Cleared first, so a failed or pending load never leaves an older ad to be shown.
        this.fullScreenAd = null;
        this.adNative.loadFullScreenVideoAd(this.adSlot, new FullScreenVideoLoadListener(this));
    }

    @Override
    public final int getPriceLimit() {
        return -1;
    }

    @Override
    public final int getEcpm() {
        // With -1 here, isOutOfRange is always true for this loader.
        return -1;
    }

    @Override
    public final void reportLoss() {
    }

    @Override
    public final void reportWin() {
    }

    @Override
    public final void show() {
        TTFullScreenVideoAd ad = this.fullScreenAd;
        if (ad != null) {
            ad.showFullScreenVideoAd(this.activity, TTAdConstant.RitScenes.GAME_FINISH_REWARDS, null);
            // Cleared after showing, so a second show() without a new load requests a retry.
            this.fullScreenAd = null;
        } else {
            this.requestRetry();
        }

    }
}
