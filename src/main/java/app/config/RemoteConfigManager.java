/*
 * Keeps typed app settings in the "acf" preference store, giving every known key a default in the
 * constructor and letting copyFetched overwrite those values with text fetched by the remote
 * config client. The type of each default (Integer, Boolean or String) decides how the fetched
 * text is parsed. A key therefore needs a default here before any remote value for it can be
 * stored.
 */
package app.config;

import android.app.Activity;

import com.obvador.mine.R;

import com.umeng.cconfig.UMRemoteConfig;

import app.theme.ResourceHelper;
import java.util.HashMap;
import store.PreferenceStore;

public final class RemoteConfigManager {

    public static final String defaultKey = ResourceHelper.getString(R.string.key);

    public static RemoteConfigManager instance;

    public final PreferenceStore config;

    public RemoteConfigManager(Activity source) {
        config = new PreferenceStore(source, "acf");
        // Arguments are value then key, so this entry's key is defaultKey and its value is the
        // resource string; the numeric entries below use the same order, e.g. "idl" defaults to 3
        // * 60 = 180.
        config.setDefault(ResourceHelper.getString(R.string.konfigurationsschlussel_de), defaultKey);
        config.setDefault(3 * 60, "idl");
        config.setDefault(10 * 60, "iwt");
        config.setDefault(-1, "ndl");
        config.setDefault(5, "ns");
        config.setDefault(2, "ts");
        config.setDefault(30, "alf");
        config.setDefault(5, "aae");
        config.setDefault(100, "nlp");
        config.setDefault(300, "ilp");
        config.setDefault(1000, "vlp");
        config.setDefault("https://l.taptap.com/5d1NGyET?subc1=196545", "ap");
        config.setDefault(0, "exp");
        config.setDefault(0, "uv");
        config.setDefault(0, "svv");
    }

    public final int getInt(final String pname) {
        return config.getInt(pname);
    }

    /**
     * Copies the fetched remote values into "acf", each key with a default taking its default's
     * type; keys not fetched or not parsing keep what they had.
     */
    public final void copyFetched(UMRemoteConfig remote) {
        for (Object key : ((HashMap) config.defaults).keySet()) {
            String text = remote.getConfigValue((String) key);
            if (text == null) {
                continue;
            }
            Object type = ((HashMap) config.defaults).get(key);
            Object value = text;
            if (type instanceof Integer) {
                try {
                    // The text is trimmed first, so " 240 " stores 240 under "idl"; text like
                    // "abc" reaches the catch and the key is skipped.
                    value = Integer.valueOf(text.trim());
                } catch (NumberFormatException e) {
                    continue;
                }
            } else if (type instanceof Boolean) {
                // Boolean.valueOf gives true only for "true" in any letter case, so any other text
                // stores false instead of being skipped.
                value = Boolean.valueOf(text.trim());
            }
            config.put((String) key, value);
        }
        // Commit is called once after the loop, not once per key.
        config.commit();
    }
}
