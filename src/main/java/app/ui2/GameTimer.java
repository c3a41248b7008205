/*
 * Owns one java.util.Timer that runs a Ticker every second once start has run, while idle guards
 * against starting twice. The Handler binds to the Looper of the constructing thread, so a
 * GameTimer has to be built on a thread that has one. tickTask is a DelayedTask of kind 13 built
 * around this timer.
 */
package app.ui2;

import android.os.Handler;

import app.dialog.DelayedTask;
import app.game.ExitHandler;
import app.help.Ticker;

import java.util.Timer;

/**
 * Counts elapsed seconds in one-second ticks on a java.util.Timer. idle is volatile so a write
 * from one thread is seen by the others.
 */
public final class GameTimer {
    public final ExitHandler owner;
    public final Handler handler;
    public Timer timer;
    public volatile boolean idle;
    public long startMillis;
    public int durationMs;
    public int elapsedTicks;
    public final DelayedTask tickTask;

    public GameTimer(ExitHandler owner) {
        super();
        // Starts idle, so the first call to start goes through.
        this.idle = true;
        this.tickTask = new DelayedTask(this, 13);
        this.owner = owner;
        this.handler = new Handler();
    }

    /**
     * Does nothing unless idle. The first call creates the timer with a one-second delay and
     * period. Later calls reuse it and reload elapsedTicks: durationMs 2600 gives 3 ticks, and
     * anything above 9999 seconds is capped at 9999.
     */
    public final void start() {
        if (this.idle) {
            // Cleared before any scheduling, so a second call returns at once until something sets
            // idle again.
            this.idle = false;
            if (this.timer == null) {
                this.timer = new Timer();
                Ticker ticker = new Ticker(this);
                // scheduleAtFixedRate keeps the one-second cadence measured from the first run,
                // catching up when a run is late.
                this.timer.scheduleAtFixedRate(ticker, 1000L, 1000L);
            } else {
                // Resume from the remaining duration, in whole seconds
                this.elapsedTicks = Math.min(Math.round((float) this.durationMs / 1000.0F), 9999);
            }

            // Set after either branch, so timing restarts from this call.
            this.startMillis = System.currentTimeMillis();
        }

    }
}
