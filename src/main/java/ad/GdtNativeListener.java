/*
 * Forwards NativeExpressAD callbacks to the native loader. Click and close become notifyClicked
 * and notifyClosed, and exposure and leave-application events are ignored. A failed load becomes
 * onError with the no-fill flag as retryable. A successful load stores the first view in the
 * loader before calling onLoaded.
 */
package ad;

import app.ads.GdtChannel;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Render failure goes to onRenderFail, which counts it. Render success goes to onViewReady.
 */
public final class GdtNativeListener implements NativeExpressAD.NativeExpressADListener {
    public final GdtNativeExpressLoader owner;

    public GdtNativeListener(GdtNativeExpressLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onADClicked(NativeExpressADView view) {
        this.owner.notifyClicked();
    }

    @Override
    public final void onADClosed(NativeExpressADView view) {
        this.owner.notifyClosed();
    }

    @Override
    public final void onADExposure(NativeExpressADView view) {
    }

    @Override
    public final void onADLeftApplication(NativeExpressADView view) {
    }

    @Override
    public final void onADLoaded(List list) {
        // Only the first view is used, matching the single ad requested in load(); the list is
        // expected to hold at least one view.
        NativeExpressADView view = (NativeExpressADView) list.get(0);
        // Stored before onLoaded, so anything reacting to the load can reach adView.
        this.owner.adView = view;
        if (view.getBoundData().getAdPatternType() == 2) {
            this.owner.adView.setMediaListener(this.owner.mediaListener);
        }

        this.owner.onLoaded();
    }

    @Override
    public final void onNoAD(AdError error) {
        // GdtChannel decides whether this failure is treated as retryable.
        boolean noFill = GdtChannel.isNoFillError(error);
        int errorCode = error.getErrorCode();
        error.getErrorMsg();
        this.owner.onError(errorCode, noFill);
    }

    @Override
    public final void onRenderFail(NativeExpressADView view) {
        this.owner.onRenderFail();
    }

    @Override
    public final void onRenderSuccess(NativeExpressADView view) {
        this.owner.onViewReady(view);
    }
}
