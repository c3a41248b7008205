/*
 * Static holder for the app's Resources, theme, AssetManager and sound file descriptors, with thin
 * getters for colors, pixel dimensions, drawables and strings. The fields are assigned elsewhere.
 * Each getter reads resources, so it must be set before any call.
 */
package app.theme;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;

public abstract class ResourceHelper
{
    /**
     * ThemeCache.loadBitmap stores decoded bitmaps here, keyed by asset name.
     */
    public static final HashMap decodedBitmaps = new HashMap();
    public static AssetFileDescriptor unflagSoundFd;
    public static AssetFileDescriptor loseSoundFd;
    public static AssetFileDescriptor flagSoundFd;
    public static AssetFileDescriptor winSoundFd;
    public static Resources resources;
    public static Resources.Theme resourceTheme;
    public static AssetFileDescriptor openSoundFd;
    public static AssetManager assets;

    public static int getColor(final int id)
    {
        // Uses the theme-less getColor overload, unlike getDrawable, which passes resourceTheme.
        return resources.getColor(id);
    }

    public static int getDimensionPx(final int id)
    {
        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for a nonzero
        // dimension.
        return resources.getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(final int id)
    {
        return ResourcesCompat.getDrawable(resources, id, resourceTheme);
    }

    public static String getString(final int id)
    {
        return resources.getString(id);
    }
}
