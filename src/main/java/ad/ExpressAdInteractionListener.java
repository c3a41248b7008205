package ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * UI interaction callbacks for native-express ads:
 * render success/failure, click, and show events.
 */
public final class ExpressAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

	public final NativeExpressAdLoader loader;

	public ExpressAdInteractionListener(NativeExpressAdLoader loader) {
		this.loader = loader;
	}

	/**
	 * The rendered view goes to the loader; width and height are not used.
	 */
	@Override
	public final void onRenderSuccess(View view, float width, float height) {
		// Render succeeded; hand the ad view to the loader
		loader.onViewReady(view);
	}

	@Override
	public final void onRenderFail(View view, String msg, int code) {
		// Rendering failed
		loader.onRenderFail();
	}

	/**
	 * Clicks reach the loader. Impressions from onAdShow are not passed on.
	 */
	@Override
	public final void onAdClicked(View view, int type) {
		loader.notifyClicked();
	}

	@Override
	public final void onAdShow(View view, int type) {
		// Currently unused
	}
}
