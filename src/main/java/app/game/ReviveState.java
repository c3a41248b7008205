/*
 * Both fields are written from outside. used starts at zero and mode at null until they are
 * assigned.
 */
package app.game;

import levels.BaseMode;

/**
 * Revives of the current round: the mode it is played in and how many revives it has used. The
 * owner is fixed at construction.
 */
public final class ReviveState {

    public final ExitHandler owner;
    public BaseMode mode;
    public int used;

    public ReviveState(ExitHandler owner) {
        this.owner = owner;
    }
}
