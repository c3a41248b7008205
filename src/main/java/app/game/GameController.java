/*
 * Runs the game screen of a minesweeper-style game: it holds the current mode, the board
 * controller, the Game that renders it, the timer, the hint store, the move recorder and the
 * revive state, and createView is the only method here that builds the page, board and logic the
 * others use. A round flows through it in this order: startGame or restoreGame picks a mode
 * through setMode, configures or rebuilds the board, then calls resetGame or restores the saved
 * state, and finishes with applySettings. saveGame packs a running round into the mode when that
 * mode is a ViewHost, and restoreGame unpacks it with the same byte layout. showResult ends a
 * round: it builds a ScoreRecord, decides between a rate prompt and an ad, records a win or offers
 * a revive, and hands the record to the mode's helper. The GameTimer is read in many places, so
 * each reader first folds the time since startMillis into durationMs.
 */
package app.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import game.model.Link;
import app.ads.MultiTypeHolder;
import app.ads.PopupAdPresenter;
import app.ads.ResultAdPresenter;
import app.ads.TimeTracker;
import app.dialog.ErrorReporter;
import app.dialog.GameSettings;
import app.dialog.PopupController;
import app.dialog.VibrateHelper;
import app.game.ui.Cell;
import app.game.ui.GameCallback;
import app.game.ui.GameControlPanel;
import app.game.ui.RecordItem;
import app.game.ui.VideoControlBar;
import app.help.MainCallback;
import app.help.CasualPage;
import app.help.GameBoardView;
import app.help.GamePage;
import app.help.GradePage;
import app.help.LevelPage;
import app.help.MainController;
import app.help.MainPage;
import app.help.MessageBar;
import app.help.LearnPage;
import app.help.PageBase;
import app.help.HardPage;
import app.minesweeper.History;
import app.minesweeper.PulseIndicator;
import app.minesweeper.StepRecorder;
import app.schedule.RecordHolder;
import app.schedule.ScoreRecord;
import app.sound.SoundManager;
import app.store.FileCache;
import app.store.GameStore;
import app.store.HintSettings;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import app.ui2.GameTimer;
import app.ui2.ItemCounter;
import app.ui2.CountBadge;
import app.ui2.ToggleControl;
import app.ui3.ClickHandler;
import app.ui3.MessageDialogView;
import canvas.SpriteLayer;
import levels.ArcadeMode;
import levels.BaseMode;
import levels.BasicTier;
import levels.DifficultyTable;
import levels.LevelPresets;
import game.RecordMode;
import levels.TimeAttackMode;
import levels.ViewHost;
import minesweeper.Board;
import minesweeper.BoardTiles;
import minesweeper.Game;
import minesweeper.FieldController;
import minesweeper.GameResult;
import minesweeper.SaveHeader;
import minesweeper.SelectionView;
import records.ListRecord;
import store.IntTriple;
import store.PixelData;
import store.PreferenceStore;
import store.ViewState;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Public fields are shared with the mode, page and helper classes, which read and set them
 * directly; modes and pages are built lazily by the show* methods and then reused.
 */
public final class GameController {
   
   public final Activity activity;
   public DifficultyTable gradeSet;
   public BasicTier hardMode;
   public TimeAttackMode timeAttackMode;
   public ArcadeMode standardMode;
   public RecordMode recordMode;
   /**
    * Mode of the round on screen, set only through setMode; every method except finishMode uses it
    * without a null check.
    */
   public BaseMode currentMode;
   public FileCache hintCache;
   public GameStore hintStore;
   public GradePage gradePage;
   public GameControlPanel toolbar;
   /**
    * Board controller, replaced by a new instance on each createView, which links it to
    * gameLogic's renderer and to the hint cache.
    */
   public FieldController board;
   public Game gameLogic;
   public MultiTypeHolder inputTracker;
   /**
    * Move recorder of the current round, kept equal to board.history; it is null after startGame
    * or quitGame until resetGame runs, and it can stay null for a restored save that had no
    * recorder.
    */
   public StepRecorder replayData;
   public GameSettings settings;
   /**
    * Revive count of the round and the mode it belongs to; resetGame zeroes the count and
    * restoreGame takes it from the save.
    */
   public ReviveState revive;
   public VibrateHelper vibration;
   public SoundManager sound;
   /**
    * Replay playback controller; showBoard stops its animations when leaving the video toolbar.
    */
   public app.minesweeper.GameController replayPlayer;
   /**
    * Second Game built in createView, sharing the board view with gameLogic.
    */
   public Game hintLogic;
   public GameCallback dashboard;
   /**
    * Lives as long as the controller; while not idle the true duration is durationMs plus the time
    * since startMillis, which is why methods fold that gap into durationMs before reading it.
    */
   public final GameTimer gameTimer;
   /**
    * Carries the finished record, the rate-prompt decision and whether an ad was started, all set
    * by showResult.
    */
   public ResultFollowUp resultFollowUp;
   public GamePage gameView;

   public GameController(Activity activity) {
      this.activity = activity;
      this.gameTimer = new GameTimer(new ExitHandler(this, 0));
   }

   /**
    * Restarts the clock and then lets the mode start; the controller must already have a current
    * mode.
    */
   public static void resumeTimer(GameController controller) {
      controller.gameTimer.start();
      controller.currentMode.onStart();
   }

