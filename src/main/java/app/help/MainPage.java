/*
 * Builds the title screen: five stacked action buttons, a menu button in the title area, top and
 * bottom images and an achievement badge. Clicks on the action buttons go through onClick to the
 * GameController. The menu button lazily creates a SlideMenuView overlay that slides in and out by
 * animation. handleBack and onHide close that overlay, and onShow refreshes the badge from the
 * achievement manager's dirty flag.
 */
package app.help;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.game.AchievementManager;
import app.game.GameController;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.GreyscaleImageView;
import app.ui2.PillTextView;
import com.obvador.mine.R;

public final class MainPage extends RelativeLayout implements Page, View.OnClickListener {
    public final GameController actions;
    /**
     * Null until the menu button is first tapped, so every use checks it first.
     */
    public SlideMenuView menuPanel;
    public GreyscaleImageView menuButton;
    public final MainController navigator;
    public PillTextView learnButton;
    public PillTextView hardButton;
    public PillTextView recordButton;
    public PillTextView guideButton;
    public PillTextView aboutButton;
    public View badgeView;

    public MainPage(Activity context, GameController actions, MainController nav) {
        super(context);
        this.actions = actions;
        this.navigator = nav;
        inflate(context, R.layout.menu_content, this);
        // The root is clickable and listens to itself, so taps on empty parts of the page are
        // consumed; onClick has no branch for the page itself, so they do nothing.
        this.setOnClickListener(this);
        this.badgeView = findViewById(R.id.achieve_remind);

        int padding = UiUtils.dpToPx(8.0f);
        this.menuButton = new GreyscaleImageView(context);
        this.menuButton.setPadding(padding, padding, padding, padding);
        this.menuButton.setOnClickListener(this);
        ViewGroup titleContainer = findViewById(R.id.title_container);
        RelativeLayout.LayoutParams rlpFull = new RelativeLayout.LayoutParams(-1, -1);
        // Inserted at index 0 with match-parent size, so later children of the title container are
        // drawn above the button.
        titleContainer.addView(this.menuButton, 0, rlpFull);

        this.learnButton = new PillTextView(context);
        this.hardButton = new PillTextView(context);
        this.recordButton = new PillTextView(context);
        this.guideButton = new PillTextView(context);
        this.aboutButton = new PillTextView(context);

        this.learnButton.setText(ResourceHelper.getString(R.string.alone_plus));
        this.hardButton.setText(ResourceHelper.getString(R.string.challenge));
        this.recordButton.setText(R.string.records);
        this.guideButton.setText(R.string.guide);
        this.aboutButton.setText(ResourceHelper.getString(R.string.about_game));

        // Every action button gets the same fixed size of 240 by 60 dp.
        int buttonWidth = UiUtils.dpToPx(240.0f);
        int buttonHeight = UiUtils.dpToPx(60.0f);
        LinearLayout menuContent = findViewById(R.id.menu_content);
        this.addActionButton(this.learnButton, menuContent, buttonWidth, buttonHeight);
        this.addActionButton(this.hardButton, menuContent, buttonWidth, buttonHeight);
        this.addActionButton(this.recordButton, menuContent, buttonWidth, buttonHeight);
        this.addActionButton(this.guideButton, menuContent, buttonWidth, buttonHeight);
        this.addActionButton(this.aboutButton, menuContent, buttonWidth, buttonHeight);
        this.setBackgroundColor(ThemeCache.windowBg);

        ImageView topImage = findViewById(R.id.top);
        ImageView bottomImage = findViewById(R.id.bottom);
        topImage.setImageBitmap(UiUtils.topBitmap);
        bottomImage.setImageBitmap(UiUtils.bottomBitmap);
        this.menuButton.setImage(ThemeCache.loadScaledBitmap("t"));
    }

    public String getPageName() {
        return "main";
    }

    /**
     * The badge shows while the achievement manager is dirty; otherwise it is INVISIBLE rather
     * than GONE, so it keeps its place in the layout.
     */
    private int getAchievementRedDotVisibility() {
        return AchievementManager.instance.dirty ? View.VISIBLE : View.INVISIBLE;
    }

    public final void addActionButton(PillTextView actionButton, LinearLayout menuContent, int w, int h) {
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(w, h);
        // Only buttons after the first get a 4 dp top gap; the first button added has no margin.
        if (menuContent.getChildCount() > 0) {
            lp.setMargins(0, UiUtils.dpToPx(4.0f), 0, 0);
        }

        menuContent.addView(actionButton, lp);
        actionButton.setOnClickListener(this);
    }

    @Override
    public final boolean handleBack() {
        // While the overlay is visible, Back is always consumed. Mid-animation it is simply
        // ignored, and when idle it starts the hide animation. With no visible overlay it returns
        // false, so Back passes on.
        if (this.menuPanel != null && this.menuPanel.getVisibility() == View.VISIBLE) {
            boolean idle = this.menuPanel.panel.getAnimation() == null;
            if (!idle) {
                return true;
            }

            if (this.menuPanel != null && this.menuPanel.getVisibility() == View.VISIBLE && this.menuPanel.panel.getAnimation() == null) {
                this.menuPanel.panel.startAnimation(this.menuPanel.hideAnimation);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onHide() {
        // Leaving the page drops any running animation and removes the overlay, so it comes back
        // closed.
        if (this.menuPanel != null) {
            this.menuPanel.panel.clearAnimation();
            this.menuPanel.setVisibility(GONE);
        }

    }

    @Override
    public final void onClick(View v) {
        if (v == this.menuButton) {
            boolean idle;
            if (this.menuPanel == null) {
                // Added last with full size, so the overlay lies above every other child of the
                // page.
                this.menuPanel = new SlideMenuView(this, this.getContext());
                LayoutParams lp = new LayoutParams(-1, -1);
                lp.addRule(ALIGN_PARENT_TOP);
                lp.addRule(ALIGN_PARENT_LEFT);
                this.addView(this.menuPanel, lp);
                this.menuPanel.setOnClickListener(this);
            }

            // A running show or hide animation blocks reopening, so taps during a slide cannot
            // restart it.
            idle = this.menuPanel.panel.getAnimation() == null;
            if (idle) {
                this.menuPanel.setVisibility(VISIBLE);
                this.menuPanel.panel.startAnimation(this.menuPanel.showAnimation);
                // The menu's own badge is synced with the achievement flag each time the menu
                // opens.
                this.menuPanel.badgeView.setVisibility(this.getAchievementRedDotVisibility());
            }
        } else if (v == this.menuPanel) {
            // Tapping the overlay outside its items hides it, unless an animation is already
            // running.
            if (this.menuPanel != null && this.menuPanel.getVisibility() == View.VISIBLE) {
                boolean panelIdle = this.menuPanel.panel.getAnimation() == null;
                if (panelIdle) {
                    this.menuPanel.panel.startAnimation(this.menuPanel.hideAnimation);
                }
            }
        } else if (v == this.learnButton) {
            // Which GameController call each action button triggers is decided only in this chain,
            // so change the mapping here.
            this.actions.showRecord();
        } else if (v == this.hardButton) {
            this.actions.showHardPage();
        } else if (v == this.guideButton) {
            this.actions.showGradePage();
        } else if (v == this.recordButton) {
            this.actions.showLevelPage();
        } else if (v == this.aboutButton) {
            this.actions.showCasualPage();
        }

    }

    @Override
    public final void onShow() {
        // The badge is recomputed on each show, since the dirty flag can change while another page
        // is open.
        this.badgeView.setVisibility(this.getAchievementRedDotVisibility());
    }
}
