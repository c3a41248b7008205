package game.model;

import minesweeper.Board;

/**
 * Pairs a board with a solver assigned later. target starts as null.
 */
public final class Link
{
    public final Board source;
    public GridSolver target;

    public Link(final Board source) {
        this.source = source;
    }
}
