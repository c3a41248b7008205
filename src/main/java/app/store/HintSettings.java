package app.store;

import app.dialog.GameSettings;

public final class HintSettings {

    public static HintSettings instance;
    public final GameSettings hintKey;
    public int hintCount;
    public boolean hintsEnabled;
    public int hintTimeout;
    public int hintUsed;

    /**
     * Reads the stored hint values from the default GameSettings when constructed.
     */
    public HintSettings() {
        hintKey = GameSettings.defaultSettings;
        hintCount = hintKey.getInt2("hint");
        hintTimeout = hintKey.getInt2("hta");
        hintUsed = hintKey.getInt2("htu");
        // A negative stored hint count is clamped to zero. The other stored values are kept as
        // read.
        if (hintCount < 0) {
            hintCount = 0;
        }
    }
}
