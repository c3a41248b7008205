/*
 * Callback that takes a view's window insets plus an InsetsValues and returns insets.
 */
package app.insets;

import android.view.View;

import tds.androidx.core.view.WindowInsetsCompat;

public interface InsetsListener
{
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, InsetsValues initial);
}