   /**
    * Leaves replay view for the live board, and acts only while the video toolbar is visible: it
    * swaps toolbars, stops playback and the replay player, then refreshes the mine counter, timer
    * and board listener from the live game.
    */
   public final void showBoard() {
      if (this.gameView.videoToolbar.getVisibility() == View.VISIBLE) {
         GamePage page = this.gameView;
         page.gameToolbar.setVisibility(View.VISIBLE);
         VideoControlBar videoToolbar = page.videoToolbar;
         videoToolbar.setVisibility(View.GONE);
         page.videoProgress.setVisibility(View.GONE);
         page.speedView.setVisibility(View.GONE);
         videoToolbar.stopPlayback();
         Game logic = this.gameLogic;
         // When logic.mode is positive and differs from the stored cell size, it is written under
         // cellsize2 and reset to 0; a value equal to the cell size is left as it is.
         if (logic.mode > 0 && logic.mode != logic.settings.getCellSize()) {
            logic.settings.put("cellsize2", logic.mode);
            logic.mode = 0;
         }

         app.minesweeper.GameController player = this.replayPlayer;
         // Stops each animation of the player and removes its pulse sprite from the shared
         // viewport; clearing history ends the replay.
         if (player != null) {
            player.tickTask.running = false;
            player.moveController.animator.dragging = false;
            player.dragAnimation.animator.dragging = false;
            PulseIndicator pulse = player.animation;
            pulse.running = false;
            pulse.pending = false;
            player.game.viewport.sprites.remove(pulse);
            player.history = null;
         }

         FieldController field = this.board;
         field.updateProgress();
         ExitHandler ui = field.ui;
         // Mines minus flags, for example 40 mines with 12 flags shows 28; more flags than mines
         // gives a negative number.
         int minesLeft = field.mineCount - field.flagCount;
         ui.host.dashboard.setMineNumber(minesLeft);
         this.dashboard.setTimerSeconds(this.gameTimer.elapsedTicks);
         this.gameView.getMineMapView().setListener(this.gameLogic);
         this.gameLogic.invalidateView();
      }
   }

   /**
    * Reveals mines to end a lost round, and does nothing once the board is over. Each mine not
    * already in state 21 or display state 5 is set to 22, and each non-mine in display state 5 is
    * set to 9 and counted; for example 10 flags with 3 on non-mines leaves flagCount 7.
    */
   public final void markAllMines() {
      if (!this.board.isGameOver()) {
         FieldController field = this.board;
         int wrongFlags = 0;

         for (int row = 0; row < field.getRows(); row++) {
            for (int col = 0; col < field.getCols(); col++) {
               // Board state 1 is the same test saveGame uses to add the mine offset.
               if (field.board.cells[row][col].state == 1) {
                  int state = field.renderer.getState(col, row);
                  if (state != 21 && field.renderer.getDisplayState(col, row) != 5) {
                     field.setCellState(col, row, 22);
                  }
               } else if (field.renderer.getDisplayState(col, row) == 5) {
                  field.setCellState(col, row, 9);
                  wrongFlags++;
               }
            }
         }

         field.setFlagCount(field.flagCount - wrongFlags);
         // gameState 3 is what a loss leaves on the board, alongside currentMode.onLose below;
         // blockedX goes back to -1, the value restoreGame also uses for no cell.
         this.board.gameState = 3;
         this.board.blockedX = -1;
         GameStore store = this.hintStore;
         store.cache.applyPending();
         store.host.updateHint();
         // reportPlay runs before onLose, so the event carries this round's duration and revive
         // count before the mode handles the loss.
         this.reportPlay();
         this.currentMode.onLose();
         this.gameLogic.invalidateView();
      }
   }

   /**
    * Tiles are redrawn only when the effective full-window mode really changes, and only once a
    * grid exists. For example, with flagMode false, setFlagEnabled(true) stores true but leaves
    * fullWindowMode false.
    */
   public final void setFlagEnabled(boolean flag) {
      Game logic = this.gameLogic;
      // flagEnabled keeps the requested value, but the renderer switches to full-window mode only
      // when flagMode is also set.
      logic.flagEnabled = flag;
      flag = logic.flagMode && flag;
      BoardTiles renderer = logic.map;
      if (flag != renderer.fullWindowMode) {
         renderer.fullWindowMode = flag;
         if (renderer.grid != null) {
            renderer.redrawTiles();
         }
      }

      logic.invalidateView();
   }

   /**
    * With a running round and the crc setting on, a confirm dialog is shown and its dismiss
    * listener decides what follows. A round that is neither running, over nor blocked returns
    * without quitting. Every other case quits at once.
    */
   public final void tryExit() {
      this.gameView.getScoreView().animateOut();
      if (this.isGameRunning()) {
         if (this.settings.getBoolean("crc")) {
            MessageDialogView confirmDialog = new MessageDialogView(this.activity);
            confirmDialog.setTitle(ResourceHelper.getString(2131755465));
            confirmDialog.setMessage(ResourceHelper.getString(2131755164));
            confirmDialog.setCheckItem(ResourceHelper.getString(2131755165));
            confirmDialog.setMinorButton(ResourceHelper.getString(2131755283));
            confirmDialog.show();
            confirmDialog.setDismissListener(new PopupController(8, this, confirmDialog));
            return;
         }
      } else if (!this.board.isGameOver() && !this.board.hasBlocked()) {
         return;
      }

      this.quitGame();
   }

