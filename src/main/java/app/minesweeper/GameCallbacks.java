package app.minesweeper;

/** Owner of a {@link PulseIndicator}: when the fade ends the player moves on to the next step. */
public interface GameCallbacks {
    boolean hasNextStep();

    void selectStep(int index);

    void animateDrag();
}
