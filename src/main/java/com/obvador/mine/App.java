/*
 * The app's single activity and the hub of its lifecycle. onCreate fixes portrait, publishes
 * itself as App.instance, fills UiUtils' display metrics and builds the core MainController on the
 * main thread before loading on a worker thread. Back presses pass through the core's screen
 * layers, then to the home page, and finally to a two-press exit. onPause writes the game, the
 * records, the hint values and both settings stores, and ends the process when exiting is set;
 * onSaveInstanceState records which page to reopen.
 */
package com.obvador.mine;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DelayedTask;
import app.dialog.GameSettings;
import app.dialog.MainController;
import app.dialog.StartupTask;
import app.game.GameController;
import app.help.Page;
import app.help.PageStack;
import app.help.Screen;
import levels.TierEntry;
import app.schedule.SlotScheduler;
import app.store.HintSettings;
import app.ui.UiUtils;
import zenvario.ZenvaRioManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class App extends AppCompatActivity {
    /**
     * Set in onCreate; other classes, such as SettingsPage, reach the activity through it.
     */
    public static App instance;
    public MainController controller;
    public ZenvaRioManager sdkHelper;
    public boolean exiting;
    public boolean windowCleared;
    /**
     * Null until the first unhandled back press creates the hint toast; a later unhandled press
     * finds it set and quits.
     */
    public Toast exitToast = null;


    /**
     * Later calls do nothing once the controller is null; a start-up task that runs after this
     * finds no controller and does nothing.
     */
    public final void releaseCore() {
        if (controller != null) {
            controller = null;
        }
    }

    /**
     * The root page stack, or null before MainController.initViews has run.
     */
    public final PageStack pages() {
        MainController core = this.controller;
        // pageManager.buffer holds the root PageStack; a null core or manager gives null.
        return core == null || core.pageManager == null ? null : (PageStack) core.pageManager.buffer;
    }

    @Override
    public void onBackPressed() {
        MainController core = this.controller;
        // Before initViews the stack is null, so Back skips the layers and goes straight to the
        // exit prompt.
        PageStack stack = pages();
        boolean result = false;
        if (stack != null) {
            // The layers are offered the press top-down, in the reverse of the order initViews
            // stacked them: overlay, message bar, dialog stack, then the page stack, whose current
            // page gets its own back first.
            ArrayList layers = (ArrayList) core.pageManager.target;
            // The loop stops at the first layer whose handleBack returns true.
            for (int i = layers.size() - 1; i >= 0 && !result; --i) {
                result = ((Screen) layers.get(i)).handleBack();
            }
            // A screen other than the home screen that does not handle back returns to the home
            // screen with its history cleared, and the press is consumed; at the home screen the
            // press goes on to the exit prompt.
            Page home = core.navigator == null ? null : core.navigator.view;
            if (!result && home != null && stack.current != home) {
                stack.showPage(home);
                stack.queue.clear();
                result = true;
            }
        }
        if (!result) {
            // a second back press while the hint toast is shown quits the app
            if (exitToast != null) {
                exitToast.cancel();
                exiting = true;
                // The helper's exit runs before finish; onPause then sees exiting and ends the
                // process.
                sdkHelper.exit();
                this.finish();
            }
            else {
                exitToast = Toast.makeText(this, getString(R.string.exit_confirm), Toast.LENGTH_SHORT);
                // Bottom gravity with a 30-pixel vertical offset.
                exitToast.setGravity(Gravity.BOTTOM, 0, 30);
                exitToast.show();
                // After the toast is shown, a DelayedTask of kind 5 starts on its own thread.
                new Thread(new DelayedTask(this, 5)).start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        instance = this;
        // Sets both the display metrics and their density in one statement, before any dp
        // conversion that follows.
        UiUtils.density = (UiUtils.displayMetrics = getResources().getDisplayMetrics()).density;
        if (ZenvaRioManager.instance == null) {
            // Static, so it is created once per process and reused when the activity is recreated.
            ZenvaRioManager.instance = new ZenvaRioManager();
        }
        sdkHelper = ZenvaRioManager.instance;

        // Built here on the main thread: its Handler binds to this thread's Looper.
        controller = new MainController(this);
        // The loading runs on its own thread and posts the next step through the handler.
        new Thread(new StartupTask(this, MainController.handler, savedInstanceState)).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MainController core = this.controller;
        PageStack stack = pages();

        if (core != null) {
            // board is read without a null check, so core.board must exist whenever the controller
            // does.
            GameController board = core.board;
            // Stops the clock of a game left on the game page; onResume starts it again.
            if (stack != null && board.gameView != null && stack.current == board.gameView) {
                // finishMode runs only while the game page is on top, whereas pauseGame below runs
                // every time.
                board.finishMode();
            }
            // saves the running game in every mode
            core.pauseGame();
        }
        // These static singletons stay null until start-up creates them, hence each null check.
        SlotScheduler achData = SlotScheduler.instance;
        if (achData != null) {
            // "ach" holds the score records in the newest layout StartupTask reads.
            achData.saveRecords();
        }
        HintSettings hint = HintSettings.instance;
        if (hint != null && GameSettings.defaultSettings != null) {
            GameSettings prefs = GameSettings.defaultSettings;
            // The hint value is stored only while hints are enabled, but availability is stored
            // every time.
            if (hint.hintsEnabled) {
                prefs.put("hint", hint.hintCount);
            }
            prefs.put("hta", hint.hintTimeout);
            prefs.put("htu", hint.hintUsed);
        }
        // put never commits, so both stores are committed here.
        if (GameSettings.defaultSettings != null) {
            GameSettings.defaultSettings.commit();
        }
        if (GameSettings.mineSettings != null) {
            GameSettings.mineSettings.commit();
        }
        if (UiUtils.activityHolder != null) {
            // The analytics pause is reported against the holder's activity, matching the call in
            // onResume.
            MobclickAgent.onPause(UiUtils.activityHolder.activity);
        }
        // exiting is set only by the confirming second back press or a quitting dialog; the
        // process ends here, after the progress above has been written.
        if (exiting) {
            releaseCore();
            // The controller is dropped before the process ends.
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainController core = this.controller;
        PageStack stack = pages();
        // Game progress resumes only when the game page is current.
        if (core != null && stack != null && core.board.gameView != null && stack.current == core.board.gameView) {
            // Runs on every resume while the game page is current, including the first resume
            // after start-up if that page is already on top.
            core.board.refreshUi();
        }
        if (UiUtils.activityHolder != null) {
            MobclickAgent.onResume(UiUtils.activityHolder.activity);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MainController core = this.controller;
        if (core == null) {
            return;
        }
        // Read back by DelayedTask kind 3 after the activity is recreated.
        outState.putByte("on", (byte) (core.loaded ? 1 : 0));
        PageStack stack = pages();
        app.help.MainController main = core.navigator;
        // Without a stack or navigator only "on" is written, and no "mode" key.
        if (stack == null || main == null) {
            return;
        }
        // "mode" names the page to reopen: 0 the main menu, 1 the level page, 2 a grade's stage
        // page (with "grade"), 3 the hard page, 4 the casual page. From the game page, the page
        // of the game's mode is reopened; its game was saved by pauseGame.
        GameController board = core.board;
        Object page = stack.current;
        // mode is non-null only while the game page is current; on any other page only the page
        // tests decide.
        Object mode = page == board.gameView ? board.currentMode : null;
        if (page == main.view) {
            outState.putByte("mode", (byte) 0);
        } else if (page == main.levelPage || mode != null && mode == board.standardMode) {
            outState.putByte("mode", (byte) 1);
        } else if (board.gradeSet != null && (page == main.stagePage || mode instanceof TierEntry)) {
            outState.putByte("mode", (byte) 2);
            outState.putByte("grade", (byte) board.gradeSet.selectedTier);
        } else if (page == main.hardPage || mode != null && mode == board.hardMode) {
            outState.putByte("mode", (byte) 3);
        } else if (page == main.casualPage || mode != null && mode == board.timeAttackMode) {
            outState.putByte("mode", (byte) 4);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This also runs when a theme change recreates the activity; the new instance builds its
        // own controller in onCreate.
        releaseCore();
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // DelayedTask kind 0 parks its follow-up here while the permission is asked for.
        Runnable task = UiUtils.pendingTask;
        // Cleared before the task runs, so a task that parks a new follow-up while running keeps
        // it for the next result.
        UiUtils.pendingTask = null;
        if (task != null) {
            task.run();
        }
    }

    /**
     * Applies the "fullscron" setting to the window.
     */
    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // Adding the flag hides the status bar, and clearing it shows the bar again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
