package store;

/**
 * Fields are saved in declaration order, with the cells last.
 */
public final class PixelData {

    public int gameState;
    public int moveCount;
    public int clickCount;
    public boolean changed;
    public int flagCount;
    public boolean solving;
    public byte[] cells;
}
