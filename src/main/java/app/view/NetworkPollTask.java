/*
 * Polls connectivity from a Timer and, on the first connected result, stops polling and posts a
 * ChannelTask to MainController's handler. Its state lives on the owner: payload holds the Timer,
 * and target holds a holder whose source caches the ConnectivityManager, whose target is the
 * Context, and whose buffer keeps the latest NetworkInfo. A null payload means polling has already
 * stopped.
 */
package app.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ads.ChannelTask;
import app.ads.MultiTypeHolder;
import app.dialog.MainController;
import app.dialog.PopupController;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TimerTask that checks connectivity; once the network is connected, it
 * cancels the owner's timer and posts the callback's task.
 */
public final class NetworkPollTask extends TimerTask {

    public final PopupController owner;
    public final PopupController callback;

    public NetworkPollTask(PopupController owner, PopupController callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Timer timer = (Timer) owner.payload;
        if (timer == null) {
            return;
        }

        MultiTypeHolder monitor = (MultiTypeHolder) owner.target;
        ConnectivityManager cm = (ConnectivityManager) monitor.source;
        // Looked up once and cached on the holder for later polls.
        if (cm == null) {
            Context ctx = (Context) monitor.target;
            cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            monitor.source = cm;
        }
        if (cm != null) {
            monitor.buffer = cm.getActiveNetworkInfo();
        }

        NetworkInfo info = (NetworkInfo) monitor.buffer;
        boolean connected = (info != null) && info.isConnected();
        if (connected) {
            // Clearing payload after cancel makes any run already in progress return early at the
            // null check.
            Timer current = (Timer) owner.payload;
            if (current != null) {
                current.cancel();
                owner.payload = null;
            }
            MainController.handler.post(new ChannelTask(callback, 2));
        }
    }
}
