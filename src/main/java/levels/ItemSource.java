/*
 * Supplies a save header view plus per-index enabled state and label text.
 */
package levels;

import minesweeper.SaveHeader;

public interface ItemSource {
   SaveHeader getView();

   boolean isEnabled(int index);

   String getLabel(int index);
}
