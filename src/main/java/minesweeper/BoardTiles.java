/*
 * Holds the board's TileMap and the tile sheet it draws from; each cell's tile index doubles as
 * its game state for FieldController. obtainBitmap picks or renders a sheet for the current
 * blockSize, height percentage and full-window flag, keeping up to four older sheets in a deque
 * for reuse. redrawTiles and setGridSize then swap that sheet into the existing TileMap or build a
 * new one. The state accessors fold tile variants into the values the game logic compares and
 * reject tile indexes the sheet does not have.
 */
package minesweeper;

import android.graphics.Bitmap;
import android.graphics.Point;

import app.ads.AdListenerAdapter;
import app.dialog.GameSettings;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import canvas.TileMap;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Draws the board through a TileMap. It keeps one tile sheet for the current block geometry plus
 * up to four earlier sheets for reuse.
 */
public final class BoardTiles {
   /**
    * Pixels per dp.
    */
   public static final int density = UiUtils.dpToPx(1.0F);
   public final int[] tmpSize = new int[2];
   public final Point tmpPoint = new Point();
   public TileMap grid;
   public final TileRenderer bitmapCache = new TileRenderer();
   public int maxRetain;
   /**
    * Its target is used as an ArrayDeque of CachedBitmap, with the most recently displaced sheet
    * at the head.
    */
   public final AdListenerAdapter recycleQueue;
   /**
    * Twice the configured cell size.
    */
   public final int minCellSize;
   public CachedBitmap currentBitmap;
   public int pendingRedraws;
   /**
    * Tile edge in pixels; the sheet and every TileMap tile use this size.
    */
   public int blockSize;
   /**
    * Percentage of blockSize used as the sheet height; 0 turns the height off entirely.
    */
   public int blockHeightPct;
   public boolean fullWindowMode;

   public BoardTiles() {
      this.bitmapCache.configure(ThemeCache.accentColor, ThemeCache.tertiaryColor, ThemeCache.secondaryColor);
      this.recycleQueue = new AdListenerAdapter(0);
      GameSettings settings = GameSettings.mineSettings;
      this.minCellSize = settings.cellSize * 2;
      this.blockSize = settings.getCellSize();
      this.blockHeightPct = settings.getInt("block_height");
      this.fullWindowMode = settings.getBoolean("fwm");
   }

   /**
    * Makes the current sheet match blockSize, height and full-window mode. Returns true only if
    * the sheet changed.
    */
   public final boolean obtainBitmap() {
      int height;
      if(this.blockHeightPct == 0) {
         height = 0;
      } else {
         // The height is a percentage of blockSize, but at least GRID_GAP, e.g. 48 px at 25% gives
         // 12. A percentage of 0 keeps height 0.
         height = Math.max(TileRenderer.GRID_GAP, this.blockSize * this.blockHeightPct / 100);
      }

      // All three must match. A change in any one of them leads to a reused or newly rendered
      // sheet.
      if(this.currentBitmap != null && this.currentBitmap.size == this.blockSize && this.currentBitmap.height == height && this.currentBitmap.fullWindowMode == this.fullWindowMode) {
         return false;
      } else {
         int size = this.blockSize;
         boolean fullWindow = this.fullWindowMode;
         // Iteration runs from head to tail, so the most recently queued matching sheet is found
         // first.
         Iterator iterator = ((ArrayDeque)this.recycleQueue.target).iterator();

         // reuse a recycled bitmap of the same geometry if there is one
         CachedBitmap cached;
         do {
            if(!iterator.hasNext()) {
               cached = null;
               break;
            }

            cached = (CachedBitmap)iterator.next();
         } while(cached.size != size || cached.height != height || cached.fullWindowMode != fullWindow);

         // A matching sheet is taken out of the queue, and the displaced current one goes back in,
         // so the queue size stays the same.
         if(cached != null) {
            ((ArrayDeque)this.recycleQueue.target).remove(cached);
         }

         ArrayDeque queue = (ArrayDeque)this.recycleQueue.target;
         if(cached == null) {
            // Reached only when no queued sheet matches, so a geometry is rendered again only
            // after its sheet has left the queue.
            Bitmap bitmap = this.bitmapCache.renderSheet(this.blockSize, height, this.fullWindowMode);
            CachedBitmap oldest;
            // With four sheets queued, the oldest entry (at the tail) is refilled with the new
            // bitmap, so the queue never grows past four.
            if(queue.size() < 4) {
               oldest = null;
            } else {
               oldest = (CachedBitmap)queue.pollLast();
            }

            if(oldest == null) {
               cached = new CachedBitmap(bitmap, this.blockSize, height, this.fullWindowMode);
            } else {
               oldest.bitmap = bitmap;
               oldest.size = this.blockSize;
               oldest.height = height;
               oldest.fullWindowMode = this.fullWindowMode;
               cached = oldest;
            }
         }

         if(this.currentBitmap != null) {
            // push adds at the head, so recent sheets sit in front and pollLast evicts the oldest.
            queue.push(this.currentBitmap);
         }

         // Callers get true and must hand the new sheet to the TileMap, as redrawTiles and
         // setGridSize do.
         this.currentBitmap = cached;
         return true;
      }
   }

