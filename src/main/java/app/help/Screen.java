package app.help;

import android.view.View;

/**
 * handleBack returns true when the back press was consumed; isShowing tells whether the layer is
 * visible.
 */
public interface Screen {
    boolean handleBack();

    boolean isShowing();

    View getRootLayout();
}
