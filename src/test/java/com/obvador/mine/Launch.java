/*
 * Test helper that launches App through Robolectric's ActivityController and drives it as a user
 * would. freshProcess clears the statics that start-up fills, so each launch behaves like a new
 * process. start builds and sets up the activity, from a saved Bundle if one is given, and keeps
 * the controller so tests can pause, save and destroy it. until pumps the main looper while the
 * start-up thread works. accepted combines these with a pre-accepted terms flag, and win plays a
 * game to a win.
 */
package com.obvador.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.ChannelPlanner;
import app.config.RemoteConfigManager;
import app.dialog.GameSettings;
import app.game.AchievementManager;
import app.game.GameController;
import app.help.PageStack;
import app.store.HintSettings;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import minesweeper.FieldController;

/** Starts App in Robolectric the way a user does, for the tests. */
public final class Launch {
    /**
     * The last controller built by start; tests use it to pause, save state, stop and destroy.
     */
    public static ActivityController<App> controller;

    /** The start-up keeps these in statics, which outlive one test's activity. */
    public static void freshProcess() {
        GameSettings.defaultSettings = GameSettings.mineSettings = null;
        HintSettings.instance = null;
        PageStack.instance = null;
        UiUtils.pendingTask = null;
        ChannelPlanner.instance = null;
        // Loading RemoteConfigManager or AchievementManager reads the resources, which only a
        // start-up sets.
        if (ResourceHelper.resources != null) {
            RemoteConfigManager.instance = null;
            AchievementManager.instance = null;
        }
    }

    public static App start(Bundle saved) {
        controller = Robolectric.buildActivity(App.class);
        // setup(saved) hands the Bundle to creation, as a restore by the system does.
        controller = saved == null ? controller.setup() : controller.setup(saved);
        return controller.get();
    }

    /** Lets the start-up thread work and runs what it posts, until done answers true. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each sleeping 20 ms of real time and running 100 ms of looper time.
        // That is about 6 s of wall-clock time and 30 s of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails with an assertion if the condition never came true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /**
     * From the level page, starts a standard game at index and wins it by opening every safe cell,
     * after flagging the first mine when flag is set.
     */
    public static void win(GameController game, int index, boolean flag) throws InterruptedException {
        game.showLevelPage();
        game.startGame(game.standardMode, index);
        FieldController f = game.board;
        // The opening move at (0, 0) starts the game; until then waits for it to report running.
        f.pressCell(0, 0);
        f.onRelease(false);
        until(game::isGameRunning);
        // Pass 0 runs only when flag is set and flags the first mine found. Pass 1 opens every
        // cell still shown closed that is not a mine, stopping once gameState is no longer 1.
        for (int pass = flag ? 0 : 1; pass < 2; pass++) {
            for (int i = 0; i < f.getCols() * f.getRows() && f.gameState == 1; i++) {
                int x = i % f.getCols(), y = i / f.getCols();
                boolean mine = f.board.cells[y][x].state == 1;
                if (f.renderer.getDisplayState(x, y) == 1 && mine == (pass == 0)) {
                    f.pressCell(x, y);
                    f.onRelease(mine);
                    // Breaks after one flag, so only the first mine is flagged.
                    if (mine) break;
                }
            }
        }
    }

    /** A fresh start with the terms already accepted, after the whole start-up chain. */
    public static App accepted() throws InterruptedException {
        freshProcess();
        // Stores the flag "uc" in the "common" preferences before launch, so start-up finds the
        // terms accepted.
        RuntimeEnvironment.getApplication().getSharedPreferences("common", 0).edit().putBoolean("uc", true).commit();
        App app = start(null);
        until(() -> app.controller.loaded);
        return app;
    }
}
