/*
 * Plain holder for one stored score and its bonus, serialized by ListRecord.
 */
package records;

public final class ScoreEntry {
   public int score;
   public int bonus;
}
