/*
 * Lazily created singleton holding a SoundPool, per-sound load flags and a Handler on its own
 * looper thread; playSound sends the sound id to that handler as a message, so playback runs off
 * the caller's thread.
 */
package app.sound;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import app.dialog.GameSettings;

public final class SoundManager {
    public static SoundManager instance;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public Looper looper;
    public Thread workerThread;
    public Handler handler;

    public SoundPool soundPool;
    public int[] soundIds;
    public boolean[] loaded;

    public int priority;
    public GameSettings soundConfig;

    public float volume;

    public final void playSound(int id) {
        // Unloaded sounds and a missing handler are skipped silently.
        if (this.loaded[id] && this.handler != null) {
            this.handler.sendEmptyMessage(id);
        }
    }
}
