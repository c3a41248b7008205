/*
 * Callback stored as PopupAdPresenter.pendingListener when the popup dialog is dismissed with
 * which 0.
 */
package app.ads;

public interface Refreshable {

    void onConfirmed();
}
