package ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Listens for native-express ad load completion or failure
 * and forwards the result to the loader.
 */
public final class ExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {

	public final NativeExpressAdLoader loader;

	public ExpressAdLoadListener(NativeExpressAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onError(int code, String message) {
		// Error codes -2, 601 and 602 are reported as retryable
		boolean retryable = (code == -2) ||
				(code == 601) ||
				(code == 602);

		loader.onError(code, retryable);
	}

	@Override
	public final void onNativeExpressAdLoad(List ads) {
		// A null or empty result returns here without calling onLoaded or onError on the loader.
		if (ads == null || ads.size() == 0) {
			return;
		}

		// The slot asks for one ad with setAdCount(1), so only the first entry is used.
		TTNativeExpressAd ad = (TTNativeExpressAd) ads.get(0);
		loader.expressAd = ad;

		// Register interaction and dislike callbacks
		loader.expressAd.setExpressInteractionListener(
				new ExpressAdInteractionListener(loader));

		// The listeners are attached through loader.expressAd, so it must be assigned first.
		loader.expressAd.setDislikeCallback(
				loader.activity,
				new DislikeListener(loader));

		// Mark as ready
		loader.onLoaded();
	}
}
