/*
 * Receives the tag of the tab that TabBar has just selected.
 */
package app.view;

public interface TabChangeListener {
    void onTabChanged(String tag);
}
