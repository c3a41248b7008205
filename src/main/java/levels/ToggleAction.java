/*
 * Sets a record item's minor button state and its texts. The button state depends on whether the
 * item is pending and whether the custom mode has entries after its current index.
 */
package levels;

import app.game.ui.RecordItem;
import app.schedule.RecordHolder;
import app.theme.ResourceHelper;

public final class ToggleAction extends RecordHolder {
   public final CustomMode model;

   public ToggleAction(CustomMode model, BaseMode mode) {
      super(mode);
      this.model = model;
   }

   @Override
   public final void update(RecordItem item) {
      int buttonState;
      if (!item.pendingFlag) {
         buttonState = -1;
      } else {
         buttonState = -1;
         // The button becomes 1 only while pending and another entry follows the current one. With
         // 3 entries it is 1 at current index 1 and stays -1 at index 2.
         if (this.model.currentIndex < this.model.entries.length - 1) {
            buttonState = 1;
         }
      }

      item.minorButtonState = buttonState;
      // Pending items show a date text chosen by flagA and no mark. Otherwise the mark appears
      // only when the item is not resurrectable.
      if (item.pendingFlag) {
         item.dateText = ResourceHelper.getString(item.flagA ? 2131755286 : 2131755290);
         item.markText = null;
      } else {
         item.markText = item.resurrectable ? null : ResourceHelper.getString(2131755155);
         item.buildPercentText();
      }
   }
}
