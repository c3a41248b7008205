/*
 * Shows one card per tier of a DifficultyTable in a two-column grid and opens a StagePage for the
 * chosen tier. updateViews refills one shared CardState for each card with a title, unlock flag,
 * best-time line and focus flag. selectStage records the tier as selected and builds a new
 * StagePage. It then moves the shared count badge into the new page's header and shows the page on
 * MainController's page stack.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import app.ads.AdListenerAdapter;
import app.cards.CardGrid;
import app.cards.CardState;
import app.cards.LockedCardView;
import app.game.GameController;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import app.ui2.CountBadge;
import app.ui3.ClickHandler;
import java.util.ArrayList;
import levels.DifficultyTable;
import levels.TierEntry;
import com.obvador.mine.R;

public final class GradePage extends ScrollPage {
    public final GameController controller;
    public final DifficultyTable gradeSet;
    public final LockedCardView[] cards;

    public GradePage(Activity activity, String grade, GameController host, DifficultyTable set) {
        super(activity);
        this.setTitle(grade);
        this.controller = host;
        this.gradeSet = set;
        int spanCount = 2;
        CardGrid grid = new CardGrid(activity, spanCount);
        this.setView(grid);
        this.cards = new LockedCardView[set.tiers.length];
        for (int i = 0; i < this.cards.length; i++) {
            this.cards[i] = new LockedCardView(activity, i);
        }

        grid.setCards(this.cards);
        grid.setCardClickListener(new AdListenerAdapter(this, 7));
    }

    @Override
    public String getPageName() {
        return "grade";
    }

    @Override
    public final void updateViews() {
        CardState state = new CardState();

        for (int i = 0; i < this.cards.length; i++) {
            // Indices 0, 1 and 2 each get their own title string, and every index from 3 on shares
            // one.
            state.title = ResourceHelper.getString(i != 0 ? i != 1 ? i != 2 ? R.string.km : R.string.kl : R.string.kk : R.string.kj);
            TierEntry[] tiers = this.gradeSet.tiers;
            // a grade is open when it is the first, the previous one is cleared, or it already has results
            state.unlocked = i == 0 || tiers[i - 1].isComplete() || !((ArrayList) tiers[i].records.items).isEmpty();
            state.score = String.format("%s  %s", ResourceHelper.getString(R.string.mBestTime),
                    UiUtils.formatTime(
                            tiers[i].totalTime()
                    ));
            state.focused = this.gradeSet.selectedTier == i;
            // The same state object is reused for each card, so bind has to read its fields at
            // once; every field is set again on each pass.
            this.cards[i].bind(state);
        }

    }

    public int getCurrentGrade() {
        return this.gradeSet.selectedTier;
    }

    public final void selectStage(int index) {
        TierEntry stage = gradeSet.tiers[index];
        gradeSet.selectedTier = index;
        MainController main = MainController.instance;
        Activity activity = main.activity;
        StagePage page = main.stagePage = new StagePage(activity, stage);
        // The badge is created once and reused across StagePages. A view can have only one parent,
        // so it is detached from the previous page's pane before being added.
        if (main.stageBadge == null) {
            (main.stageBadge = new CountBadge(activity)).setOnClickListener(new ClickHandler(main, 2));
        }
        View badge = main.stageBadge;
        ViewParent parent = badge.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(badge);
        }
        page.getRightSidePane().addView(badge);
        main.stagePage.setListener(new MainCallback(main, 2));
        main.pageStack.showPage(main.stagePage);
    }
}
