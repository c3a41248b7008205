// Stand-in for the GDT (Tencent qq.e) ad SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. No network: loads fill at once.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * loadAD answers synchronously: received, video cached, render success (or onNoAD when
 * GDTAdSdk.noFill is set). show() shows nothing; on the main looper, after the caller returns, it
 * reports opened, exposure, the media listener's video start and complete, then closed.
 */
public final class UnifiedInterstitialAD implements IBidding {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void loadAD() {
        valid = false;
        if (GDTAdSdk.noFill) {
            listener.onNoAD(new AdError(GDTAdSdk.noFillCode, "no ad"));
            return;
        }
        valid = true;
        listener.onADReceive();
        listener.onVideoCached();
        listener.onRenderSuccess();
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        if (!valid) {
            return;
        }
        valid = false;
        final UnifiedInterstitialMediaListener m = mediaListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (m != null) {
                m.onVideoStart();
                m.onVideoComplete();
            }
            listener.onADClosed();
        });
    }

    public int getECPM() {
        return GDTAdSdk.ecpm;
    }

    @Override
    public void sendWinNotification(Map<String, Object> info) {
    }

    @Override
    public void sendLossNotification(Map<String, Object> info) {
    }
}
