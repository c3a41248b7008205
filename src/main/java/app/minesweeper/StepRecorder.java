package app.minesweeper;

import app.game.ObjectPool;
import app.ui2.GameTimer;

/** Records moves into a {@link History}, stamped with the clock time. */
public final class StepRecorder {
    public GameTimer clock;
    public History history;
    public Step current;
    public final ObjectPool cellPool = new ObjectPool(3);
    public final ObjectPool stepPool = new ObjectPool(2);

    public final void beginStep(int column, int row) {

        // Bring the clock up to date unless it is stopped

        GameTimer timer = clock;
        // Folds the time since startMillis into durationMs, so the step is stamped with the
        // elapsed game time.
        if (!timer.idle) {
            long now = System.currentTimeMillis();
            timer.durationMs += (now - timer.startMillis);
            timer.startMillis = now;
        }

        int time = timer.durationMs;

        // Reuse a pooled step when one is free, else allocate a new one

        Step step;
        ObjectPool pool = stepPool;
        int cells = pool.count;
        Step[] slots = (Step[]) pool.items;
        // Slots below count are in use; the next free one is reused with its changes cleared.
        if (cells < slots.length) {
            pool.count++;
            (step = slots[cells]).cells.clear();
        } else {
            step = new Step();
        }

        current = step;
        step.column = column;
        step.row = row;
        step.time = time;
    }

    public final void commitStep() {

        // Empty steps are dropped, so every recorded step holds at least one change.
        if (current.cells.size() > 0) {

            // Transfer the step to the history when it has cells

            history.steps.add(current);
        } else {

            // Return the pooled step when it's empty; a step made with new was never counted

            ObjectPool pool = stepPool;
            if (pool.count > 0 && pool.items[pool.count - 1] == current) {
                pool.count--;
            }
        }
    }
}
