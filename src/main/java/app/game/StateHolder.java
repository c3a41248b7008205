package app.game;

import levels.BaseMode;

/**
 * Holds a group and index for one owner, fixed at construction.
 */
public final class StateHolder {

    public final ExitHandler owner;
    public BaseMode group;
    public int index;

    public StateHolder(ExitHandler owner) {
        this.owner = owner;
    }
}
