/*
 * Builds a help screen with four tabs, where each tab's content is built the first time it is
 * shown and then kept in a field for reuse. The constructor inflates the frame, registers four tab
 * tags with the TabBar and selects the first one. Tab changes arrive through onTabChanged or
 * setTab and go to setViewByTab. That method fills a new vertical layout by pointing the shared
 * PopupController's payload at it and appending text, spacers, buttons and bitmaps drawn by the
 * shared BoardRenderer from integer grids. setCurrentView then swaps the layout into the single
 * ScrollView, and the instruction tab adds a four-frame animation that taps restart on a
 * java.util.Timer and onHide stops.
 */
package app.help;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Timer;

import app.dialog.DelayedTask;
import app.dialog.MainController;
import app.dialog.PopupController;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.ActionButton;
import app.ui2.ImageButton;
import app.ui2.StateImageButton;
import app.view.FrameAnimation;
import app.view.TabBar;
import app.view.TabChangeListener;
import minesweeper.BoardRenderer;

/**
 * Acts as the tab listener for its own TabBar and as the single click listener for both the
 * animation view and the replay button, telling them apart by reference.
 */
public final class HelpPage extends PageBase implements TabChangeListener, View.OnClickListener
{
    public final Handler handler;

    /**
     * Assigned only when the instruction tab is first built and null before that, which is why
     * onClick checks it.
     */
    public FrameAnimation animator;
    /**
     * Non-null only while startAnimation's ticks are scheduled; a restart or onHide cancels it.
     */
    public Timer animationTimer;

    public ScrollView scrollView;
    /**
     * The layout currently attached to scrollView, or null before the first one; setCurrentView
     * compares against it by reference.
     */
    public LinearLayout currentView;
    /**
     * guideView, instructionView, advanceView and termView each stay null until their tab is first
     * shown, then hold the built layout so it is never built again.
     */
    public LinearLayout guideView;
    public LinearLayout instructionView;
    public LinearLayout advanceView;
    public LinearLayout termView;
    /**
     * Used as a builder: content added through it lands in whatever layout payload points to, so
     * each tab sets payload to its new layout before adding anything.
     */
    public PopupController popup;
    /**
     * Computed at field initialisation, before the constructor body runs, as a third of the
     * minimum screen dimension with integer division; a value of 1080 gives 360.
     */
    public final int tileSize = UiUtils.getMinScreenDimension() / 3;
    /**
     * Set in the constructor to tileSize / 5 (72 when tileSize is 360) and used as the renderer
     * size for the guide, instruction and last advance boards; a tileSize below 5 makes it 0.
     */
    public int scale;
    /**
     * One renderer shared by every tab; its size changes through updateSize, so each group of
     * renderBoard calls sets the size it needs instead of relying on what an earlier build left.
     */
    public BoardRenderer renderer;
    public final DelayedTask refreshTask = new DelayedTask(this, 6);
    public TabBar tabBar;
    /**
     * Text button on the instruction tab that replays the animation; null until that tab is built.
     */
    public TextView actionButton;

    /**
     * Builds the page frame: background, title, inflated content, tab bar with its four tags,
     * popup builder and renderer, then selects tab 0.
     */
    public HelpPage(Activity context)
    {
        super(context);
        setBackgroundColor(ThemeCache.textColor);
        setTitle(ResourceHelper.getString(2131755040));

        // View container
        View contentView = View.inflate(context, 2131492989, null);
        // The inflated view supplies both the scroll view and the tab bar container, which are
        // looked up in it just below.
        addToContent(contentView);

        // Scroll view
        scrollView = contentView.findViewById(2131296444);

        // Tab bar
        LinearLayout tabBarLayout = contentView.findViewById(2131296445);
        // Tabs are added in this order, so index 0 given to select below is "guide"; these tag
        // strings are the ones setViewByTab switches on.
        tabBar = new TabBar(context, tabBarLayout);
        tabBar.addTab("guide", ResourceHelper.getString(2131755211));
        tabBar.addTab("instruction", ResourceHelper.getString(2131755109));
        tabBar.addTab("advance", ResourceHelper.getString(2131755220));
        tabBar.addTab("term", ResourceHelper.getString(2131755115));
        // onTabChanged is the route by which selections on this bar reach setViewByTab.
        tabBar.listener = this;

        // Popup controller
        popup = new PopupController(context, 13);

        // Bitmap scale
        scale = tileSize / 5;

        // Renderer
        renderer = new BoardRenderer(scale);

        // Start with guide tab
        tabBar.select(0);

        // Copied from MainController.handler as the constructor's last step.
        handler = MainController.handler;
    }

