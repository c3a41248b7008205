/*
 * Level mode built from a caller-supplied board table and an index. The index names its record
 * file and store key, and selects its score thresholds in DifficultyTable. getRequired depends on
 * computeTier, which compares the level's stored score against those thresholds.
 */
package levels;

import app.game.GameController;
import app.game.ui.RecordItem;
import app.schedule.ScoreRecord;
import app.theme.ResourceHelper;
import app.util.StringHelper;
import records.LegacyRecord;
import records.ScoreEntry;

import java.util.ArrayList;

public final class TierEntry extends LevelMode {
   public final int index;
   public final int[][] tierTable;
   public final String title;
   public final String key;

   public TierEntry(int index, int[][] tierTable, String title, GameController controller) {
      super(controller);
      this.tierTable = tierTable;
      this.title = title;
      this.index = index;
      // Both the record file name and the store key embed the index, so each index keeps separate
      // scores.
      String recordFile = StringHelper.concatInt("srec", index);
      this.key = StringHelper.concatInt("stg", index);
      this.records = new LegacyRecord(index, recordFile);
   }

   // -1 without a score, else how many thresholds the score stays below
   public final int computeTier(int level) {
      ArrayList<ScoreEntry> entries = (ArrayList)this.records.items;
      // A level beyond the stored entries counts as having no score, and so does a null entry. A
      // stored score of 0 still counts as a score.
      ScoreEntry entry = level < entries.size() ? entries.get(level) : null;
      int score = entry != null ? entry.score : -1;
      int[] thresholds = DifficultyTable.scoreTable[this.index][level];
      int tier = -1;
      if (score >= 0) {
         // The scan runs from the last threshold downward while the score reaches threshold times
         // 1000, and the increment then turns the stop index into a count. For example, with
         // thresholds {30, 20, 10} and a score of 25000, the scan passes 10 and 20, stops at 30 at
         // index 0, and returns 1.
         for(tier = thresholds.length - 1; tier >= 0 && score >= thresholds[tier] * 1000; --tier) {
         }

         ++tier;
      }

      return tier;
   }

   @Override
   public final int getRow(int level) {
      return this.tierTable[level][0];
   }

   @Override
   public final int getCol(int level) {
      return this.tierTable[level][1];
   }

   @Override
   public final int getMines(int level) {
      return this.tierTable[level][2];
   }

   @Override
   public final int getRequired(int level) {
      // A level with no score gives 0.
      return this.computeTier(level) + 1;
   }

   @Override
   public final String getStoreName() {
      return this.key;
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
      return 1;
   }

   @Override
   public final int getMaxLevel() {
      // The playable level count follows the supplied table, so any table length works.
      return this.tierTable.length;
   }

   @Override
   public final int getMaxRevives() {
      return 1;
   }

   @Override
   public final String getModeName() {
      return String.format("%s - %s", ResourceHelper.getString(2131755468), this.title);
   }

   @Override
   public final int getModeId() {
      return 2;
   }

   @Override
   public final int getReviveCost() {
      return 1;
   }
}
