// Stand-in for the AndroidX library class of this name: the build uses no support libraries beyond the
// android-all jar, so it is written here from this app's callers, holding only what they use.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

public class AppCompatTextView extends TextView {
    /**
     * Only the Context constructor exists, so XML inflation fails, unlike AndroidX, which has
     * AttributeSet ones.
     */
    public AppCompatTextView(Context context) {
        super(context);
    }
}
