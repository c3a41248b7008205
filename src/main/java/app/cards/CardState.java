/*
 * Plain data that LockedCardView.bind reads to fill or lock a card.
 */
package app.cards;

public final class CardState
{
    public String title;
    public String score;
    public boolean focused;
    public boolean unlocked;
}
