package app.help;

/**
 * The board screen that GameBoardView draws and routes touches to; reached as a minesweeper.Game.
 */
public interface BoardListener {
}
