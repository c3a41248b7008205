/*
 * Arranges a flat array of card views in rows of a fixed column count, sizes them as squares
 * during measure, and reports a click as the card's array index to one listener. setCards must run
 * before the first measure, because onMeasure iterates the cards array.
 */
package app.cards;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.UiUtils;

public final class CardGrid extends LinearLayout implements View.OnClickListener
{
    public static final int cardMargin = UiUtils.dpToPx(4F);

    public final int columns;
    public View[] cards;
    public CardListener cardClickListener;

    public CardGrid(Activity activity, int columns)
    {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.START);
        this.columns = columns;
    }

    public void setCards(View[] cards)
    {
        this.cards = cards;
        removeAllViews();
        LinearLayout rowLayout = null;
        for (int i = 0; i < cards.length; i++) {
            // A new row starts at every multiple of columns. With 3 columns, indices 0, 3 and 6
            // open rows, and the last row holds whatever is left.
            if (i % columns == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                addView(rowLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // onClick casts this index tag back to Integer and reports it.
            cards[i].setTag(i);
            cards[i].setOnClickListener(this);

            // The zero size is temporary: onMeasure sets the real width and height before layout.
            LayoutParams params = new LayoutParams(0, 0);
            params.setMargins(cardMargin, cardMargin, cardMargin, cardMargin);
            rowLayout.addView(cards[i], params);
        }
    }

    // Cards are square; their side fills the row width split across the columns.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each card gives up a margin on both sides. With width 1000, 3 columns and a margin of
        // 12: (1000 - 72) / 3 = 309.
        int cardWidth = (MeasureSpec.getSize(widthMeasureSpec) - 2 * cardMargin * columns) / columns;
        if (cardWidth > 0) {
            for (View card: cards) {
                card.getLayoutParams().width = cardWidth;
                card.getLayoutParams().height = cardWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCardClickListener(CardListener listener) {
        this.cardClickListener = listener;
    }

    @Override
    public final void onClick(View view) {
        cardClickListener.onSelected((Integer) view.getTag());
    }
}
