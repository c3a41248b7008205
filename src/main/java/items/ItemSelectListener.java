/*
 * Callback for taps on TextItem rows of an ItemListView, called by ItemClickListener.
 */
package items;

public interface ItemSelectListener {
   void onItemSelected(TextItem item);
}
