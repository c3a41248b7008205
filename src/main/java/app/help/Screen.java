package app.help;

import android.view.View;

/**
 * handleBack returns true when the back press was consumed.
 */
public interface Screen {
    boolean handleBack();

    View getRootLayout();
}
