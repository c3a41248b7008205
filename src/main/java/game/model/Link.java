package game.model;

import minesweeper.Board;

/**
 * Pairs a board with a solver assigned later. solver starts as null.
 */
public final class Link
{
    public final Board board;
    public GridSolver solver;

    public Link(final Board source) {
        this.board = source;
    }
}
