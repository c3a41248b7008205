/*
 * Holds a board's counts as public mutable fields with no logic of their own: the 3BV total beside
 * the share of it the player has done, openings and islands with how many were opened, board size,
 * mines, move and click counts, and progress.
 */
package minesweeper;

/**
 * The statistics of a board, filled by FieldController.computeRegions and kept in the replay
 * History as its boardState.
 */
public final class GameResult {
    /** 3BV: zero regions plus numbered cells outside every zero border. */
    public int openCount;
    /** The part of openCount the player has done. */
    public int lowerBound;
    /** Zero regions (openings). */
    public int zeroRegions;
    /** Openings the player has opened. */
    public int upperBound;
    /** Groups of touching numbered cells outside the zero borders (islands). */
    public int numberedRegions;
    /**
     * Board width and height in cells and the number of mines on it; moveCount and clickCount are
     * kept apart from each other.
     */
    public int cols;
    public int rows;
    public int mineCount;
    public int moveCount;
    public int clickCount;
    /** A flag was placed during the game. */
    public boolean changed;
    /** Opened safe cells in percent. */
    public int progress;
}
