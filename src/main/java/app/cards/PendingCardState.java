/*
 * Mutable card data read by MapCardView.bind, offered as one lazily created shared instance that
 * callers fill and reuse between binds.
 */
package app.cards;

public final class PendingCardState
{
    public static PendingCardState instance;

    public String title;
    public String mapName;
    public boolean focused;
    public boolean valid;
    public boolean paused;
    public int stars;

    public static PendingCardState getInstance()
    {
        if (instance == null) {
            instance = new PendingCardState();
        }
        return instance;
    }
}
