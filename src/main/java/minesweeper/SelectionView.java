/*
 * Outlines cells on top of a board: the hovered cell in the check color, then each marked cell in
 * the uncheck color. Cell positions come from the board's grid strides plus this sprite's own x
 * and y, and cell size from the board's current bitmap. board must therefore be set before draw.
 */
package minesweeper;

import android.graphics.Canvas;
import android.graphics.Paint;
import app.theme.ThemeCache;
import canvas.Sprite;

public final class SelectionView extends Sprite {
    public final Paint paint = new Paint();
    public BoardTiles board;
    public int strokeWidth;
    public GridCell hovered;
    public GridCell[] marked;

    public SelectionView() {
        super(0, 0);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas) {
        // board must be set before drawing. The half-stroke is 5% of the cell size, at least 1:
        // size 40 gives 2, so the paint stroke is 4 px.
        int newStrokeWidth = Math.max(1, Math.round((((float) this.board.currentBitmap.size) * 0.1f) / 2.0f));
        this.strokeWidth = newStrokeWidth;
        this.paint.setStrokeWidth((float) (newStrokeWidth * 2));
        // Either field may be null, and then that group is skipped.
        if (this.hovered != null) {
            this.paint.setColor(ThemeCache.checkColor);
            drawCell(canvas, this.hovered);
        }
        if (this.marked != null) {
            this.paint.setColor(ThemeCache.uncheckColor);
            // Marked cells are drawn after the hovered one, so where they overlap the uncheck
            // color shows.
            for (GridCell cell : this.marked) {
                drawCell(canvas, cell);
            }
        }
    }

    public final void drawCell(Canvas canvas, GridCell s) {
        // Example: colStride 42, column 3 and sprite x 10 put the cell's left edge at 136.
        float x = (float) (this.board.grid.colStride * s.col + this.x);
        float y = (float) (this.board.grid.rowStride * s.row + this.y);
        // Insetting by the half-stroke keeps the full stroke, twice strokeWidth, inside the cell.
        // The right and bottom edges also lose GRID_GAP to match the tile gap.
        canvas.drawRect(((float) this.strokeWidth) + x, ((float) this.strokeWidth) + y, (x + ((float) this.board.currentBitmap.size)) - ((float) this.strokeWidth) - TileRenderer.GRID_GAP, (y + ((float) this.board.currentBitmap.size)) - ((float) this.strokeWidth) - TileRenderer.GRID_GAP, this.paint);
    }
}
