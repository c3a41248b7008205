/*
 * Adapts TTAdSdk to the AdChannel interface under channel code 'p'. It builds full-screen-video,
 * reward-video and express loaders bound to this manager. initSdk starts a single initialisation
 * whose outcome InitCallbackAdapter writes back into initState. applyPersonalization re-runs the
 * init with the current personal-ads setting once the SDK is up.
 */
package app.ads;

import android.app.Activity;

import ad.BaseAdLoader;
import ad.FullScreenVideoLoader;
import ad.NativeExpressAdLoader;
import ad.NativeLoaderBase;
import ad.RetryingAdLoader;
import ad.RewardVideoLoader;
import app.dialog.GameSettings;
import app.ui.UiUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdSdkManager extends AdChannel {
    public static AdSdkManager instance;

    public Activity activity;
    /**
     * 0 means not started, 1 means in progress, 2 means succeeded (what isInitialized checks), and
     * 3 means failed.
     */
    public int initState;

    public AdSdkManager() {
        this.initState = 0;
    }

    @Override
    public final char getCode() {
        return 'p';
    }

    @Override
    public final RetryingAdLoader newInterstitialAd(Activity activity) {
        return new FullScreenVideoLoader(activity, this);
    }

    @Override
    public final BaseAdLoader newRewardAd(Activity activity) {
        return new RewardVideoLoader(activity, this);
    }

    @Override
    public final NativeLoaderBase newExpressAd(Activity activity) {
        // The smaller screen side in pixels divided by density gives dp, and the ad is 32 dp
        // narrower. For example, 1080 px at density 3.0 gives 360 dp and an ad width of 328.
        int screenWidthDp = (int) (UiUtils.getMinScreenDimension() / UiUtils.displayMetrics.density);
        return new NativeExpressAdLoader(activity, this, screenWidthDp - 32);
    }

    public static void initWithConfig(Activity activity, InitCallbackAdapter callback) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder().appId("YOUR_PANGLE_APP_ID").useTextureView(true);
        builder = builder.appName("扫雷经典版");
        builder = builder.titleBarTheme(1);
        builder = builder.allowShowNotify(true);
        builder = builder.debug(false);
        builder = builder.directDownloadNetworkType(4);
        builder = builder.supportMultiProcess(false);
        // Setting "p01" becomes the personal_ads_type entry, "1" or "0", inside a JSON array
        // string passed as the builder's data.
        boolean personalAds = GameSettings.mineSettings.getBoolean("p01");
        String data = null;
        try {
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("name", "personal_ads_type");
            obj.put("value", String.valueOf(personalAds ? 1 : 0));
            array.put(obj);
            data = array.toString();
        } catch (Exception ignored) {
        }
        // If building the JSON throws, data stays null and null is what the builder receives.
        builder.data(data);

        TTAdSdk.init(activity, builder.build(), callback);
    }

    @Override
    public final void initSdk(Activity activity) {
        // Calls made while pending or after success return at once. States 0 and 3 allow a new
        // attempt.
        if (initState == 2 || initState == 1) return;
        this.activity = activity;
        this.initState = 1;
        initWithConfig(activity, new InitCallbackAdapter(this));
    }

    @Override
    public final boolean isInitialized() {
        return this.initState == 2;
    }

    @Override
    public final void applyPersonalization() {
        if (isInitialized()) {
            // Passes a null callback, so re-initialising leaves initState as it is.
            initWithConfig(this.activity, null);
        }
    }
}
