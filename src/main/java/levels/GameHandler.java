/*
 * Runs per-kind work on the thread of the given Looper, and kind decides how the target is cast.
 * For kind 0 the target is a TimeAttackMode. Each message then moves and fades that mode's
 * floating score numbers and decays its combo meter, with msg.what as the elapsed tick. For any
 * other kind the target is a DelayedTask wrapping a SoundManager, and the message plays the sound
 * whose index is msg.what.
 */
package levels;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.dialog.DelayedTask;
import app.game.ScoreEntry;
import app.game.NumberDisplay;
import app.game.SessionTracker;
import app.sound.SoundManager;
import canvas.SpriteLayer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import minesweeper.Game;

public final class GameHandler extends Handler {

    public final int    kind;
    public final Object target;

    public GameHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.kind) {
            case 0: {
                TimeAttackMode game = (TimeAttackMode) this.target;

                // GameTickForwarder sends the frame loop's tick value here, cast to int.
                int tick = msg.what;

                SessionTracker spawner = game.pool;
                // 动画更新
                {
                    // removed holds the floats now on screen; finished ones move to the active
                    // deque, which onScore polls for reuse.
                    ArrayList<NumberDisplay> indicators = (ArrayList<NumberDisplay>) spawner.removed;
                    if (!indicators.isEmpty()) {

                        // Iterator.remove lets entries leave the list during the loop without a
                        // ConcurrentModificationException.
                        for(Iterator<NumberDisplay> pos = indicators.iterator(); pos.hasNext(); ){
                            NumberDisplay indicator = pos.next();

                            int _y = indicator.y;
                            // Each message lifts the float by its speed and then slows it by 10%,
                            // so a speed of 10 moves 10, then 9, then 8.
                            _y -= Math.round(indicator.speed);
                            indicator.y = _y;

                            // Despite its name, this counter drops by one per message, whatever
                            // the tick value.
                            --indicator.durationMillis;

                            indicator.speed *= 0.9F;
                            // Once the counter falls below 7, the float loses digitHeight of alpha
                            // on every message until it is removed.
                            if (indicator.durationMillis < 7L)
                                indicator.alpha -= NumberDisplay.digitHeight;

                            if (indicator.durationMillis <= 0L) {
                                ((ArrayDeque<NumberDisplay>) spawner.active).push(indicator);
                                pos.remove();
                                ((SpriteLayer) spawner.second).sprites.remove(indicator);
                            }
                        }

                        ((Game) spawner.owner).invalidateView();
                    }
                }

                // 连击值每秒衰减
                boolean changed = false;
                ScoreEntry v = game.combo;
                // onLose sets valid to freeze the meter, so no decay happens after the game ends.
                if (!v.valid){

                    // weight sums the ticks. Each time it reaches 1000, 1000 is taken off and the
                    // meter drops by 10%, truncated: 50 becomes 45, 5 becomes 4 and 1 becomes 0.
                    // At most one step is applied per message, and any excess stays in weight.
                    v.weight += tick;
                    if (v.weight >= 1000) {
                        v.weight -= 1000;
                        if (v.value > 0) {
                            v.value = Math.max(0, (int) (v.value * 0.9F));
                            changed = true;
                        }
                    }
                }

                // The bar is updated only when the value actually dropped.
                if (changed) {
                    int value = v.value;
                    game.hud.progressBar.setProgress(value);
                }
                break;
            }
            default: {

                DelayedTask task = (DelayedTask) this.target;
                SoundManager sound = (SoundManager) task.target;

                int effectId = msg.what;
                SoundPool pool = sound.soundPool;
                // msg.what is the index into soundIds.
                int soundId = sound.soundIds[effectId];
                float volume = sound.volume;
                pool.play(soundId, volume, volume, sound.priority, 0, 1.0F);

                // The priority cycles from 0 through 9. Loop 0 plays once, and rate 1.0 is normal speed.
                sound.priority++;
                if (sound.priority > 9) sound.priority = 0;
                break;
            }
        }
    }

}
