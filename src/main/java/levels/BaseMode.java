/*
 * Defines what each game mode supplies to its GameController host: board setup through configure
 * and reset, result handling through recordResult, canSave and apply, and the HUD, title and
 * limits through the getters. Lifecycle hooks such as onStart, pause, onEnter, onLose and onScore
 * default to doing nothing, so a mode overrides only the ones it reacts to. Subclasses read
 * selectedIndex when sizing the board and when storing results.
 */
package levels;

import app.game.GameController;
import app.game.ui.GameCallback;
import app.game.ui.RecordItem;
import app.schedule.RecordHolder;
import app.schedule.ScoreRecord;
import minesweeper.CellRef;
import minesweeper.FieldController;

/**
 * 游戏模式的基类。
 * 子类实现抽象方法，其余方法默认为空实现。
 */
public abstract class BaseMode {

    /// 属性
    public int selectedIndex; // 当前选择的关卡序号
    public int subIndex;

    /** 宿主 —— 主游戏。 */
    public final GameController host;

    /**
     * The host is fixed for the lifetime of the mode.
     */
    public BaseMode(GameController host) { this.host = host; }

    /**
     * The default does nothing; TimeAttackMode uses this hook to resume its frame loop.
     */
    public void onStart() { }

    public void pause() { }

    /** 重开：按规则清空板与计数。 */
    public abstract void reset(FieldController ctrl);

    public void stop() { }

    //////////////////////////////////////////////////////////////////////////////////////
    //
    /** 一局成功结束：写入结果。 */
    public abstract void recordResult(ScoreRecord data);

    /** 读取本模式用到的设置。默认不读取。 */
    public void loadSettings() { }

    /** 是否允许保存本局成绩。 */
    public abstract boolean canSave(ScoreRecord record);

    /** 设置成绩条目的显示文本。 */
    public abstract void apply(RecordItem item);

    /** 按本模式选中的关卡重配盘面。 */
    public abstract void configure(FieldController ctrl);

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    public abstract GameCallback getHud();
    public abstract int getStyle();
    public abstract String getTitle();

    ///////////////////////////////////////////////////////////////////////////
    //
    public abstract int getMaxLevel();
    public abstract int getMaxRevives();
    public abstract int getModeId();
    public abstract int getReviveCost();
    public abstract RecordHolder getHelper();
    public abstract String getModeName();
    public abstract boolean isComplete();

    /** 失败（踩雷）时调用。 */
    public abstract void tick();

    ///////////////////////////////////////////////////////////////////////////////////////////

    public void onEnter() { }

    public void onLose() { } // 游戏失败

    public void onRestore() { }

    /**
     * The default ignores the scored cell; TimeAttackMode turns its count into points and may show
     * a floating number.
     */
    public void onScore(CellRef ref) { }
}
