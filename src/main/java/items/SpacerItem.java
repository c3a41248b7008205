/*
 * Separator entry of type 2 that is always enabled; highlight makes DividerView 8 dp tall instead
 * of 1 dp.
 */
package items;

public final class SpacerItem implements ListItem {
   public final boolean highlight;

    public SpacerItem(boolean highlight) {
      this.highlight = highlight;
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }

   @Override
   public final int getType() {
      return 2;
   }
}
