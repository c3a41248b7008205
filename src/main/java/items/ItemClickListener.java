/*
 * Forwards list taps to an ItemSelectListener by looking up the tapped position in the list's
 * items. Spacer entries are not TextItems and are ignored.
 */
package items;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
   public final ItemListView list;
   public final ItemSelectListener listener;

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      ListItem value = (ListItem)this.list.items.get(position);
      if (value instanceof TextItem) {
         TextItem item = (TextItem)value;
         this.listener.onItemSelected(item);
      }

   }

    public ItemClickListener(ItemListView list, ItemSelectListener itemSelectListener) {
      this.list = list;
      this.listener = itemSelectListener;
   }
}
