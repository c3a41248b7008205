// Stand-in for the GDT (Tencent qq.e) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.IBidding;

import java.util.Map;

/**
 * An empty FrameLayout standing for one express ad. It reports itself as a video ad (pattern 2),
 * so the app attaches its media listener. render() answers at once: render success, exposure, then
 * the media listener's video start events.
 */
public class NativeExpressADView extends FrameLayout implements IBidding {
    NativeExpressAD.NativeExpressADListener adListener;
    private NativeExpressMediaListener mediaListener;
    private final BoundData boundData = new BoundData();

    public NativeExpressADView(Context context) {
        super(context);
    }

    /** The ad's data as the app reads it: price and pattern type. */
    public static final class BoundData {
        BoundData() {
        }

        public int getECPM() {
            return GDTAdSdk.ecpm;
        }

        public int getAdPatternType() {
            return 2;
        }
    }

    public BoundData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        this.mediaListener = listener;
    }

    public void render() {
        if (adListener != null) {
            adListener.onRenderSuccess(this);
            adListener.onADExposure(this);
        }
        NativeExpressMediaListener m = mediaListener;
        if (m != null) {
            m.onVideoInit(this);
            m.onVideoReady(this, 0L);
            m.onVideoCached(this);
            m.onVideoStart(this);
        }
    }

    public void destroy() {
        adListener = null;
        mediaListener = null;
    }

    @Override
    public void sendWinNotification(Map<String, Object> info) {
    }

    @Override
    public void sendLossNotification(Map<String, Object> info) {
    }
}
