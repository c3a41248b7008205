/*
 * Resource-titled text item with an extra label; type 1 gets the arrowed ItemRow.
 */
package items;

import app.theme.ResourceHelper;

public final class LabelItem extends TextItem
{
    public String label;
    
    public LabelItem(int resId)
    {
        super(ResourceHelper.getString(resId));
    }
  
    @Override
    public final int getType()
    {
        return 1;
    }
}
