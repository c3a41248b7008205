/*
 * Runs the timed challenge on a board from LevelPresets, with three lives, a running score and a
 * combo meter capped at 99. A FrameLoop drives GameTickForwarder, which posts to the main-thread
 * GameHandler; that handler animates floating score numbers and decays the combo. onScore adds
 * points scaled by the combo and may spawn a floating number. Through tick, a mine hit costs a
 * life and either ends the game or queues the blocked cell for a second later. A win keeps the
 * best score per level in the "cg2" list.
 */
package levels;

import android.content.SharedPreferences;
import android.os.Looper;
import app.ads.ChannelPlanner;
import app.ads.PopupAdPresenter;
import app.ads.ResultAdPresenter;
import app.dialog.GameSettings;
import app.game.ScoreEntry;
import app.game.GameController;
import app.game.NumberDisplay;
import app.game.PendingMoveRunner;
import app.game.PointWallet;
import app.game.SessionTracker;
import app.game.ui.CustomLevelView;
import app.game.ui.GameCallback;
import app.game.ui.RecordItem;
import app.game.ui.StatusPanelView;
import records.ListRecord;
import app.schedule.RecordHolder;
import app.schedule.ScoreRecord;
import app.schedule.StatusUpdater;
import store.PreferenceStore;
import store.ViewState;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import canvas.SpriteLayer;
import canvas.TileMap;
import com.obvador.mine.App;
import java.util.ArrayDeque;
import java.util.ArrayList;
import loop.FrameLoop;
import minesweeper.BoardTiles;
import minesweeper.Game;
import minesweeper.CellRef;
import minesweeper.FieldController;
import minesweeper.GridCell;
import minesweeper.SaveHeader;

public final class TimeAttackMode extends BaseMode implements ViewHost, ItemSource {
	/**
	 * Holds cells to replay after a lost life; it is flushed whenever the mode pauses or the lives
	 * run out.
	 */
	public final PendingMoveRunner pendingMoves;
	public final FrameLoop ticker;
	/**
	 * Its active deque holds idle floating numbers for reuse, and its removed list holds the ones
	 * on screen that GameHandler advances.
	 */
	public final SessionTracker pool;

	public final app.storage.PreferenceStore prefs;

	/**
	 * Kind 0 makes the handler treat this mode as its target on the main thread.
	 */
	public final GameHandler handler = new GameHandler(this, Looper.getMainLooper(), 0);

	/**
	 * Set from the setting "s02"; when true, onScore shows floating numbers.
	 */
	public boolean hasBonus;

	public int lives;
	public int score;
	/**
	 * value is the meter from 0 to 99, weight is the tick total toward the next decay, and valid
	 * marks the meter as frozen.
	 */
	public final ScoreEntry combo;

	public final StatusPanelView hud;

	public TimeAttackMode(GameController host) {
		super(host);

		this.prefs = new app.storage.PreferenceStore(App.instance, "gm4");

		if (UiUtils.statusPanel == null) UiUtils.statusPanel = new StatusPanelView(App.instance, host);
		this.hud = UiUtils.statusPanel;

		this.pendingMoves = new PendingMoveRunner(host.gameLogic, host.board);

		ResultAdPresenter resultAd = ChannelPlanner.getInstance().resultSlot;
		PopupAdPresenter popupAd = ChannelPlanner.getInstance().popupSlot;

		this.pool = new SessionTracker(host.gameLogic);

		this.ticker = new FrameLoop(new GameTickForwarder(this), 20);

		this.combo = new ScoreEntry();
	}

	@Override public void onStart() { this.stop(); }

	/**
	 * onStart and stop both resume the frame loop.
	 */
	@Override public void stop() { ticker.resume(); }

	@Override public void pause() { ticker.paused = true; pendingMoves.flush(); }

	/** 重开：停止计时、清空提示任务、清空板、重置计数。 */
	@Override
	public void reset(FieldController ctrl) {
		pause();
		this.pendingMoves.flush();
		ctrl.board = null; ctrl.reset();
		score = 0;
		ScoreEntry v = this.combo;
		// The combo is unfrozen and emptied so that decay starts again from 0.
		v.valid = false; v.value = v.weight = 0;
	}

