/*
 * Channel 'g', backed by the GDT SDK. initSdk sets up the SDK once and applies the personalization
 * setting. isInitialized reports that flag, so ChannelRotator skips this channel until initSdk has
 * run. The factories build GDT interstitial, express and reward video loaders.
 */
package app.ads;

import android.app.Activity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import ad.BaseAdLoader;
import ad.GdtInterstitialLoader;
import ad.GdtNativeExpressLoader;
import ad.GdtRewardVideoLoader;
import ad.NativeLoaderBase;
import ad.RetryingAdLoader;
import app.dialog.GameSettings;
import app.touch.RandomHelper;
import app.ui.UiUtils;

public final class GdtChannel extends AdChannel {
   public static GdtChannel instance;
   public static RandomHelper random;
   public boolean initialized;

   public GdtChannel() {
      if(RandomHelper.instance == null) {
         RandomHelper.instance = new RandomHelper();
      }

      random = RandomHelper.instance;
   }

   public static boolean isNoFillError(AdError adError) {
      // Returns true for codes 3000 to 3003. AdListenerAdapter.onError passes the result on as the
      // loader's no-fill flag.
      int errorCode = adError.getErrorCode();
      return errorCode == 3001 || errorCode == 3002 || errorCode == 3003 || errorCode == 3000;
   }

   @Override
   public final char getCode() {
      return 'g';
   }

   @Override
   public final NativeLoaderBase newExpressAd(Activity activity) {
      // Width is the smaller screen side divided by display density, less 32: 1080 at density 3.0
      // gives 328. Height is fixed at 100.
      int width = (int)(UiUtils.getMinScreenDimension() / UiUtils.displayMetrics.density) - 32;
      ADSize size = new ADSize(width, 100);
      return new GdtNativeExpressLoader(activity, this, size);
   }

   @Override
   public final RetryingAdLoader newInterstitialAd(Activity activity) {
      return new GdtInterstitialLoader(activity, this);
   }

   @Override
   public final boolean isInitialized() {
      return this.initialized;
   }

   @Override
   public final void applyPersonalization() {
      // Passes 0 when the "p01" setting is true and 1 when it is false.
      GlobalSetting.setPersonalizedState(!GameSettings.mineSettings.getBoolean("p01") ? 1 : 0);
   }

   @Override
   public final BaseAdLoader newRewardAd(Activity activity) {
      return new GdtRewardVideoLoader(activity, this);
   }

   @Override
   public final void initSdk(Activity activity) {
      // Runs only the first time, even though ChannelPlanner calls this on every channel rebuild.
      if(!this.initialized) {
         GDTAdSdk.init(activity, "YOUR_GDT_APP_ID");
         GlobalSetting.setChannel(3);
         this.applyPersonalization();
         this.initialized = true;
      }
   }
}
