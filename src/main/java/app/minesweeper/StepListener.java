package app.minesweeper;

/** Owner of a {@link PointMover}: the pulse's arrival starts the next step. */
public interface StepListener {
    void startStep();
}
