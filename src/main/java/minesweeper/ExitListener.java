package minesweeper;

/**
 * The host FieldController tells of the first move and of each move's result; it reaches it as
 * an app.game.ExitHandler.
 */
public interface ExitListener {
}
