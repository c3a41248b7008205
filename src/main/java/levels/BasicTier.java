/*
 * Supplies a fixed table of six board sizes, plus constant settings, to the LevelMode base. Every
 * per-level getter indexes the same rows table, and scores are kept in a list-based record.
 */
package levels;

import app.game.GameController;
import app.game.ui.RecordItem;
import app.schedule.ScoreRecord;
import app.theme.ResourceHelper;
import app.sound.SoundManager;
import records.ListRecord;

public final class BasicTier extends LevelMode {
   /**
    * Each row is {rows, cols, mines} for one level index, so level 0 gives a 9 by 9 board with 25
    * mines. There are six rows, matching getMaxLevel, so level must be 0 to 5 or the lookup
    * throws.
    */
   public static final int[][] rows = new int[][]{{9, 9, 25}, {9, 16, 50}, {16, 16, 90}, {30, 16, 175}, {30, 24, 270}, {30, 30, 340}};

   public BasicTier(GameController controller) {
      super(controller);
      // Kind 1 makes the record hold a growable list of score entries rather than wallets. The
      // version 2400 is written ahead of the body on each save.
      this.records = new ListRecord(1, "rcdh", (short)2400);
   }

   @Override
   public final void onLevelChanged() {
      SoundManager.getInstance().playSound(0);
   }

   @Override
   public final int getRow(int level) {
      return rows[level][0];
   }

   @Override
   public final int getCol(int level) {
      return rows[level][1];
   }

   @Override
   public final int getMines(int level) {
      return rows[level][2];
   }

   @Override
   public final int getRequired(int level) {
      // The same value is returned for every level, unlike TierEntry, which derives it from the
      // stored score.
      return 1;
   }

   @Override
   public final String getStoreName() {
      return "snh";
   }

   @Override
   public final boolean canSave(ScoreRecord record) {
      return record.isComplete();
   }

   @Override
   public final void apply(RecordItem item) {
      item.buildPercentText();
   }

   @Override
   public final int getStyle() {
      return 2;
   }

   @Override
   public final int getMaxLevel() {
      return 6;
   }

   @Override
   public final int getMaxRevives() {
      return 1;
   }

   @Override
   public final String getModeName() {
      return ResourceHelper.getString(2131755370);
   }

   @Override
   public final int getModeId() {
      return 3;
   }

   @Override
   public final int getReviveCost() {
      return 1;
   }
}
