/*
 * Draws a grid of integer tile codes into one bitmap. It uses a tile sheet from TileRenderer and a
 * sprite that steps across the grid cell by cell. resize rebuilds the sheet, the sprite, the
 * padding and the outline width for a new cell size, and updateSize skips that work when the size
 * is unchanged. renderBoard reads cursor, so resize must have run first; the constructor does
 * this.
 */
package minesweeper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import canvas.AnimatedSprite;
import com.obvador.mine.R;

public final class BoardRenderer {
    public final TileRenderer tileRenderer = new TileRenderer();
    public AnimatedSprite cursor;
    public int padding;
    public final Paint outlinePaint;

    /**
     * The cell size comes from cursor.width. The bitmap is columns times cell size wide and rows
     * times cell size tall, taken from grid[0], so the grid must be non-empty and no row may be
     * shorter than the first.
     */
    public final Bitmap renderBoard(int[][] grid) {
        int boardWidth = this.cursor.width;
        Bitmap bitmap = Bitmap.createBitmap(grid[0].length * boardWidth, boardWidth * grid.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int row = 0; row < grid.length; row++) {
            int rowY = this.cursor.width * row;
            this.cursor.x = 0;
            this.cursor.y = rowY;
            // The sprite's x, y and its destination rectangle are kept in step by hand at each row
            // and column.
            this.cursor.dstRect.offsetTo(0, rowY);
            for (int col = 0; col < grid[0].length; col++) {
                // Values from 31 carry a check overlay, values from 41 an uncheck overlay
                int cellIndex = grid[row][col];
                // Both overlay ranges map back to plain codes from 11. For example, 35 becomes 15
                // with overlay 1, and 45 becomes 15 with overlay 2. Tile codes are 1-based, so
                // code 15 selects sheet frame 14.
                int overlayState = 0;
                if (cellIndex >= 41) {
                    overlayState = 2;
                    cellIndex -= 30;
                } else if (cellIndex >= 31) {
                    overlayState = 1;
                    cellIndex -= 20;
                }
                this.cursor.setFrame(cellIndex - 1);
                this.cursor.draw(canvas);
                if (overlayState > 0) {
                    this.outlinePaint.setColor(overlayState == 1 ? ThemeCache.checkColor : ThemeCache.uncheckColor);
                    // The rectangle is inset by padding on every side, and also by GRID_GAP on the
                    // right and bottom, which is the gap each tile leaves at those edges.
                    canvas.drawRect((float) (this.cursor.x + this.padding), (float) (this.cursor.y + this.padding), ((float) ((this.cursor.x + this.cursor.width) - this.padding)) - TileRenderer.GRID_GAP, ((float) ((this.cursor.y + this.cursor.height) - this.padding)) - TileRenderer.GRID_GAP, this.outlinePaint);
                }
                int nextX = this.cursor.x + this.cursor.width;
                this.cursor.x = nextX;
                this.cursor.dstRect.offsetTo(nextX, this.cursor.y);
            }
        }
        this.outlinePaint.setColor(ThemeCache.primaryColor);
        // Drawn after all tiles so the outline lies over them. The stroke is centred on the
        // bitmap's edges, so half of it shows on each side.
        canvas.drawRect(0.0f, 0.0f, (float) (boardWidth * grid[0].length), (float) (boardWidth * grid.length), this.outlinePaint);
        return bitmap;
    }

    public final void updateSize(int size) {
        // A cursor of the same width already holds a sheet of that size, so rebuilding is skipped.
        if (size != this.cursor.width) {
            resize(size);
        }
    }

    public BoardRenderer(int size) {
        // configure must come before resize, because it creates the bevel frame that renderSheet
        // sizes.
        this.tileRenderer.configure(ResourceHelper.getColor(R.color.aj), ResourceHelper.getColor(R.color.ak), ResourceHelper.getColor(R.color.ai));
        // The paint must exist before resize, which sets its stroke width.
        this.outlinePaint = new Paint();
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        resize(size);
    }

    public final void resize(int size) {
        // The unit is a twentieth of the cell. At size 60 the unit is 3, giving a bevel border of
        // 3, padding 3 and an outline stroke of 6. Below size 20 the unit is 0, so the floors give
        // a bevel of 2 and padding of 1.
        int unit = size / 20;
        Bitmap tileSheet = this.tileRenderer.renderSheet(size, Math.max(unit, 2), false);
        this.cursor = new AnimatedSprite(tileSheet, size, size);
        this.padding = Math.max(unit, 1);
        this.outlinePaint.setStrokeWidth((float) (this.padding * 2));
    }
}
