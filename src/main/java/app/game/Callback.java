/*
 * Callback whose single method, onDone, takes no arguments and returns nothing.
 */
package app.game;

public interface Callback {
    void onDone();
}