   public final void redrawTiles() {
      if(this.grid != null) {
         // An unchanged sheet leaves the TileMap alone, so repeated calls cost only the
         // comparison.
         if(this.obtainBitmap()) {
            TileMap grid = this.grid;
            Bitmap bitmap = this.currentBitmap.bitmap;
            int size = this.blockSize;
            // The sheet must split into whole tiles of blockSize.
            if(size < 1 || bitmap.getWidth() % size != 0 || bitmap.getHeight() % size != 0) {
               throw new IllegalArgumentException();
            }

            // The map's size in pixels, e.g. 9 columns at 48 px gives a width of 432.
            grid.width = grid.mapCols * size;
            grid.height = grid.mapRows * size;
            // E.g. a 240×96 sheet at size 48 gives 5 columns × 2 rows = 10 tiles, and the tileset
            // is set with 11.
            int columns = bitmap.getWidth() / size;
            int tiles = bitmap.getHeight() / size * columns;
            grid.setTileset(bitmap, tiles + 1, size, size, tiles >= grid.tileCount - 1);
         }

      }
   }

   public final void setGridSize(int cols, int rows) {
      // The same dimensions keep the TileMap and only swap its tiles. New dimensions build a fresh
      // TileMap from the current sheet.
      if(this.grid != null && this.grid.mapCols == cols && this.grid.mapRows == rows) {
         this.redrawTiles();
      } else {
         // On the very first call currentBitmap is null, so obtainBitmap always leaves a sheet to
         // build the map from.
         this.obtainBitmap();
         Bitmap bitmap = this.currentBitmap.bitmap;
         int size = this.blockSize;
         this.grid = new TileMap(bitmap, cols, rows, size, size);
      }
   }

   public final int getState(int x, int y) {
      // tileMap is indexed row first, so x is the column and y the row.
      return this.grid.tileMap[y][x];
   }

   /**
    * Folds tile variants: 4 and below read as 1, 5–8 read as 5, and 19–20 read as 19. Every other
    * state is returned unchanged.
    */
   public final int getDisplayState(int x, int y) {
      int state = this.getState(x, y);
      if(state <= 4) {
         return 1;
      }
      if(state <= 8) {
         return 5;
      }
      if(state >= 19 && state <= 20) {
         return 19;
      }

      return state;
   }

   /**
    * Sets every cell to state 1, which getDisplayState reads as closed and unmarked.
    * FieldController.reset relies on this to clear the previous round's tiles.
    */
   public final void fillAll() {
      TileMap grid = this.grid;
      int cols = grid.mapCols;
      int rows = grid.mapRows;
      if(cols > 0 && rows > 0) {
         // Tile index 1 must exist in the tileset. An empty grid also throws.
         if(1 >= grid.tileCount) {
            throw new IndexOutOfBoundsException();
         }

         for(int row = 0; row < rows; ++row) {
            for(int col = 0; col < cols; ++col) {
               grid.tileMap[row][col] = 1;
            }
         }

         return;
      }

      throw new IndexOutOfBoundsException();
   }

   public final void setState(int x, int y, int state) {
      TileMap grid = this.grid;
      // State 0 is always accepted. A positive state must be below tileCount, and a negative one
      // throws.
      if(state > 0) {
         if(state >= grid.tileCount) {
            throw new IndexOutOfBoundsException();
         }
      } else if(state < 0) {
         throw new IndexOutOfBoundsException();
      }

      // Only the state is checked; an x or y outside the map fails on the array access itself.
      grid.tileMap[y][x] = state;
   }

   /**
    * Returns states 3/4 to 1 and 7/8 to 5, so getDisplayState reads the same before and after.
    * Other states and out-of-range cells are left alone.
    */
   public final void cycleMark(int x, int y) {
      TileMap grid = this.grid;
      if(x >= 0 && x < grid.mapCols && y >= 0 && y < grid.mapRows) {
         int state = this.getState(x, y);
         int next;
         if(state == 3 || state == 4) {
            next = 1;
         } else if(state == 7 || state == 8) {
            next = 5;
         } else {
            return;
         }

         // Goes through setState, so the tile index is checked; no history step records this
         // change.
         this.setState(x, y, next);
      }

   }
}
