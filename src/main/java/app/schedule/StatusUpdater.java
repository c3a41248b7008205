package app.schedule;

import app.game.ui.RecordItem;
import app.theme.ResourceHelper;

import com.obvador.mine.R;

import levels.BaseMode;

/**
 * Type 0 updates the item it is given. Any other type updates this.state and ignores the argument.
 */
public final class StatusUpdater extends RecordHolder
{
    public final int type;

    @Override
    public final void update(final RecordItem item)
    {
        switch (this.type)
        {
            case 0:
                // -1 is set on every path except the ordered branch for other types.
                item.nextLevelState = -1;
                if (item.ordered)
                {
                    item.dateText = ResourceHelper.getString(R.string.str_in_progress);
                    item.buildStatus();
                    return;
                }
                item.markText = ((item.found) ? null : ResourceHelper.getString(R.string.str_missing));
                item.buildPercentText();
                break;
            default:
                final RecordItem g = this.state;
                if (g.ordered)
                {
                    int x;
                    // 1 when a later level exists. With getMaxLevel() at 5, selectedIndex 3 gives
                    // 1 and 4 gives -1.
                    if (this.game.selectedIndex < this.game.getMaxLevel() - 1) {
                        x = 1;
                    } else {
                        x = -1;
                    }
                    g.nextLevelState = x;
                    if (g.showLevel) {
                        final String format = String.format(ResourceHelper.getString(R.string.fmt_continue_level), game.getLabel());
                        g.dateText = format;
                    }
                    else {
                        g.dateText = ResourceHelper.getString(R.string.fmt_replay_level);
                    }
                    // The ordered path returns before markText is touched, so markText keeps its
                    // old value.
                    g.buildStatus();
                    return;
                }
                g.nextLevelState = -1;
                g.markText = ((g.found) ? null : ResourceHelper.getString(R.string.str_missing));
                game.apply(g);
        }
    }

    public StatusUpdater(final BaseMode game, final int type)
    {
        super(game);
        this.type = type;
    }
}
