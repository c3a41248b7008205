package app.minesweeper;

import minesweeper.Game;

/** Drag gesture state for one game view. */
public final class DragState {
    public boolean active;
    public float velocityX, velocityY;
    public final GameController owner;
    public final Game mover;

    /**
     * Both references are final and set once here.
     */
    public DragState(GameController owner, Game mover) {
        this.owner = owner;
        this.mover = mover;
    }
}
