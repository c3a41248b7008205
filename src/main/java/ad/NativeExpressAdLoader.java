/*
 * Requests one native-express ad sized to a caller-given width and shows it by rendering. load()
 * passes an ExpressAdLoadListener that stores the first ad in expressAd and wires its click,
 * render and dislike callbacks back to this loader. show() then calls render(), and a successful
 * render hands the view over through onViewReady.
 */
package ad;

import android.app.Activity;

import app.ads.AdChannel;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Loads and renders native-express ads
 * using the TTAd SDK.
 */
public final class NativeExpressAdLoader extends NativeLoaderBase {

	public final TTAdNative adNative;
	public final AdSlot adSlot;

	public TTNativeExpressAd expressAd;

	public NativeExpressAdLoader(Activity activity, AdChannel channel, int widthDp) {
		super(activity, channel);

		adNative = TTAdSdk.getAdManager().createAdNative(activity);

		// Asks for a single ad, with an accepted view size of widthDp wide and 100 high.
		adSlot = new AdSlot.Builder()
				.setCodeId("YOUR_EXPRESS_CODE_ID")
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(widthDp, 100)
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
		adNative.loadNativeExpressAd(adSlot,
				new ExpressAdLoadListener(this));
	}

	@Override
	public final void reportWin() {
	}

	@Override
	public final void reportLoss() {
	}

	@Override
	public final void show() {
		// This relies on a finished load having set expressAd; render failures come back through
		// onRenderFail.
		expressAd.render();
	}
}