   /**
    * Saves a running round, and only when the mode is a ViewHost. The header holds subIndex,
    * progress and board size; the ViewState holds time, flag choice, revive count, recorder,
    * counters, one byte per cell and the viewport.
    */
   public final void saveGame() {
      if (this.isGameRunning()) {
         BaseMode mode = this.currentMode;
         if (mode instanceof ViewHost) {
            ViewHost host = (ViewHost) mode;
            SaveHeader header = new SaveHeader(1);
            ViewState state = new ViewState();
            int width = this.currentMode.subIndex;
            FieldController field = this.board;
            header.level = width;
            header.extra = field.getProgress();
            IntTriple size = new IntTriple();
            header.data = size;
            size.rows = field.getRows();
            size.cols = field.getCols();
            size.mines = field.mineCount;
            GameTimer timer = this.gameTimer;
            // Folds the live time into durationMs without stopping the timer, so the saved
            // duration is current and play goes on.
            if (!timer.idle) {
               long now = System.currentTimeMillis();
               timer.durationMs = (int) (now - timer.startMillis + timer.durationMs);
               timer.startMillis = now;
            }

            state.durationMs = timer.durationMs;
            state.flag = this.gameLogic.flagEnabled;
            state.mode = this.revive.used;
            state.replay = this.replayData;
            FieldController current = this.board;
            PixelData pixels = state.pixels;
            pixels.gameState = current.gameState;
            pixels.moveCount = current.moveCount;
            pixels.clickCount = current.clickCount;
            pixels.changed = current.changed;
            pixels.flagCount = current.flagCount;
            pixels.solving = current.solving;
            int cols = current.getCols();
            int rows = current.getRows();
            // One byte per cell in row-major order, index = row * cols + col; on a 9-column board,
            // row 2 column 3 is byte 21.
            pixels.cells = new byte[cols * rows];
            int index = 0;

            for (int row = 0; row < rows; row++) {
               for (int col = 0; col < cols; col++) {
                  // A mine's display state s is stored as s + 32, for example 11 becomes 43;
                  // restoreGame reverses this.
                  int value = (byte) current.renderer.getDisplayState(col, row);
                  byte[] data = pixels.cells;
                  int next = index + 1;
                  // mines are stored with an offset of 32
                  if (current.board.cells[row][col].state == 1) {
                     value += 32;
                  }

                  data[index] = (byte) value;
                  index = next;
               }
            }

            Game logic = this.gameLogic;
            // A zoomed view saves the focus pair (level, extra) instead of the scroll offsets;
            // restoreGame scrolls to the same pair and reapplies the focus when valid is set.
            boolean zoomed = logic.zoomed;
            ScoreEntry entry = state.viewport;
            entry.valid = zoomed;
            int weight;
            if (!zoomed) {
               SpriteLayer viewport = logic.viewport;
               entry.value = viewport.offsetX;
               weight = viewport.offsetY;
            } else {
               SaveHeader focus = logic.focus;
               entry.value = focus.level;
               weight = focus.extra;
            }

            entry.weight = weight;
            // restoreGame reads this pair back through getView and getController.
            host.modifyView(header, state);
         }
      }
   }

   public final void refreshScore() {
      this.gameView.getScoreView().animateIn();
   }

   /**
    * Sends one "pl" event with the mode id, a duration bucket, a win flag (progress 100) and a
    * revive flag; it folds the running time but does not stop the timer.
    */
   public final void reportPlay() {
      ErrorReporter reporter = ErrorReporter.getInstance();
      int modeId = this.currentMode.getModeId();
      boolean won = this.board.getProgress() == 100;

      GameTimer timer = this.gameTimer;
      if (!timer.idle) {
         long now = System.currentTimeMillis();
         timer.durationMs = (int) (now - timer.startMillis + timer.durationMs);
         timer.startMillis = now;
      }

      int duration = timer.durationMs;
      // A non-zero used count means at least one revive was used in this round.
      boolean revived = this.revive.used > 0;
      reporter.getClass();
      // Whole seconds pick the bucket: 95000 ms is 95 s, which falls in 60+, 1500 s falls in 10m+
      // (600 to 1799), and under 1 s gives 1-.
      int seconds = duration / 1000;
      String bucket;
      if (seconds >= 7200) {
         bucket = "2h+";
      } else if (seconds >= 3600) {
         bucket = "1h+";
      } else if (seconds >= 1800) {
         bucket = "30m+";
      } else if (seconds >= 600) {
         bucket = "10m+";
      } else if (seconds >= 300) {
         bucket = "5m+";
      } else if (seconds >= 120) {
         bucket = "2m+";
      } else if (seconds >= 60) {
         bucket = "60+";
      } else if (seconds >= 30) {
         bucket = "30+";
      } else if (seconds >= 10) {
         bucket = "10+";
      } else if (seconds >= 1) {
         bucket = "1+";
      } else {
         bucket = "1-";
      }

      PopupController event = ErrorReporter.event("pl", null);
      event.putEventValue("md", String.valueOf(modeId));
      event.putEventValue("tm", bucket);
      event.putEventValue("wn", won ? "1" : "0");
      event.putEventValue("re", revived ? "1" : "0");
      event.sendEvent();
   }

   /**
    * Starts a fresh round on the current mode: the timer is stopped and zeroed, a new recorder is
    * attached, revives are zeroed, toolbar and dashboard are reset, the mode enters, the hint
    * timeout goes back to 10 and gameLogic restarts.
    */
   public final void resetGame() {
      GameTimer timer = this.gameTimer;
      timer.idle = true;
      if (timer.timer != null) {
         timer.timer.cancel();
         timer.timer = null;
      }

      // Both ticks and duration go to zero, matching the dashboard timer set to 0 below.
      timer.elapsedTicks = 0;
      timer.durationMs = 0;
      // Every new round records its moves for the replay, as a loaded game does.
      StepRecorder recorder = new StepRecorder();
      recorder.history = new History();
      recorder.clock = timer;
      this.replayData = recorder;
      this.board.history = recorder;
      ReviveState holder = this.revive;
      // Ties revives to the mode now in play, so showResult reads the revive limit and cost from
      // it.
      holder.mode = this.currentMode;
      holder.used = 0;
      this.toolbar.showModeSwitch();
      this.dashboard.onReset();
      this.toolbar.setFairIconVisible(false);
      this.dashboard.setTimerSeconds(0);
      this.currentMode.onEnter();
      GameStore store = this.hintStore;
      store.settings.hintTimeout = 10;
      store.host.updateHint();
      this.hintCache.applyPending();
      this.gameLogic.restart();
      // Outside record mode, two settings can each lock the map and dashboard and post a delayed
      // action after 50 ms; when both apply, two actions are posted.
      if (!this.isRecordMode()) {
         if (this.currentMode == this.timeAttackMode && !GameSettings.defaultSettings.getBoolean("u22")) {
            this.gameView.setMapEnable(false);
            this.dashboard.setEnable(false);
            app.dialog.MainController.handler.postDelayed(new ActionRunnable(this, 1), 50L);
         }

         if (!GameSettings.defaultSettings.getBoolean("ucd")) {
            this.gameView.setMapEnable(false);
            this.dashboard.setEnable(false);
            app.dialog.MainController.handler.postDelayed(new ActionRunnable(this, 2), 50L);
         }
      }
   }

