/*
 * A single static check that start-up code makes before using the activity; a null App counts as
 * unavailable and never throws.
 */
package com.obvador.mine.util;

import com.obvador.mine.App;

/**
 * Start-up gate: the start-up animation and the pages that follow it need a live activity.
 */
public final class ActivityCheck {

    /**
     * True while the activity exists and is neither finishing nor destroyed.
     */
    public static boolean isAvailable(App app) {
        return app != null && !app.isFinishing() && !app.isDestroyed();
    }
}