	/** 本局结束：冻结连击值并停止计时。 */
	@Override
	public void onLose() {
		// Freezing the combo stops GameHandler from decaying it after the game ends.
		combo.valid = true; pause();
		pool.releaseAll();
	}

	/** 恢复界面上的生命、分数与连击进度。 */
	@Override
	public void onRestore() {
		int lives = this.lives;
		hud.setLife(lives);
		hud.setScore(score);
		int value = this.combo.value;
		hud.progressBar.setProgress(value);
	}

	/** 计分，并在开启时于格子上方显示得分浮标。 */
	@Override
	public void onScore(CellRef ref) {
		int num = ref.count;
		ScoreEntry v = this.combo;

		// Points per count rise by 1 for every 10 combo. Combo 37 gives base 4, so a count of 5
		// earns 20 and raises the combo to 52, never above 99.
		int base = (v.value / 10 + 1);
		int earn = num * base;
		this.score += earn;
		hud.setScore(this.score);

		num = ref.count * 3;
		v.value = Math.min(99, v.value + num);
		hud.progressBar.setProgress(v.value);

		if (hasBonus) {

			GridCell gc = ref.cell;
			SessionTracker pool = this.pool;

			ArrayDeque<NumberDisplay> idle = (ArrayDeque<NumberDisplay>) pool.active;
			// An idle float is reused when one exists; otherwise a new one is made.
			NumberDisplay indicator = !idle.isEmpty() ? idle.poll() : null; // 取出可用对象
			if (indicator == null) indicator = new NumberDisplay(earn);
			else indicator.setNumber(earn);

			// 浮标居中于格子
			Game view = (Game) pool.owner;
			TileMap tiles = ((BoardTiles) pool.first).grid;
			int cellWidth = tiles.colStride;
			// With cell width 40, column 3 and layout x 10, centerX is 20 + 120 + 10 = 150, so a
			// 30-wide float starts at x 135.
			int centerX = cellWidth / 2 + gc.col * cellWidth + view.layout.x;
			int cellHeight = tiles.rowStride;
			int centerY = cellHeight / 2 + gc.row * cellHeight + view.layout.y;
			indicator.x = centerX - indicator.width / 2;
			indicator.y = centerY - indicator.height / 2;
			((ArrayList<NumberDisplay>) pool.removed).add(indicator);
			((SpriteLayer) pool.second).addSprite(indicator);
		}
	}

	/** 一局成功结束：按关卡更新最高分，产生新纪录即持久化。 */
	@Override
	public void recordResult(ScoreRecord data) {
		int scores = this.score;
		SaveHeader s = new SaveHeader(2);

		ListRecord schedule = this.records;
		int index = this.selectedIndex;
		// Best scores are kept per level in the array, at selectedIndex.
		PointWallet value = ((PointWallet[]) schedule.items)[index];
		// Only a strictly higher score replaces the best, marks the summary and saves the list; a
		// tie keeps the old best.
		if (scores > value.points) {
			value.points = scores;
			s.extra = 0; // 标记最高分
			schedule.save();
		}
		data.summary = s;
	}

	/** 将选中关卡的规格填入自定义面板。 */
	public void applyConfig(CustomLevelView step) {
		int[] row = LevelPresets.presets[selectedIndex];
		step.setSizes(row[0], row[1], row[2]);
	}

	@Override
	public void configure(FieldController ctrl) {
		// Each preset row holds rows, columns and mines, and setGridSize takes the rows first.
		int[] row = LevelPresets.presets[selectedIndex];
		int col = row[1];
		ctrl.mineCount = row[2];
		ctrl.renderer.setGridSize(row[0], col);
		ctrl.board = null; ctrl.reset();
		// A new board also starts a fresh score and an unfrozen, empty combo.
		score = 0;
		ScoreEntry v = this.combo;
		v.valid = false; v.value = v.weight = 0;
	}

	@Override
	public void onEnter() {
		// Every entry restarts with three lives and clears leftover floats before refreshing the
		// HUD.
		lives = 3;
		hud.setLife(this.lives);
		pool.releaseAll();
		hud.setScore(this.score);
		hud.progressBar.setProgress(combo.value);
	}

