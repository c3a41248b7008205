/*
 * Gives access to a save header view, lets it be modified with a view state, and shows or hides
 * the host.
 */
package levels;

import minesweeper.SaveHeader;
import store.ViewState;

public interface ViewHost {
   SaveHeader getView();

   void modifyView(SaveHeader header, ViewState state);

   void show();

   void hide();

   ViewState getController();
}
