/*
 * List entry: getType picks its row view (0 to 2), and isEnabled feeds the adapter.
 */
package items;

public abstract interface ListItem
{
    public abstract boolean isEnabled();
    
    public abstract int getType();
}
