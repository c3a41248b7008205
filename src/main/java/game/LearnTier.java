/*
 * Gives CustomMode the learn mode's fixed table of eight boards, from 5×5 with 3 mines up to 10×10
 * with 15 mines.
 */
package game;

import app.game.GameController;
import levels.CustomMode;

/**
 * The learn mode's boards, from a small first board up to the beginner size, each {cols, rows,
 * mines}. LearnPage shows one card per entry.
 */
public class LearnTier extends CustomMode {
	/**
	 * The index into this table is the board number; RecordMode stores these indexes, so
	 * reordering entries changes what saved progress refers to.
	 */
	public static final int[][] lessons = {{5, 5, 3}, {6, 6, 5}, {7, 7, 7}, {8, 8, 9}, {8, 8, 10}, {9, 9, 10}, {9, 9, 12}, {10, 10, 15}};

	public LearnTier(GameController host) { super(host, lessons); }
}
