package app.game.ui;

/**
 * Listener of a SegmentedSelector choice.
 */
public interface ItemSelectedListener {
}
