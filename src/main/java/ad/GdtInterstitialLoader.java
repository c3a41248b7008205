/*
 * Unified interstitial ad that takes part in bidding. Its ecpm comes from the SDK ad, and its
 * price limit comes from remote config key "ilp". A win reports the loader's own ecpm, while a
 * loss reports the price limit. show() displays the ad only while the SDK says it is valid;
 * otherwise it requests a retry.
 */
package ad;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.ads.AdChannel;
import app.config.RemoteConfigManager;
import app.theme.LabelMap;

public final class GdtInterstitialLoader extends InterstitialLoaderBase {
    public final UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialLoader(Activity activity, AdChannel channel) {
        super(channel);
        // Two separate listener instances are created, one for ad events and one for media events.
        // Both forward to this loader, so the listener itself holds no state.
        this.interstitialAd = new UnifiedInterstitialAD(activity, "GDT_INTERSTITIAL_POS_ID", new GdtInterstitialListener(this));
        // Video autoplays muted.
        this.interstitialAd.setVideoOption((new VideoOption.Builder()).setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        this.interstitialAd.setMaxVideoDuration(61);
        this.interstitialAd.setMediaListener(new GdtInterstitialListener(this));
    }

    @Override
    public final void load() {
        // Results arrive through the GdtInterstitialListener passed to the constructor.
        this.interstitialAd.loadAD();
    }

    @Override
    public final int getPriceLimit() {
        return RemoteConfigManager.instance.getInt("ilp");
    }

    @Override
    public final void show() {
        if (this.interstitialAd.isValid()) {
            this.interstitialAd.show();
        } else {
            this.requestRetry();
        }

    }

    @Override
    public final int getEcpm() {
        return this.interstitialAd.getECPM();
    }

    @Override
    public final void reportLoss() {
        // The loss notice carries the price limit, not the ad's ecpm.
        this.interstitialAd.sendLossNotification(new LabelMap(this.getPriceLimit(), 1));
    }

    @Override
    public final void reportWin() {
        this.interstitialAd.sendWinNotification(new LabelMap(this.getEcpm(), 0));
    }
}
