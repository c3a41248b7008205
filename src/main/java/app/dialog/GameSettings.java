/*
 * Preference store in two forms. The one-argument constructor backs the "common" store with mode
 * 0; the two-argument constructor backs "mine_setting" with mode 1 and a default cell size
 * computed from the screen. Defaults are registered in the constructors, and upgrade must be
 * called afterwards to load persisted values and apply the migration for that mode. The cellSize
 * field holds a different quantity in each mode.
 */
package app.dialog;

import android.app.Activity;

import minesweeper.FrameView;
import app.ui.UiUtils;
import store.PreferenceStore;

public final class GameSettings extends PreferenceStore {
    /**
     * Static slots read across the app, for example "uc" and "u01" from defaultSettings and
     * "fullscron" from mineSettings.
     */
    public static GameSettings defaultSettings;
   public static GameSettings mineSettings;
   public int cellSize;
   /**
    * Decides which branch upgrade takes: 0 for the common store, 1 for mine settings.
    */
   public final int mode;

   public GameSettings(Activity activity) {
      super(activity, "common");
      this.mode = 0;
      this.setDefault(3, "hint");
      this.setDefault(10, "hta");
      Integer zero = 0;
      this.setDefault(zero, "frd");
      Integer minusOne = -1;
      this.setDefault(minusOne, "u06");
      Boolean falseValue = false;
      this.setDefault(falseValue, "rid");
      this.setDefault(falseValue, "uc");
      this.setDefault(falseValue, "ucd");
      this.setDefault(zero, "u01");
      this.setDefault(zero, "u02");
      this.setDefault(zero, "u03");
      this.setDefault(zero, "htu");
      this.setDefault(falseValue, "u04");
      this.setDefault("", "u05");
      this.setDefault(minusOne, "u15");
      this.setDefault(zero, "u10");
      this.setDefault(minusOne, "u12");
      this.setDefault(falseValue, "u16");
      this.setDefault(falseValue, "u17");
      this.setDefault(1, "u20");
      this.setDefault(falseValue, "u21");
      this.setDefault(falseValue, "u22");
      this.setDefault(true, "u23");
   }

   /**
    * variant is never read; only the choice of overload selects the mine store.
    */
   public GameSettings(Activity activity, int variant) {
      super(activity, "mine_setting");
      this.mode = 1;
      // Fits nine cells across the narrowest screen side after two frame strokes, then clamps the
      // result to 35 to 45 dp. Example: if 35 dp is 105 px and 45 dp is 135 px, a fitted value of
      // 120 stays 120 and a value of 90 becomes 105.
      int fitted = (UiUtils.getMinScreenDimension() - FrameView.STROKE_WIDTH * 2) / 9;
      this.cellSize = Math.min(Math.max(UiUtils.dpToPx(35.0F), fitted), UiUtils.dpToPx(45.0F));
      Integer zero = 0;
      this.setDefault(zero, "ver");
      this.setDefault(zero, "level");
      this.setDefault(this.cellSize, "cellsize2");
      this.setDefault(5, "block_height");
      Boolean falseValue = false;
      this.setDefault(falseValue, "keepon");
      this.setDefault(falseValue, "fullscron");
      this.setDefault(16, "customcol");
      Integer twenty = 20;
      this.setDefault(twenty, "customrow");
      Integer fifty = 50;
      this.setDefault(fifty, "custommine");
      this.setDefault(falseValue, "question");
      this.setDefault(falseValue, "doubletap");
      Boolean trueValue = true;
      this.setDefault(trueValue, "safeopen");
      this.setDefault(trueValue, "crc");
      this.setDefault(300, "lpd");
      this.setDefault(trueValue, "lpe");
      this.setDefault(200, "dpd");
      this.setDefault(falseValue, "quick_mode_sw");
      Integer one = 1;
      this.setDefault(one, "theme");
      this.setDefault(trueValue, "fwm");
      this.setDefault(one, "sclb");
      this.setDefault(falseValue, "srfk");
      this.setDefault(twenty, "sclt");
      this.setDefault(fifty, "slip");
      Integer hundred = 100;
      this.setDefault(hundred, "mam");
      this.setDefault(trueValue, "fgz");
      this.setDefault(trueValue, "sopn");
      this.setDefault(trueValue, "smrk");
      this.setDefault(trueValue, "snmrk");
      this.setDefault(trueValue, "smne");
      this.setDefault(trueValue, "slcp");
      this.setDefault(zero, "tlt");
      this.setDefault(falseValue, "vbrt");
      this.setDefault(trueValue, "s02");
      this.setDefault(hundred, "vol");
      this.setDefault(trueValue, "s1");
      this.setDefault(zero, "c01");
      this.setDefault(trueValue, "c02");
      this.setDefault(trueValue, "p01");
  }
  public final void upgrade()
  {
    switch(this.mode)
    {
    case 0:
    {
        loadPersisted();
        int today = UiUtils.getDaysSinceEpoch();
        int firstDay = this.getInt("frd");
        // A stored first-run day of zero or less counts as unset and is replaced by today, which
        // gives an age of 0.
        if(firstDay <= 0) {
        put("frd", today);
        firstDay = today;
        }
    
        // in the common store this field holds the days since the first run
        this.cellSize = today - firstDay;
        // While "uc" is true, every upgrade forces "u23" to false.
        if(getBoolean("uc"))
        put("u23", Boolean.FALSE);
        return;
    }
    default:
    {
        loadPersisted();
        int version = getInt("ver");
        // Stores older than 20201 are stamped with 20201. A store at version 0 also has a stored
        // cell size that differs from the computed default treated as dp and rewritten in pixels.
        if(version < 20201)
        {
            put("ver", 20201);
            if(version == 0)
            {
                int size = getCellSize();
                if(getCellSize() != this.cellSize)
                put("cellsize2", UiUtils.dpToPx(size));
            }
        }
        int sclt = getInt("sclt");
        // This check runs at every version, so an "sclt" value below 10 is never kept.
        if(sclt < 10)
        remove("sclt");
        return;
    }
    }
  }
   
    public final int getCellSize() {
        return this.getInt("cellsize2");
    }
}
