package app.minesweeper;

/** Owner of a {@link PointMover}; the mover reaches it as a GameController. */
public interface StepListener {
}
