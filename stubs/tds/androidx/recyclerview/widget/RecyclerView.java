// Stand-in for the AndroidX copy bundled inside the TapTap SDK (tds.androidx), which no registry this
// build can reach serves. Written from this app's callers as plain calls into the framework classes.
package tds.androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

/** Only the label the app puts into error messages; no list behaviour. */
public class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** A short text naming this view, for error messages. */
    public String exceptionLabel() {
        return " " + super.toString();
    }
}
