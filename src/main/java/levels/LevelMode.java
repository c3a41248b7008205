/*
 * Serves as the base for fixed-level modes, whose subclasses supply each level's rows, columns,
 * mines, required value and store name. loadRecords must run first. It creates the statistics
 * store, restores selectedIndex from the saved header and reads the per-level ScoreEntry list from
 * the records file. After a win, recordResult keeps the lowest time and the highest prize for the
 * level and saves the list when either improves. fillItem, isComplete and totalTime read that list
 * back. records is read but not assigned here, so a subclass must set it before loadRecords.
 */
package levels;

import app.cards.PendingCardState;
import app.game.GameController;
import app.game.ui.CounterPanelView;
import app.game.ui.GameCallback;
import app.store.FileCache;
import records.ListRecord;
import records.ScoreEntry;
import app.schedule.RecordHolder;
import app.schedule.ScoreRecord;
import app.schedule.StatusUpdater;
import store.PreferenceStore;
import store.ViewState;
import app.ui.UiUtils;
import com.obvador.mine.App;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import minesweeper.FieldController;
import minesweeper.SaveHeader;

/** 固定关卡模式的基类：维护各关卡的成绩记录，并将本局结果写入对应关卡的记录。 */
public abstract class LevelMode extends BaseMode implements ViewHost {

	public LevelMode(GameController host) { super(host); }

	/** 该关卡的棋盘规格与目标（由子类按关卡序号返回）。 */
	public abstract int getRow(int index);
	public abstract int getCol(int index);
	public abstract int getMines(int index);
	public abstract int getRequired(int index);
	public abstract String getStoreName();

	/**
	 * statistics stays null until loadRecords runs, so this method and the other store accessors
	 * need it called first.
	 */
	@Override public void show() { statistics.save(); }

	@Override public void hide() { statistics.clearAll(); }

	@Override public ViewState getController() { return statistics.loadState(); }

	@Override
	public GameCallback getHud() {
		// Shares the same static counter panel as ArcadeMode.
		if (UiUtils.counterPanel == null) UiUtils.counterPanel = new CounterPanelView(App.instance, host);
		return UiUtils.counterPanel;
	}

	@Override
	public RecordHolder getHelper() {
		// Passes 1, as TimeAttackMode does; ArcadeMode passes 0.
		if (helper == null) helper = new StatusUpdater(this, 1);
		return helper;
	}

	@Override public void tick() { host.showResult(); }

	/** 重开：清空棋盘并重置。 */
	@Override
	public void reset(FieldController ctrl) { ctrl.board = null; ctrl.reset(); onLevelChanged(); }

	/** 关卡配置应用后的回调，默认为空。 */
	public void onLevelChanged() { }

	@Override public SaveHeader getView() { return (SaveHeader) statistics.changes; }
	@Override public void modifyView(SaveHeader s, ViewState p) {
		statistics.changes = s; statistics.removed = p;
		statistics.dirty = true;
	}

	@Override
	public void configure(FieldController ctrl) {
		int row = getRow(selectedIndex), col = getCol(selectedIndex);
		ctrl.mineCount = getMines(selectedIndex);
		// Rows are passed first here, then columns.
		ctrl.renderer.setGridSize(row, col);
		ctrl.board = null; ctrl.reset();
		onLevelChanged();
	}

