/*
 * Image button that shows a bitmap when enabled and a faded copy of it when disabled. Both
 * setImage and setEnabled route through updateImage, which picks the bitmap to display. The faded
 * copy is cached in disabledImage and dropped whenever a new image is set.
 */
package com.obvador.mine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.UiUtils;

public class IconButton extends AppCompatImageView {
    public Bitmap image;
    public Bitmap disabledImage;

    public IconButton(Context context) {
        this(context, UiUtils.createPressedDrawable());
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        // Clearing the cache makes the next disabled draw fade the new bitmap instead of reusing
        // the old one.
        disabledImage = null;
        updateImage();
    }

    public final void updateImage() {
        Bitmap img;
        if (isEnabled()) {
            img = image;
        } else {
            // Disabled state shows a faded copy of the image, created lazily
            if (disabledImage == null) {
                if (image != null) {
                    disabledImage = UiUtils.scaleBitmapAlpha(image, 0.382f);
                }
            }
            // If image is also null, null is passed and the view shows no bitmap.
            img = disabledImage;
        }
        setImageBitmap(img);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateImage();
    }

    public IconButton(Context context, StateListDrawable background) {
        super(context);
        // CENTER_INSIDE keeps the bitmap within the view bounds without enlarging it.
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setBackground(background);
    }
}
