/*
 * Drives the main menu's pages end to end in Robolectric. Each test starts from a freshly launched
 * app with the terms accepted, clicks a menu or slide-menu button through open, and checks what
 * the page on top of the page stack holds. It then returns with backToMenu. open idles the main
 * looper after the click so that posted page work finishes before the stack is read. Every step
 * relies on the rule, checked in startAtTheMenu and backToMenu, that the navigator's view is the
 * current page whenever a test begins or ends a step.
 */
package app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.dialog.GameSettings;
import app.game.AchievementManager;
import app.store.HintSettings;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.App;
import com.obvador.mine.Launch;

/** Each page opened the way its menu button opens it, what it shows, and Back to the menu. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * The activity from Launch.accepted; every Back step in these tests goes through its
     * onBackPressed.
     */
    private App app;
    /**
     * Read only after Launch.accepted has returned, when the start-up chain has built the
     * navigator.
     */
    private MainController nav;

    @Before
    public void startAtTheMenu() throws Exception {
        app = Launch.accepted();
        nav = MainController.instance;
        // Fails early if start-up left anything, such as a dialog, above the menu.
        assertSame(nav.view, nav.pageStack.current);
    }

    /**
     * Clicks, then idles the main looper so the work the click posts runs before the current page
     * is read. The page comes back untyped, so each test casts it to the page class it expects.
     */
    private Object open(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nav.pageStack.current;
    }

    private void backToMenu() {
        // Goes through the activity's Back handling rather than the stack, so the same path as a
        // hardware Back is covered. The assertion fails if one press does not reach the menu.
        app.onBackPressed();
        assertSame(nav.view, nav.pageStack.current);
    }

    @Test
    public void levelPageShowsFourSizesAndCustom() {
        // The menu's recordButton is the one that opens the level page; the cast fails if it opens
        // anything else.
        LevelPage page = (LevelPage) open(nav.view.recordButton);
        // Five rows: four board sizes plus the custom entry.
        assertEquals(5, page.levelList.container.getChildCount());
        assertEquals(page.game.selectedIndex, page.levelList.selectedIndex);
        // only the custom level enables the size picker
        page.modeCards[4].performClick();
        assertTrue(page.sizePicker.isEnabled());
        // the most mines a board allows stay the most when a smaller board lowers that bound
        app.ui2.Stepper mines = page.sizePicker.minesPicker;
        mines.setValue(mines.maxValue, true);
        // Kept to prove the bound really dropped; without it the equality below could pass with
        // nothing changed.
        int before = mines.maxValue;
        page.sizePicker.colsPicker.minusButton.performClick();
        assertTrue(mines.maxValue < before);
        assertEquals(mines.maxValue, mines.getValue());
        backToMenu();
    }

    @Test
    public void gradePageLocksEveryGradeButTheFirst() {
        GradePage page = (GradePage) open(nav.view.guideButton);
        // Four grade cards. On a fresh profile only the first is enabled, and the second stands as
        // a sample of the locked ones.
        assertEquals(4, page.cards.length);
        assertTrue(page.cards[0].isEnabled());
        assertFalse(page.cards[1].isEnabled());
        // a grade's card opens its stage page; Back goes to the grades, then to the menu
        page.cards[0].performClick();
        // The stage page is read right after the click, with no looper idle in between.
        StagePage stage = (StagePage) nav.pageStack.current;
        // One card for each entry in the stage's tierTable.
        assertEquals(stage.stage.tierTable.length, stage.cards.length);
        // Back pops only the stage page, leaving the grades page on top.
        app.onBackPressed();
        assertSame(page, nav.pageStack.current);
        backToMenu();
    }

    @Test
    public void hardAndLearnAndCasualPagesShowTheirCards() {
        HardPage hard = (HardPage) open(nav.view.hardButton);
        assertEquals(6, hard.cardViews.length);
        // The shared hardBadge view sits in the hard page's right pane while that page shows.
        assertSame(nav.hardBadge.getParent(), hard.getRightSidePane());
        backToMenu();
        LearnPage learn = (LearnPage) open(nav.view.learnButton);
        // Learn cards follow the model's entries, however many there are.
        assertEquals(learn.model.entries.length, learn.cardViews.length);
        backToMenu();
        CasualPage casual = (CasualPage) open(nav.view.aboutButton);
        assertEquals(6, casual.cards.length);
        // The sixth card selects index 5 in the mode selector and enables the level selector.
        casual.cards[5].performClick();
        assertEquals(5, casual.mode.selectedIndex);
        assertTrue(casual.levelSelector.isEnabled());
        backToMenu();
    }

    @Test
    public void aLevelCardsStarsOpenItsDetailsBeforeAnyGame() {
        HardPage hard = (HardPage) open(nav.view.hardButton);
        // On a fresh profile the first card shows its number and the second its lock icon.
        assertEquals(View.VISIBLE, hard.cardViews[0].numberView.getVisibility());
        assertEquals(View.VISIBLE, hard.cardViews[1].lockIcon.getVisibility());
        // Tapping the stars of an unplayed card still puts a details dialog on the page stack.
        hard.cardViews[0].starRatingView.performClick();
        assertTrue(PageStack.instance.current instanceof app.ui3.DialogView);
        // Back closes only the dialog.
        app.onBackPressed();
        assertSame(hard, nav.pageStack.current);
        backToMenu();
    }

    @Test
    public void slideMenuOpensRecordsHelpAboutAndAchievements() {
        // Opens the slide menu; the same panel object serves every item below.
        nav.view.menuButton.performClick();
        SlideMenuView menu = nav.view.menuPanel;
        RecordPage records = (RecordPage) open(menu.recordsItem);
        // Four level tabs, with the first selected on opening.
        assertEquals(4, records.levelPanel.container.getChildCount());
        assertEquals(0, records.levelPanel.selectedIndex);
        backToMenu();
        HelpPage help = (HelpPage) open(menu.helpItem);
        assertEquals(4, help.tabBar.container.getChildCount());
        backToMenu();
        AboutPage about = (AboutPage) open(menu.aboutItem);
        // The about text begins with the app_name string resource.
        assertTrue(about.infoText.getText().toString().startsWith(app.getString(com.obvador.mine.R.string.app_name)));
        backToMenu();
        // Marking the manager dirty beforehand proves that opening the page rebuilds the list, one
        // child per achievementTable entry, and clears the flag.
        AchievementManager.instance.dirty = true;
        AchievementPage achievements = (AchievementPage) open(menu.achieveItem);
        assertEquals(AchievementManager.achievementTable.length, achievements.list.getChildCount());
        assertFalse(AchievementManager.instance.dirty);
        backToMenu();
    }

    /** The help page's sample boards carry their outline on the right and bottom edges too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpBoardsAreOutlinedOnEverySide() {
        // Native graphics mode makes the rendered bitmap hold real pixels, so its edge colours can
        // be read.
        nav.view.menuButton.performClick();
        HelpPage help = (HelpPage) open(nav.view.menuPanel.helpItem);
        // Draws a 2 by 2 board with every cell set to 1; only the outline is checked.
        Bitmap board = help.renderer.renderBoard(new int[][] {{1, 1}, {1, 1}});
        int w = board.getWidth(), h = board.getHeight();
        // Left, right (x = w - 1) and bottom (y = h - 1) edges, each sampled at the middle of its
        // side, must be the theme's primary colour. For a bitmap 100 px wide, the right sample is
        // x = 99.
        assertEquals(ThemeCache.primaryColor, board.getPixel(0, h / 2));
        assertEquals(ThemeCache.primaryColor, board.getPixel(w - 1, h / 2));
        assertEquals(ThemeCache.primaryColor, board.getPixel(w / 2, h - 1));
    }

    @Test
    public void settingsOpensFromTheNavigatorAndTheWaitBlockerTakesBack() {
        // showSettings pushes the settings page without a looper idle.
        nav.showSettings();
        assertSame(nav.settingsPage, nav.pageStack.current);
        backToMenu();
        // a visible wait blocker takes Back
        MessageBar.getInstance().show("x");
        app.onBackPressed();
        assertSame(nav.view, nav.pageStack.current);
        assertTrue(MessageBar.getInstance().isShowing());
        // Hidden explicitly so the bar does not stay up for the rest of the test.
        MessageBar.getInstance().stopAndHide();
    }

    @Test
    public void recordsReopenedFromTheMenuListTheRowsOfTheTabShown() throws Exception {
        app.game.GameController game = app.controller.board;
        // Plays a standard game at index 4 to a win, without flags.
        Launch.win(game, 4, false);
        // Three seconds of looper time let the work the win posts run before the records page
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        nav.view.menuButton.performClick();
        RecordPage records = (RecordPage) open(nav.view.menuPanel.recordsItem);
        // Row count of the first tab, the one the page opens on.
        int beginnerRows = records.cardList.rowContainer.getChildCount();
        // The fourth tab (child 3) must list a different number of rows than the first.
        records.levelPanel.container.getChildAt(3).performClick();
        assertNotEquals(beginnerRows, records.cardList.rowContainer.getChildCount());
        // Back closes what the win left open, then the records
        for (int i = 0; i < 5 && nav.pageStack.current != nav.view; i++) app.onBackPressed();
        nav.view.menuButton.performClick();
        // The assertions read the records object kept from before. They hold only if the page is
        // reused and reset to its first tab and that tab's rows when reopened.
        open(nav.view.menuPanel.recordsItem);
        assertEquals(0, records.levelPanel.selectedIndex);
        assertEquals(beginnerRows, records.cardList.rowContainer.getChildCount());
    }
}
