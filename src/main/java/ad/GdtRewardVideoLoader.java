/*
 * Reward video loader around RewardVideoAD, with SDK callbacks passed to a kind-1
 * AdListenerAdapter. load() clears ready before requesting. show() plays the ad only when it is
 * ready, not yet shown and still valid; otherwise it requests a retry. Bidding uses the SDK ad's
 * ecpm and remote config key "vlp" as the price limit.
 */
package ad;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import app.ads.AdChannel;
import app.ads.AdListenerAdapter;
import app.config.RemoteConfigManager;
import app.theme.LabelMap;

public final class GdtRewardVideoLoader extends BaseAdLoader {
    public final RewardVideoAD rewardAd;
    /**
     * load() and a successful show() clear this flag; show() requires it to be true.
     */
    public boolean ready;

    public GdtRewardVideoLoader(Activity activity, AdChannel adChannel) {
        super(adChannel);
        this.rewardAd = new RewardVideoAD(activity, "GDT_REWARD_VIDEO_POS_ID", new AdListenerAdapter(this, 1));
    }

    @Override
    public final void load() {
        this.ready = false;
        this.rewardAd.loadAD();
    }

    @Override
    public final int getPriceLimit() {
        return RemoteConfigManager.instance.getInt("vlp");
    }

    @Override
    public final void show() {
        // All three conditions must hold. For example, a ready ad that hasShown() reports as
        // already played goes to requestRetry.
        boolean canShow = this.ready && !this.rewardAd.hasShown() && this.rewardAd.isValid();
        if (canShow) {
            this.rewardAd.showAD();
            // Cleared after showing, so a second show() needs a fresh load.
            this.ready = false;
        } else {
            this.requestRetry();
        }

    }

    @Override
    public final int getEcpm() {
        return this.rewardAd.getECPM();
    }

    @Override
    public final void reportLoss() {
        // The loss notice carries the price limit, not the ad's ecpm.
        this.rewardAd.sendLossNotification(new LabelMap(this.getPriceLimit(), 1));
    }

    @Override
    public final void reportWin() {
        this.rewardAd.sendWinNotification(new LabelMap(this.getEcpm(), 0));
    }
}
