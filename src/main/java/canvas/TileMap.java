package canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A grid-based tile map renderer with configurable tile size and stride.
 * Only tiles inside the clip rectangle are drawn.
 */
public final class TileMap extends Sprite {

	/**
	 * Source tileset image.
	 */
	public Bitmap tileset;

	/**
	 * Total number of tiles in the tileset.
	 */
	public int tileCount;

	/**
	 * width of each tile in pixels.
	 */
	public int colStride;

	/**
	 * height of each tile in pixels.
	 */
	public int rowStride;

	/**
	 * X coordinates of each tile in the tileset.
	 */
	public int[] srcX;

	/**
	 * Y coordinates of each tile in the tileset.
	 */
	public int[] srcY;

	/**
	 * Number of columns in the tile map grid.
	 */
	public int mapCols;

	/**
	 * Number of rows in the tile map grid.
	 */
	public int mapRows;

	/**
	 * 2D grid of tile indices.
	 */
	public final int[][] tileMap;

	/**
	 * Source rectangle for tile drawing.
	 */
	public final Rect srcRect;

	/**
	 * Destination rectangle for tile drawing.
	 */
	public final Rect dstRect;

	/**
	 * Clipping rectangle for viewport culling.
	 */
	public final Rect clipRect;

	/**
	 * Creates a new tile map with the specified dimensions and tileset.
	 * The tileset dimensions must be exact multiples of the stride values.
	 */
	public TileMap(Bitmap tileset, int mapCols, int mapRows, int tileWidth, int tileHeight) {
		// The sprite size is the whole map in pixels. For example, 20x15 tiles of 16x16 gives
		// 320x240.
		super(mapCols * tileWidth, mapRows * tileHeight);

		// Validate tileset dimensions
		if (tileset.getWidth() % tileWidth != 0 || tileset.getHeight() % tileHeight != 0) {
			throw new IllegalArgumentException();
		}

		// Initialize grid dimensions
		this.mapCols = mapCols;
		this.mapRows = mapRows;
		// The grid is indexed [row][col] and starts all zero, meaning every cell is empty.
		tileMap = new int[mapRows][mapCols];

		// Initialize rectangles and clip region
		srcRect = new Rect();
		dstRect = new Rect();
		// clipRect is measured in tiles, not pixels. It starts as the whole map, so every cell is
		// drawn.
		clipRect = new Rect(0, 0, mapCols, mapRows);

		// Calculate tile count from tileset dimensions
		int tilesPerRow = tileset.getWidth() / tileWidth;
		int tilesPerColumn = tileset.getHeight() / tileHeight;

		// One extra slot because index 0 means empty. A 64x32 tileset of 16x16 tiles has 8 tiles,
		// stored at 1..8 in arrays of length 9.
		setTileset(tileset, tilesPerRow * tilesPerColumn + 1, tileWidth, tileHeight, true);
	}

	/**
	 * Sets the tileset to use for rendering. keepMap tells that every index already in the map
	 * still names a tile of the new tileset.
	 */
	public final void setTileset(Bitmap tileset, int tileCount, int colStride, int rowStride, boolean keepMap) {
		// Update tile dimensions
		this.colStride = colStride;
		this.rowStride = rowStride;

		// Get tileset source dimensions
		int sheetWidth = tileset.getWidth();
		int sheetHeight = tileset.getHeight();

		// Set new tileset
		this.tileset = tileset;
		this.tileCount = tileCount;

		// Allocate tile coordinate arrays
		srcX = new int[tileCount];
		srcY = new int[tileCount];

		// Clear the existing map when its indices may not fit the new tileset
		if (!keepMap) {
			// The loop uses the mapRows and mapCols fields as counters. Afterwards mapRows equals
			// the row count and mapCols the last row's length.
			for (mapRows = 0; mapRows < tileMap.length; ++mapRows) {
				int cols = tileMap[mapRows].length;
				for (mapCols = 0; mapCols < cols; ++mapCols) {
					tileMap[mapRows][mapCols] = 0;
				}
			}
		}

		// Calculate tile coordinates; index 0 marks an empty tile
		int tileIndex = 1;
		// tileCount must be at least the number of tiles in the sheet plus 1, or these writes go
		// past the arrays.
		for (int y = 0; y < sheetHeight; y += rowStride) {
			for (int x = 0; x < sheetWidth; x += colStride) {
				srcX[tileIndex] = x;
				srcY[tileIndex] = y;
				++tileIndex;
			}
		}

		// Tiles are drawn at stride size, so the stride is also each tile's pixel size.
		srcRect.set(0, 0, colStride, rowStride);
		dstRect.set(0, 0, colStride, rowStride);
	}

	@Override
	public final void draw(Canvas canvas) {
		// Calculate start positions for rendering
		int startX = x + clipRect.left * colStride;
		// Pixel start of the clip region. For example, x=0, clip left 2 and colStride 16 give
		// startX 32.
		int currentY = y + clipRect.top * rowStride;

		// Render all tiles in the clip region
		for (int row = clipRect.top; row < clipRect.bottom; currentY += rowStride, ++row) {
			int currentX = startX;

			for (int col = clipRect.left; col < clipRect.right; currentX += colStride, ++col) {
				// Zero is skipped and a negative index throws. An index at or above tileCount
				// fails on the srcX lookup.
				int tileIndex = tileMap[row][col];

				// Skip empty tiles
				if (tileIndex == 0) continue;

				// Validate tile index
				if (tileIndex < 0) throw new IndexOutOfBoundsException();

				// Set source rectangle from tileset
				srcRect.offsetTo(srcX[tileIndex], srcY[tileIndex]);

				// Set destination rectangle on screen
				dstRect.offsetTo(currentX, currentY);

				// Draw the tile
				canvas.drawBitmap(this.tileset, srcRect, dstRect, null);
			}
		}
	}
}
