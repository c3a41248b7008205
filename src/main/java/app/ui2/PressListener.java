package app.ui2;

/**
 * Listener of a ToggleButton half; DualSwitch is the one implementer.
 */
public interface PressListener {
}
