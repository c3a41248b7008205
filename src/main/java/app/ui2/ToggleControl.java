/*
 * Two-state image control: it takes its images, stroke widths, click mode, visibility and switch
 * listener from a caller.
 */
package app.ui2;

import android.graphics.Bitmap;

public interface ToggleControl {
    void setImages(Bitmap first, Bitmap second);

    void setStrokeWidths(int first, int second);

    int getClickMode();

    void setClickMode(int clickMode);

    void setVisibility(int visibility);

    void setSwitchListener(SwitchListener listener);
}
