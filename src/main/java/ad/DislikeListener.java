package ad;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * User-initiated ad dismissal via the dislike interaction.
 */
public final class DislikeListener implements TTAdDislike.DislikeInteractionCallback {

	public final NativeExpressAdLoader loader;

	public DislikeListener(NativeExpressAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onShow() {
		// Dislike panel shown
	}

	/**
	 * Only an enforced selection closes the ad. A non-enforced choice or a cancel leaves it
	 * showing.
	 */
	@Override
	public final void onSelected(int position, String value, boolean enforce) {
		// User selected a dislike reason
		if (enforce) {
			loader.notifyClosed();
		}
	}

	@Override
	public final void onCancel() {
		// User dismissed the dislike panel
	}
}
