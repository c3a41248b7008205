/*
 * Each start records the whole seconds since UiUtils.lastUpdateMillis and a limit that many
 * seconds later.
 */
package app.ads;

import app.ui.UiUtils;

public final class TimeTracker {
    public boolean started;
    public boolean paused;
    public long elapsedSeconds;
    public long limitSeconds;

    // A negative limit means no limit (-1).
    public final void start(int limitSeconds) {
        this.started = true;
        elapsedSeconds = (System.currentTimeMillis() - UiUtils.lastUpdateMillis) / 1000;
        // For example, 40 elapsed seconds with a limit of 180 store 220.
        long limit = limitSeconds >= 0 ? elapsedSeconds + limitSeconds : -1;
        this.limitSeconds = limit;
    }
}
