/*
 * Abstract ad network channel with a letter code, an SDK setup step, and factories for
 * interstitial, express and reward loaders.
 */
package app.ads;

import android.app.Activity;

import ad.BaseAdLoader;
import ad.NativeLoaderBase;
import ad.RetryingAdLoader;

public abstract class AdChannel {
   /**
    * Position in the current channel order, set by ChannelPlanner. The lower index wins eCPM ties
    * in AdScheduler.pollBestAd.
    */
   public int index;

   public abstract char getCode();

   public abstract RetryingAdLoader newInterstitialAd(Activity activity);

   public abstract NativeLoaderBase newExpressAd(Activity activity);

   public abstract boolean isInitialized();

   public abstract void applyPersonalization();

   public abstract BaseAdLoader newRewardAd(Activity activity);

   public abstract void initSdk(Activity activity);
}
