/*
 * Static helpers for analytics events, plus a lazily created singleton that serves as a dialog
 * dismiss listener. event names a PopupController event builder, joining an optional suffix with
 * an underscore; logError sends through it. normalize and countBucket are standalone number
 * helpers.
 */
package app.dialog;

import app.ui3.DialogView;
import app.ui3.DismissListener;

import java.util.Arrays;

public final class ErrorReporter implements DismissListener {
   public static ErrorReporter instance;

   public static void logError(char prefix, int code) {
      // Example: prefix 'E' and code 42 give "E42".
      String value = String.valueOf(prefix) + code;
      PopupController builder = event("err", null);
      builder.putEventValue("ec2", value);
      builder.sendEvent();
   }

   public static void normalize(float[] values) {
      float sum = 0.0F;
      for (float frac : values) {
         sum += frac;
      }
      if (sum > 0.0F) {
         for (int i = 0; i < values.length; i++) {
            values[i] /= sum;
         }
      } else {
         // A zero or negative sum gives equal shares, so four values become 0.25 each.
         Arrays.fill(values, 1.0F / values.length);
      }
   }

   @Override
   public final void onDismiss(DialogView dialog, int which) {
      if (which == 0) {
         PopupController.instance.openMarketPage();
      }
   }

   public static PopupController event(String name, String suffix) {
      return PopupController.getEventBuilder(suffix != null ? String.format("%s_%s", name, suffix) : name);
   }

   public static ErrorReporter getInstance() {
      if (instance == null) {
         instance = new ErrorReporter();
      }
      return instance;
   }

   public static String countBucket(int count) {
      // Example: 5 gives "3+", and 0 or any negative count gives "1-".
      return count >= 10 ? "10+" : (count >= 3 ? "3+" : (count >= 1 ? "1+" : "1-"));
   }

}
