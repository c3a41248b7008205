/*
 * Shows score records for one level, filtered by a two-way score-type control, a mode spinner and
 * a four-tab level bar, with a help button in the title bar. refreshCards reads the three
 * selections, takes the matching entries from that level's PanelView in SlotScheduler, sorts them
 * and fills the list. The updateEnabled flag gates refreshing. It is false after construction, and
 * resetSelection sets the default selections and then turns it on to rebuild once.
 */
package app.help;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import app.ads.AdListenerAdapter;
import app.dialog.PopupController;
import app.game.PanelView;
import app.game.ui.RecordListView;
import app.schedule.ScoreRecord;
import app.schedule.SlotScheduler;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.PillTextView;
import app.ui2.SegmentedControl;
import app.ui2.SelectionChangedListener;
import app.ui3.MessageDialogView;
import app.view.TabBar;
import com.obvador.mine.R;

public final class RecordPage extends PageBase implements SelectionChangedListener, View.OnClickListener {
    public final SlotScheduler levelSet;
    /**
     * Score-type segment that resetSelection selects.
     */
    public static final int DEFAULT_INDEX = 0;
    public LinearLayout contentLayout;
    public SegmentedControl selectionView;
    public Spinner modeSpinner;
    public TabBar levelPanel;
    public RecordListView cardList;
    public PillTextView helpButton;
    /**
     * While false, refreshCards returns at once. It keeps its default false through construction,
     * so the initial selections there build no list.
     */
    public boolean updateEnabled;

    @Override
    public String getPageName() {
        return "record";
    }

    public RecordPage(Activity context, MainCallback callback) {
        super(context);
        this.levelSet = SlotScheduler.instance;
        this.setTitle(ResourceHelper.getString(R.string.pocket_chess));

        this.contentLayout = (LinearLayout) View.inflate(context, R.layout.records_content, null);
        this.selectionView = new SegmentedControl(context);
        String firstLabel = ResourceHelper.getString(R.string.attack_win);
        String secondLabel = ResourceHelper.getString(R.string.users);
        // The first two labels of the control's own array are overwritten in place, so that array
        // needs at least two entries.
        String[] labels = this.selectionView.labels;
        labels[0] = firstLabel;
        labels[1] = secondLabel;
        ((FrameLayout)this.contentLayout.findViewById(R.id.score_selection)).addView(this.selectionView, new FrameLayout.LayoutParams(-1, -1));

        this.modeSpinner = ((Spinner)this.contentLayout.findViewById(R.id.spinner));
        this.modeSpinner.setOnItemSelectedListener(new ModeSpinnerListener(this));

        this.levelPanel = new TabBar(context, (LinearLayout)this.contentLayout.findViewById(R.id.level_panel));
        this.levelPanel.addTab("level01", ResourceHelper.getString(R.string.level_easy));
        this.levelPanel.addTab("level02", ResourceHelper.getString(R.string.level_normal));
        this.levelPanel.addTab("level03", ResourceHelper.getString(R.string.level_hard));
        this.levelPanel.addTab("level04", ResourceHelper.getString(R.string.level_challenge));

        this.cardList = new RecordListView(context, this.contentLayout.findViewById(R.id.list));
        ((FrameLayout)this.contentLayout.findViewById(R.id.record_card)).addView(this.cardList, new FrameLayout.LayoutParams(-1, -2));

        this.levelPanel.listener = new AdListenerAdapter(this, 8);
        // The first level tab is selected while updates are still off, so this builds no list.
        this.levelPanel.select(0);
        this.cardList.setItemClickListener(callback);

        this.selectionView.setSelectionChangedListener(this);
        String helpLabel = ResourceHelper.getString(R.string.help);
        this.helpButton = new PillTextView(this.getContext(), ResourceHelper.getDimensionPx(R.dimen.default_text_size), false);
        this.helpButton.setText(helpLabel);

        // The help button goes at index 0 of the page bar.
        this.addToBar(0, this.helpButton);
        this.helpButton.setOnClickListener(this);
        this.addToContent(this.contentLayout);
        this.contentLayout.setBackgroundColor(ThemeCache.windowBg);

        int cornerRadius = UiUtils.dpToPx(5.0f);
        int primaryColor = ThemeCache.baseIconColor;
        int accentColor = ThemeCache.baseHighlightAlt;

        // Spinner background: a 100 by 40 dp rounded rectangle with a 1 dp accent border, layered
        // under the arrow bitmap placed at the end edge.
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setSize(UiUtils.dpToPx(100.0f), UiUtils.dpToPx(40.0f));
        bgDrawable.setColor(primaryColor);
        bgDrawable.setStroke(UiUtils.dpToPx(1.0f), accentColor);
        bgDrawable.setCornerRadius(cornerRadius);

        Bitmap arrow = ThemeCache.loadScaledBitmap("ao");
        BitmapDrawable arrowDrawable = new BitmapDrawable(ResourceHelper.resources, arrow);
        arrowDrawable.setGravity(Gravity.END);

        Drawable[] layers = new Drawable[]{bgDrawable, arrowDrawable};
        LayerDrawable layerList = new LayerDrawable(layers);
        this.modeSpinner.setBackground(layerList);

        int popupColor = ThemeCache.baseIconColor;
        int popupBorderColor = ThemeCache.baseHighlightAlt;
        GradientDrawable popupDrawable = UiUtils.getGradientDrawable(R.drawable.grid_container);
        // A theme color of 0 leaves the drawable's own fill color in place.
        if (popupColor != 0) {
            popupDrawable.setColor(popupColor);
        }
        popupDrawable.setStroke(UiUtils.dpToPx(1), popupBorderColor);
        this.modeSpinner.setPopupBackgroundDrawable(popupDrawable);

        TextSpinnerAdapter adapter = new TextSpinnerAdapter(
                this.getContext(), ResourceHelper.resources.getStringArray(R.array.record_selections));
        this.modeSpinner.setAdapter(adapter);
    }

