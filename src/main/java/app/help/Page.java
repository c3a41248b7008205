package app.help;

/**
 * A page held by the root PageStack. isActive gets the first chance at Back (true means the page
 * consumed it), onShow runs when the page becomes current and refresh when another page replaces it.
 */
public interface Page {
    boolean isActive();

    void onShow();

    void refresh();
}
