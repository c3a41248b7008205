/*
 * Draws a non-negative integer as a row of digit bitmaps cut from one shared sheet. setScale
 * rebuilds the static digit images when the size changes. setNumber maps each character to its
 * bitmap through the pool and sizes the sprite to the digits' combined width. draw paints the
 * digits left to right from the sprite's position. setScale must run before any NumberDisplay is
 * built, because setNumber reads digitBitmaps.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.theme.BitmapScaler;
import app.ui.UiUtils;
import canvas.Sprite;

public final class NumberDisplay extends Sprite {
   public static Bitmap[] digitBitmaps;
   public static int unitSize;
   public final ObjectPool digitPool;
   public float speed;
   public long durationMillis;
   public int alpha;
   public final Paint paint;
   public static int lastSize;
   public static int digitHeight;

   public final void setNumber(int number) {
      ObjectPool pool = digitPool;
      char[] digits = String.valueOf(number).toCharArray();
      // Each character minus '0' indexes digitBitmaps, and the pool holds 8 bitmaps, so the number
      // must be non-negative with at most 8 digits. For 407 the count is 3, the bitmaps are 4, 0
      // and 7, and the width is three digit widths.
      pool.count = digits.length;
      for (int i = 0; i < pool.count; i++) {
         ((Bitmap[]) pool.items)[i] = digitBitmaps[digits[i] - '0'];
      }
      int totalWidth = pool.count * digitBitmaps[0].getWidth();
      int digitBitmapHeight = digitBitmaps[0].getHeight();
      width = totalWidth;
      height = digitBitmapHeight;
      // Each call resets duration, speed and alpha to their starting values, not only the digits.
      durationMillis = 15L;
      speed = unitSize;
      alpha = 255;
      digitHeight = 34;
   }

   @Override
   public final void draw(Canvas canvas) {
      int left = x;
      int top = y;
      int currentAlpha = alpha;
      Paint currentPaint = paint;
      // A negative alpha leaves the paint's alpha as it was.
      if (currentAlpha >= 0) {
         currentPaint.setAlpha(currentAlpha);
      }
      int i = 0;

      for(; i < digitPool.count; ++i) {
         Bitmap digit = ((Bitmap[])digitPool.items)[i];
         canvas.drawBitmap(digit, left, top, currentPaint);
         left += digit.getWidth();
      }

   }

   public NumberDisplay(int number) {
      super(0, 0);
      this.digitPool = new ObjectPool();
      this.setNumber(number);
      this.paint = new Paint();
   }

   public static void setScale(int size) {
      if(size != lastSize) {
         lastSize = size;
         // The sheet is scaled to ten times half the size, then split into ten slices indexed by
         // digit. Size 48 gives 240, and unitSize 6. Sizes below 8 give a unitSize of 1.
         digitBitmaps = UiUtils.splitBitmapVertically(BitmapScaler.scaleToHeight(UiUtils.digitSheet, (int)(size * 0.5D * 10.0D), 10), 10);
         unitSize = Math.max(1, size / 8);
      }
   }
}
