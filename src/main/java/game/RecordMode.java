/*
 * Adds progress tracking to the learn boards. Each win adds the board's index to cleared once and
 * rewrites the lrec file, and the mode counts as complete once every board is in cleared. The
 * public view and game fields are set from outside. On entry, floatLevelView shows the current
 * board's title and is remembered as panel.
 */
package game;

import android.view.View;
import android.widget.TextView;
import app.game.GameController;
import app.schedule.ScoreRecord;
import app.store.FileCache;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import minesweeper.Game;
import minesweeper.SelectionView;

/**
 * The learn mode as GameController runs it. cleared lists the boards won so far and is kept in
 * the "lrec" file: a short version, a byte count, then one byte per board index.
 */
public final class RecordMode extends LearnTier {
	public final FileCache recordStore;
	/**
	 * Holds indexes into entries, each at most once, in the order the boards were first won.
	 */
	public ArrayList<Integer> cleared = new ArrayList<>();
	public TextView floatLevelView;
	public View panel;
	public SelectionView selectionView;
	public Game game;

	public RecordMode(GameController host) {
		super(host);
		this.recordStore = FileCache.instance;
	}

	/** Shows the board's title over the game; a scroll hides it (GestureController). */
	@Override
	public void onEnter() {
		panel = floatLevelView;
		if (floatLevelView != null) {
			floatLevelView.setText(getTitle());
			floatLevelView.setVisibility(View.VISIBLE);
		}
	}

	/** A won board is added to cleared, and the list is written when it grows. */
	@Override
	public void recordResult(ScoreRecord data) {
		super.recordResult(data);
		// This is the index of the board just played. Winning a board again leaves both cleared
		// and the file unchanged.
		Integer index = selectedIndex;
		if (!cleared.contains(index)) {
			cleared.add(index);
			saveRecords();
		}
	}

	/**
	 * Duplicates never enter cleared, so with indexes taken from entries this is true only once
	 * every board has been won, e.g. 8 of 8.
	 */
	@Override public boolean isComplete() { return cleared.size() >= entries.length; }

	/** Writes cleared in the layout GameController.showRecord reads. */
	public void saveRecords() {
		DataOutputStream out = recordStore.openOutput("lrec");
		if (out != null) {
			try {
				out.writeShort(2410);
				// writeByte keeps only the low eight bits, so the count and each index must stay
				// below 256; eight lessons fit easily.
				out.writeByte(cleared.size());
				for (Integer entry : cleared) out.writeByte(entry);
			} catch (IOException e) {
			}
		}
		// This runs even when openOutput returned null or a write threw, so the streams are closed
		// on every path.
		recordStore.closeStreams();
	}
}
