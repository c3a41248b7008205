/*
 * Callers use the boolean to tell a cell press from any other touch.
 */
package app.touch;

/**
 * Takes a tap or drag start in game-screen coordinates; true when it pressed a cell.
 */
public interface TouchListener {
    boolean onTouch(float x, float y);
}
