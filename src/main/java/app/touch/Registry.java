/*
 * Holds a shared instance and one untyped HashMap of entries.
 */
package app.touch;

import java.util.HashMap;

public final class Registry {

    public static Registry instance;

    public final HashMap entries;

    public Registry() {
        entries = new HashMap();
    }
}
