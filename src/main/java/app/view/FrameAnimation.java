package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Holds a sequence of frames and the image view that shows the current one.
 */
public final class FrameAnimation {

    public final ImageView view;
    public final Bitmap[] frames;
    public int index;

    /**
     * frames must have at least one element, because the first frame is shown straight away.
     */
    public FrameAnimation(Context context, Bitmap[] frames) {
        this.view = new ImageView(context);
        this.frames = frames;
        this.index = 0;
        view.setImageBitmap(frames[0]);
    }
}
