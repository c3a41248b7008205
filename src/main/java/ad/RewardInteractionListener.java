package ad;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Interaction callbacks for reward video ads:
 * show, click, close, reward arrival, and error handling.
 */
public final class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

	public final RewardVideoLoader loader;

	public RewardInteractionListener(RewardVideoLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onAdShow() {
		// The SDK's show event maps to the loader's reset.
		loader.reset();
	}

	@Override
	public final void onAdVideoBarClick() {
		loader.notifyClicked();
	}

	@Override
	public final void onAdClose() {
		loader.notifyClosed();
	}

	@Override
	public final void onVideoComplete() {
	}

	/**
	 * Clearing readiness stops show() from playing this failed ad before a retry is requested.
	 */
	@Override
	public final void onVideoError() {
		// Video playback error — ad becomes invalid
		loader.rewardReady = false;
		loader.requestRetry();
	}

	@Override
	public final void onRewardVerify(boolean verified, int rewardAmount,
							   String rewardName, int errorCode, String errorMsg) {
	}

	/**
	 * Rewards are granted only from here and only when verified, because onRewardVerify is empty.
	 */
	@Override
	public final void onRewardArrived(boolean verified, int type, Bundle extra) {
		if (verified) {
			loader.reportReward();
		}
	}

	@Override
	public final void onSkippedVideo() {
	}
}
