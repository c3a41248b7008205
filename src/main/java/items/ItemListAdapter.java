/*
 * Serves ItemListView's items list directly, reading it on each call rather than keeping a copy.
 * Each item's getType picks the row kind: 0 a toggle ItemRow, 1 a labelled ItemRow, 2 a
 * DividerView.
 */
package items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvador.mine.App;

public final class ItemListAdapter extends BaseAdapter {
   public final ItemListView list;

   @Override
   public final int getCount() {
      return this.list.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.list.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final int getViewTypeCount() {
      // Must cover every value getType returns (0 to 2), because ListView recycles views
      // separately for each type index.
      return 3;
   }

   @Override
   public final int getItemViewType(int position) {
      return ((ListItem)this.list.items.get(position)).getType();
   }

   @Override
   public final boolean isEnabled(int position) {
      return ((ListItem)this.list.items.get(position)).isEnabled();
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      BaseItemView row;
      // A recycled convertView always has this position's view type, so it is rebound without a
      // type check.
      if (convertView == null) {
         BaseItemView row2;
         switch(this.getItemViewType(position)) {
            case 0:
               row2 = new ItemRow(App.instance, 0);
               break;
            case 1:
               row2 = new ItemRow(App.instance, 1);
               break;
            case 2:
               row2 = new DividerView(App.instance);
               break;
            // Types outside 0 to 2 are not supported: the row stays null and bind cannot run.
            default:
               row2 = null;
         }

         convertView = row2;
      }

      row = (BaseItemView)convertView;
      row.bind((ListItem)this.list.items.get(position));
      return row;
   }

    public ItemListAdapter(ItemListView list) {
      this.list = list;
   }
}
