/*
 * Builds the game screen. A board container layers the mine board, replay progress bar, speed
 * label, floating level label, a dimming scrim, centered floating text and the result card. A
 * toolbar holder carries the replay bar, hidden at first, and the game control panel. The
 * GameController passed in handles leaving a replay, ending the mode and marking mines. Back first
 * closes a visible result card, then leaves a visible replay bar, and otherwise is not consumed.
 */
package app.help;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.dialog.GameSettings;
import app.dialog.PopupController;
import app.game.GameController;
import app.game.ui.Cell;
import app.game.ui.GameCallback;
import app.game.ui.GameControlPanel;
import app.game.ui.ResultCard;
import app.game.ui.VideoControlBar;
import app.game.ui.VideoToolBar;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class GamePage extends RelativeLayout implements Page {
    public final ResultCard scoreView;
    public final VideoControlBar videoToolbar;
    public GameControlPanel gameToolbar;
    public final VideoToolBar videoProgress;
    public final GameController controller;
    public final TextView speedView;
    public final TextView floatLevelView;
    public final GameBoardView mineMapView;
    public GameCallback dashboard;
    public final ViewGroup dashboardHolder;
    public final FrameLayout toolbarHolder;
    public final RelativeLayout boardContainer;
    public final TextView floatText;
    /**
     * Clickable and added after the board and labels but before the floating text and result card.
     * When visible it dims and takes touches meant for the board, while those two views stay above
     * it.
     */
    public final View scrim;

    public GamePage(Activity activity, GameController host) {
        super(activity);
        this.controller = host;
        View.inflate(activity, R.layout.game, this);
        boardContainer = (RelativeLayout) findViewById(R.id.rlGat);
        dashboardHolder = (ViewGroup) findViewById(R.id.rlLt);
        toolbarHolder = (FrameLayout) findViewById(R.id.fllV);
        mineMapView = new GameBoardView(activity);
        // Match-parent on both sides (-1, -1); the board is the first child, so every later view
        // in the container draws above it.
        boardContainer.addView(mineMapView, new FrameLayout.LayoutParams(-1, -1));
        videoToolbar = new VideoControlBar(activity);
        toolbarHolder.addView(videoToolbar, -1, -2);
        videoToolbar.setVisibility(View.GONE);
        videoToolbar.setButtonListener(new PopupController(12, this, host));
        videoProgress = new VideoToolBar(activity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-1, -2);
        // The progress bar sits at the bottom of the board.
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boardContainer.addView(videoProgress, progressParams);
        videoProgress.setVisibility(View.GONE);
        videoProgress.setVideoToolBar(videoToolbar);
        videoToolbar.setVideoProgressBar(videoProgress);
        speedView = new TextView(activity);
        // The unit is pixels, so the dimension is used as given.
        speedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPx(R.dimen.ct));
        RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(-2, -2);
        // The speed label is centered horizontally and pinned to the bottom.
        speedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        speedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boardContainer.addView(speedView, speedParams);
        speedView.setVisibility(View.GONE);
        // The speed label is handed to the replay bar; the label, the progress bar and the replay
        // bar all start GONE, and nothing in this class makes them visible.
        videoToolbar.setSpeedView(speedView);
        floatLevelView = new TextView(activity);
        floatLevelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPx(R.dimen.cu));
        int padding = UiUtils.dpToPx(4.0F);
        floatLevelView.setPadding(padding, padding, padding, padding);
        int sides = UiUtils.dpToPx(8.0F);
        RelativeLayout.LayoutParams floatLevelParams = new RelativeLayout.LayoutParams(-1, -2);
        floatLevelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Side margins of 8 dp and a 20 dp top margin keep the level label off the board's edges,
        // on top of its 4 dp inner padding.
        floatLevelParams.setMargins(sides, UiUtils.dpToPx(20.0F), sides, 0);
        boardContainer.addView(floatLevelView, floatLevelParams);
        floatLevelView.setVisibility(View.GONE);
        Cell tip = new Cell();
        // values above 2 carry an extra flag and are stored with an offset of 3
        int requiredBits = GameSettings.mineSettings.getInt("tlt");
        // Example: a stored 4 gives value 1 with mined true, and a stored 2 gives value 2 with
        // mined false; the decoded pair becomes the control panel's tip cell.
        int requiredValue = requiredBits;
        boolean required = false;
        if (requiredBits > 2) {
            requiredValue = requiredBits - 3;
            required = true;
        }

        tip.value = requiredValue;
        tip.mined = required;
        GameControlPanel toolbar = new GameControlPanel(activity, 50, 4, 5, tip);
        // gameToolbar is still null here, so setGameToolbar adds the panel without removing
        // anything first.
        setGameToolbar(toolbar);
        toolbar.setListener(new GameListener(this));
        scrim = new View(activity);
        scrim.setClickable(true);
        scrim.setBackgroundColor(ResourceHelper.getColor(R.color.transparentBlack50));
        boardContainer.addView(scrim, new FrameLayout.LayoutParams(-1, -1));
        scrim.setVisibility(View.GONE);
        this.floatText = new TextView(activity);
        floatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPx(R.dimen.cv));
        padding = UiUtils.dpToPx(4.0F);
        floatText.setPadding(padding, padding, padding, padding);
        floatText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(-2, -2);
        // The floating text is centered in the board.
        tipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        boardContainer.addView(this.floatText, tipParams);
        scoreView = new ResultCard(getContext());
        // The result card gets its own GameListener for this page, and handleBack depends on this
        // listener being a GameListener to find the page.
        scoreView.setListener(new GameListener(this));
        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(-1, -2);
        scoreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boardContainer.addView(scoreView, scoreParams);
        scoreView.setVisibility(View.GONE);
        boardContainer.setBackgroundColor(ThemeCache.primaryColor);
        floatText.setBackgroundColor(ThemeCache.activeColor);
        floatText.setTextColor(ThemeCache.selectionFill);
        floatLevelView.setBackground(UiUtils.createRoundedDrawable(ThemeCache.activeColor, 4.0F, 0, 0));
        floatLevelView.setTextColor(ThemeCache.shadowColor);
    }

    public String getPageName() {
        return "game";
    }

    @Override
    public final boolean handleBack() {
        // The result card is checked before the replay bar, so with both visible one back press
        // only closes the card.
        if (scoreView.getVisibility() == View.VISIBLE) {
            // This page, because the constructor attaches a GameListener built with this.
            GamePage page = ((GameListener) scoreView.listener).page;
            page.scoreView.animateOut();
            // animateOut runs first; closeScore then hides the revive button and may reveal the
            // mines.
            closeScore(page);
            return true;
        } else if (videoToolbar.getVisibility() == View.VISIBLE) {
            // Returning to the board is left to the controller; returning true marks the press
            // consumed, so the page stack does not pop this page.
            controller.showBoard();
            return true;
        }
        return false;
    }

    public ResultCard getScoreView() {
        return scoreView;
    }

    public void setDashboard(GameCallback lt) {
        // Setting the same dashboard again does nothing, so its view is not detached and re-added.
        // The argument must be a View, or the cast below fails.
        if (this.dashboard == lt) {
            return;
        }

        dashboardHolder.removeAllViews();
        dashboardHolder.addView((View) lt, new RelativeLayout.LayoutParams(-1, -2));
        this.dashboard = lt;
    }

    public GameControlPanel getGameToolbar() {
        return gameToolbar;
    }

    public void setGameToolbar(GameControlPanel v) {
        // The old panel is removed before the new one is added, so the holder keeps the replay bar
        // plus only the latest panel.
        if (this.gameToolbar != null) {
            toolbarHolder.removeView(this.gameToolbar);
        }

        toolbarHolder.addView(v, new RelativeLayout.LayoutParams(-1, -2));
        this.gameToolbar = v;
    }

    public void setVideoPlayer(app.minesweeper.GameController player) {
        videoToolbar.setVideoPlayer(player);
        videoProgress.setVideoPlayer(player);
    }

    /**
     * The replay bar's menu button leaves the replay for the board, as Back does.
     */
    public final void onMenuClick() {
        controller.showBoard();
    }

    public GameBoardView getMineMapView() {
        return mineMapView;
    }

    @Override
    public final void onHide() {
        controller.finishMode();
    }

    public static void closeScore(GamePage page) {
        // The revive button is hidden on every close, before the board check.
        page.scoreView.setResurrectButtonVisible(false);
        // Mines are revealed only when the game stopped on a mine that was not revived; once the
        // game is over markAllMines does nothing.
        if (page.controller.board.hasBlocked()) {
            page.controller.markAllMines();
        }

    }

    public void setMarkMode(boolean value) {
        gameToolbar.setMarkMode(value);
    }

    public TextView getTextFloatLevel() {
        return this.floatLevelView;
    }

    public void setMapEnable(boolean enabled) {
        mineMapView.setEnabled(enabled);
    }

    @Override
    public final void onShow() {
    }
}
