/*
 * Forwards a full-screen video ad's interaction events to its loader. Close becomes notifyClosed,
 * show becomes reset (clearing retry and render-failure counts), and a bar click becomes
 * notifyClicked. Skip and completion events are ignored.
 */
package ad;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public final class FullScreenVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenVideoLoader owner;

    public FullScreenVideoInteractionListener(FullScreenVideoLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdClose() {
        this.owner.notifyClosed();
    }

    @Override
    public final void onAdShow() {
        this.owner.reset();
    }

    @Override
    public final void onAdVideoBarClick() {
        this.owner.notifyClicked();
    }

    @Override
    public final void onSkippedVideo() {
    }

    @Override
    public final void onVideoComplete() {
    }
}