   /**
    * Abandons the round: a blocked board is reported first, the recorder is dropped, the mode
    * resets the field, the live board is shown and resetGame starts a new round.
    */
   public final void quitGame() {
      if (this.board.hasBlocked()) {
         this.reportPlay();
      }

      this.replayData = null;
      FieldController field = this.board;
      field.history = null;
      this.currentMode.reset(field);
      this.showBoard();
      this.resetGame();
   }

   /**
    * Saves any running round of the old mode first, then switches mode; both selectedIndex and
    * subIndex take the chosen index before the board is configured, and settings are applied after
    * the reset.
    */
   public final void startGame(BaseMode mode, int index) {
      this.saveGame();
      this.setMode(mode);
      this.replayData = null;
      FieldController field = this.board;
      field.history = null;
      BaseMode current = this.currentMode;
      current.selectedIndex = index;
      current.subIndex = index;
      current.configure(field);
      this.resetGame();
      this.applySettings();
   }

   /**
    * If this mode's round is already running, it only reapplies settings and resumes. Otherwise it
    * saves the current round, switches mode, and rebuilds the board from the mode's saved header
    * and state, or starts a new round at selectedIndex when no save exists.
    */
   public final void restoreGame(BaseMode mode) {
      if (this.isGameRunning() && this.currentMode == mode) {
         this.applySettings();
         this.refreshUi();
      } else {
         this.saveGame();
         this.setMode(mode);
         // The mode passed here must be a ViewHost, or the cast throws ClassCastException.
         ViewHost host = (ViewHost) mode;
         SaveHeader header = host.getView();
         ViewState state = host.getController();
         if (header != null && state != null) {
            this.setFlagEnabled(state.flag);
            int duration = state.durationMs;
            GameTimer timer = this.gameTimer;
            timer.durationMs = duration;
            // Ticks are whole seconds capped at 9999: 12600 ms rounds to 13, and 9999.5 s or more
            // shows 9999.
            timer.elapsedTicks = Math.min(Math.round(duration / 1000.0F), 9999);
            ReviveState holder = this.revive;
            holder.mode = this.currentMode;
            holder.used = state.mode;
            FieldController field = this.board;
            field.history = state.replay;
            IntTriple size = (IntTriple) header.data;
            PixelData pixels = state.pixels;
            field.gameState = pixels.gameState;
            field.moveCount = pixels.moveCount;
            field.clickCount = pixels.clickCount;
            field.changed = pixels.changed;
            field.solving = pixels.solving;
            // The save does not keep cursor, press or blocked positions, so all three are cleared
            // to -1.
            field.cursorX = -1;
            field.pressX = -1;
            field.blockedX = -1;
            int rows = size.rows;
            int cols = size.cols;
            field.mineCount = size.mines;
            // The grid holds -1 for a mine, 0 to 8 for a number and 9 otherwise; byte 13 gives 3,
            // and byte 43 gives -1 with render state 11.
            int[][] cells = new int[rows][cols];
            field.renderer.setGridSize(cols, rows);
            int index = 0;

            for (int row = 0; row < rows; row++) {
               for (int col = 0; col < cols; col++) {
                  byte[] data = pixels.cells;
                  int next = index + 1;
                  int value = data[index];
                  // values above 32 are mines; 10..18 carry the neighbour count
                  if (value <= 32) {
                     int number = value - 10;
                     if (number >= 0 && number <= 8) {
                        cells[row][col] = number;
                     } else {
                        cells[row][col] = 9;
                     }
                  } else {
                     value -= 32;
                     cells[row][col] = -1;
                  }

                  field.renderer.setState(col, row, value);
                  index = next;
               }
            }

            // A new Board is loaded from the grid, with the renderer as its listener.
            field.board = new Board();
            field.board.load(cells);
            Board mineBoard = field.board;
            mineBoard.listener = field.renderer;
            // The loaded mine count must match the saved size; on a mismatch the board is dropped,
            // the field reset and an "err" event with code 501 sent, instead of restoring flags
            // and progress.
            if (mineBoard.mineCount == field.mineCount) {
               field.setFlagCount(pixels.flagCount);
               field.updateProgress();
            } else {
               field.board = null;
               field.reset();
               ErrorReporter.getInstance().getClass();
               String code = String.valueOf(501);
               PopupController event = ErrorReporter.event("err", null);
               event.putEventValue("ec3", code);
               event.sendEvent();
            }

            // For a finished round, regions are computed and the result is copied into the
            // recorder's history, as showResult does at the end of a live round.
            if (field.isGameOver()) {
               field.computeRegions();
               StepRecorder recorder = field.history;
               if (recorder != null) {
                  field.computeRegions();
                  recorder.history.boardState = field.result;
               }
            }

            // Binds the restored recorder to this controller's timer, as resetGame does for a new
            // one.
            StepRecorder replay = state.replay;
            this.replayData = replay;
            if (replay != null) {
               replay.clock = this.gameTimer;
            }

            this.currentMode.onRestore();
            // An over board shows the face for win or loss and whether a replay exists; otherwise
            // the mode switch and a reset dashboard are shown.
            if (this.board.isGameOver()) {
               boolean won = this.board.getProgress() == 100;
               this.dashboard.setFaceButtonState(won);
               this.toolbar.setOverState(this.replayData != null);
            } else {
               this.toolbar.showModeSwitch();
               this.dashboard.onReset();
            }

            this.toolbar.setFairIconVisible(this.board.solving);
            this.dashboard.setTimerSeconds(this.gameTimer.elapsedTicks);
            FileCache cache = this.hintCache;
            // Gives the hint cache a new Link over the board just loaded, since field.board was
            // replaced above.
            cache.fileOut = new Link(((FieldController) cache.context).board);
            cache.applyPending();
            this.gameLogic.restart();
            Game logic = this.gameLogic;
            ScoreEntry entry = state.viewport;
            boolean zoomed = entry.valid;
            int offsetX = entry.value;
            int offsetY = entry.weight;
            // Scroll position is restored first; a zoomed save also restores the focus and sets
            // blockSize to the smaller tmpSize value, which is skipped when that value is 0 or
            // less.
            logic.scrollController.scrollTo(offsetX, offsetY);
            if (zoomed) {
               SaveHeader focus = logic.focus;
               focus.level = offsetX;
               focus.extra = offsetY;
               BoardTiles renderer = logic.map;
               int[] viewSize = renderer.tmpSize;
               int min = Math.min(viewSize[0], viewSize[1]);
               if (min > 0) {
                  renderer.blockSize = min;
                  renderer.redrawTiles();
               }
            }

            logic.needsCenter = false;
            // subIndex comes back from the level saveGame stored in the header.
            this.currentMode.subIndex = header.level;
         } else {
            this.replayData = null;
            FieldController field = this.board;
            field.history = null;
            int selected = mode.selectedIndex;
            BaseMode current = this.currentMode;
            current.selectedIndex = selected;
            current.subIndex = selected;
            current.configure(field);
            this.resetGame();
         }

         this.applySettings();
         this.refreshUi();
      }

      // Runs on every path, so selectedIndex follows subIndex; a restored save's level becomes the
      // selected one.
      mode.selectedIndex = mode.subIndex;
   }

