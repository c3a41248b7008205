/*
 * Holds hint counters read once from the default GameSettings when the shared instance is created.
 */
package app.store;

import app.dialog.GameSettings;

public final class HintSettings {

    public static HintSettings instance;
    public final GameSettings settings;
    public int hintCount;
    public boolean hintsEnabled;
    public int hintTimeout;
    public int hintUsed;

    public HintSettings() {
        settings = GameSettings.defaultSettings;
        hintCount = settings.getInt("hint");
        hintTimeout = settings.getInt("hta");
        hintUsed = settings.getInt("htu");
        // Only a negative stored hint count is raised to 0. hintTimeout and hintUsed keep whatever
        // was read, and hintsEnabled stays false.
        if (hintCount < 0) {
            hintCount = 0;
        }
    }
}
