/*
 * Icon button that shows one of two bitmaps, chosen by an integer state.
 */
package com.obvador.mine.widget;

import android.content.Context;
import android.graphics.Bitmap;

public class SwitchButton extends IconButton {
    public SwitchButton(Context context) {
        super(context);
    }

    public int state;
    public final Bitmap[] stateImages = new Bitmap[2];

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Only 0 and 1 are valid indexes. An empty slot keeps the current image even though state
        // changes.
        Bitmap image = stateImages[state];
        if (image == null) return;
        super.setImage(image);
    }
}
