/*
 * Base list row view, made non-clickable so taps reach the list's item listener; bind fills the
 * row from an item.
 */
package items;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseItemView extends FrameLayout
{
    public BaseItemView(Context context)
    {
        super(context);
        setClickable(false);
    }
    
    public abstract void bind(ListItem listitem);
}
