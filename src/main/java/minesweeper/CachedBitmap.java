/*
 * A mutable record that pairs a tile sheet with its geometry, so BoardTiles can match sheets by
 * size, height and mode and refill an evicted entry in place.
 */
package minesweeper;

import android.graphics.Bitmap;

/**
 * One tile sheet kept by BoardTiles, with the geometry it was drawn for: cell size, bevel
 * height and whether the flag watermark (full-window mode) is on.
 */
public final class CachedBitmap {
    public Bitmap bitmap;
    public int size;
    public int height;
    public boolean fullWindowMode;

    public CachedBitmap(Bitmap bitmap, int size, int height, boolean fullWindowMode) {
        this.bitmap = bitmap;
        this.size = size;
        this.height = height;
        this.fullWindowMode = fullWindowMode;
    }
}
