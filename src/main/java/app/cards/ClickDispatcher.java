/*
 * Routes clicks for several views through one listener, choosing the behaviour by the integer kind
 * passed at construction and casting parent and target differently for each kind. Kind 0 opens a
 * level details dialog for a MapCardView parent, showing level number, bonus and best time, plus a
 * star rating and the next tier's score for tiered modes. Kinds 1 and 2 ask a GameController to
 * exit. Any other kind toggles a checkbox in a GridSettingsDialog and rebuilds its option grid.
 */
package app.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.PopupController;
import app.game.GameController;
import app.game.ui.OptionGroup;
import app.settings.GridSettingsDialog;
import app.theme.BitmapScaler;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import app.ui2.StarRatingView;
import app.ui3.DialogView;
import app.util.StringHelper;
import items.CheckableItem;
import items.ItemRow;
import levels.DifficultyTable;
import levels.LevelMode;
import levels.TierEntry;
import records.ScoreEntry;

import java.util.ArrayList;
import java.util.Locale;
import com.obvador.mine.R;

public final class ClickDispatcher implements View.OnClickListener
{
    /**
     * Picks the branch in onClick. Each branch casts parent and target, so they must have been
     * passed with the types that branch expects, or a ClassCastException is thrown.
     */
    public final int kind;
    public final ViewGroup parent;
    public final Object target;

    public ClickDispatcher(ViewGroup parent, int kind, Object target)
    {
        this.kind = kind;
        this.parent = parent;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind) {
        case 0: {
            MapCardView cardView = (MapCardView) parent;
            PopupController popup = (PopupController) target;
            // The card's zero-based position is both the level shown and the index into the mode's
            // records.
            int index = cardView.position;
            {
                // For this dialog, popup.target supplies the Context and popup.payload the
                // LevelMode.
                DialogView dialog = new DialogView((Context) popup.target);
                dialog.setTitle(((LevelMode) popup.payload).getModeName());
                View detailsView = View.inflate((Context) popup.target, R.layout.details, null);
                TextView numberView = detailsView.findViewById(R.id.details_number);
                TextView timesView = detailsView.findViewById(R.id.details_times);
                TextView bonusView = detailsView.findViewById(R.id.details_bonus);
                numberView.setText(String.format(
                        Locale.getDefault(),
                        "%s: %d",
                        ResourceHelper.getString(R.string.level),
                        index + 1
                ));
                LevelMode levelMode = (LevelMode) popup.payload;
                // A level past the end of the records list has no entry, so time is null and the
                // bonus shows -1.00.
                ScoreEntry time = index < ((ArrayList<?>) levelMode.records.items).size() ?
                        (ScoreEntry) ((ArrayList<?>) levelMode.records.items).get(index) : null;
                // The bonus is stored in hundredths, so 250 displays as 2.50.
                bonusView.setText(String.format(
                        Locale.getDefault(),
                        "%s: %.2f",
                        ResourceHelper.getString(R.string.bonus),
                        (time != null ? time.bonus / 100f : -1f)
                ));
                dialog.setContentView(detailsView);
                dialog.setPrimaryButton(ResourceHelper.getString(R.string.proceed));
                // The dialog is shown before the time text and stars are filled in; later edits go
                // to the same detailsView it already holds.
                dialog.show();
                levelMode = (LevelMode) popup.payload;
                ScoreEntry scoreEntry = index < ((ArrayList<?>) levelMode.records.items).size() ?
                        (ScoreEntry) ((ArrayList<?>) levelMode.records.items).get(index) : null;
                String description = String.format(
                        Locale.getDefault(),
                        "%s: %s",
                        ResourceHelper.getString(R.string.time),
                        UiUtils.formatTime(scoreEntry != null ? scoreEntry.score : -1)
                );
                LevelMode mode = (LevelMode) popup.payload;
                if (mode instanceof TierEntry) {
                    TierEntry tierEntry = (TierEntry) mode;
                    Context context = (Context) popup.target;
                    // The scaled star bitmap is a lazily created static that MapCardView also
                    // initialises.
                    if (StarRatingView.starBitmap == null) {
                        StarRatingView.starBitmap = BitmapScaler.scaleToHeight(UiUtils.starIconBitmap, UiUtils.dpToPx(10F), 1);
                    }
                    StarRatingView ratingView = new StarRatingView(context);
                    UiUtils.replaceView(detailsView.findViewById(R.id.stars_details_view), ratingView);
                    // computeTier is zero-based. For tier 2 the view shows 3 stars, and since 3 <
                    // 5 the threshold scoreTable[mode index][level][2] is appended.
                    int tier = tierEntry.computeTier(index);
                    ratingView.setStars(tier + 1);
                    // Below the top tier, show the score needed for the next one.
                    if (tier + 1 < 5) {
                        int threshold = DifficultyTable.scoreTable[tierEntry.index][index][tier];
                        String rank = ResourceHelper.getString(R.string.rank);
                        StringBuilder b = StringHelper.newBuilderFrom(description);
                        b.append(String.format(
                                Locale.getDefault(),
                                "  %s: <%s%s",
                                rank,
                                threshold,
                                ResourceHelper.getString(R.string.points)
                        ));
                        description = b.toString();
                    }
                }
                timesView.setText(description);
            }
            return;
        }
        case 1: {
            ((GameController) target).tryExit();
            return;
        }
        case 2: {
            ((GameController) target).tryExit();
            return;
        }
        }
        // Reached for any kind other than 0 to 2: parent must be a GridSettingsDialog and target
        // the ItemRow showing its toggle.
        GridSettingsDialog dialog = (GridSettingsDialog) parent;
        CheckableItem item = dialog.toggle;
        // The flag is flipped before the row is rebound, so the checkbox shows the new value.
        item.checked = !item.checked;
        ((ItemRow)target).bind(item);
        boolean newState = dialog.toggle.checked;
        OptionGroup group = dialog.grid;
        {
            // The current selection is saved and cleared to -1 before the cells are rebuilt, then
            // reapplied by index to the new cells.
            int currentIndex = group.selectedIndex;
            group.container.removeAllViews();
            group.selectedIndex = -1;
            Context context = dialog.getContext();
            dialog.addGridCells(context, newState);
            group.select(currentIndex);
        }
    }
}
