/*
 * Turns a fixed table of boards into a playable mode. The constructor formats each entry's card
 * text once. configure then sizes the FieldController's renderer and mine count for the selected
 * entry and drops the board, so the first release generates a new one. The mode ranks nothing,
 * allows no revives and has no revive cost, and after a lost round tick shows the result at once.
 * Subclasses supply the table, and RecordMode adds saved progress.
 */
package levels;

import app.game.GameController;
import app.game.ui.CounterPanelView;
import app.game.ui.GameCallback;
import app.game.ui.RecordItem;
import app.schedule.RecordHolder;
import app.schedule.ScoreRecord;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import com.obvador.mine.App;
import com.obvador.mine.R;
import minesweeper.FieldController;
import minesweeper.SaveHeader;

/**
 * The learn mode: a fixed list of boards played one after another. Each entry is {cols, rows,
 * mines}; cardData holds each board's card text and currentIndex the board being played.
 */
public abstract class CustomMode extends BaseMode {
	public final int[][] entries;
	public final String[] cardData;
	/**
	 * Stays -1 until configure first copies selectedIndex; getTitle and configure read
	 * selectedIndex, not this field.
	 */
	public int currentIndex = -1;
	public ToggleAction helper;

	public CustomMode(GameController host, int[][] entries) {
		super(host);
		this.entries = entries;
		this.cardData = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			// Computed only here, so getTitle shows the sizes the entries had at construction.
			cardData[i] = UiUtils.formatSize(entries[i][0], entries[i][1], entries[i][2]);
		}
	}

	@Override
	public void configure(FieldController ctrl) {
		currentIndex = selectedIndex;
		// Entries are {cols, rows, mines}, so entry[0] and entry[1] go to setGridSize(cols, rows);
		// e.g. {7, 7, 7} gives a 7×7 grid with 7 mines.
		int[] entry = entries[selectedIndex];
		ctrl.mineCount = entry[2];
		ctrl.renderer.setGridSize(entry[0], entry[1]);
		// With board null, FieldController.onRelease starts the solver on the first release
		// instead of tapping an old board. reset also needs the grid that setGridSize just built,
		// because fillAll throws without tiles.
		ctrl.board = null; ctrl.reset();
	}

	@Override public void reset(FieldController ctrl) { ctrl.board = null; ctrl.reset(); }

	/** Nothing is ranked in this mode; the summary only carries no marks. */
	@Override public void recordResult(ScoreRecord data) { data.summary = new SaveHeader(2); }

	@Override public boolean canSave(ScoreRecord record) { return record.isComplete(); }

	@Override public void apply(RecordItem item) { item.buildPercentText(); }

	@Override
	public GameCallback getHud() {
		if (UiUtils.counterPanel == null) UiUtils.counterPanel = new CounterPanelView(App.instance, host);
		return UiUtils.counterPanel;
	}

	@Override public int getStyle() { return 0; }

	@Override
	public String getTitle() { return String.format("%s (%s)", selectedIndex + 1, cardData[selectedIndex]); }

	@Override public int getMaxLevel() { return entries.length; }

	@Override public int getMaxRevives() { return 0; }

	// 0: no mode id, so no achievements and no ad countdown after a learn round (GameController, ActionRunnable).
	@Override public int getModeId() { return 0; }

	@Override public int getReviveCost() { return 0; }

	/** The result card offers the next board while there is one (ToggleAction). */
	@Override
	public RecordHolder getHelper() {
		// Built on first use and then reused; this mode is passed as both constructor arguments.
		if (helper == null) helper = new ToggleAction(this, this);
		return helper;
	}

	@Override public String getModeName() { return ResourceHelper.getString(R.string.alone_plus); }

	/**
	 * RecordMode overrides this with its count of cleared boards.
	 */
	@Override public boolean isComplete() { return false; }

	/**
	 * FieldController calls tick after a mine is hit, so a lost learn round goes straight to
	 * host.showResult.
	 */
	@Override public void tick() { host.showResult(); }
}
