package app.ui2;

/**
 * Listener of a ToggleControl (the dig/flag switch); the switch reaches its handler through casts at the call sites.
 */
public interface SwitchListener {
}
