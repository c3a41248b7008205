/*
 * Relays each FrameLoop tick of a TimeAttackMode to its main-thread GameHandler as an empty
 * message whose what is the tick cast to int.
 */
package levels;

import app.game.Callback;
import loop.TimeListener;

public final class GameTickForwarder implements Callback, TimeListener {
    public final TimeAttackMode game;

    public GameTickForwarder(TimeAttackMode game) {
        this.game = game;
    }

    @Override
    public void onDone() {}

    @Override
    public void onTick(long tick) {
        this.game.handler.sendEmptyMessage((int) tick);
    }
}
