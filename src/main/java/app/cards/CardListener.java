/*
 * The callback gets only the card's position in the grid, not the card itself.
 */
package app.cards;

/**
 * Told the index of the card tapped in a CardGrid.
 */
public interface CardListener {
    void onSelected(int index);
}
