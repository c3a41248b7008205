package app.view;

/**
 * Callback interface for integer value changes.
 */
public interface ValueListener {
    /**
     * A single method, so it can be implemented with a lambda.
     */
    void onValue(int value);
}
