package ad;

import app.ads.AdChannel;

/**
 * Interstitial sources report under ad type "in", which onLoaded uses as the event type.
 */
public abstract class InterstitialLoaderBase extends RetryingAdLoader {
    public InterstitialLoaderBase(AdChannel channel) {
        super(channel);
    }

    @Override
    public final String getAdType() {
        return "in";
    }
}
