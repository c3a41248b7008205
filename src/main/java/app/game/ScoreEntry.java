/*
 * Plain holder of a validity flag, a weight and a value.
 */
package app.game;

public final class ScoreEntry {
	public boolean valid;
	public int weight;
	public int value;
}