   /**
    * Pauses the round when leaving the screen, and does nothing without a mode. It stops the timer
    * with its final time, pauses a waiting solver and releases a pressed cell, hides record mode's
    * overlay and releases tracked input.
    */
   public final void finishMode() {
      if (this.currentMode != null) {
         GameTimer timer = this.gameTimer;
         if (timer != null && !timer.idle) {
            timer.idle = true;
            long now = System.currentTimeMillis();
            timer.durationMs = (int) (now - timer.startMillis + timer.durationMs);
            timer.startMillis = now;
         }

         FieldController field = this.board;
         if (field != null) {
            minesweeper.BoardGenerator solver = field.solver;
            // Only a solver that is waiting and not yet paused is paused here; in that case the
            // map and dashboard are enabled again and the floating text hidden.
            if (solver != null && solver.waiting && !solver.paused) {
               solver.paused = true;
               int pressX = field.pressX;
               if (pressX >= 0) {
                  int pressY = field.pressY;
                  BoardTiles renderer = field.renderer;
                  int state = renderer.getState(pressX, pressY);
                  // release the pressed look of the cell
                  if (state == 2 || state == 6 || state == 20) {
                     // Each pressed state drops by one, for example 20 becomes 19.
                     renderer.setState(pressX, pressY, state - 1);
                  }
               }

               this.gameView.floatText.setVisibility(View.GONE);
               this.gameView.setMapEnable(true);
               this.dashboard.setEnable(true);
            }
         }

         this.currentMode.pause();
         BaseMode current = this.currentMode;
         RecordMode record = this.recordMode;
         if (current == record) {
            record.floatLevelView.setVisibility(View.GONE);
            SelectionView selection = record.selectionView;
            selection.hovered = null;
            selection.marked = null;
            selection.visible = false;
            record.host.setFlagEnabled(false);
         }

         this.inputTracker.releaseAll();
      }
   }

   /**
    * False until showRecord has built record mode.
    */
   public final boolean isRecordMode() {
      RecordMode record = this.recordMode;
      return record != null && this.currentMode == record;
   }

