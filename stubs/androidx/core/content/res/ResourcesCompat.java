// Stand-in for the AndroidX library class of this name: the build uses no support libraries beyond the
// android-all jar, so it is written here from this app's callers, holding only what they use.
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Only getDrawable exists here. AndroidX's ResourcesCompat also has getColor and getFont.
 */
public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    /** Loads the drawable through the framework with the given theme (may be null). */
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
