/*
 * Shows the model's mode as a page of six map cards in a grid. The constructor builds the cards
 * once, and updateViews refills them through the shared PendingCardState singleton: the model
 * writes each index into it, then the matching card binds from it. onShow refreshes the cards and
 * then runs the page listener's action.
 */
package app.help;

import android.app.Activity;
import app.cards.CardGrid;
import app.cards.MapCardView;
import app.cards.PendingCardState;
import app.dialog.PopupController;
import levels.BasicTier;

public final class HardPage extends ScrollPage {
    public final CardGrid cardGrid;
    public PageListener listener;
    public MapCardView[] cardViews;
    public final BasicTier model;

    @Override
    public String getPageName() {
        return "hard";
    }

    public HardPage(Activity context, BasicTier model) {
        super(context);
        this.setTitle(model.getModeName());
        this.model = model;
        // Six fixed cards. updateViews asks the model to fill each index from 0 to 5.
        this.cardGrid = new CardGrid(context, 2);
        this.setView(this.cardGrid);

        // One controller instance, built with code 10, serves as the rating click listener of
        // every card.
        PopupController ratingViewClickListener = new PopupController(10, context, this.model);
        this.cardViews = new MapCardView[6];

        for (int i = 0; i < this.cardViews.length; ++i) {
            this.cardViews[i] = new MapCardView(context, i);
            this.cardViews[i].setRatingViewClickListener(ratingViewClickListener);
        }

        this.cardGrid.setCards(this.cardViews);
        this.cardGrid.setCardClickListener(new PopupController(15, this, this.model));
    }

    @Override
    public final void updateViews() {
        PendingCardState pendingCard = PendingCardState.getInstance();

        // fillItem overwrites the shared state for each index, so it is bound to card i before the
        // loop moves on.
        for (int i = 0; i < this.cardViews.length; ++i) {
            this.model.fillItem(pendingCard, i);
            this.cardViews[i].bind(pendingCard);
        }
    }

    @Override
    public final void onShow() {
        // Cards are refreshed first; the listener is then cast to MainCallback, so setListener
        // must have been called with one beforehand.
        this.updateViews();
        ((MainCallback) this.listener).runAction();
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }
}
