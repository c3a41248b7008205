/*
 * A one-shot attach listener: once the view is attached, it removes itself and requests that
 * window insets be applied again.
 */
package app.insets;

import android.view.View;

import tds.androidx.core.view.ViewCompat;

public final class InsetsRequester implements View.OnAttachStateChangeListener
{
    @Override
    public final void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(v);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) { }
}
