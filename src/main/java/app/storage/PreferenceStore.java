/*
 * Wraps one private SharedPreferences file named by pname, reading and writing int values by key.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvador.mine.App;

public final class PreferenceStore {

    public final SharedPreferences preferences;

    public PreferenceStore(com.obvador.mine.App source, final String pname) {
        preferences = source.getSharedPreferences(pname, Context.MODE_PRIVATE);
    }

    /**
     * Arguments are the fallback, then the key; the fallback is returned when the key is absent.
     */
    public final int getInt(int defaultValue, final String pname) {
        return preferences.getInt(pname, defaultValue);
    }

    public final void putInt(int value, final String pname) {
        SharedPreferences.Editor editor = preferences.edit();
        // apply() queues the write to disk in the background and returns at once.
        editor.putInt(pname, value);
        editor.apply();
    }
}
