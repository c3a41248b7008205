package app.touch;

/**
 * The screen a GestureController turns touch events into cell presses, scrolls and flings for.
 * GestureController reaches it as a Game.
 */
public interface GestureListener {
}
