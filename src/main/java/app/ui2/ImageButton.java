package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

/**
 * Push button with an image filling its knob area; the image fades with the enabled state and each
 * release fires the click.
 */
public class ImageButton extends ActionButton {

    public final GreyscaleImageView imageView;

    public ImageButton(Context context) {
        super(context);
        this.imageView = new GreyscaleImageView(context);
        // Not clickable, so touches reach this button's own onTouchEvent rather than the image.
        this.imageView.setClickable(false);
        this.addView(this.imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap image) {
        this.imageView.setImage(image);
        this.invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only a real change reaches the image, so repeated calls with the same state do no work.
        if (enabled != this.isEnabled()) {
            super.setEnabled(enabled);
            this.imageView.setEnabled(enabled);
        }
    }

    @Override
    public final void onRelease() {
        // Raises the knob before clicking, then clicks even if the knob was already up.
        if (this.knob.pressed) {
            this.releasePress();
        }
        this.performClick();
    }
}
