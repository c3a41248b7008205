/*
 * Holds the activity's Vibrator service, two fixed vibration patterns and an enabled flag, with a
 * static instance slot for sharing.
 */
package app.dialog;

import android.app.Activity;
import android.os.Vibrator;

public final class VibrateHelper {
   public static VibrateHelper instance;
   public final long[] shortPattern;
   public final long[] tapPattern;
   public final Vibrator vibrator;
   public boolean enabled;

   public VibrateHelper(Activity activity) {
      // Durations in milliseconds, beginning with a 0 ms delay, in the form Vibrator pattern
      // arrays use.
      this.shortPattern = new long[]{0L, 50L, 80L, 30L};
      this.tapPattern = new long[]{0L, 40L};
      this.vibrator = (Vibrator)activity.getSystemService("vibrator");
   }
}
