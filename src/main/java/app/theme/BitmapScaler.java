/*
 * Scales bitmaps by a factor, optionally snapping the width or height to a multiple of a step.
 * tileScale is the shared factor, screen density divided by 3.
 */
package app.theme;

import android.graphics.Bitmap;

import app.ui.UiUtils;

public abstract class BitmapScaler
{
    public static final float tileScale = UiUtils.density / 3.0F;

    public static Bitmap scaleToHeight(final Bitmap bitmap, final int height, final int heightStep)
    {
        // This factor makes the height equal the target before it is snapped to heightStep.
        return scaleBitmap(bitmap, height / (float)bitmap.getHeight(), 1, heightStep);
    }

    // Scales the bitmap; a side whose step is above 1 is rounded to a multiple of that step
    public static Bitmap scaleBitmap(final Bitmap bitmap, float scale, final int widthStep, final int heightStep)
    {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        int newWidth;
        int newHeight;
        // The side with the larger step is snapped first and sets the scale for the other side.
        // For example, height 33, scale 1.5 and height step 11 give round(4.5)=5, so height 55;
        // width 100 becomes round(100*55/33) = 167.
        if (heightStep <= 1 && widthStep <= 1)
        {
            newWidth = Math.round(width * scale);
            newHeight = Math.round(height * scale);
        }
        else if (heightStep > widthStep)
        {
            newHeight = Math.round(height * scale / heightStep) * heightStep;
            final float heightScale = newHeight / (float)bitmap.getHeight();
            if (widthStep > 1)
            {
                newWidth = widthStep * Math.round(width * heightScale / widthStep);
            }
            else
            {
                newWidth = Math.round(width * heightScale);
            }
        }
        else
        {
            // Equal steps, or a larger width step, snap the width first.
            newWidth = widthStep * Math.round(width * scale / widthStep);
            scale = newWidth / (float)bitmap.getWidth();
            if (heightStep > 1)
            {
                newHeight = Math.round(height * scale / heightStep) * heightStep;
            }
            else
            {
                newHeight = Math.round(height * scale);
            }
        }
        // Each side is clamped to at least 1, because a tiny scale can round to 0, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, (newWidth >= 1) ? newWidth : 1, (newHeight >= 1) ? newHeight : 1, true);
    }
}
