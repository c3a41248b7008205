/*
 * Callback a Stepper uses to report a new value together with itself.
 */
package app.ui2;

public interface ValueListener {

    void onValueChanged(Stepper source, int value);
}
