package store;

/**
 * Fields are saved in declaration order, with the pixels last.
 */
public final class PixelData {

    public int format;
    public int originX;
    public int originY;
    public boolean compressed;
    public int stride;
    public boolean flipped;
    public byte[] pixels;
}
