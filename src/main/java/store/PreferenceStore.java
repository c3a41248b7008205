/*
 * Caches settings in one of two forms, chosen by the constructor, that reuse the same fields with
 * different types. The Activity form layers pending changes and removals over a snapshot of
 * SharedPreferences and a map of defaults, and commit writes the pending set back. The file form
 * keeps a SaveHeader in changes and a ViewState in removed, and reads and writes them as two files
 * through FileCache. Each method casts the fields to its own form's types, so the map methods fit
 * only the Activity form, while loadState, loadSettings, save and clearAll fit only the file form.
 */
package store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import app.store.FileCache;
import app.util.StringHelper;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import minesweeper.SaveHeader;

public class PreferenceStore {

    public final Object stored;
    public Object changes;
    public Object removed;
    public final Object fileKey;
    public final Serializable defaults;
    public boolean dirty = false;

    public PreferenceStore(Activity activity, String name) {
        SharedPreferences storage = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.fileKey = storage;
        this.changes = new HashMap();
        this.stored = new HashMap();
        this.defaults = new HashMap();
        this.removed = new HashSet();
    }

    // file-backed form: the fields hold the two file names and the file cache
    public PreferenceStore(String prefix) {
        this.fileKey = StringHelper.concatStrings(prefix, "01");
        this.defaults = StringHelper.concatStrings(prefix, "02");
        this.stored = FileCache.instance;
    }

