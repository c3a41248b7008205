/*
 * Copies the size picker's note onto the card at index 4 whenever the picker reports a change.
 */
package app.help;

import app.game.ui.OnChangeListener;

/**
 * Keeps the custom level's card note in step with the size picker.
 */
public final class LevelNoteUpdater implements OnChangeListener {
    public final LevelPage owner;

    public LevelNoteUpdater(LevelPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        LevelPage page = this.owner;
        // modeCards must hold at least five entries.
        page.modeCards[4].noteText.setText(page.sizePicker.getCustomLevelNote());
    }
}
