/*
 * Loads and shows one reward video at a time. load() passes a RewardVideoLoadListener, which sets
 * rewardAd when the ad loads and rewardReady once it is cached. show() plays the ad only when both
 * are set, and the interaction listener reports a verified reward through reportReward.
 */
package ad;

import android.app.Activity;

import app.ads.AdChannel;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Loader for reward-video ads.
 * Fetches, caches, and shows reward video ads for the "vd" placement.
 */
public final class RewardVideoLoader extends BaseAdLoader {

	public final Activity activity;
	public final TTAdNative adNative;
	public final AdSlot adSlot;

	public TTRewardVideoAd rewardAd;
	public boolean rewardReady;

	public RewardVideoLoader(Activity activity, AdChannel channel) {
		super(channel);

		this.activity = activity;
		this.adNative = TTAdSdk.getAdManager().createAdNative(activity);

		adSlot = new AdSlot.Builder()
				.setCodeId("YOUR_REWARD_CODE_ID")
				.setExpressViewAcceptedSize(500, 500)
				.setUserID("tag123")
				.setOrientation(1)
				.build();
	}

	@Override
	public final int getEcpm() {
		return -1;
	}

	@Override
	public final int getPriceLimit() {
		return -1;
	}

	@Override
	public final void load() {
		adNative.loadRewardVideoAd(adSlot, new RewardVideoLoadListener(this));
	}

	@Override
	public final void reportWin() {
	}

	@Override
	public final void reportLoss() {
	}

	@Override
	public final void show() {
		if (rewardAd != null && rewardReady) {
			rewardAd.showRewardVideoAd(activity);
			// Both are cleared after showing, so a later show() falls through to requestRetry
			// until a new load and cache set them again.
			rewardAd = null;
			rewardReady = false;
			return;
		}

		// Reached when no ad has loaded or it is not cached yet.
		requestRetry();
	}
}
