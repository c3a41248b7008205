package app.minesweeper;

/** Owner of a {@link PulseIndicator}; Animator reaches it as a GameController. */
public interface GameCallbacks {
}
