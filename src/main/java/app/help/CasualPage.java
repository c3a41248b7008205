/*
 * Places a CardGrid with one LockedCardView per entry of LevelPresets.presets, a size picker and a
 * start button in one vertical column inside ScrollPage's scroll view. Card taps reach an
 * AdListenerAdapter of kind 6, and picker changes reach a PopupController of kind 0; both are
 * built around this page. Each show rebinds the cards from the mode's records and selection.
 */
package app.help;

import android.app.Activity;
import android.widget.LinearLayout;
import app.ads.AdListenerAdapter;
import app.cards.CardGrid;
import app.cards.CardState;
import app.cards.LockedCardView;
import app.dialog.PopupController;
import app.game.PointWallet;
import app.game.ui.CustomLevelView;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.PillTextView;
import android.view.View;
import levels.LevelPresets;
import levels.TimeAttackMode;
import minesweeper.SaveHeader;
import com.obvador.mine.R;

/**
 * The time-attack page: one card per preset with its best score, the size picker (a change makes
 * the last preset custom), and a button that starts the selected preset.
 */
public final class CasualPage extends ScrollPage implements View.OnClickListener {
    public final TimeAttackMode mode;
    public final LockedCardView[] cards;
    public final CustomLevelView levelSelector;
    public final PillTextView startButton;
    public MainCallback listener;

    public CasualPage(Activity activity, TimeAttackMode mode) {
        super(activity);
        this.mode = mode;
        this.setTitle(mode.getModeName());
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.dpToPx(8.0f);
        content.setPadding(padding, padding, padding, padding);
        CardGrid grid = new CardGrid(activity, 2);
        // The card count follows the preset table, so updateCards can use the same i to index
        // presets, labels and records.
        this.cards = new LockedCardView[LevelPresets.presets.length];
        for (int i = 0; i < this.cards.length; i++) {
            this.cards[i] = new LockedCardView(activity, i);
        }
        grid.setCards(this.cards);
        grid.setCardClickListener(new AdListenerAdapter(this, 6));
        content.addView(grid, -1, -2);
        this.levelSelector = new CustomLevelView(activity, 4, 4, 64, 64, 1, 999, mode.getStyle());
        this.levelSelector.setListener(new PopupController(0, this, mode));
        content.addView(this.levelSelector, -1, -2);
        this.startButton = new PillTextView(activity);
        this.startButton.setText(ResourceHelper.getString(R.string.proceed));
        this.startButton.setOnClickListener(this);
        // A fixed 240 by 60 dp button, centred horizontally, with the same 8 dp gap above it as
        // the content padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(240.0f), UiUtils.dpToPx(60.0f));
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        params.topMargin = padding;
        content.addView(this.startButton, params);
        content.setBackgroundColor(ThemeCache.windowBg);
        this.setView(content);
    }

    public String getPageName() {
        return "casual";
    }

    public void setListener(MainCallback listener) {
        this.listener = listener;
    }

    /**
     * Binds each preset's card: its name, its best score, and whether it is the selected one.
     */
    public final void updateCards() {
        // One CardState is reused for every card, and each of its fields is set again on every
        // pass.
        CardState state = new CardState();
        // records.items is cast to PointWallet[] and must have at least as many entries as there
        // are presets.
        PointWallet[] best = (PointWallet[]) this.mode.records.items;
        for (int i = 0; i < this.cards.length; i++) {
            state.unlocked = true;
            state.title = this.mode.getLabel(i);
            int[] preset = LevelPresets.presets[i];
            // For a preset of {9, 9, 10} with a best of 120, the text is formatSize's output for
            // 9, 9, 10, then two spaces, then 120.
            state.score = String.format("%s  %d", UiUtils.formatSize(preset[0], preset[1], preset[2]), best[i].points);
            state.focused = this.mode.selectedIndex == i;
            this.cards[i].bind(state);
        }
        // The picker shows the selected preset's size; changing it picks the custom preset.
        this.mode.applyConfig(this.levelSelector);
    }

    @Override
    public final void updateViews() {
        this.updateCards();
    }

    /**
     * Leaving the page saves the selection and the custom size.
     */
    @Override
    public final void onHide() {
        this.mode.show();
    }

    @Override
    public final void onClick(View v) {
        if (v == this.startButton) {
            // onHide runs first, so mode.show stores the selection before any game is launched.
            this.onHide();
            // The selected preset's running game, or the one saved on pause with its lives and
            // score, is continued; any other preset starts a new game.
            SaveHeader saved = mode.getView();
            // The game counts as running only when the host's current mode is this exact mode and
            // the host reports a game in progress.
            boolean running = mode.host.currentMode == mode && mode.host.isGameRunning();
            // While a game is running, its subIndex must equal the selection; otherwise the saved
            // header's level must. For example, with preset 2 selected and nothing running, a
            // saved level of 2 restores that game, while a saved level of 1 starts preset 2 fresh.
            if (running ? mode.subIndex == mode.selectedIndex : saved != null && saved.level == mode.selectedIndex) {
                mode.host.restoreGame(mode);
            } else {
                mode.host.startGame(mode, mode.selectedIndex);
            }
        }
    }
}
