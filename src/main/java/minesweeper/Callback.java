package minesweeper;

/**
 * The screen a ScrollHandler scrolls; the fling animator reaches it as a Game.
 */
public interface Callback {
}