    /**
     * Empty, so showing the page again does not restart the animation; only a tap handled in
     * onClick does.
     */
    @Override public final void onShow() {}

    @Override public String getPageName()
    {
        return "help";
    }

    /**
     * Hiding the page only stops the animation. Built tab content is kept.
     */
    @Override public final void onHide()
    {
        // Clearing the field after cancel leaves a later onHide or startAnimation with nothing to
        // cancel.
        if(animationTimer != null)
        {
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    /**
     * Forwards the selected tag unchanged to setViewByTab.
     */
    @Override public final void onTabChanged(String tabTag)
    {
        setViewByTab(tabTag);
    }

    public void setTab(String tag)
    {
        // Select the tab whose view carries the given tag
        for(int i = 0; i < tabBar.container.getChildCount(); i++)
        {
            // Each child of tabBar.container is cast to TextView and its tag compared with equals;
            // the first match is selected and break ends the search.
            if(((TextView) tabBar.container.getChildAt(i)).getTag().equals(tag))
            {
                tabBar.select(i);
                break;
            }
        }
        // Runs whether or not a tab matched. An unknown tag matches no case below, so the shown
        // layout stays and only the scroll is reset. Running it twice for one tag is harmless
        // because the layout is cached and setCurrentView returns early.
        setViewByTab(tag);
    }

    private void setViewByTab(String tabTag)
    {
        // Each case follows one pattern: build into a new layout only if the cache field is null,
        // store it, then show the cached layout.
        switch(tabTag)
        {
            case "guide":
                // Later visits skip the build and go straight to setCurrentView with the cached
                // layout.
                if(guideView == null)
                {
                    /* Guide view */
                    LinearLayout layout = createLayout();
                    // Set before the first add call, otherwise the content would be appended to
                    // the layout of whichever tab was built before.
                    popup.payload = layout;

                    // Sets the size explicitly instead of relying on the renderer's current state,
                    // which the advance build changes several times.
                    renderer.updateSize(scale);
                    // Nine grids of eight arrays of eight values are rendered before any text is
                    // added. Each grid is passed to renderBoard unchanged.
                    Bitmap b1 = renderer.renderBoard(new int[][]
                    {
                        {10,10,11, 1, 1, 1, 1, 1},
                        {10,11,12, 1,19,19,19, 1},
                        {11,13, 1, 1,19,11,19, 1},
                        { 1, 1, 1, 1,19,19,19, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1,19,19},
                        { 1, 1, 1, 1, 1, 1,19,12}
                    });

                    Bitmap b2 = renderer.renderBoard(new int[][]
                    {
                        {10,10,12, 1, 1, 1, 1, 1},
                        {10,10,13, 1, 1, 1, 1, 1},
                        {10,31,13, 1, 1, 1, 1, 1},
                        {10,11, 5, 1, 1, 1, 1, 1},
                        {10,12, 1, 1, 1, 1, 1, 1},
                        {11,13, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1}
                    });

                    Bitmap b3 = renderer.renderBoard(new int[][]
                    {
                        {10,10,12, 1, 1, 1, 1, 1},
                        {10,10,13, 1, 1, 1, 1, 1},
                        {10,41,13, 1, 1, 1, 1, 1},
                        {10,31, 5, 1, 1, 1, 1, 1},
                        {10,12, 3, 1, 1, 1, 1, 1},
                        {11,13, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1}
                    });

                    // Identical to the b3 grid except for the third value of the fifth array; the
                    // two are added one after the other below.
                    Bitmap b4 = renderer.renderBoard(new int[][]
                    {
                        {10,10,12, 1, 1, 1, 1, 1},
                        {10,10,13, 1, 1, 1, 1, 1},
                        {10,41,13, 1, 1, 1, 1, 1},
                        {10,31, 5, 1, 1, 1, 1, 1},
                        {10,12,12, 1, 1, 1, 1, 1},
                        {11,13, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1}
                    });

                    Bitmap b5 = renderer.renderBoard(new int[][]
                    {
                        {10,10,12, 1, 1, 1, 1, 1},
                        {10,10,13, 1, 1, 1, 1, 1},
                        {10,11,13, 1, 1, 1, 1, 1},
                        {10,11, 5, 3, 1, 1, 1, 1},
                        {10,42,32, 3, 1, 1, 1, 1},
                        {11,13, 5, 3, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1}
                    });

                    // Differs from b5 only in the fourth value of the fourth, fifth and sixth
                    // arrays.
                    Bitmap b6 = renderer.renderBoard(new int[][]
                    {
                        {10,10,12, 1, 1, 1, 1, 1},
                        {10,10,13, 1, 1, 1, 1, 1},
                        {10,11,13, 1, 1, 1, 1, 1},
                        {10,11, 5,12, 1, 1, 1, 1},
                        {10,42,32,12, 1, 1, 1, 1},
                        {11,13, 5,12, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1},
                        { 1, 1, 1, 1, 1, 1, 1, 1}
                    });

                    Bitmap b7 = renderer.renderBoard(new int[][]
                    {
                        {10,10,12, 1, 1, 1, 1, 1},
                        {10,10,13, 1,13,11, 1, 1},
                        {10,11,13, 1,12,11,11,11},
                        {10,11, 1,12,12,11,11,10},
                        {10,12,12,12,11, 1,11,10},
                        {11,13, 5,42,11,11,11,10},
                        { 1, 1, 5,33,11,10,10,10},
                        { 1, 1, 3, 5,41,10,10,10}
                    });

                    // Differs from b7 only in the third value of the last array.
                    Bitmap b8 = renderer.renderBoard(new int[][]
                    {
                        {10,10,12, 1, 1, 1, 1, 1},
                        {10,10,13, 1,13,11, 1, 1},
                        {10,11,13, 1,12,11,11,11},
                        {10,11, 1,12,12,11,11,10},
                        {10,12,12,12,11, 1,11,10},
                        {11,13, 5,42,11,11,11,10},
                        { 1, 1, 5,33,11,10,10,10},
                        { 1, 1,12, 5,41,10,10,10}
                    });

                    Bitmap b9 = renderer.renderBoard(new int[][]
                    {
                        {10,10, 12, 5,12,11,11,11},
                        {10,10, 13, 5,13,11, 5,11},
                        {10,11, 13, 5,12,11,11,11},
                        {10,11,  5,12,12,11,11,10},
                        {10,12, 12,12,11, 5,11,10},
                        {11,13,  5,12,11,11,11,10},
                        { 5,13,  5,13,11,10,10,10},
                        {11,12, 12, 5,11,10,10,10}
                    });

                    // The order of these calls is the order on screen. After the opening texts,
                    // each block is an info text followed by one or two boards, and every block
                    // but the last ends in a spacer.
                    popup.addInfo(2131755212);
                    popup.addInfo(2131755213);
                    PopupController.addBitmapView(popup, b1);
                    popup.addInfo(2131755214);
                    PopupController.addSpacer(popup);

                    popup.addInfo(2131755215);
                    PopupController.addBitmapView(popup, b2);
                    PopupController.addSpacer(popup);

                    popup.addInfo(2131755216);
                    PopupController.addBitmapView(popup, b3);
                    PopupController.addSpacer(popup);
                    PopupController.addBitmapView(popup, b4);
                    PopupController.addSpacer(popup);

                    popup.addInfo(2131755217);
                    PopupController.addBitmapView(popup, b5);
                    PopupController.addSpacer(popup);
                    PopupController.addBitmapView(popup, b6);
                    PopupController.addSpacer(popup);

                    popup.addInfo(2131755218);
                    PopupController.addBitmapView(popup, b7);
                    PopupController.addSpacer(popup);
                    PopupController.addBitmapView(popup, b8);
                    PopupController.addSpacer(popup);

                    popup.addInfo(2131755219);
                    // Nothing follows the last board except the bottom padding set in
                    // createLayout.
                    PopupController.addBitmapView(popup, b9);

                    // Stored only after all content is added, so the null check above builds the
                    // tab once.
                    guideView = layout;
                }

                // Reached on every visit to this tab, whether the layout was built just now or
                // earlier.
                setCurrentView(guideView);
                break;

            case "instruction":
                if(instructionView == null)
                {
                    // Instruction view
                    LinearLayout layout = createLayout();
                    // As in the guide case, payload must point at this layout before the first add
                    // call.
                    popup.payload = layout;

                    popup.addNotice(2131755241);
                    popup.addInfo(2131755242);
                    PopupController.addSpacer(popup);

                    popup.addNotice(2131755243);

                    // Two ImageButtons with the same colour and different theme bitmaps, made
                    // non-clickable so they only display. Passing them in an ActionButton array
                    // requires ImageButton to be an ActionButton.
                    ImageButton bb1 = new ImageButton(getContext());
                    ImageButton bb2 = new ImageButton(getContext());
                    bb1.setColor(ResourceHelper.getColor(2131099685));
                    bb2.setColor(ResourceHelper.getColor(2131099685));
                    bb1.setImage(ThemeCache.loadBitmap("an"));
                    bb2.setImage(ThemeCache.loadBitmap("s"));
                    bb1.setClickable(false);
                    bb2.setClickable(false);
                    PopupController.addButtons(popup, new ActionButton[]{bb1, bb2});

                    popup.addInfo(2131755244);
                    PopupController.addTitleRow(popup, 2131755254);
                    PopupController.addTitleRow(popup, 2131755255);
                    PopupController.addTitleRow(popup, 2131755256);
                    PopupController.addSpacer(popup);

                    popup.addNoticeText(ResourceHelper.getString(2131755113));
                    // Same size as the guide boards. The four 3 by 3 grids t1 to t4 become the
                    // animation frames below, in that order.
                    renderer.updateSize(scale);
                    Bitmap t1 = renderer.renderBoard(new int[][]
                    {
                        {1, 1, 1},
                        {1,11, 5},
                        {1,12,12}
                    });

                    Bitmap t2 = renderer.renderBoard(new int[][]
                    {
                        {1, 1, 1},
                        {1,31, 5},
                        {1,12,12}
                    });

                    Bitmap t3 = renderer.renderBoard(new int[][]
                    {
                        {10,11,11},
                        {11,31, 5},
                        {12,12,12}
                    });

                    Bitmap t4 = renderer.renderBoard(new int[][]
                    {
                        {10,11,11},
                        {11,11, 5},
                        {12,12,12}
                    });

                    // Animated example, centred; tapping it replays the animation
                    FrameAnimation animation = new FrameAnimation(getContext(), new Bitmap[]{t1, t2, t3, t4});
                    // The frames sit in an array in t1 to t4 order. The view gets vertical padding
                    // of UiUtils.dpToPx(2.0F) and no horizontal padding.
                    int animPadding = UiUtils.dpToPx(2.0F);
                    View animView = animation.view;
                    animView.setPadding(0, animPadding, 0, animPadding);
                    LinearLayout.LayoutParams animParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Gravity on the child's LinearLayout params centres the animation
                    // horizontally within the vertical layout.
                    animParams.gravity = Gravity.CENTER_HORIZONTAL;
                    animView.setLayoutParams(animParams);
                    ((LinearLayout) popup.payload).addView(animView);
                    // Kept in the field so onClick can recognise taps on animView and
                    // startAnimation can reset and drive these frames.
                    animator = animation;
                    // animView is animation.view, the same object onClick compares against.
                    animView.setOnClickListener(this);

                    // Button that also replays the animation
                    actionButton = new TextView(getContext());
                    // A second trigger for the same replay; both listeners are this page.
                    actionButton.setText(ResourceHelper.getString(2131755251));
                    actionButton.setOnClickListener(this);
                    actionButton.setTextColor(ThemeCache.buttonTextColor);
                    actionButton.setBackground(UiUtils.createButtonStateDrawable());
                    int buttonPadding = UiUtils.dpToPx(2.0F);
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    actionButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
                    // setGravity centres the text inside the button, while buttonParams.gravity
                    // below centres the button within the layout.
                    actionButton.setGravity(Gravity.CENTER);
                    buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
                    ((LinearLayout) popup.payload).addView(actionButton, buttonParams);

                    popup.addInfoText(ResourceHelper.getString(2131755114));
                    PopupController.addSpacer(popup);

                    popup.addNoticeText(ResourceHelper.getString(2131755239));
                    popup.addInfoText(ResourceHelper.getString(2131755240));
                    PopupController.addTitleRow(popup, 2131755258);
                    PopupController.addSpacer(popup);

                    popup.addNoticeText(ResourceHelper.getString(2131755080));
                    popup.addInfoText(ResourceHelper.getString(2131755238));
                    PopupController.addSpacer(popup);

                    // A third display-only button, built the same way with another theme bitmap.
                    popup.addNotice(2131755245);
                    ImageButton b3 = new ImageButton(getContext());
                    b3.setColor(ResourceHelper.getColor(2131099685));
                    b3.setImage(ThemeCache.loadBitmap("as"));
                    b3.setClickable(false);
                    PopupController.addButtons(popup, new ActionButton[]{b3});
                    popup.addInfoText(ResourceHelper.getString(2131755112));
                    PopupController.addSpacer(popup);

                    popup.addNoticeText(ResourceHelper.getString(2131755133));
                    PopupController.addBitmapView(popup, ThemeCache.loadBitmap("d"));
                    popup.addInfoText(ResourceHelper.getString(2131755134));
                    PopupController.addSpacer(popup);

                    popup.addNotice(2131755110);

                    // StateImageButton takes its picture through setSrcImage instead of setImage;
                    // it is likewise passed as an ActionButton and made non-clickable.
                    StateImageButton b5 = new StateImageButton(getContext());
                    b5.setColor(ResourceHelper.getColor(2131099685));
                    b5.setSrcImage(ThemeCache.loadBitmap("j"));
                    b5.setClickable(false);
                    PopupController.addButtons(popup, new ActionButton[]{b5});

                    popup.addInfoText(ResourceHelper.getString(2131755111));
                    PopupController.addSpacer(popup);

                    // Cached, so the animation, its frames and actionButton are created only once.
                    instructionView = layout;
                }

                setCurrentView(instructionView);
                break;

            case "advance":
                if(advanceView == null)
                {
                    // Each pair is later passed to addBitmaps as one two-element array, so both
                    // slots are filled before use.
                    Bitmap[] firstPair = new Bitmap[2];
                    Bitmap[] secondPair = new Bitmap[2];
                    // Example with tileSize 360: quarterSize is 90, so a 4 by 4 grid gives 4 × 90
                    // = 360, the same product as the other sizes used here.
                    int quarterSize = tileSize / 4;

                    renderer.updateSize(quarterSize);
                    firstPair[0] = renderer.renderBoard(new int[][]
                    {
                        {10,10,10,11},
                        {41,31,11,12},
                        { 1, 1, 3, 1},
                        { 1, 1, 1, 1}
                    });

                    // Six-by-six grids use tileSize / 6 (60 for tileSize 360, and 6 × 60 = 360).
                    // b1, a five-by-five grid, and both secondPair grids are also drawn at this
                    // size before it changes again.
                    renderer.updateSize(tileSize / 6);
                    firstPair[1] = renderer.renderBoard(new int[][]
                    {
                        {10,10,10,11, 1, 1},
                        {10,10,10,11,13, 1},
                        {11,11,10,10,11, 1},
                        { 1,12,41,31,12, 1},
                        { 1,12, 1, 1, 3, 1},
                        { 1, 1, 1, 1, 1, 1}
                    });

                    Bitmap b1 = renderer.renderBoard(new int[][]
                    {
                        {12,11,10,11,11},
                        { 1,12,41,11, 1},
                        { 1, 1,31, 1, 1},
                        { 1, 3, 3, 3, 1},
                        { 1, 1, 1, 1, 1}
                    });

                    secondPair[0] = renderer.renderBoard(new int[][]
                    {
                        {10,10,10,10,11, 1},
                        {10,10,10,10,12, 1},
                        {11,11,10,10,11, 1},
                        { 1,12,31,32,13, 1},
                        { 1, 3, 1, 1, 4, 1},
                        { 1, 1, 1, 1, 1, 1}
                    });

                    secondPair[1] = renderer.renderBoard(new int[][]
                    {
                        { 1, 1,11,10,11, 1},
                        { 1, 1,11,10,12, 1},
                        { 1, 3,11,10,11, 1},
                        { 1, 3,31,32,13, 1},
                        { 1, 3, 1, 1, 4, 1},
                        { 1, 1, 1, 1, 1, 1}
                    });

                    // Back to the quarter size for the two 4 by 4 grids b2 and b3.
                    renderer.updateSize(quarterSize);
                    Bitmap b2 = renderer.renderBoard(new int[][]
                    {
                        { 1, 1, 1, 1},
                        { 4,31,11,13},
                        { 3,32,10,12},
                        { 4,31,10,11}
                    });

                    Bitmap b3 = renderer.renderBoard(new int[][]
                    {
                        {10,10,10,11},
                        {31,32,32,31},
                        { 3, 4, 4, 3},
                        { 1, 1, 1, 1}
                    });

                    // The remaining five-by-five grids use scale (5 × 72 = 360 for the same
                    // tileSize); the renderer is left at this size when the build ends.
                    renderer.updateSize(scale);
                    Bitmap b4 = renderer.renderBoard(new int[][]
                    {
                        {10,10,11,11,12},
                        {11,11,11, 5,12},
                        { 5,32,32,13,13},
                        {12, 1, 1, 3, 1},
                        { 1, 1, 1, 1, 1}
                    });

                    Bitmap b5 = renderer.renderBoard(new int[][]
                    {
                        {11, 1,11,10,11},
                        {11, 1,12,11,12},
                        {12,13, 5,11,11},
                        { 1,14,33,32,12},
                        { 1, 4, 1, 1, 3}
                    });

                    Bitmap b6 = renderer.renderBoard(new int[][]
                    {
                        {10,10,10,10,11},
                        {10,11,11,11,11},
                        {10,11, 5,11,10},
                        {11,32,33,32,12},
                        { 1, 4, 3, 4, 1}
                    });

                    Bitmap b7 = renderer.renderBoard(new int[][]
                    {
                        {10,10,11,12,12},
                        {12,12,12, 5, 1},
                        { 5, 5,13,12,12},
                        {19, 5,12,10,10},
                        {19,32,11,10,10}
                    });

                    // Set up content
                    LinearLayout layout = createLayout();
                    // Unlike the guide case, every bitmap is rendered before the layout exists;
                    // payload is set only now, still before the first add call.
                    popup.payload = layout;

                    popup.addNotice(2131755221);
                    popup.addInfo(2131755222);
                    PopupController.addSpacer(popup);

                    popup.addSecondaryText(2131755224);
                    popup.addInfo(2131755225);
                    // Both bitmaps of the first pair go into one call.
                    popup.addBitmaps(firstPair);
                    PopupController.addSpacer(popup);

                    popup.addInfo(2131755246);
                    PopupController.addBitmapView(popup, b1);
                    popup.addInfo(2131755259);
                    PopupController.addSpacer(popup);

                    popup.addSecondaryText(2131755226);
                    popup.addInfo(2131755227);
                    popup.addBitmaps(secondPair);
                    PopupController.addSpacer(popup);

                    popup.addSecondaryText(2131755252);
                    popup.addInfo(2131755228);
                    popup.addSecondaryText(2131755229);
                    PopupController.addBitmapView(popup, b2);
                    PopupController.addSpacer(popup);

                    popup.addSecondaryText(2131755231);
                    PopupController.addBitmapView(popup, b3);
                    PopupController.addSpacer(popup);

                    popup.addSecondaryText(2131755232);
                    popup.addInfo(2131755253);
                    popup.addSecondaryText(2131755233);
                    PopupController.addBitmapView(popup, b4);
                    PopupController.addSpacer(popup);

                    popup.addSecondaryText(2131755234);
                    PopupController.addBitmapView(popup, b5);
                    PopupController.addSpacer(popup);

                    popup.addSecondaryText(2131755235);
                    PopupController.addBitmapView(popup, b6);
                    PopupController.addSpacer(popup);

                    // Called twice back to back, adding two spacers before the next text.
                    PopupController.addSpacer(popup);
                    popup.addInfo(2131755223);
                    PopupController.addSpacer(popup);

                    popup.addSecondaryText(2131755236);
                    popup.addInfo(2131755237);
                    PopupController.addBitmapView(popup, b7);

                    // Cached, so none of the renderer size changes above repeat on later visits.
                    advanceView = layout;
                }

                setCurrentView(advanceView);
                break;

            // Text only: no bitmaps are drawn, so the renderer and its size are left untouched.
            case "term":
                if(termView == null)
                {
                    LinearLayout layout = createLayout();
                    popup.payload = layout;

                    // Entries come as a notice call followed by an info call. Some pass a resource
                    // id to addNotice or addInfo, while others pass ResourceHelper.getString of an
                    // id to the Text variants.
                    popup.addNoticeText(ResourceHelper.getString(2131755116));
                    popup.addInfoText(ResourceHelper.getString(2131755117));
                    popup.addNoticeText(ResourceHelper.getString(2131755120));
                    popup.addInfoText(ResourceHelper.getString(2131755121));
                    popup.addNotice(2131755122);
                    popup.addInfo(2131755126);

                    popup.addNoticeText(ResourceHelper.getString(2131755124));
                    popup.addInfoText(ResourceHelper.getString(2131755125));
                    popup.addNoticeText(ResourceHelper.getString(2131755127));
                    popup.addInfoText(ResourceHelper.getString(2131755128));
                    popup.addNoticeText(ResourceHelper.getString(2131755129));
                    popup.addInfoText(ResourceHelper.getString(2131755130));
                    popup.addNoticeText(ResourceHelper.getString(2131755131));
                    popup.addInfoText(ResourceHelper.getString(2131755132));

                    popup.addNoticeText(ResourceHelper.getString(2131755208));
                    popup.addInfoText(ResourceHelper.getString(2131755210));
                    popup.addNoticeText(ResourceHelper.getString(2131755207));
                    popup.addInfoText(ResourceHelper.getString(2131755209));
                    popup.addNotice(2131755247);
                    popup.addInfo(2131755260);

                    popup.addNotice(2131755248);
                    popup.addInfo(2131755249);

                    termView = layout;
                }
                // Shown on every visit, built now or cached.
                setCurrentView(termView);
                break;
        }

        // Reset scroll
        scrollView.scrollTo(0, 0);
        // Runs after every switch, even for an unknown tag, so the shown tab starts at its top:
        // scrollTo moves at once and smoothScrollTo targets the same point.
        scrollView.smoothScrollTo(0, 0);
    }

    // Create simple layout
    public final LinearLayout createLayout()
    {
        // Each call returns a new vertical layout, so every tab builds into its own instance,
        // which its cache field then keeps.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.dpToPx(8.0F);
        // Left and right padding of UiUtils.dpToPx(8.0F), none on top and UiUtils.dpToPx(32.0F) at
        // the bottom.
        layout.setPadding(padding, 0, padding, UiUtils.dpToPx(32.0F));
        return layout;
    }

    /**
     * Requires the instruction tab to have been built, because animator is used without a null
     * check; onClick calls it only from views that exist after that build.
     */
    public final void startAnimation()
    {
        // Resets the index and shows frames[0] at once, so each start begins from the first frame
        // regardless of earlier runs.
        animator.index = 0;
        animator.view.setImageBitmap(animator.frames[0]);
        // A timer still running from an earlier start is cancelled, so ticks do not pile up.
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
        }
        // A new Timer each time, because a java.util.Timer cannot schedule again once it has been
        // cancelled.
        this.animationTimer = new Timer();
        // The first tick comes after 166 ms and then every 166 ms, about six a second (1000 / 166
        // ≈ 6.0). The Ticker runs on the Timer's own background thread, not the UI thread.
        animationTimer.schedule(new Ticker(this, 0), 166L, 166L);
    }

    @Override public final void onClick(View view)
    {
        // Reference comparison picks out the two replay triggers. The null check covers clicks
        // before the instruction tab is built, and any other view is ignored.
        if((animator != null && view == animator.view)
                || view == actionButton)
        {
            startAnimation();
        }
    }

    private void setCurrentView(LinearLayout view)
    {
        // Returning early when the layout is already shown avoids removing and re-adding the same
        // child.
        if(view == currentView) return;

        // A ScrollView holds a single direct child and a view can have only one parent, so the old
        // layout is detached first; this also lets a cached layout be attached again later.
        scrollView.removeAllViews();
        scrollView.addView(view);
        // Updated last, so the early return above sees the layout that is actually attached.
        currentView = view;
    }
}
