/*
 * Abstract base that pairs a mode with its own new RecordItem; subclasses refresh from a
 * RecordItem through update.
 */
package app.schedule;

import levels.BaseMode;

import app.game.ui.RecordItem;

public abstract class RecordHolder
{
    public final BaseMode mode;
    public final RecordItem state;

    public RecordHolder(BaseMode mode)
    {
        this.mode = mode;
        this.state = new RecordItem();
    }

    public abstract void update(RecordItem state);
}