    public final void loadPersisted() {
        // Only keys that already have a default are loaded, and the type of that default picks the
        // getter, so setDefault calls must come first.
        for (String key : ((HashMap<String, Object>)this.defaults).keySet()) {
            if (!((SharedPreferences)this.fileKey).contains(key)) {
                continue;
            }
            Object value = ((HashMap)this.defaults).get(key);
            Object loaded = null;
            if (value instanceof Integer) {
                loaded = ((SharedPreferences)this.fileKey).getInt(key, (Integer)value);
            } else if (value instanceof Boolean) {
                loaded = ((SharedPreferences)this.fileKey).getBoolean(key, (Boolean)value);
            } else if (value instanceof String) {
                loaded = ((SharedPreferences)this.fileKey).getString(key, (String)value);
            } else throw new UnsupportedOperationException("the value type has not been supported yet.");
            if (loaded == null) continue;
            ((HashMap)this.stored).put(key, loaded);
        }
    }
    /**
     * Both getters need a value or a default for the key, since a null lookup result cannot be
     * unboxed.
     */
    public final boolean getBoolean(String key) {
        return (Boolean)this.lookup(key);
    }
    public final int getInt(String key) {
        return (Integer)this.lookup(key);
    }
    /**
     * A pending change wins; otherwise the snapshot is used unless the key is marked removed;
     * otherwise the default is used, and with none of these the result is null.
     */
    public final Object lookup(String key) {
        Object value = ((HashMap)this.changes).get(key);
        if (value == null) {
            if (!((HashSet)this.removed).contains(key)) {
                value = ((HashMap)this.stored).get(key);
            }
            if (value == null) {
                value = ((HashMap)this.defaults).get(key);
            }
        }
        return value;
    }
    /**
     * The value must be non-null, since equals is called on it. Setting the stored value drops any
     * pending change, and setting the default value turns into remove. For example, with stored
     * true and default false, putting false marks the key removed, so lookup skips the snapshot
     * and returns the default.
     */
    public final void put(String key, Object value) {
        if (value.equals(((HashMap)this.stored).get(key))) {
            ((HashMap)this.changes).remove(key);
        } else {
            if (value.equals(((HashMap)this.defaults).get(key))) {
                this.remove(key);
                return;
            }
            ((HashMap)this.changes).put(key, value);
        }
        ((HashSet)this.removed).remove(key);
    }
    public final void setDefault(Object value, String key) {
        ((HashMap)this.defaults).put(key, value);
    }
    /**
     * Marks a removal only for keys in the snapshot; a key that was only pending just loses its
     * pending value.
     */
    public final void remove(String key) {
        ((HashMap)this.changes).remove(key);
        if (((HashMap)this.stored).containsKey(key)) {
            ((HashSet)this.removed).add(key);
        }
    }
    /**
     * Returns before opening an editor when nothing is pending.
     */
    public final void commit() {
        if (((HashMap)this.changes).isEmpty() && ((HashSet)this.removed).isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = ((SharedPreferences)this.fileKey).edit();
        if (!((HashMap)this.changes).isEmpty()) {
            for (Map.Entry<String, Object> entry : ((HashMap<String, Object>)this.changes).entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                ((HashMap)this.stored).put(key, value);
                if (value instanceof Integer) {
                    editor.putInt(key, (Integer)value);
                    continue;
                }
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean)value);
                    continue;
                }
                if (value instanceof String) {
                    editor.putString(key, (String)value);
                    continue;
                }
                throw new UnsupportedOperationException("the value type has not been supported yet.");
            }
        }
        // changes and removed never share a key, because put and remove each clear the key from
        // the other, so the writes and deletions here do not overlap.
        for (String key : (HashSet<String>)this.removed) {
            editor.remove(key);
            ((HashMap)this.stored).remove(key);
        }
        ((HashMap)this.changes).clear();
        ((HashSet)this.removed).clear();
        // Writes synchronously; the snapshot was already updated above.
        editor.commit();
    }
    public final ViewState loadState() {
        // Loads the state at most once, and only after loadSettings has produced a header, which
        // supplies the version and board size that readFrom uses.
        if (((ViewState)this.removed) == null && ((SaveHeader)this.changes) != null) {
            FileCache cache = (FileCache)this.stored;
            DataInputStream stream = cache.openInput((String)this.fileKey);
            if (stream != null) {
                ViewState state = new ViewState();
                this.removed = state;
                try {
                    state.readFrom(stream, (SaveHeader)this.changes);
                } catch (IOException ex) {
                    // A failed read drops the partly filled state, so a later call tries again.
                    this.removed = null;
                }
                cache.closeStreams();
            }
        }
        return (ViewState)this.removed;
    }
    public final void loadSettings() {
        FileCache cache = (FileCache)this.stored;
        DataInputStream stream = cache.openInput((String)this.defaults);
        if (stream != null) {
            SaveHeader header = new SaveHeader(1);
            this.changes = header;
            try {
                // A false result or an exception discards the header, leaving changes null, so
                // loadState and save write or read nothing.
                if (!header.readFrom(stream)) {
                    this.changes = null;
                }
            } catch (IOException ex) {
                this.changes = null;
            }
            cache.closeStreams();
        }
    }
    public final void save() {
        // Nothing is written unless both a header and a state exist; dirty is cleared in every
        // case, and write errors are ignored.
        if (!this.dirty) {
            return;
        }
        if ((SaveHeader)this.changes != null && (ViewState)this.removed != null) {
            FileCache cache = (FileCache)this.stored;
            DataOutputStream stream = cache.openOutput((String)this.fileKey);
            if (stream != null) {
                try {
                    ((ViewState)this.removed).writeTo(stream);
                    stream.flush();
                } catch (IOException ex) {
                    // empty catch block
                }
            }
            cache.closeStreams();
            stream = cache.openOutput((String)this.defaults);
            if (stream != null) {
                try {
                    SaveHeader header = (SaveHeader)this.changes;
                    // 2410 is the value that ViewState.readFrom compares header.version against to
                    // decide whether a replay section follows.
                    stream.writeInt(2410);
                    stream.writeByte(header.level);
                    stream.writeByte(header.extra);
                    IntTriple dims = (IntTriple)header.data;
                    // writeByte keeps only the low eight bits, so columns and rows take one byte
                    // each and the mine count takes two.
                    stream.writeByte(dims.cols);
                    stream.writeByte(dims.rows);
                    stream.writeShort(dims.mines);
                    stream.flush();
                } catch (IOException ex) {
                    // empty catch block
                }
            }
            cache.closeStreams();
        }
        this.dirty = false;
    }
    /**
     * Drops the cached header and state, then deletes both files through the cache's context.
     */
    public final void clearAll() {
        this.changes = null;
        this.removed = null;
        this.dirty = false;
        FileCache cache = (FileCache)this.stored;
        ((Context)cache.context).deleteFile((String)this.defaults);
        ((Context)cache.context).deleteFile((String)this.fileKey);
    }
}