	/** 将本局结果写入关卡记录（最佳用时/最高奖励，产生新记录即持久化）。 */
	@Override
	public void recordResult(ScoreRecord data) {
		int time = data.timeMillis;
		SaveHeader s = new SaveHeader(2);
		ListRecord list = this.records;
		int index = selectedIndex;
		float tbv = data.tbvsScore;
		int mins = time;
		ArrayList<ScoreEntry> items = (ArrayList<ScoreEntry>) list.items;

		ScoreEntry entry;

		// Entries are kept by list position, and a first result past the end is appended. With 3
		// entries, finishing level 3 creates entry 3.
		if (index >= items.size()){
			entry = new ScoreEntry();
			items.add(entry);
		}else if(index < items.size()){
			entry = items.get(index);
		}else {
			entry = null;
		}
		// The prize is the tbvs score in hundredths, rounded, so 1.234 becomes 123.
		int prize = Math.round(tbv * 100.0f);

		int _mins = entry.score;
		// A stored score of 0 or less means there is no time yet, so any time replaces it;
		// otherwise only a smaller time does.
		if (_mins <= 0 || mins < _mins){
			entry.score = mins; // 保存时间
			s.version = 0; // 标记最佳时间
		}
		if (prize > entry.bonus) {
			entry.bonus = prize; // 最佳奖金
			s.level = 0; // 标记更高奖金
		}
		// The list is written only when a best time or a best prize was marked.
		if (s.version == 0 || s.level == 0) list.save();
		data.summary = s;
	}

	@Override
	public String getTitle() {
		// Levels are numbered from 1, so selectedIndex 0 gives "1 (" followed by the formatted
		// size and ")".
		return String.format("%s (%s)",
				selectedIndex + 1,
				UiUtils.formatSize(
						getRow(selectedIndex),
						getCol(selectedIndex),
						getMines(selectedIndex)
				)
		);
	}

	public StatusUpdater helper;


	// 初始化，加载数据文件
	public PreferenceStore statistics;
	public ListRecord records;

	public void loadRecords() {
		statistics = new PreferenceStore(getStoreName());
		statistics.loadSettings();

		SaveHeader s = getView();
		// With no saved header, the selection becomes -1.
		selectedIndex = s != null ? s.level : -1;

		// 加载成绩数据
		ListRecord data = this.records;
		String fileName = data.fileName;
		// A null stream means nothing is read and onEvent is skipped.
		DataInputStream in = FileCache.instance.openInput(fileName);
		if (in != null){

			short length = 0;
			try {
				// The file starts with its version short, which readBody and onEvent take. If that
				// read fails, length stays 0, and read errors are otherwise ignored.
				length = in.readShort();
				data.readBody(in, length);
			} catch (IOException e) {
			}
			// The streams are closed and onEvent runs even when reading failed, in which case it
			// receives 0.
			FileCache.instance.closeStreams();
			data.onEvent(length);
		}
	}

	@Override
	public boolean isComplete() {
		// The mode counts as complete once there is an entry for each of getMaxLevel levels.
		return ((ArrayList<ScoreEntry>) records.items).size() >= getMaxLevel();
	}

	public int totalTime() {
		// Returns -1 until every level has an entry, then the sum of the stored times.
		if(!isComplete()) return -1;
		int total = 0;
		for (ScoreEntry entry : (ArrayList<ScoreEntry>) records.items) total += entry.score;
		return total;
	}

	public void fillItem(PendingCardState item, int i){
		ArrayList<ScoreEntry> items = (ArrayList<ScoreEntry>) this.records.items;
		// Levels up to and including the first one without a record are available, so with 3
		// records indices 0 to 3 are valid.
		item.valid = i <= items.size();
		item.mapName = UiUtils.formatSize(getRow(i), getCol(i), getMines(i));

		ScoreEntry record = i < items.size() ? items.get(i) : null;
		// -1 is formatted when the level has no record yet.
		item.title = UiUtils.formatSeconds(record != null ? record.score : -1);

		item.paused = this.isCurrent(i);
		item.focused = this.selectedIndex == i;

		item.stars = this.getRequired(i);
	}

	public boolean isCurrent(int i) {
		boolean current = false;
		// 是当前关卡且正在游戏中
		if (i == this.selectedIndex) current = this.host.currentMode == this && this.host.isGameRunning();
		if (!current) {
			// 与保存的关卡配置比较
			SaveHeader s = getView();
			// Failing that, the level stored in the saved header also counts as current.
			if (s != null && s.level == i) current = true;
		}
		return current;
	}
}
