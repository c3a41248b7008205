package app.view;

import android.os.Handler;

import app.ads.MultiTypeHolder;
import app.dialog.DelayedTask;

import java.util.HashSet;

/**
 * Timed action that posts a Runnable to a Handler once the accumulated
 * tick time reaches 500.
 */
public final class DelayedPost extends TimedAction {

    public final Handler handler;
    public long elapsed;
    public final Runnable action;

    /**
     * Adds itself to the shared holder's set, so monitor.target must be a HashSet.
     */
    public DelayedPost(Handler handler, DelayedTask task) {
        this.handler = handler;
        this.action = task;

        // register with the shared holder
        MultiTypeHolder monitor = MultiTypeHolder.getShared();
        HashSet actions = (HashSet) monitor.target;
        actions.add(this);
        this.monitor = monitor;
    }

    @Override
    public final boolean tick(long dt) {
        elapsed += dt;
        // For example, 32 ticks of 16 ms reach 512 and trigger the post.
        if (elapsed >= 500L) {
            running = false;
            handler.post(action);
        }
        // Always returns false.
        return false;
    }
}
