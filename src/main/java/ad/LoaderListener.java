/*
 * Receives show, retry and interstitial render-failure notifications from ad loaders.
 */
package ad;

public interface LoaderListener {
    void onShow(RetryingAdLoader owner);

    void onRetry(RetryingAdLoader owner);

    void onRenderFail(GdtInterstitialLoader loader);
}
