/*
 * List view that owns its entries, its adapter and two shared spacer items, and passes taps to the
 * given listener. addItem inserts a thin spacer between consecutive entries.
 */
package items;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

public final class ItemListView extends ListView {
   public final ItemListAdapter adapter;
   public final ArrayList items;
   public final SpacerItem separator;
   public final SpacerItem highlightSeparator;

   public ItemListView(Context context, ItemSelectListener listener) {
      super(context);
      // Built-in dividers are turned off; separation comes from SpacerItem rows instead.
      this.setDivider(null);
      this.setDividerHeight(0);
      this.setOnItemClickListener(new ItemClickListener(this, listener));
      this.items = new ArrayList();
      this.adapter = new ItemListAdapter(this);
      this.setAdapter(this.adapter);
      // The same two spacer instances are reused for every separator.
      this.separator = new SpacerItem(false);
      this.highlightSeparator = new SpacerItem(true);
   }

    // Puts a thin separator before the item unless the list ends with one already.
    public final void addItem(TextItem item) {
      ArrayList items = this.items;
      int lastIndex = items.size() - 1;
      // An empty list gets no leading separator; adding A then B gives A, spacer, B.
      if (lastIndex >= 0) {
         int lastType = this.adapter.getItemViewType(lastIndex);
         if (lastType != 2) {
            items.add(this.separator);
         }
      }

      items.add(item);
   }
}
