/*
 * Image view that shows its bitmap when enabled and a faded copy when disabled; the faded copy is
 * built on first need and cached until a new image is set.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.UiUtils;

public class GreyscaleImageView extends AppCompatImageView {

    public Bitmap image;
    public Bitmap greyImage;

    public GreyscaleImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.CENTER_INSIDE);
        this.setBackground(UiUtils.createPressedDrawable());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.updateImage();
    }

    public void setPadding(int padding) {
        this.setPadding(padding, padding, padding, padding);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        // Dropping the cache forces the faded copy to be rebuilt from the new image.
        this.greyImage = null;
        this.updateImage();
    }

    public final void updateImage() {
        Bitmap img = this.isEnabled() ? this.image : this.getGreyImage();
        this.setImageBitmap(img);
    }

    /**
     * Returns null while no image is set, so the view then shows nothing when disabled.
     */
    private Bitmap getGreyImage() {
        if (this.greyImage == null && this.image != null) {
            this.greyImage = UiUtils.scaleBitmapAlpha(this.image, 0.382f);
        }
        return this.greyImage;
    }
}
