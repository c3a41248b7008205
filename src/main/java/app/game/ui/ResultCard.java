/*
 * Builds the end-of-game result card: a themed panel showing a RecordItem's title, date, time and
 * nine stat rows, with two tag-routed pill buttons and resurrect, retry and help controls. The
 * constructor inflates the layout, swaps placeholder holders for PillTextView and CostView
 * buttons, and themes every part. bindItem then copies an item's strings into the views. Showing
 * and hiding run through animHolder's animations together with the game page's scrim, and onClick
 * ignores taps while an animation is running. The listener must be a GameListener, because the
 * animation and click paths cast it to reach the GamePage.
 */
package app.game.ui;

import static app.ui.UiUtils.dpToPx;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obvador.mine.R;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.CostView;
import app.ui2.PillTextView;
import app.game.PanelView;
import app.game.GameController;
import app.game.PointWallet;
import app.game.ReviveState;
import app.ads.AdListenerAdapter;
import app.help.GameListener;
import app.help.GamePage;
import app.help.HelpPage;
import app.help.MainController;
import app.help.Page;
import app.help.PageStack;
import app.help.MessageBar;
import app.dialog.DelayedTask;
import levels.BaseMode;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class ResultCard extends LinearLayout implements View.OnClickListener {
    public final View textPanel;
    public final TextView markView;
    public final TextView subtitleView;
    public final TextView dateView;
    public final TextView summaryView;
    public final TextView detailView;
    public final TextView row1Value;
    public final TextView row2Value;
    public final TextView row3Value;
    public final TextView row4Value;
    public final TextView row5Value;
    public final TextView row6Value;
    public final TextView row7Value;
    public final TextView row8Value;
    public final TextView row9Value;
    public final CostView resurrectButton;
    public final ImageView retryButton;
    public final TextView titleView;
    public final PillTextView primaryButton;
    public final PillTextView minorButton;
    public final TextView bannerView;
    public final ImageView termsButton;
    public final TextView statLeftView;
    public final TextView statRightView;
    public final TextView altTextView;
    public final View statsPanel;

    /**
     * Set through setListener; every path that uses it casts it to GameListener.
     */
    public ControlListener listener;

    /**
     * Drives showing and hiding: root is this card, and its groups and items fields are cast to
     * the in and out Animations.
     */
    public final PanelView animHolder;

    public ResultCard(final Context context) {
        super(context);
        this.setPadding(dpToPx(8.0f), 0, dpToPx(8.0f), dpToPx(4.0f));
        this.setOrientation(VERTICAL);
        this.setClickable(true);

        // Inflating into this adds the layout's children directly, so the findViewById calls below
        // search this card.
        inflate(context, R.layout.layout_score_info_53, this);

        this.titleView = (TextView)this.findViewById(R.id.titleText);
        this.subtitleView = (TextView)this.findViewById(R.id.subtitleText);
        this.detailView = (TextView)this.findViewById(R.id.detailText);
        TextView subTitle = (TextView)this.findViewById(R.id.title_bv);
        this.dateView = (TextView)this.findViewById(R.id.dateText);
        this.summaryView = (TextView)this.findViewById(R.id.lapTimeText);
        this.textPanel = this.findViewById(R.id.left_holder);
        this.statsPanel = this.findViewById(R.id.time_holder);
        this.altTextView = (TextView)this.findViewById(R.id.section_lap_time);
        this.statLeftView = (TextView)this.findViewById(R.id.section_lap_sec);
        this.statRightView = (TextView)this.findViewById(R.id.section_sub_time);
        this.markView = (TextView)this.findViewById(R.id.result_mark);
        this.bannerView = (TextView)this.findViewById(R.id.banner_text);
        this.termsButton = (ImageView)this.findViewById(R.id.det_term_link);
        ImageView infoButton = (ImageView)this.findViewById(R.id.ic_info);
        // Each stat row holds a label_view and a value_view. initRow sets the label text and
        // returns the value view, which bindItem later writes to.
        this.row1Value = this.initRow(R.id.title_time, R.string.info_result);
        this.row2Value = this.initRow(R.id.row_score, R.string.info_score);
        this.row3Value = this.initRow(R.id.row_time_score, R.string.info_bwtime);
        this.row4Value = this.initRow(R.id.row_level, R.string.info_rqp);
        this.row5Value = this.initRow(R.id.row_rqp, R.string.info_ioe);
        this.row6Value = this.initRow(R.id.row_ioe, R.string.info_iod);
        this.row7Value = this.initRow(R.id.row_iod, R.string.info_idx_a);
        this.row8Value = this.initRow(R.id.row_index, R.string.info_idx_bc);
        this.row9Value = this.initRow(R.id.row_play_state, R.string.info_play_state);
        this.retryButton = (ImageView)this.findViewById(R.id.action_retry);
        this.primaryButton = new PillTextView(context);
        this.primaryButton.setTextSizePx(dpToPx(16.0f));

        View primaryHolder = this.findViewById(R.id.play_normal_holder);
        // The holder from the inflated layout is replaced by the PillTextView. setupButton later
        // gives both pill buttons their text and their routing tag.
        UiUtils.replaceView(primaryHolder, this.primaryButton);

        this.minorButton = new PillTextView(context);
        this.minorButton.setTextSizePx(dpToPx(16.0f));

        View minorHolder = this.findViewById(R.id.play_clear_holder);
        UiUtils.replaceView(minorHolder, this.minorButton);

        this.resurrectButton = new CostView(context);

        View resurrectionHolder = this.findViewById(R.id.resurrection_holder);
        UiUtils.replaceView(resurrectionHolder, this.resurrectButton);

        // All five controls share onClick: the pill buttons are told apart by their tag, and the
        // others, left untagged here, by identity.
        primaryButton.setOnClickListener(this);
        minorButton.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);
        this.termsButton.setOnClickListener(this);
        this.resurrectButton.setOnClickListener(this);

        this.animHolder = new PanelView(context);
        this.animHolder.root = this;
        this.animHolder.label = new AdListenerAdapter(this, 12);

        // The drawable is cast to GradientDrawable so its fill can be set to the theme's window
        // background.
        GradientDrawable bg = (GradientDrawable)ResourceHelper.getDrawable(R.drawable.bg_section_gold_53);
        bg.setColor(ThemeCache.windowBg);
        this.setBackground(bg);

        this.titleView.setTextColor(ThemeCache.selectionFill);
        this.findViewById(R.id.score_name).setBackground(UiUtils.createRoundedDrawable(ThemeCache.textColor, 4.0f, 0, 0));
        this.findViewById(R.id.gen_label).setBackground(UiUtils.createRoundedDrawable(ThemeCache.textColor, 4.0f, 0, 0));
        this.subtitleView.setTextColor(ThemeCache.selectionFill);
        this.detailView.setTextColor(ThemeCache.dividerColor);
        subTitle.setTextColor(ThemeCache.selectionFill);
        this.dateView.setTextColor(ThemeCache.dividerColor);
        this.findViewById(R.id.left_holder).setBackground(UiUtils.createRoundedDrawable(ThemeCache.subtextColor, 4.0f, 0, 0));
        this.statLeftView.setTextColor(ThemeCache.dividerColor);
        this.altTextView.setTextColor(ThemeCache.dividerColor);
        this.statRightView.setTextColor(ThemeCache.dividerColor);
        this.bannerView.setBackground(UiUtils.createRoundedDrawable(ThemeCache.subtextColor, 4.0f, 0, 0));
        this.bannerView.setTextColor(ThemeCache.dividerColor);
        this.styleRow(R.id.title_time);
        this.styleRow(R.id.row_score);
        this.styleRow(R.id.row_time_score);
        this.styleRow(R.id.row_level);
        this.styleRow(R.id.row_rqp);
        this.styleRow(R.id.row_ioe);
        this.styleRow(R.id.row_iod);
        this.styleRow(R.id.row_index);
        this.styleRow(R.id.row_play_state);
        ((TextView)this.findViewById(R.id.lapTimeText)).setTextColor(ThemeCache.selectionFill);
        this.retryButton.setImageBitmap(UiUtils.retryBitmap);
        infoButton.setImageBitmap(ThemeCache.loadScaledBitmap("e"));
        this.termsButton.setImageBitmap(UiUtils.helpBitmap);
        this.termsButton.setBackground(UiUtils.createPressedDrawable());
        ((TextView)this.findViewById(R.id.result_mark)).setTextColor(ThemeCache.selectionFill);
        this.findViewById(R.id.det_term_cosset).setBackground(UiUtils.createRoundedDrawable(ThemeCache.subtextColor, 4.0f, 0, 0));
    }

    /**
     * Shows this card and the page scrim, then starts holder.groups on root, which is this card.
     * The listener must be a GameListener and groups must hold an Animation.
     */
    public final void animateIn() {
        this.setVisibility(VISIBLE);
        ((GameListener)this.listener).page.scrim.setVisibility(VISIBLE);

        PanelView holder = this.animHolder;

        ((View)holder.root).setVisibility(View.VISIBLE);
        ((View)holder.root).startAnimation((Animation)holder.groups);
    }

    /**
     * Acts only while the card is visible and no animation is on it, so a repeated call during a
     * transition, or a call on a hidden card, does nothing. It hides the scrim at once and starts
     * the items animation; this method leaves the card's own visibility unchanged.
     */
    public final void animateOut() {
        boolean active = this.getVisibility() == VISIBLE;
        if (active && ((View)this.animHolder.root).getAnimation() == null) {
            ((GameListener)this.listener).page.scrim.setVisibility(View.GONE);
            ((View)this.animHolder.root).startAnimation((Animation)this.animHolder.items);
        }
    }

    /**
     * Shows today's date, not a date taken from the record. Calendar months are 0-based, hence the
     * +1, and %02d pads month and day to two digits, so month index 2 prints as 03. The primary
     * button is always reset to state 0, while the minor button takes the item's state.
     */
    public final void bindItem(RecordItem item) {
        String title = item.title;
        this.titleView.setText(title);
        this.subtitleView.setText(item.subtitle);
        this.detailView.setText(item.detail);

        Date now = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(now);
        Locale defaultLocale = Locale.getDefault();
        String dateString = String.format(defaultLocale, "%d-%02d-%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH));
        this.dateView.setText(dateString);
        this.summaryView.setText(item.dateText);
        setMarkText(item.markText);

        // A banner replaces the whole time panel. Without one, showsTime picks the single time
        // text or the minutes and seconds pair, as set by RecordItem.load at its 900 s threshold.
        if (item.bannerText != null) {
            this.bannerView.setVisibility(View.VISIBLE);
            this.textPanel.setVisibility(View.GONE);

            String text = item.bannerText;
            this.bannerView.setText(text);
        }
        else {
            this.textPanel.setVisibility(View.VISIBLE);
            this.bannerView.setVisibility(View.GONE);

            if (item.showsTime){
                this.statsPanel.setVisibility(View.GONE);
                this.altTextView.setVisibility(View.VISIBLE);

                String timeText = item.timeText;
                this.altTextView.setText(timeText);
            }
            else {
                this.statsPanel.setVisibility(View.VISIBLE);
                this.altTextView.setVisibility(View.GONE);

                String minutes = item.minutesText;
                this.statLeftView.setText(minutes);

                String seconds = item.secondsText;
                this.statRightView.setText(seconds);
            }
        }

        String row1Text = item.row1Text;
        this.row1Value.setText(row1Text);

        String row2Text = item.row2Text;
        this.row2Value.setText(row2Text);

        String row3Text = item.row3Text;
        this.row3Value.setText(row3Text);

        String row4Text = item.row4Text;
        this.row4Value.setText(row4Text);

        String row5Text = item.row5Text;
        this.row5Value.setText(row5Text);

        String row6Text = item.row6Text;
        this.row6Value.setText(row6Text);

        String row7Text = item.row7Text;
        this.row7Value.setText(row7Text);

        String row8Text = item.row8Text;
        this.row8Value.setText(row8Text);

        String row9Text = item.row9Text;
        this.row9Value.setText(row9Text);

        // State 0 gives the primary button tag 0, which onClick routes to case 0.
        this.setPrimaryButton(0);
        this.setMinorButton(item.minorButtonState);

        boolean rez = item.resurrectable;
        this.setResurrectButtonVisible(rez);

        int cost = item.cost;
        // The cost is set even when the resurrect button is hidden.
        this.resurrectButton.setCost(cost);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v)
    {
        // A tap during the show or hide animation is dropped, so a second transition is never
        // started on top of a running one.
        Animation anim = ((View)this.animHolder.root).getAnimation();

        if (anim != null) {
            return;
        }

        Object tag = v.getTag();

        if (tag != null) {
            // Tags come from setupButton; any value other than 0, 1 or 2 falls to default and does
            // nothing.
            int mode = (Integer)tag;

            switch (mode) {
            case 0: {
                GamePage gamePage = ((GameListener)this.listener).page;
                gamePage.scoreView.animateOut();
                gamePage.controller.quitGame();
                break;
            }
            case 1: {
                GamePage gamePage = ((GameListener)this.listener).page;
                gamePage.scoreView.animateOut();
                GameController gc = gamePage.controller;

                BaseMode bm = gc.currentMode;
                // Advances only while below the last index: with getMaxLevel() of 3, selectedIndex
                // 1 moves to 2, configures the board and resets the game, while selectedIndex 2
                // stays put. The card animates out either way.
                boolean ok = bm.selectedIndex < bm.getMaxLevel() - 1;
                if (ok) {
                    bm.subIndex = ++bm.selectedIndex;
                    bm.configure(gc.board);
                    gc.resetGame();
                }
                break;
            }
            case 2: {
                GamePage gamePage = ((GameListener)this.listener).page;
                // This path hides the card at once and clears any running animation, instead of
                // animating it out.
                PanelView holder = gamePage.scoreView.animHolder;
                ((View)holder.root).clearAnimation();
                ((View)holder.root).setVisibility(View.GONE);
                gamePage.scrim.setVisibility(View.GONE);

                // bring up the next queued page, if any
                PageStack stack = MainController.instance.pageStack;
                // poll returns the next queued page, or null when the queue is empty. Only when a
                // page exists is the current page notified through onHide and then replaced as the
                // container's single full-size child, before that page's onShow.
                Page next = (Page)stack.queue.poll();
                if (next != null) {
                    ((Page)stack.current).onHide();
                    // current is updated before the container swap, so onShow runs with next
                    // already current.
                    stack.current = next;
                    ViewGroup container = stack.container;
                    container.removeAllViews();
                    container.addView((View)next, new FrameLayout.LayoutParams(-1, -1));
                    next.onShow();
                }
                break;
            }
            default:
                break;
            }
        }
        else {
            if (v == this.resurrectButton) {
                // The revive cost comes from the revive state's mode and is checked against the
                // single PointWallet's points.
                GameController gc = ((GameListener)this.listener).page.controller;

                ReviveState sh = gc.revive;
                int cost = sh.mode.getReviveCost();
                PointWallet uw = PointWallet.getInstance();

                // A cost equal to the points passes; only a larger cost shows the hint.
                if (cost > uw.points) {
                    MainController ui = MainController.instance;
                    ui.showHint();
                }
                else {
                    ReviveState holder = gc.revive;
                    MessageBar mb = MessageBar.getInstance();
                    String msg = ResourceHelper.getString(R.string.notice_wait);
                    mb.show(msg);
                    // The revive task is posted first and the card then animates out, so the exit
                    // starts right away and DelayedTask runs with the revive state and code 2 500
                    // ms later.
                    app.dialog.MainController.handler.postDelayed(new DelayedTask(holder, 2), 500);
                    ResultCard sv = gc.gameView.getScoreView();
                    sv.animateOut();
                }
            }
            else if (v == this.retryButton) {
                GamePage gamePage = ((GameListener)this.listener).page;
                gamePage.scoreView.animateOut();
                GamePage.closeScore(gamePage);
            }
            else if (v == this.termsButton) {
                MainController ui = MainController.instance;

                HelpPage helpPage = new HelpPage(ui.activity);
                PageStack hl = ui.pageStack;
                hl.showPage(helpPage);
                // The tab is chosen after showPage has put the help page up.
                helpPage.setTab("term");
            }
        }
    }

    /**
     * A negative state hides the button. States 0, 1 and 2 show it with the btn_next, btn_e or
     * btn_xxx text and use the state as its click tag. A state above 2 is shown and tagged but
     * returns before any text is set, so the earlier text remains.
     */
    public static void setupButton(final PillTextView button, final int state) {
        if (state >= 0) {
            button.setVisibility(View.VISIBLE);
            button.setTag(state);

            int resId;

            switch (state) {
            case 0:
                resId = R.string.btn_next;
                break;
            case 1:
                resId = R.string.btn_e;
                break;
            case 2:
                resId = R.string.btn_xxx;
                break;
            default:
                return;
            }

            button.setText(ResourceHelper.getString(resId));
        }
        else {
            button.setVisibility(View.GONE);
        }
    }

    private void setMinorButton(int state) {
        setupButton(this.minorButton, state);
    }

    private void setPrimaryButton(int state) {
        setupButton(this.primaryButton, state);
    }

    /**
     * Expects the row with this id to contain label_view and value_view TextViews, as initRow
     * does.
     */
    public final void styleRow(final int id) {
        View row = this.findViewById(id);
        ((TextView)row.findViewById(R.id.label_view)).setTextColor(ThemeCache.selectionFill);
        ((TextView)row.findViewById(R.id.value_view)).setTextColor(ThemeCache.dividerColor);
    }

    /**
     * label.setText(int) resolves the string resource, and the value view is returned so the
     * caller can keep it and fill it later.
     */
    public final TextView initRow(final int id, final int textId) {
        View row = this.findViewById(id);

        TextView label = (TextView)row.findViewById(R.id.label_view);
        label.setText(textId);

        return (TextView)row.findViewById(R.id.value_view);
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    /**
     * A null text hides the mark without clearing it; any other text, including the empty string,
     * is shown.
     */
    public void setMarkText(String text) {
        TextView mark = this.markView;
        int vis;

        if (text == null) {
            vis = GONE;
        }
        else {
            mark.setText(text);
            vis = VISIBLE;
        }

        mark.setVisibility(vis);
    }

    public void setResurrectButtonVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        this.resurrectButton.setVisibility(visibility);
    }
}
