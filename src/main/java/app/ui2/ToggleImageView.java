/*
 * Greyscale image view that shows one of two bitmaps, selected by state.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;

public final class ToggleImageView extends GreyscaleImageView {
    public int state;
    public final Bitmap[] images = new Bitmap[2];

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
        // The state must be 0 or 1 to index the two-slot array. If that slot is null, the state is
        // still stored but the shown image stays unchanged.
        Bitmap image = this.images[state];
        if (image == null) {
            return;
        }

        super.setImage(image);
    }

    public ToggleImageView(Context context) {
        super(context);
    }
}