   /**
    * Ends a round: it stops the timer, shows an empty message bar, computes the result, fills a
    * ScoreRecord, picks a rate prompt or an ad, records a win or offers a revive on a blocked
    * board, binds the result item and posts action 0 no sooner than 300 ms after this method
    * began.
    */
   public final void showResult() {
      long startMillis = System.currentTimeMillis();
      MessageBar messageBar = MessageBar.getInstance();
      messageBar.setBackgroundColor(0);
      messageBar.progressIcon.setVisibility(View.GONE);
      messageBar.messageText.setVisibility(View.GONE);
      messageBar.setVisibility(View.VISIBLE);
      GameTimer timer = this.gameTimer;
      if (!timer.idle) {
         // Stops the clock first, so the fold below finds the timer idle and adds no time.
         timer.idle = true;
         long now = System.currentTimeMillis();
         timer.durationMs = (int) (now - timer.startMillis + timer.durationMs);
         timer.startMillis = now;
      }

      this.gameLogic.clearPress();
      BaseMode mode = this.currentMode;
      if (mode instanceof ViewHost) {
         ((ViewHost) mode).hide();
      }

      FieldController field = this.board;
      // computeRegions fills field.result, which every step below reads and which is stored into
      // the recorder.
      field.computeRegions();
      GameResult result = field.result;
      StepRecorder replay = this.replayData;
      if (replay != null) {
         replay.history.boardState = result;
      }

      this.toolbar.setOverState(replay != null);
      this.dashboard.setFaceButtonState(result.progress == 100);
      int level;
      // For mode id 1, indices above 2 are shifted down by one before being stored. For
      // example, index 4 is recorded as level 3.
      if (this.currentMode.getModeId() == 1) {
         level = this.currentMode.selectedIndex;
         if (level > 2) {
            level--;
         }
      } else {
         level = this.currentMode.selectedIndex;
      }

      ScoreRecord record = new ScoreRecord();
      if (!timer.idle) {
         long now = System.currentTimeMillis();
         timer.durationMs = (int) (now - timer.startMillis + timer.durationMs);
         timer.startMillis = now;
      }

      int duration = timer.durationMs;
      // version holds the level index derived just above.
      record.version = level;
      record.timeMillis = duration;
      // The record keeps all clicks and the useful ones, the board's 3BV and the part solved.
      record.clicks = result.moveCount;
      record.bvsCount = result.clickCount;
      record.rawScore = result.openCount;
      record.score = result.lowerBound;
      record.flagged = result.changed;
      record.percent = result.progress;
      record.mode = result.cols;
      record.flag = result.rows;
      record.extra = result.mineCount;
      record.indexA = result.numberedRegions;
      record.indexB = result.zeroRegions;
      record.indexC = result.upperBound;
      record.computeRates();
      ResultFollowUp prompt = this.resultFollowUp;
      BaseMode current = this.currentMode;
      prompt.mode = current;
      prompt.record = record;
      prompt.ratePromptDue = false;
      prompt.adShown = false;
      // The rate prompt is due only for a complete record when the rid setting is off, at least 10
      // minutes have passed since lastUpdateMillis, the cell size setting is 7 or more, and the
      // result ad is not blocked.
      boolean complete = record.isComplete();
      MultiTypeHolder holder = prompt.resultAds;
      if (complete) {
         prompt.ratePromptDue = !(GameSettings.defaultSettings.getBoolean("rid")
               || (System.currentTimeMillis() - UiUtils.lastUpdateMillis) / 1000L / 60L < 10L
               || GameSettings.defaultSettings.cellSize < 7)
               && !((ResultAdPresenter) holder.target).isBlocked();
      }

      // An ad is weighed only when no rate prompt is due and the mode id is not 0.
      if (!prompt.ratePromptDue && current.getModeId() != 0) {
         boolean completed = record.isComplete();
         ResultAdPresenter presenter = (ResultAdPresenter) holder.target;
         TimeTracker tracker = presenter.timeTracker;
         // A started tracker with a limit of 0 or more counts down the seconds since
         // lastUpdateMillis: a limit of 120 with 150 s passed clamps to 0, which stops and pauses
         // the tracker. A negative limit never reaches 0, so the tracker stays started and no ad
         // is allowed.
         if (tracker.started) {
            long remaining = tracker.limitSeconds;
            if (remaining >= 0L) {
               remaining -= (System.currentTimeMillis() - UiUtils.lastUpdateMillis) / 1000L;
               if (remaining < 0L) {
                  remaining = 0L;
               }
            }

            if (remaining == 0L) {
               tracker.started = false;
               tracker.paused = true;
            }
         }

         boolean canShow;
         if (!tracker.started) {
            int shown = presenter.showLimit;
            // A negative showLimit allows ads without limit. For example, showLimit 5 with 2 reward
            // videos shown allows another ad while showCount (ads shown) is below 3.
            canShow = shown < 0 || presenter.showCount < shown - presenter.rewardShowCount;
         } else {
            canShow = false;
         }

         // An incomplete record shows the ad only when no reward video has been shown.
         if (canShow && (completed || ((PopupAdPresenter) holder.buffer).showCount <= 0)) {
            ((ResultAdPresenter) holder.target).preload();
            prompt.adShown = true;
         }
      }

      boolean unlocked;
      boolean revivable;
      // A win records the result in the mode; unlocked is true only when the mode was not complete
      // before and is complete after this record.
      if (result.progress == 100) {
         BaseMode playedMode = this.currentMode;
         boolean wasComplete = playedMode.isComplete();
         playedMode.recordResult(record);
         unlocked = !wasComplete && playedMode.isComplete();
         GameStore store = this.hintStore;
         store.cache.applyPending();
         store.host.updateHint();
         this.reportPlay();
         revivable = false;
      } else if (this.board.hasBlocked()) {
         ReviveState state = this.revive;
         GameTimer gameTimer = this.gameTimer;
         if (!gameTimer.idle) {
            long now = System.currentTimeMillis();
            gameTimer.durationMs = (int) (now - gameTimer.startMillis + gameTimer.durationMs);
            gameTimer.startMillis = now;
         }

         // Revival is offered only after at least one second of play, and only while the number of
         // revives used is below the mode's limit.
         if (gameTimer.durationMs >= 1000) {
            revivable = state.used < state.mode.getMaxRevives();
         } else {
            state.getClass();
            revivable = false;
         }

         if (!revivable) {
            this.markAllMines();
         }

         unlocked = false;
      } else {
         unlocked = false;
         revivable = false;
      }

      RecordHolder helper = this.currentMode.getHelper();
      // Cost is read from revive.mode, which resetGame and restoreGame set to the mode in play.
      int offset = this.revive.mode.getReviveCost();
      BaseMode helperMode = helper.mode;
      boolean savable = helperMode.canSave(record);
      RecordItem item = helper.state;
      item.pendingFlag = savable;
      item.load(record);
      item.flagA = unlocked;
      item.title = helperMode.getModeName();
      item.subtitle = ResourceHelper.getString(helperMode.getModeId() == 1 ? 2131755044 : 2131755288);
      item.detail = helperMode.getTitle();
      item.load(record);
      item.resurrectable = revivable;
      item.cost = offset;
      // Only time-attack results get a banner: the string followed by the mode's score, for
      // example " 1200" after it.
      item.bannerText = helperMode instanceof TimeAttackMode
            ? String.format(Locale.getDefault(), "%s %d", ResourceHelper.getString(2131755265),
                  Integer.valueOf(((TimeAttackMode) helperMode).score))
            : null;
      helper.update(item);
      this.gameView.getScoreView().bindItem(helper.state);
      // Delay is 300 ms minus the time spent in this method, never below 0; 120 ms of work gives
      // 180 ms, and 350 ms gives 0.
      long delay = Math.max(300L - (System.currentTimeMillis() - startMillis), 0L);
      app.dialog.MainController.handler.postDelayed(new ActionRunnable(this, 0), delay);
   }

