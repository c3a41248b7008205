/*
 * Draws starCount copies of the shared starBitmap in one row, surrounded by starPadding on all
 * sides. onMeasure sizes the view to fit exactly, and setStars asks for a new layout because the
 * width depends on the count.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.ui.UiUtils;

public final class StarRatingView extends View {
    public static final int starPadding;
    public int starCount;
    /**
     * Shared by every instance, and must be set before any instance is measured or drawn.
     */
    public static Bitmap starBitmap;

    @Override
    public final void onDraw(Canvas canvas) {
        int starWidth = starBitmap.getWidth();
        int top = starPadding;
        int left = top;

        // A count of zero or less draws nothing.
        for (int i = 0; i < this.starCount; ++i) {
            canvas.drawBitmap(starBitmap, (float) left, (float) top, null);
            left += starWidth;
        }

    }

    public StarRatingView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starWidth = starBitmap.getWidth();
        int totalWidth = this.starCount * starWidth;
        int padding = starPadding;
        // Height uses the bitmap width for the star's size. For example, 5 stars 30 pixels wide
        // with a padding of 6 measure 162 by 42.
        this.setMeasuredDimension(padding * 2 + totalWidth, padding * 2 + starWidth);
    }

    public void setStars(int starCount) {
        this.starCount = starCount;
        this.requestLayout();
    }

    static {
        starPadding = UiUtils.dpToPx(2.0F);
    }
}
