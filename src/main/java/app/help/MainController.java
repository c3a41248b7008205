/*
 * The page fields start out null and are filled on demand, the way showSettings builds the
 * settings page, before being handed to the shared PageStack. The stage and hard badges live here
 * so MainCallback can refresh their hint counts. The static instance field is never set by this
 * class.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.settings.SettingsPage;
import app.store.GameStore;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.CountBadge;
import app.ui3.ClickHandler;
import com.obvador.mine.R;

/**
 * The navigator: holds the root page stack and the pages it opens, each built on first use.
 * Created by app.dialog.MainController.initViews.
 */
public final class MainController {
    public static MainController instance;

    public final Activity activity;
    public final PageStack pageStack;

    public MainPage view;
    public StagePage stagePage;
    public CountBadge stageBadge;
    public FairPage fairPage;
    public RecordPage recordPage;
    public AboutPage aboutPage;
    public AchievementPage achievementPage;
    public LearnPage learnPage;
    public HardPage hardPage;
    public CountBadge hardBadge;
    public CasualPage casualPage;
    public LevelPage levelPage;
    public GradePage gradePage;
    public SettingsPage settingsPage;

    public MainController(Activity activity, PageStack root) {
        this.activity = activity;
        this.pageStack = root;
    }

    /**
     * Offers more hints for watching a video, the popup the toolbar's hint button shows when no
     * hints are left.
     */
    public final void showHint() {
        // The popup works through the hint store of the main page's actions, so view must be set
        // before this method runs.
        GameStore store = this.view.actions.hintStore;
        // Inflated with no parent; the popup ad receives the view through show.
        View content = View.inflate(this.activity, R.layout.item_popup_hint, null);
        ((ImageView) content.findViewById(R.id.image)).setImageBitmap(ThemeCache.loadScaledBitmap("d"));
        ImageView closeButton = (ImageView) content.findViewById(R.id.close_btn);
        closeButton.setImageBitmap(UiUtils.closeIcon);
        // The close button reports to the same store through a ClickHandler of kind 1.
        closeButton.setOnClickListener(new ClickHandler(store, 1));
        closeButton.setBackground(UiUtils.createPressedDrawable());
        ((TextView) content.findViewById(R.id.title)).setTextColor(ThemeCache.dividerColor);
        ((TextView) content.findViewById(R.id.text2)).setTextColor(ThemeCache.dividerColor);
        store.popupAd.show(content, 1, store.listener);
    }

    /**
     * Opens the settings page.
     */
    public final void showSettings() {
        // The page is built once and reused afterwards; its onShow calls loadAll, so each later
        // visit shows the stored values again.
        if (this.settingsPage == null) {
            this.settingsPage = new SettingsPage(this.activity);
        }
        this.pageStack.showPage(this.settingsPage);
    }
}
