/*
 * Both calls take no arguments and return nothing, so any state stays with the implementer.
 */
package app.minesweeper;

/** Controls of the replay (the player's faceView): reset, stop at the end. */
public interface PlaybackListener {
    void resetPlayer();

    void stopWithProgress();
}
