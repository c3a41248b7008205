/*
 * Lists the maps of one tier as cards in a three-column grid, titled with the tier's mode name.
 * The rating views of all cards share one PopupController, and card clicks go to another one bound
 * to this page and the tier. Every onShow rebinds all cards from the tier and then runs the
 * listener's action.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import app.cards.CardGrid;
import app.cards.MapCardView;
import app.cards.PendingCardState;
import app.dialog.PopupController;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import levels.TierEntry;
import com.obvador.mine.R;

public final class StagePage extends ScrollPage {
    public final TierEntry stage;
    public StageListener listener;
    public final MapCardView[] cards;

    public StagePage(Activity activity, TierEntry tier) {
        super(activity);
        this.setBackgroundColor(ThemeCache.windowBg);
        this.setTitle(tier.getModeName());
        this.stage = tier;
        View view = View.inflate(activity, R.layout.card, null);
        this.setView(view);
        int spanCount = 3;
        CardGrid grid = new CardGrid(activity, spanCount);
        UiUtils.replaceView(view.findViewById(R.id.rlListParent), grid);
        PopupController rateListener = new PopupController(10, activity, tier);
        // One card per tierTable entry; card i is later bound from fillItem(state, i).
        this.cards = new MapCardView[tier.tierTable.length];
        for (int i = 0; i < this.cards.length; i++) {
            this.cards[i] = new MapCardView(activity, i);
            this.cards[i].setRatingViewClickListener(rateListener);
        }
        grid.setCards(cards);
        grid.setCardClickListener(new PopupController(17, this, tier));
    }

    @Override
    public String getPageName() {
        return "stage";
    }

    @Override
    public final void updateViews() {
        // One state object is reused for every card and refilled by fillItem right before each
        // bind.
        PendingCardState state = PendingCardState.getInstance();
        for (int i = 0; i < cards.length; i++) {
            this.stage.fillItem(state, i);
            cards[i].bind(state);
        }
    }

    @Override
    public final void onShow() {
        // Cards are refreshed before the action runs. listener must be a MainCallback set through
        // setListener before the page is shown, or the cast fails.
        this.updateViews();
        ((MainCallback) this.listener).runAction();
    }

    public void setListener(StageListener value) {
        this.listener = value;
    }
}
