/*
 * Resource-titled text item with a checked flag; type 0 makes the adapter use the toggle ItemRow.
 */
package items;

import app.theme.ResourceHelper;

public final class CheckableItem extends TextItem
{
    public boolean checked;
    
    public CheckableItem(int resId)
    {
        super(ResourceHelper.getString(resId));
    }

    @Override
    public final int getType()
    {
        return 0;
    }
}