    public final void refreshCards() {
        if (!this.updateEnabled) {
            return;
        }
        int levelIndex = this.levelPanel.selectedIndex;
        int mode = this.modeSpinner.getSelectedItemPosition();
        // Old rows are cleared before any entries are read, so the list never mixes two
        // selections.
        this.cardList.rowContainer.removeAllViews();
        int scoreType = this.selectionView.getSelection();

        // The selected tab index picks the level's PanelView, so tab order must match the order of
        // the scheduler's slots.
        PanelView panel = ((PanelView[])this.levelSet.slots)[levelIndex];
        ScoreRecord[] entries;
        // The spinner position selects the entry list: position 0 uses type scoreType, 1 uses
        // scoreType + 2, and 2 merges both. For example, with scoreType 1, mode 0 reads list 1,
        // mode 1 reads list 3, and mode 2 joins list 1 followed by list 3 before sorting.
        if (mode == 2) {
            ScoreRecord[] entries1 = panel.getEntries(scoreType);
            ScoreRecord[] entries2 = panel.getEntries(scoreType + 2);
            entries = new ScoreRecord[entries1.length + entries2.length];
            System.arraycopy(entries1, 0, entries, 0, entries1.length);
            System.arraycopy(entries2, 0, entries, entries1.length, entries2.length);
        } else {
            entries = panel.getEntries(scoreType + mode * 2);
        }

        // Sorting by scoreType puts merged lists in one order rather than two appended blocks.
        SlotScheduler.sortEntries(entries, null, scoreType);
        this.cardList.populate(entries, scoreType);
        this.selectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onClick(View v) {
        if (v == this.helpButton) {
            MessageDialogView messageDialog = new MessageDialogView(this.getContext());
            messageDialog.setTitle(ResourceHelper.getString(R.string.help));
            messageDialog.setMessage(ResourceHelper.getString(R.string.multiplayer_means));
            messageDialog.setCheckItem(ResourceHelper.getString(R.string.almost_race));
            messageDialog.setMinorButton(ResourceHelper.getString(R.string.close));
            // Dismissal is handled by a controller built with code 14, given the page and the
            // dialog.
            messageDialog.setDismissListener(new PopupController(14, this, messageDialog));
            messageDialog.show();
        }
    }

    @Override
    public final void onShow() {
        // Only rebuilds once updates are enabled.
        this.refreshCards();
    }

    private void setUpdateEnable(boolean updateEnabled) {
        this.updateEnabled = updateEnabled;
    }

    public final void resetSelection() {
        // With updates off, any refreshCards call made during the three selection changes returns
        // early. The list is then rebuilt once for the first level, the default score type and the
        // merged mode at position 2.
        this.setUpdateEnable(false);
        this.levelPanel.select(0);
        this.selectionView.setSelection(DEFAULT_INDEX);
        this.modeSpinner.setSelection(2);
        this.setUpdateEnable(true);
        this.refreshCards();
    }
}
