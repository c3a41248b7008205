/*
 * Drives the reward-video popup. show opens a LoadingDialog for a scene, starts rotation, attaches
 * a kind-0 MultiTypeHolder as the dismiss listener and logs an "hdg" event. Reward loaders built
 * by createAd report to an AdCallbackRouter, which shows the next ad or an error. Queue and
 * rotation callbacks switch the dialog between loading, unavailable and accepted messages.
 * setActive starts a 500 ms polling Timer when no ad is waiting. loadingDialog is the shared
 * state: it is non-null only between show and dismissal, and every callback checks it first.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import ad.AdLoader;
import ad.BaseAdLoader;
import app.dialog.ErrorReporter;
import app.dialog.MainController;
import app.dialog.PopupController;
import com.obvador.mine.R;
import app.theme.ResourceHelper;
import app.ui3.MessageDialogView;
import app.view.NetworkPollTask;

import java.util.Timer;

/**
 * Drives the reward-video popup. The dialog's primary button is enabled only by hideMessage, and
 * every other state disables it.
 */
public final class PopupAdPresenter extends AdScheduler {
    public final ChannelPlanner planner;

    /**
     * True while a delayed retry is posted. onQueueChanged clears it.
     */
    public boolean retryPosted;
    public LoadingDialog loadingDialog;
    /**
     * Scene of the current popup, logged again by AdCallbackRouter.onShow.
     */
    public int scene;
    /**
     * Set in MultiTypeHolder.onDismiss when the dialog closes with which 0.
     */
    public Refreshable pendingListener;

    public PopupAdPresenter(Activity activity, ChannelPlanner planner) {
        super(activity);
        this.planner = planner;
    }

    @Override
    public final AdLoader createAd(AdChannel channel) {
        BaseAdLoader loader = channel.newRewardAd(activity);
        loader.listener = new AdCallbackRouter(this);
        loader.tracker = new PopupController(2, this, loader);
        return loader;
    }

    @Override
    public final void onAdClicked(AdLoader loader) {

    }

    @Override
    public final void onQueueChanged() {
        // Clearing retryPosted lets scheduleRetry post again.
        if (this.loadingDialog != null) {
            // A queue change re-enables the primary button, because hideMessage is its only
            // enabler.
            this.loadingDialog.hideMessage();
        }
        if (this.retryPosted) {
            this.retryPosted = false;
        }
    }

    @Override
    public final void onAdClosed(AdLoader loader) {

    }

    @Override
    public final void setActive(boolean active) {
        if (!hasWaitingAds() && active) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.showUnavailable();
                PopupController timer = dialog.countdownTimer;
                // Starts a new Timer only when none is running: either no controller exists yet,
                // or its payload was cancelled and nulled on dismiss.
                if (timer == null || timer.payload == null) {
                    AdCallbackRouter router = new AdCallbackRouter(this);
                    if (timer == null) {
                        timer = new PopupController(dialog.host, 18);
                        dialog.countdownTimer = timer;
                    }
                    PopupController tracker = new PopupController(3, dialog, router);
                    timer.payload = new Timer();
                    NetworkPollTask task = new NetworkPollTask(timer, tracker);
                    ((Timer) timer.payload).schedule(task, 500, 500);
                }
            }
        }
    }

    @Override
    public final void onAdLoaded(AdLoader loader) {
        // An ad has loaded but none is waiting yet, so the dialog keeps the loading message.
        if (loadingDialog != null && !hasWaitingAds()) {
            loadingDialog.showLoading();
        }
    }

    public final void showError() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            // Besides the alert, the dialog goes back to loading and rotation restarts, so another
            // ad can arrive while it is open.
            dialog.showLoading();
        }
        startRotation();
        MessageDialogView alert = new MessageDialogView(activity);
        alert.setMessage(ResourceHelper.getString(R.string.en));
        alert.show();
    }

    public final void show(View content, int sceneId, Refreshable listener) {
        LoadingDialog dialog = new LoadingDialog(activity, content);
        this.scene = sceneId;
        this.loadingDialog = dialog;
        // With ads already waiting, the primary button is enabled at once.
        if (hasWaitingAds()) {
            dialog.hideMessage();
        } else {
            dialog.showLoading();
        }
        startRotation();
        dialog.setDismissListener(new MultiTypeHolder(this, listener, dialog, 0));
        dialog.show();
        ErrorReporter.getInstance();
        PopupController event = ErrorReporter.event("hdg", null);
        event.putEventValue("sce", String.valueOf(sceneId));
        event.sendEvent();
    }

    /**
     * With few hints left, the reward video starts loading before the popup needs it.
     */
    public final void preload() {
        startRotation();
    }

    @Override
    public final void onRotationEnd() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            boolean hasRetryable = false;
            // If any loaded ad is still retryable the message is left as it is. Otherwise the
            // dialog shows the accepted message.
            for (Object entry : this.loadedAds.values()) {
                if (((AdLoader) entry).retryable) {
                    hasRetryable = true;
                    break;
                }
            }
            if (!hasRetryable) {
                dialog.showAccepted();
            }
        }
    }

    @Override
    public final void scheduleRetry(int delaySeconds) {
        if (!this.retryPosted) {
            // Only one delayed retry at a time, because retryPosted stays true until onQueueChanged.
            // One second is added, e.g. 5 gives 6000 ms. A delay of zero or less rotates at once.
            if (delaySeconds > 0) {
                this.retryPosted = true;
                MainController.handler.postDelayed(new ChannelTask(this, 1), delaySeconds * 1000 + 1000);
            } else {
                startRotation();
            }
        }
    }
}
