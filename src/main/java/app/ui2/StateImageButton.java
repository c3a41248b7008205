/*
 * Image button whose source bitmap holds three stacked frames, for normal, pressed and disabled
 * looks, picked by the show methods.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;

import app.ui.UiUtils;

public final class StateImageButton extends ImageButton {

    /**
     * Each button keeps the frames of its own setSrcImage call.
     */
    public Bitmap[] images;

    public StateImageButton(Context context) {
        super(context);
    }

    public void setSrcImage(Bitmap src) {
        // setSrcImage must run before any show call, as the frames array stays null until then.
        images = UiUtils.splitBitmapVertically(src, 3);
        setImage(0);
    }

    private void setImage(int i) {
        setImage(images[i]);
    }

    public final void showPressed() {
        setImage(1);
    }

    public final void showNormal() {
        setImage(0);
    }

    public final void showDisabled() {
        setImage(2);
    }
}
