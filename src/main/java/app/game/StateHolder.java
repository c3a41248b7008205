package app.game;

import levels.BaseMode;

/**
 * Holds a group and index for one owner, fixed at construction.
 */
public final class StateHolder {

    public final GameContext owner;
    public BaseMode group;
    public int index;

    public StateHolder(GameContext owner) {
        this.owner = owner;
    }
}
