/*
 * Checks two app.ui2 views built directly on the launched activity. SwitchView toggles a click
 * mode between 0 and 1 on each release and shows the matching image. It also clears its knob's
 * pressed state on a cancel event. StateImageButton cuts a source bitmap into frames, and each
 * button must get its own frame array.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import com.obvador.mine.Launch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchViewTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Launch.accepted();
    }

    /** The dig/flag switch flips on each release, shows the matching image and reports its mode. */
    @Test
    public void releaseFlipsTheSwitch() {
        SwitchView view = new SwitchView(activity);
        // Small blank bitmaps suffice, since the test compares the image objects through
        // assertEquals, not their pixels.
        Bitmap dig = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap flag = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        view.setImages(dig, flag);
        // Starts at 0; each release flips the mode, showing the flag image for 1 and the dig image
        // for 0.
        assertEquals(0, view.getClickMode());
        view.onRelease();
        assertEquals(1, view.getClickMode());
        assertEquals(flag, view.toggleView.image);
        view.onRelease();
        assertEquals(0, view.getClickMode());
        assertEquals(dig, view.toggleView.image);
    }

    /** A scrolling parent that takes the gesture sends a cancel, which lets the pressed switch go. */
    @Test
    public void aCancelledTouchReleasesTheSwitch() {
        SwitchView view = new SwitchView(activity);
        // A down event at (1, 1) with time 0 sets knob.pressed.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(view.knob.pressed);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(view.knob.pressed);
    }

    /** Each face button keeps its own frames: a second button's image must not replace the first's. */
    @Test
    public void faceButtonsKeepTheirOwnFrames() {
        StateImageButton dashboard = new StateImageButton(activity);
        // A 4 by 12 source gives frames 4 pixels high, so images[2] is 4 high. Had the second
        // button's 8 by 24 source replaced the shared frames, it would read 8.
        dashboard.setSrcImage(Bitmap.createBitmap(4, 12, Bitmap.Config.ARGB_8888));
        StateImageButton sample = new StateImageButton(activity);
        sample.setSrcImage(Bitmap.createBitmap(8, 24, Bitmap.Config.ARGB_8888));
        assertNotSame(dashboard.images, sample.images);
        assertEquals(4, dashboard.images[2].getHeight());
    }
}
