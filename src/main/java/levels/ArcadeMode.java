/*
 * Runs the free-play minesweeper mode, which offers four fixed board presets and a custom board
 * whose size and mine count come from game settings. configure sizes the board for selectedIndex
 * and restarts it. A mine hit ends the game at once through tick. A win is offered to the shared
 * SlotScheduler ranking, and the record gets a completion time stamp only when the ranking accepts
 * it. Saved view state lives in a PreferenceStore named "std", which show writes out and hide
 * clears.
 */
package levels;

import app.dialog.GameSettings;
import app.game.GameController;
import app.game.ui.CounterPanelView;
import app.game.ui.GameCallback;
import app.game.ui.RecordItem;
import app.schedule.DateTime;
import app.schedule.RecordHolder;
import app.schedule.ScoreRecord;
import app.schedule.SlotScheduler;
import app.schedule.StatusUpdater;
import store.PreferenceStore;
import store.ViewState;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import com.obvador.mine.App;
import com.obvador.mine.R;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import minesweeper.FieldController;
import minesweeper.SaveHeader;

// 随机布雷，自定义
public final class ArcadeMode extends BaseMode implements ViewHost, ItemSource {

	/**
	 * Holds the saved board header and view state; modifyView marks it dirty so show writes it
	 * out.
	 */
	public final PreferenceStore state;
	/**
	 * Created on the first getHelper call and reused afterwards.
	 */
	public StatusUpdater helper;

	public ArcadeMode(GameController host) {
		super(host);
		this.state = new PreferenceStore("std");
	}

	/**
	 * Indices 0 to 3 of these three arrays each describe one preset; for example, index 2 gives 30
	 * rows, 16 columns and 99 mines. The custom entry at index 4 of customNames has no values
	 * here, so configure reads settings for it.
	 */
	public static final int[] customRow = {8,16,30,16};
	public static final int[] customCol = {8,16,16,30};
	public static final int[] customMine = {10,40,99,99};

	public static final String[] customNames = {ResourceHelper.getString(R.string.beginner), ResourceHelper.getString(R.string.intermediate), ResourceHelper.getString(R.string.expert), ResourceHelper.getString(R.string.normal), ResourceHelper.getString(R.string.custom)};

	/**
	 * Only indices above 3 return true, which among the five labels is the custom entry at index
	 * 4.
	 */
	@Override public boolean isEnabled(int i) {
		return i > 3;
	}
	@Override public String getLabel(int i) { return customNames[i]; }

	/** 一局成功结束：写入榜单，若入榜则记录完成时间。 */
    @Override
    public void recordResult(ScoreRecord data) {
        // The summary is attached to the record whether or not the ranking accepts it.
        SaveHeader s = data.summary = new SaveHeader(2);

		SlotScheduler insertionPoint = SlotScheduler.instance;
		// A completion time is stamped only when insertEntry returns true.
		if(insertionPoint.insertEntry(data, s)){

			GregorianCalendar c = new GregorianCalendar();
			c.setTime(new Date());

			DateTime date = new DateTime();
			data.entry = date;

			int y = c.get(Calendar.YEAR);
			// Calendar months count from 0, so January becomes 1 here.
			int mon = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);

			int hour = c.get(Calendar.HOUR_OF_DAY);
			int min = c.get(Calendar.MINUTE);
			int sec = c.get(Calendar.SECOND);

			date.year = y;
			date.month = mon;
			date.day = day;

			date.hour = hour;
			date.minute = min;
			date.second = sec;
		}
	}

	@Override public void reset(FieldController ctrl) { ctrl.board = null; ctrl.reset(); }

	@Override public SaveHeader getView() { return (SaveHeader) state.changes; }

	@Override public void modifyView(SaveHeader s, ViewState p) {
		state.changes = s; state.removed = p;
		state.dirty = true;
	}

	@Override
	public void configure(FieldController ctrl) {
		// 自定义关卡从 GameSettings.mineSettings 读取行数列数与雷数
		int col = selectedIndex < 4 ? customCol[selectedIndex] : GameSettings.mineSettings.getInt("customcol");
		// Indices below 4 take the preset arrays, so index 1 gives a 16×16 board with 40 mines;
		// any other index reads the custom settings.
		int row = selectedIndex < 4 ? customRow[selectedIndex] : GameSettings.mineSettings.getInt("customrow");
		ctrl.mineCount = selectedIndex < 4 ? customMine[selectedIndex] : GameSettings.mineSettings.getInt("custommine");
		// Columns are passed first here, then rows.
		ctrl.renderer.setGridSize(col, row);
		ctrl.board = null;
		ctrl.reset();
	}

	@Override public int getStyle() {
		// Style 1 when the boolean setting "c02" is on, otherwise 0.
		int mode = GameSettings.mineSettings.getBoolean("c02") ? 1 : 0;
		return mode;
	}

	@Override
	public String getTitle() {
        int i = selectedIndex;
        // Indices above 2 shift down by one, so only selectedIndex 4 and above reach the formatted
        // branch. With custom values 30, 16 and 99, that branch gives the custom label followed by
        // "(30×16  99", the mine suffix and ")".
        if (i > 2) i--;
        String[] titles = customNames;
        String s;
        if (i < 3) {
            s = i < 3 ? titles[i] : titles[4];
        } else {
            s = String.format(Locale.getDefault(), "%s(%d×%d  %d%s)", titles[4], GameSettings.mineSettings.getInt("customcol"), GameSettings.mineSettings.getInt("customrow"), GameSettings.mineSettings.getInt("custommine"), ResourceHelper.getString(R.string.bombid));
        }
        return s;
    }

	@Override public int getMaxLevel() { return 4; }

	@Override public int getMaxRevives() { return 0; }

	@Override public int getModeId() { return 1; }

	@Override public void show() {
		state.save();
	}

	@Override public void hide() { state.clearAll(); }

	/**
	 * Only records reporting isComplete may be saved.
	 */
	@Override public boolean canSave(ScoreRecord record) { return record.isComplete(); }

	@Override public int getReviveCost() { return 0; }

	@Override public void apply(RecordItem item) {
		item.buildPercentText();
	}

	///
	@Override public void tick() { host.showResult(); }

	@Override
	public GameCallback getHud() {
		// The counter panel is created once and kept in a static UiUtils field, so ArcadeMode and
		// LevelMode share one instance.
		if (UiUtils.counterPanel == null) UiUtils.counterPanel = new CounterPanelView(App.instance, host);
		return UiUtils.counterPanel;
	}

	@Override public ViewState getController() { return state.loadState(); }


	@Override
	public RecordHolder getHelper() {
		// Passes 0 where LevelMode and TimeAttackMode pass 1.
		if (helper == null) helper = new StatusUpdater(this, 0);
		return helper;
	}

	@Override public boolean isComplete() { return false; }

	@Override
	public String getModeName() {
		return ResourceHelper.getString(2131755287);
	}
}
