/*
 * Native express ad loader with bidding. load() destroys any previous view and requests a single
 * ad. GdtNativeListener stores the returned view in adView and reports the render outcome through
 * NativeLoaderBase's onViewReady or onRenderFail. show() renders the stored view. The ecpm is read
 * from the view's bound data, and the price limit comes from remote config key "nlp".
 */
package ad;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.IBidding;

import app.ads.AdChannel;
import app.ads.AdListenerAdapter;
import app.config.RemoteConfigManager;
import app.theme.LabelMap;

public final class GdtNativeExpressLoader extends NativeLoaderBase {
    /**
     * Null until the first onADLoaded and again after each load(). show, getEcpm, reportWin and
     * reportLoss dereference it, so they need a loaded view.
     */
    public NativeExpressADView adView;
    public final NativeExpressAD nativeAd;
    /**
     * Attached only to views whose bound data has pattern type 2, and detached again in load().
     */
    public final AdListenerAdapter mediaListener;

    public GdtNativeExpressLoader(Activity activity, AdChannel channel, ADSize adSize) {
        super(activity, channel);
        mediaListener = new AdListenerAdapter(this, 0);
        nativeAd = new NativeExpressAD(activity, adSize, "GDT_NATIVE_POS_ID", new GdtNativeListener(this));
        nativeAd.setVideoOption((new VideoOption.Builder()).setAutoPlayPolicy(0).setAutoPlayMuted(true).setDetailPageMuted(false).build());
    }

    @Override
    public final void show() {
        adView.render();
    }

    @Override
    public final void load() {
        // The old view is detached and destroyed before requesting a new one, so it cannot keep
        // sending media events.
        if (adView != null) {
            adView.setMediaListener(null);
            adView.destroy();
            adView = null;
        }

        // Requests one ad; the listener takes the first view of the result list.
        nativeAd.loadAD(1);
    }

    @Override
    public final int getPriceLimit() {
        return RemoteConfigManager.instance.getInt("nlp");
    }

    @Override
    public final void reportLoss() {
        IBidding biddingInfo = adView;
        // Reads the same "nlp" key that getPriceLimit uses.
        int priceLimit = RemoteConfigManager.instance.getInt("nlp");
        biddingInfo.sendLossNotification(new LabelMap(priceLimit, 1));
    }

    @Override
    public final void reportWin() {
        IBidding biddingInfo = adView;
        int ecpm = this.getEcpm();
        biddingInfo.sendWinNotification(new LabelMap(ecpm, 0));
    }

    @Override
    public final int getEcpm() {
        return adView.getBoundData().getECPM();
    }
}
