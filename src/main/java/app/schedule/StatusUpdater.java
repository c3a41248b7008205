/*
 * Fills in a RecordItem's status text and minor button state for one of two display types chosen
 * at construction. Type 0 works on the item passed in. Any other type ignores that item and
 * updates the holder's own state, drawing on the game mode.
 */
package app.schedule;

import app.game.ui.RecordItem;
import app.theme.ResourceHelper;

import com.obvador.mine.R;

import levels.BaseMode;

public final class StatusUpdater extends RecordHolder
{
    public final int type;

    @Override
    public final void update(final RecordItem item)
    {
        // While a game is pending, type 0 shows the in-progress text and stops. Otherwise it shows
        // a missing mark unless the item is resurrectable.
        switch (this.type)
        {
            case 0:
                item.minorButtonState = -1;
                if (item.pendingFlag)
                {
                    item.dateText = ResourceHelper.getString(R.string.str_in_progress);
                    item.buildStatus();
                    return;
                }
                item.markText = ((item.resurrectable) ? null : ResourceHelper.getString(R.string.str_missing));
                item.buildPercentText();
                break;
            default:
                final RecordItem state = this.state;
                if (state.pendingFlag)
                {
                    int x;
                    // The minor button is 1 while a later level exists, otherwise -1. For example,
                    // with getMaxLevel() of 5, index 3 gives 1 and index 4 gives -1.
                    if (this.mode.selectedIndex < this.mode.getMaxLevel() - 1) {
                        x = 1;
                    } else {
                        x = -1;
                    }
                    state.minorButtonState = x;
                    // flagA chooses between the continue text, filled with the mode name, and the
                    // replay text.
                    if (state.flagA) {
                        state.dateText = String.format(ResourceHelper.getString(R.string.fmt_continue_level), mode.getModeName());
                    }
                    else {
                        state.dateText = ResourceHelper.getString(R.string.fmt_replay_level);
                    }
                    state.buildStatus();
                    return;
                }
                state.minorButtonState = -1;
                state.markText = ((state.resurrectable) ? null : ResourceHelper.getString(R.string.str_missing));
                // When nothing is pending, the mode fills in the rest of the state.
                mode.apply(state);
        }
    }

    public StatusUpdater(final BaseMode game, final int type)
    {
        super(game);
        this.type = type;
    }
}
