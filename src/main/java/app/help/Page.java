/*
 * Three callbacks a page implements so the stack can route Back and page changes.
 */
package app.help;

/**
 * A page held by the root PageStack. handleBack gets the first chance at Back (true means the page
 * consumed it), onShow runs when the page becomes current and onHide when another page replaces it.
 */
public interface Page {
    boolean handleBack();

    void onShow();

    void onHide();
}
