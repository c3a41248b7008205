package app.view;

import app.ads.MultiTypeHolder;
import app.schedule.SlotScheduler;
import loop.FrameLoop;

/**
 * Base class for per-frame actions that are driven by the shared frame loop.
 */
public abstract class TimedAction {

    public boolean running;
    public MultiTypeHolder monitor;

    /** Called on each tick with the elapsed time. */
    public abstract boolean tick(long dt);

    public void stop() {}

    public void finish() {}

    /** Marks the action running and resumes the shared frame loop, creating it on first use. */
    public final void start() {
        running = true;
        MultiTypeHolder m = monitor;
        if (m.source == null) {
            m.source = new FrameLoop(new SlotScheduler(m), 60);
        }
        ((FrameLoop) m.source).resume();
    }
}
