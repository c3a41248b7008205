/*
 * Callback for DialogView button clicks; result is the clicked button's tag, 0 for the primary
 * button and 1 for the minor one.
 */
package app.ui3;

public interface DismissListener {
    void onDismiss(final DialogView dialog, int result);
}
