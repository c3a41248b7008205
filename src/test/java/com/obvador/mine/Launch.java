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
import app.help.PageStack;
import app.store.HintSettings;
import app.theme.ResourceHelper;
import app.ui.UiUtils;

/** Starts App in Robolectric the way a user does, for the tests. */
public final class Launch {
    public static ActivityController<App> controller;

    /** The start-up keeps these in statics, which outlive one test's activity. */
    public static void freshProcess() {
        GameSettings.defaultSettings = GameSettings.mineSettings = null;
        HintSettings.instance = null;
        PageStack.instance = null;
        UiUtils.pendingTask = null;
        ChannelPlanner.instance = null;
        // Loading RemoteConfigManager reads its key from the resources, which only a start-up sets.
        if (ResourceHelper.resources != null) {
            RemoteConfigManager.instance = null;
        }
    }

    public static App start(Bundle saved) {
        controller = Robolectric.buildActivity(App.class);
        controller = saved == null ? controller.setup() : controller.setup(saved);
        return controller.get();
    }

    /** Lets the start-up thread work and runs what it posts, until done answers true. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** A fresh start with the terms already accepted, after the whole start-up chain. */
    public static App accepted() throws InterruptedException {
        freshProcess();
        RuntimeEnvironment.getApplication().getSharedPreferences("common", 0).edit().putBoolean("uc", true).commit();
        App app = start(null);
        until(() -> app.controller.loaded);
        return app;
    }
}
