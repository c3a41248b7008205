/*
 * Fixed-size array whose element type depends on poolType: 4 empty GridCell slots, 10000 pre-built
 * Steps, 10000 pre-built CellChanges, or 8 Bitmaps by default. count records how many leading
 * slots are in use, and the array never grows.
 */
package app.game;

import android.graphics.Bitmap;

import app.minesweeper.CellChange;
import app.minesweeper.Step;
import minesweeper.GridCell;

public final class ObjectPool {
   public final Object[] items;
   public int poolType;
   public int count;

   public ObjectPool(int poolType) {
      this.poolType = poolType;
      Object[] pool;
      switch(poolType) {
      case 1:
         pool = new GridCell[4];
         break;
      case 2:
         Step[] steps = new Step[10000];

         for(int i = 0; i < steps.length; ++i) {
            steps[i] = new Step();
         }

         pool = steps;
         break;
      case 3:
         CellChange[] changes = new CellChange[10000];

         for(int i = 0; i < changes.length; ++i) {
            changes[i] = new CellChange();
         }

         pool = changes;
         break;
      default:
         pool = new Bitmap[8];
      }

      this.items = pool;
   }

   public ObjectPool() {
      this(0);
   }
}
