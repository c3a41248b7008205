/*
 * Builds the slide-in side menu shown over MainPage. It inflates seven icon-and-label items from a
 * layout, themes the panel background and loads the enter and exit animations that MainPage
 * starts. Clicks on the items come back to onClick, which matches them by view identity and acts
 * through the parent's MainController: it opens pages (some created once and cached on the
 * controller), sends a feedback share intent or calls openMarketPage. onMeasure fixes every item's
 * width to the panel's first positive measured width.
 */
package app.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.config.RemoteConfigManager;
import app.dialog.PopupController;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui3.MessageDialogView;
import com.obvador.mine.R;

public final class SlideMenuView extends LinearLayout implements View.OnClickListener {
    public View achieveItem;
    public View recordsItem;
    public View settingsItem;
    public View feedbackItem;
    public View rateItem;
    public View helpItem;
    public View aboutItem;
    public final Animation showAnimation;
    public final View panel;
    public final Animation hideAnimation;
    /**
     * Zero until onMeasure first sees the panel with a positive width; after that it is never
     * reset.
     */
    public int measuredWidth;
    public View badgeView;
    public final MainPage parent;

    public SlideMenuView(MainPage parent, Context ctx) {
        super(ctx);
        this.measuredWidth = 0;
        this.parent = parent;
        this.setOrientation(LinearLayout.VERTICAL);
        this.showAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.enter_from_left);
        this.hideAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.exit_to_left);
        // One listener serves both animations, so it sees the end of the show slide and of the
        // hide slide.
        MenuAnimationListener listener = new MenuAnimationListener(this);
        this.showAnimation.setAnimationListener(listener);
        this.hideAnimation.setAnimationListener(listener);
        // The layout is inflated into this view, so the findViewById calls below search its items.
        inflate(ctx, R.layout.alone_tab, this);
        this.panel = this.findViewById(R.id.alone_panel);

        Bitmap iconAchieve = ThemeCache.loadScaledBitmap("b");
        this.achieveItem = this.addItem(R.id.alone_achieve, iconAchieve, ResourceHelper.getString(R.string.achieve));
        Bitmap iconRecords = ThemeCache.loadScaledBitmap("ad");
        // Clicks are matched by view identity in onClick, so the id and label used here do not
        // decide what an item does.
        this.recordsItem = this.addItem(R.id.alone_restart, iconRecords, ResourceHelper.getString(R.string.restart));
        Bitmap iconSettings = ThemeCache.loadScaledBitmap("ag");
        this.settingsItem = this.addItem(R.id.alone_level, iconSettings, ResourceHelper.getString(R.string.select_level));
        Bitmap iconFeedback = ThemeCache.loadScaledBitmap("ah");
        this.feedbackItem = this.addItem(R.id.alone_feedback, iconFeedback, ResourceHelper.getString(R.string.feedback));
        Bitmap iconRate = ThemeCache.loadScaledBitmap("ac");
        this.rateItem = this.addItem(R.id.alone_rate, iconRate, ResourceHelper.getString(R.string.rate));
        Bitmap iconHelp = ThemeCache.loadScaledBitmap("l");
        this.helpItem = this.addItem(R.id.alone_home, iconHelp, ResourceHelper.getString(R.string.title));
        Bitmap iconAbout = ThemeCache.loadScaledBitmap("a");
        this.aboutItem = this.addItem(R.id.alone_about, iconAbout, ResourceHelper.getString(R.string.about));
        // The share item in the layout stays hidden and gets no listener.
        this.findViewById(R.id.share).setVisibility(GONE);

        // The badge is looked up inside the achievements item, so MainPage can toggle it on that
        // row.
        this.badgeView = this.findViewById(R.id.alone_achieve).findViewById(R.id.badge);

        int viewColor = ThemeCache.textColor;
        // The divider layer is tinted with the text color unless that color is 0, and the whole
        // layered drawable becomes the panel background.
        LayerDrawable viewBg = (LayerDrawable) ResourceHelper.getDrawable(R.drawable.alone_bg);
        GradientDrawable div = (GradientDrawable) viewBg.findDrawableByLayerId(R.id.bottom_divider);
        if (viewColor != 0) {
            div.setColor(viewColor);
        }
        this.panel.setBackground(viewBg);

        styleItem(this.achieveItem);
        styleItem(this.recordsItem);
        styleItem(this.settingsItem);
        styleItem(this.helpItem);
        styleItem(this.rateItem);
        styleItem(this.feedbackItem);
        styleItem(this.aboutItem);
    }

    @Override
    public final void onClick(View v) {
        MainController nav = this.parent.navigator;
        if (v == this.recordsItem) {
            // Created on first use and cached on the controller, so later opens reuse the same
            // page.
            if (nav.recordPage == null) {
                nav.recordPage = new RecordPage(nav.activity, new MainCallback(nav, 0));
            }

            nav.pageStack.showPage(nav.recordPage);
            // Called after showPage so that every open starts from the first level and the merged
            // mode. It ends with updates on and rebuilds the list for that selection.
            nav.recordPage.resetSelection();
        } else if (v == this.settingsItem) {
            nav.showSettings();
        } else if (v == this.helpItem) {
            // A fresh help page is built on every open, and its tab is set only after it is shown.
            HelpPage helpPage = new HelpPage(nav.activity);
            nav.pageStack.showPage(helpPage);
            helpPage.setTab("guide");
        } else if (v == this.feedbackItem) {
            // The feedback body is filled with the device brand and model, then the remote config
            // value "ap". A missing value is passed as null, which String.format prints as "null"
            // for a %s slot.
            PopupController controller = PopupController.instance;
            String template = ResourceHelper.getString(R.string.feedback_template);
            Object[] args = new Object[2];
            args[0] = Build.BRAND + " " + Build.MODEL;
            // The controller's target must be a RemoteConfigManager and its payload an Activity,
            // or these casts throw.
            Object configValue = ((RemoteConfigManager) controller.target).config.lookup("ap");
            args[1] = configValue != null ? (String) configValue : null;
            String body = String.format(template, args);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, ResourceHelper.getString(R.string.feedback));
            intent.putExtra(Intent.EXTRA_TEXT, body);
            // Sent through a chooser titled with the activity's title; the new-task flag starts
            // the target app in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = (Activity) controller.payload;
            activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
        } else if (v == this.rateItem) {
            PopupController.instance.openMarketPage();
        } else if (v == this.aboutItem) {
            if (nav.aboutPage == null) {
                nav.aboutPage = new AboutPage(nav.activity);
            }

            nav.pageStack.showPage(nav.aboutPage);
        } else if (v == this.achieveItem) {
            if (nav.achievementPage == null) {
                nav.achievementPage = new AchievementPage(nav.activity);
            }

            nav.pageStack.showPage(nav.achievementPage);
        } else if (v == null) {
            // The dismiss listener is a MainCallback built with code 1.
            MessageDialogView restartDialog = new MessageDialogView(nav.activity);
            restartDialog.setTitle(ResourceHelper.getString(R.string.restart_title));
            restartDialog.setMessage(ResourceHelper.getString(R.string.restart_message));
            restartDialog.setMinorButton(ResourceHelper.getString(R.string.close));
            restartDialog.setDismissListener(new MainCallback(nav, 1));
            restartDialog.show();
        }

    }

    /**
     * Each item gets its own new state drawable as background, and its label takes the theme
     * divider color.
     */
    public static void styleItem(View item) {
        item.setBackground(UiUtils.createButtonStateDrawable());
        ((TextView)item.findViewById(R.id.text)).setTextColor(ThemeCache.dividerColor);
    }

    public final View addItem(int id, Bitmap bm, String label) {
        View itemView = this.findViewById(id);
        // With a null bitmap the layout's own image stays.
        if (bm != null) {
            ((ImageView)itemView.findViewById(R.id.image)).setImageBitmap(bm);
        }

        ((TextView)itemView.findViewById(R.id.text)).setText(label);
        itemView.setOnClickListener(this);
        return itemView;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.measuredWidth == 0 && this.panel.getMeasuredWidth() > 0) {
            this.measuredWidth = this.panel.getMeasuredWidth();
            this.achieveItem.getLayoutParams().width = this.measuredWidth;
            this.recordsItem.getLayoutParams().width = this.measuredWidth;
            this.settingsItem.getLayoutParams().width = this.measuredWidth;
            this.feedbackItem.getLayoutParams().width = this.measuredWidth;
            this.rateItem.getLayoutParams().width = this.measuredWidth;
            this.helpItem.getLayoutParams().width = this.measuredWidth;
            this.aboutItem.getLayoutParams().width = this.measuredWidth;
        }

    }
}
