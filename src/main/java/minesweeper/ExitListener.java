package minesweeper;

/**
 * What GameController2 tells its host (app.game.ExitHandler): the first move of a game and the
 * result of each move.
 */
public interface ExitListener {
    void onExit();

    void onMoveResult(CellRef cell);
}