	@Override public void loadSettings() { hasBonus = GameSettings.mineSettings.getBoolean("s02"); }

	@Override public boolean canSave(ScoreRecord record) { return record.isComplete(); }

	@Override public void apply(RecordItem item) { item.buildPercentText(); }

	@Override
	public int getMaxLevel() {
		// Six, one per preset row.
		return LevelPresets.presets.length;
	}

	@Override
	public int getMaxRevives() {
		return 0;
	}

	@Override public int getModeId() { return 4; }

	/** 保存状态、自定义关卡规格与当前进度。 */
	@Override public void show() {
		stats.save();
		int[][] presets = LevelPresets.presets;
		app.storage.PreferenceStore prefs = this.prefs;
		// putInt takes the value first and the key second, so the custom level's rows, columns and
		// mines go under "0", "1" and "2".
		prefs.putInt(presets[5][0], "0");
		prefs.putInt(presets[5][1], "1");
		prefs.putInt(presets[5][2], "2");
		SharedPreferences preferences = prefs.preferences;
		preferences.edit().commit();
		// Lives, level and score are stored under "lf", "lv" and "sc".
		prefs.putInt(lives, "lf");
		prefs.putInt(selectedIndex, "lv");
		prefs.putInt(score, "sc");
		preferences.edit().commit();
	}

	@Override public void hide() { stats.clearAll(); }

	@Override public GameCallback getHud() { return hud; }

	@Override
	public int getReviveCost() {
		return 0;
	}

	public StatusUpdater helper;

	@Override
	public RecordHolder getHelper() {
		if (helper == null) helper = new StatusUpdater(this, 1);
		return helper;
	}

	/**
	 * Not assigned in this class; it must be set before show, hide, getController or getView is
	 * called.
	 */
	public PreferenceStore stats;
	public final ListRecord records = new ListRecord(0, "cg2", (short) 2400);
	@Override public ViewState getController() { return stats.loadState(); }

	/**
	 * Only the last preset, the custom one, returns true.
	 */
	@Override public boolean isEnabled(int i) { return i == LevelPresets.presets.length - 1; }

	@Override
	public SaveHeader getView(){
		return (SaveHeader) stats.changes;
	}

	@Override
	public void modifyView(SaveHeader stat, ViewState status) {
		stats.changes = stat;
		stats.removed = status;
		stats.dirty = true;
	}

	@Override public String getLabel(int i) { return LevelPresets.presetNames[i]; }

	@Override public boolean isComplete() { return false;	}

	@Override
	public int getStyle() {
		return 1;
	}

	@Override public String getModeName() { return ResourceHelper.getString(2131755469); }

	@Override
	public String getTitle() {
		String title;
		// Every level but the last shows only its name. The last adds its size, so presets[5]
		// shows the custom name followed by the formatted 50, 50 and 600.
		if (selectedIndex < this.getMaxLevel() - 1) {
			title = LevelPresets.presetNames[selectedIndex];
		} else {
			int[] row = LevelPresets.presets[selectedIndex];
			title = String.format("%s %s", LevelPresets.presetNames[selectedIndex],
					UiUtils.formatSize(row[0], row[1], row[2]));
		}
		return title;
	}

	/** 失去一条生命：生命用尽则结束本局，否则稍后继续。 */
	@Override
	public void tick() {
		// A mine costs one life. At zero or below, queued moves are dropped and the result is
		// shown. Otherwise the mine cell just hit, when there is one, is queued and run 1000 ms
		// later. The combo resets either way.
		--lives;

		StatusPanelView hud = this.hud;
		int c = this.lives;
		hud.setLife(c);

		if (lives <= 0) {
			pendingMoves.flush();
			host.showResult();
		} else {
			FieldController ctrl = pendingMoves.board;
			if (ctrl.hasBlocked()) pendingMoves.pending.add(ctrl.board.cellAt(ctrl.blockedX, ctrl.blockedY));
			pendingMoves.handler.postDelayed(pendingMoves, 1000);
		}

		ScoreEntry v = combo;
		v.valid = false; v.value = v.weight = 0;

		// The bar is set straight to 0 to match the combo that was just reset.
		hud.progressBar.setProgress(0);
	}


}
