/*
 * Lets the player pick one of five levels, four fixed sizes plus a custom size set with a picker,
 * then start a new game or continue a saved one. The selected index and the custom size live in
 * GameSettings. updateViews loads them into the list and the picker, and saveSettings writes them
 * back on every click and on hide. A bar entry opens the FairPage, which is created once and
 * cached on MainController. Start and continue go through the ArcadeMode's host.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import app.dialog.GameSettings;
import app.game.ui.CustomLevelView;
import app.game.ui.NoteOptionView;
import app.game.ui.OptionGroup;
import app.game.ui.StatusCardView;
import app.game.ui.TwoLineTextView;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.PillTextView;
import levels.ArcadeMode;
import com.obvador.mine.R;

public final class LevelPage extends ScrollPage implements View.OnClickListener {
    public final ArcadeMode game;
    public final GameSettings settings;
    public TwoLineTextView customRow;
    public StatusCardView continueButton;
    public PillTextView newGameButton;
    public OptionGroup levelList;
    public CustomLevelView sizePicker;
    /**
     * The constructor reads indices 0 to 4 of ArcadeMode.customNames and, for the first four, of
     * the column, row and mine tables, so those arrays must hold at least that many entries.
     */
    public final NoteOptionView[] modeCards = new NoteOptionView[5];

    public LevelPage(Activity activity, ArcadeMode mode) {
        super(activity);
        this.game = mode;
        setTitle(ResourceHelper.getString(R.string.mFun));
        this.settings = GameSettings.mineSettings;
        View view = View.inflate(activity, R.layout.full_content, null);
        setView(view);
        LinearLayout llOption = (LinearLayout) view.findViewById(R.id.ll_options);
        this.levelList = new OptionGroup(llOption);
        for (int i = 0; i < 5; i++) {
            this.modeCards[i] = new NoteOptionView(activity);
        }
        for (int i = 0; i < 5; i++) {
            NoteOptionView option = this.modeCards[i];
            String name = ArcadeMode.customNames[i];
            // the last entry is the custom level, whose size comes from the settings
            String note = UiUtils.formatSize(i < 4 ? ArcadeMode.customCol[i] : settings.getInt("customcol"),
                    i < 4 ? ArcadeMode.customRow[i] : settings.getInt("customrow"),
                    i < 4 ? ArcadeMode.customMine[i] : settings.getInt("custommine"));
            option.titleText.setText(name);
            option.noteText.setText(note);
            levelList.addOption(modeCards[i]);
        }
        // Separate LevelNoteUpdater instances, each holding this page, listen to the list
        // selection and to the size picker.
        levelList.selectionListener = new LevelNoteUpdater(this);
        this.sizePicker = new CustomLevelView(activity, 4, 4, 64, 64, 1, 999, mode.getStyle());
        UiUtils.replaceView(view.findViewById(R.id.layoutCustomLevel), sizePicker);
        sizePicker.setListener(new LevelNoteUpdater(this));
        this.newGameButton = new PillTextView(activity);
        newGameButton.setText(ResourceHelper.getString(R.string.help));
        newGameButton.setTextSizePx(UiUtils.dpToPx(16.0f));
        this.continueButton = new StatusCardView(activity);
        continueButton.setMainText(ResourceHelper.getString(R.string.custom));
        ((FrameLayout) view.findViewById(R.id.llButtons)).addView(newGameButton);
        ((FrameLayout) view.findViewById(R.id.tvTips)).addView(continueButton);
        newGameButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        customRow = new TwoLineTextView(activity);
        addToBar(2, customRow);
        customRow.setOnClickListener(this);
        // The saved level index is loaded into the mode during construction, before any
        // updateViews, so the list selection starts from the stored value.
        mode.selectedIndex = settings.getInt("level");
        view.setBackgroundColor(ThemeCache.windowBg);
    }

    public int getMapCols() {
        return sizePicker.getMapCols();
    }

    public int getMapMineCount() {
        return sizePicker.getMapMineCount();
    }

    public int getMapRows() {
        return sizePicker.getMapRows();
    }

    @Override
    public String getPageName() {
        return "level";
    }

    /**
     * Writes the selected index and the picker's current custom size back to settings. Clicks and
     * onHide both call it, so a page or game opened next reads the latest values.
     */
    public final void saveSettings() {
        int col = getMapCols();
        int row = getMapRows();
        int mine = getMapMineCount();
        Integer level = game.selectedIndex;

        this.settings.put("level", level);
        this.settings.put("customcol", col);
        this.settings.put("customrow", row);
        this.settings.put("custommine", mine);
    }

    @Override
    public final void onHide() {
        saveSettings();
    }

    @Override
    public final void updateViews() {
        // Values come from settings rather than from the picker, so the page shows again whatever
        // saveSettings last wrote.
        int col = this.settings.getInt("customcol");
        int row = this.settings.getInt("customrow");
        int mine = this.settings.getInt("custommine");
        this.sizePicker.setSizes(col, row, mine);
        this.levelList.select(this.game.selectedIndex);
        this.sizePicker.updateFaceVisibility();
        // Style 0 shows the fanrmine string with visible false and selectionFill as the minor
        // color; any other style shows fanr with visible true and shadowColor.
        boolean arcade = this.game.getStyle() != 0;
        this.customRow.setMinorText(arcade ? R.string.fanr : R.string.fanrmine);
        this.customRow.visible = arcade;
        this.customRow.setBackground(UiUtils.createButtonStateDrawable());
        this.customRow.mainText.setTextColor(ThemeCache.dividerColor);
        int minorColor = this.customRow.visible ? ThemeCache.shadowColor : ThemeCache.selectionFill;
        this.customRow.minorText.setTextColor(minorColor);
        String note = UiUtils.formatImageLabel(game.host, this.game);
        this.continueButton.setNoteText(note);
        // The continue button is enabled only when a label could be built, so a null note turns it
        // off.
        this.continueButton.setEnabled(note != null);
    }

    @Override
    public final void onClick(View v) {
        // Saving first means FairPage and the host see the current selection and custom size, even
        // for clicks on the bar row.
        saveSettings();
        if (v == customRow) {
            MainController controller = MainController.instance;
            // Built on first use and kept on MainController; showPage does nothing if it is
            // already the current page.
            if (controller.fairPage == null) {
                controller.fairPage = new FairPage(controller.activity);
            }
            controller.pageStack.showPage(controller.fairPage);
        } else if (v == continueButton) {
            // Continue hands only the mode to restoreGame, while new game also passes the selected
            // level index.
            this.game.host.restoreGame(game);
        } else if (v == newGameButton) {
            int levelIndex = game.selectedIndex;
            this.game.host.startGame(game, levelIndex);
        }
    }
}
