/*
 * Shows one map card per model entry in a four-column grid. On refresh it binds each card straight
 * from the model's card data and focuses only the card at the model's current index. Clicks on any
 * card go to one controller built with code 16.
 */
package app.help;

import android.app.Activity;
import app.cards.CardGrid;
import app.cards.MapCardView;
import app.cards.PendingCardState;
import app.dialog.PopupController;
import app.theme.ResourceHelper;
import game.LearnTier;
import com.obvador.mine.R;

public final class LearnPage extends ScrollPage {
    public final LearnTier model;
    public final MapCardView[] cardViews;

    @Override
    public String getPageName() {
        return "learn";
    }

    public LearnPage(Activity context, LearnTier model) {
        super(context);
        this.setTitle(ResourceHelper.getString(R.string.alone_plus));
        this.model = model;
        CardGrid cardGrid = new CardGrid(context, 4);
        this.setView(cardGrid);

        // The card count is fixed here from entries.length, and updateViews reads cardData by the
        // same indices, so cardData needs at least that many items.
        this.cardViews = new MapCardView[model.entries.length];

        for (int i = 0; i < this.cardViews.length; ++i) {
            this.cardViews[i] = new MapCardView(context, i);
        }

        cardGrid.setCards(this.cardViews);
        cardGrid.setCardClickListener(new PopupController(16, this, this.model));
    }

    @Override
    public final void updateViews() {
        PendingCardState pendingCard = PendingCardState.getInstance();

        for (int i = 0; i < this.cardViews.length; ++i) {
            LearnTier model = this.model;
            // Every field is reset for each card because the PendingCardState singleton is shared,
            // so values set by an earlier card or another page would otherwise carry over.
            pendingCard.valid = true;
            pendingCard.mapName = model.cardData[i];
            pendingCard.title = null;
            pendingCard.paused = false;
            // Highlight the card that is currently chosen in the model
            pendingCard.focused = model.currentIndex == i;
            pendingCard.stars = 0;
            this.cardViews[i].bind(pendingCard);
        }
    }
}
