/*
 * Shows a message dialog whose title and body come from a shared static label map. The array found
 * under a label holds the title first and the message second.
 */
package app.schedule;

import android.content.Context;

import app.theme.LabelMap;
import app.ui3.MessageDialogView;

public final class InfoDialog {
   /**
    * Created lazily by StatsPanel.onClick and then reused, so it keeps the context it was first
    * built with.
    */
   public static InfoDialog instance;
   public final Context context;
   public static final LabelMap messages = new LabelMap(1);

   public InfoDialog(Context context) {
      this.context = context;
   }

   public final void showMessage(String label) {
      String[] info = (String[]) messages.get(label);
      String title = info[0];
      String message = info[1];
      MessageDialogView dialog = new MessageDialogView(this.context);
      dialog.setTitle(title);
      dialog.setMessage(message);
      dialog.show();
   }
}