   /**
    * A running round restarts the timer, refreshes the hint button and hides the ViewHost view;
    * otherwise a playing replay ticks once. currentMode.stop runs in every case.
    */
   public final void refreshUi() {
      if (this.isGameRunning()) {
         this.gameTimer.start();
         this.hintStore.host.updateHint();
         if (this.currentMode instanceof ViewHost) {
            ((ViewHost) this.currentMode).hide();
         }
      } else if (this.gameView.videoToolbar.playing) {
         this.replayPlayer.tick();
      }

      this.currentMode.stop();
   }

   /**
    * Builds record mode on first use and reads its cleared list from lrec: a skipped short, a
    * count byte, then one byte per entry. An IOException keeps the entries read so far, and a
    * count byte above 127 reads as negative and adds none.
    */
   public final void showRecord() {
      if (this.recordMode == null) {
         RecordMode mode = new RecordMode(this);
         this.recordMode = mode;
         FileCache store = mode.recordStore;
         DataInputStream stream = store.openInput("lrec");
         if (stream != null) {
            try {
               stream.readShort();
               byte count = stream.readByte();
               mode.cleared = new ArrayList<>();

               for (int i = 0; i < count; i++) {
                  byte entry = stream.readByte();
                  mode.cleared.add(Integer.valueOf(entry));
               }
            } catch (IOException e) {
            }
         }

         store.closeStreams();
         this.recordMode.floatLevelView = this.gameView.getTextFloatLevel();
         RecordMode record = this.recordMode;
         Game logic = this.gameLogic;
         record.selectionView = logic.scroller;
         record.game = logic;
      }

      // The learn page is built once with record mode and reused.
      MainController main = MainController.instance;
      RecordMode record = this.recordMode;
      if (main.learnPage == null) {
         main.learnPage = new LearnPage(main.activity, record);
      }

      main.pageStack.showPage(main.learnPage);
   }

   /**
    * Builds the hard tier and loads its records once, builds the hard page and badge once, then
    * puts the badge in the page's right-side pane before showing it.
    */
   public final void showHardPage() {
      if (this.hardMode == null) {
         BasicTier tier = new BasicTier(this);
         this.hardMode = tier;
         tier.loadRecords();
      }

      MainController main = MainController.instance;
      BasicTier basicTier = this.hardMode;
      HardPage page = main.hardPage;
      Activity hostActivity = main.activity;
      if (page == null) {
         main.hardPage = new HardPage(hostActivity, basicTier);
         main.hardPage.setListener(new MainCallback(main, 4));
      }

      PageBase pane = main.hardPage;
      if (main.hardBadge == null) {
         main.hardBadge = new CountBadge(hostActivity);
         main.hardBadge.setOnClickListener(new ClickHandler(main, 2));
      }

      View button = main.hardBadge;
      pane.getClass();
      // A view can have only one parent, so the badge is detached first, or addView would throw.
      ViewParent parent = button.getParent();
      if (parent != null) {
         ((ViewGroup) parent).removeView(button);
      }

      pane.getRightSidePane().addView(button);
      main.pageStack.showPage(main.hardPage);
   }

   /**
    * False before createView has built a board.
    */
   public final boolean isGameRunning() {
      FieldController field = this.board;
      // In time-attack mode a blocked board still counts as running, so it is saved and the hint
      // button stays active for it.
      return field != null && (field.gameState == 1 || this.currentMode == this.timeAttackMode && field.hasBlocked());
   }

   /**
    * Pushes stored settings into the logic, field, sound, vibration, mode and page, then shows the
    * game page.
    */
   public final void applySettings() {
      this.gameLogic.applySettings();
      FieldController field = this.board;
      field.getClass();
      field.chordEnabled = GameSettings.mineSettings.getBoolean("srfk");
      field.questionMarks = GameSettings.mineSettings.getBoolean("question");
      field.assisted = GameSettings.mineSettings.getBoolean("safeopen");
      field.doubleClickEnabled = GameSettings.mineSettings.getBoolean("quick_mode_sw");
      SoundManager sound = this.sound;
      sound.loaded[0] = sound.soundConfig.getBoolean("sopn");
      sound.loaded[1] = sound.soundConfig.getBoolean("smrk");
      sound.loaded[2] = sound.soundConfig.getBoolean("snmrk");
      sound.loaded[4] = sound.soundConfig.getBoolean("smne");
      sound.loaded[3] = sound.soundConfig.getBoolean("slcp");
      // vol is a percent, so 80 becomes 0.8.
      sound.volume = sound.soundConfig.getInt("vol") / 100.0F;
      this.vibration.enabled = this.settings.getBoolean("vbrt");
      this.currentMode.loadSettings();
      GamePage page = this.gameView;
      PreferenceStore prefs = this.settings;
      page.getClass();
      page.setKeepScreenOn(prefs.getBoolean("keepon"));
      GameControlPanel panel = page.gameToolbar;
      Cell tilt = panel.settings;
      int oldValue = tilt.value;
      boolean oldMined = tilt.mined;
      // tlt packs two values: above 2 it means mined plus value - 3, so 4 gives value 1 mined and
      // 1 gives value 1 not mined.
      int value = GameSettings.mineSettings.getInt("tlt");
      boolean mined;
      if (value > 2) {
         value -= 3;
         mined = true;
      } else {
         mined = false;
      }

      tilt.value = value;
      tilt.mined = mined;
      // opened and flagged mark a changed value or mined flag; only then is the panel laid out
      // again, keeping the current mark mode.
      if (oldValue != value) {
         tilt.opened = true;
      }

      if (oldMined != mined) {
         tilt.flagged = true;
      }

      if (tilt.opened || tilt.flagged) {
         boolean markMode = ((ToggleControl) panel.modeSwitch).getClickMode() == 1;
         // The switch view is recreated only when the mined flag changed.
         if (tilt.flagged) {
            panel.createSwitchView(tilt.mined);
         }

         panel.layoutButtons(tilt.value);
         panel.setMarkMode(markMode);
      }

      MainController.instance.pageStack.showPage(this.gameView);
      this.gameView.setMarkMode(this.gameLogic.flagEnabled);
   }

