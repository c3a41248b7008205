/*
 * Passes reward-video load results to RewardVideoLoader in two stages. onRewardVideoAdLoad stores
 * the ad, attaches a RewardInteractionListener and calls onLoaded. onRewardVideoCached later sets
 * rewardReady and calls onReady, and show() needs that flag.
 */
package ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Listens for reward video load events (loaded and cached states)
 * and forwards the result to the loader.
 */
public final class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

	public final RewardVideoLoader loader;

	public RewardVideoLoadListener(RewardVideoLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onError(int code, String message) {
		// Codes -2, 601 and 602 are marked retryable; any other code reaches onError as
		// non-retryable.
		boolean retryable = (code == -2)
				|| (code == 601)
				|| (code == 602);
		loader.onError(code, retryable);
	}

	@Override
	public final void onRewardVideoAdLoad(TTRewardVideoAd ad) {
		loader.rewardAd = ad;
		loader.rewardAd.setRewardAdInteractionListener(new RewardInteractionListener(loader));
		loader.onLoaded();
	}

	@Override
	public final void onRewardVideoCached(TTRewardVideoAd ad) {
		loader.rewardReady = true;
		loader.onReady();
	}

	@Override
	public final void onRewardVideoCached() {
	}
}