   /**
    * Builds a new game page and all of its parts: it clears the old page's containers, resets the
    * input tracker, creates the board controller and Game, links them with the hint cache and
    * store, shows the main page, and makes a second Game for hints on the same board view. All
    * state of the old board is dropped.
    */
   public final void createView() {
      GamePage oldPage = this.gameView;
      if (oldPage != null) {
         oldPage.boardContainer.removeAllViews();
         oldPage.dashboardHolder.removeAllViews();
         oldPage.toolbarHolder.removeAllViews();
      }

      this.gameView = new GamePage(this.activity, this);
      MultiTypeHolder tracker = this.inputTracker;
      tracker.releaseAll();
      ((HashSet) tracker.target).clear();
      GameBoardView mineMapView = this.gameView.getMineMapView();
      mineMapView.getClass();
      tracker.buffer = mineMapView;
      UiUtils.counterPanel = null;
      UiUtils.statusPanel = null;
      this.board = new FieldController();
      Game logic = new Game();
      this.gameLogic = logic;
      logic.exitHost = new ExitHandler(this, 2);
      GameBoardView boardView = this.gameView.getMineMapView();
      boardView.setListener(this.gameLogic);
      Game current = this.gameLogic;
      current.view = boardView;
      FileCache cache = new FileCache(current);
      this.hintCache = cache;
      FieldController field = this.board;
      cache.context = field;
      this.gameLogic.field = field;
      // The field draws through the same map object that gameLogic renders.
      field.renderer = logic.map;
      field.ui = new ExitHandler(this);
      GameStore store = new GameStore(this);
      this.hintStore = store;
      store.cache = this.hintCache;
      MainController main = MainController.instance;
      if (main.view == null) {
         main.view = new MainPage(main.activity, this, main);
      }

      main.pageStack.showPage(main.view);
      // The starting flag choice comes from the u21 setting.
      this.setFlagEnabled(GameSettings.defaultSettings.getBoolean("u21"));
      Game hint = new Game();
      this.hintLogic = hint;
      hint.exitHost = new ExitHandler(this, 3);
      hint.view = boardView;
   }

   /**
    * Builds time-attack mode on first use: it loads the snc2 stats, reads the record list, and
    * fills preset row 5 plus lives, level and score from the mode's prefs.
    */
   public final void showCasualPage() {
      if (this.timeAttackMode == null) {
         TimeAttackMode mode = new TimeAttackMode(this);
         this.timeAttackMode = mode;
         PreferenceStore stats = new PreferenceStore("snc2");
         mode.stats = stats;
         stats.loadSettings();
         ListRecord records = mode.records;
         DataInputStream stream = FileCache.instance.openInput(records.fileName);
         if (stream != null) {
            try {
               // An IOException keeps the records read so far, and the stream is closed either
               // way.
               records.readBody(stream, stream.readShort());
            } catch (IOException e) {
            }

            FileCache.instance.closeStreams();
         }

         app.storage.PreferenceStore prefs = mode.prefs;
         int first = prefs.getInt(50, "0");
         int[][] presets = LevelPresets.presets;
         // LevelPresets.presets is static, so row 5 changes for every reader of the table.
         presets[5][0] = first;
         presets[5][1] = prefs.getInt(50, "1");
         presets[5][2] = prefs.getInt(600, "2");
         mode.lives = prefs.getInt(3, "lf");
         mode.selectedIndex = prefs.getInt(0, "lv");
         mode.score = prefs.getInt(0, "sc");
      }

      // The number scale follows the cell size each time the page is shown.
      NumberDisplay.setScale(this.settings.getCellSize());
      MainController main = MainController.instance;
      TimeAttackMode timeAttack = this.timeAttackMode;
      if (main.casualPage == null) {
         main.casualPage = new CasualPage(main.activity, timeAttack);
         main.casualPage.setListener(new MainCallback(main, 5));
      }

      main.pageStack.showPage(main.casualPage);
   }

   /**
    * Builds arcade mode and loads its state once, then shows the level page, which is also built
    * once.
    */
   public final void showLevelPage() {
      if (this.standardMode == null) {
         this.standardMode = new ArcadeMode(this);
         this.standardMode.state.loadSettings();
      }

      MainController main = MainController.instance;
      ArcadeMode arcade = this.standardMode;
      if (main.levelPage == null) {
         main.levelPage = new LevelPage(main.activity, arcade);
      }

      main.pageStack.showPage(main.levelPage);
   }

   /**
    * Also keeps the shown grade page in gradePage.
    */
   public final void showGradePage() {
      if (this.gradeSet == null) {
         this.gradeSet = new DifficultyTable(this);
      }

      MainController main = MainController.instance;
      DifficultyTable table = this.gradeSet;
      if (main.gradePage == null) {
         String title = ResourceHelper.getString(2131755319);
         Activity hostActivity = main.activity;
         main.gradePage = new GradePage(hostActivity, title, this, table);
      }

      main.pageStack.showPage(main.gradePage);
      this.gradePage = MainController.instance.gradePage;
   }

   /**
    * Needs createView to have run, since it uses board and gameView; the dashboard becomes the
    * mode's HUD and the toolbar is read again from the page.
    */
   public final void setMode(BaseMode mode) {
      this.currentMode = mode;
      this.board.level = mode.getStyle();
      GameCallback hud = mode.getHud();
      this.dashboard = hud;
      this.gameView.setDashboard(hud);
      this.toolbar = this.gameView.getGameToolbar();
   }

   /**
    * Creates the HintSettings singleton on first use and passes isGameRunning, so a blocked
    * time-attack board still counts as running.
    */
   public final void updateHint() {
      ItemCounter hintButton = this.toolbar.getHintButton();
      if (HintSettings.instance == null) {
         HintSettings.instance = new HintSettings();
      }

      hintButton.bindState(HintSettings.instance, this.isGameRunning());
   }
}
