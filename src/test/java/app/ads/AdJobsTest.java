package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.managers.GDTAdSdk;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.RemoteConfigManager;
import app.dialog.GameSettings;
import app.dialog.MainController;
import app.game.Callback;
import app.game.GameController;
import app.help.GamePage;
import app.help.MessageBar;
import app.help.PageStack;
import app.store.GameStore;
import app.store.HintSettings;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;

/** The ad jobs on the SDK stand-ins, with the ad classes wired as StartupTask and initViews wire them. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private Activity activity;
    private ChannelPlanner planner;

    @Before
    public void wire() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainController.handler = new Handler(Looper.getMainLooper());
        UiUtils.lastUpdateMillis = System.currentTimeMillis();
        UiUtils.displayMetrics = activity.getResources().getDisplayMetrics();
        UiUtils.density = UiUtils.displayMetrics.density;
        ResourceHelper.resources = activity.getResources();
        ResourceHelper.resourceTheme = activity.getTheme();
        ResourceHelper.assets = activity.getAssets();
        GameSettings.mineSettings = new GameSettings(activity, 0);
        GameSettings.defaultSettings = new GameSettings(activity);
        ThemeCache.applyTheme(GameSettings.mineSettings.getInt2("theme"));
        RemoteConfigManager.instance = new RemoteConfigManager(activity);
        PageStack.instance = new PageStack(activity, 0);
        MessageBar.instance = new MessageBar(activity);
        HintSettings.instance = null;
        GdtChannel.instance = null;
        ChannelPlanner.instance = null;
        planner = ChannelPlanner.getInstance();
        planner.firstSlot = new ClickAdPresenter(activity);
        planner.secondSlot = new ResultAdPresenter(activity);
        planner.thirdSlot = new PopupAdPresenter(activity, planner);
        RemoteConfigManager.instance.config.loadPersisted();
        // A fetched plan naming only the GDT network, whose stand-in fills at once.
        RemoteConfigManager.instance.config.put2(RemoteConfigManager.defaultKey, "g %");
        planner.applyConfig(activity, RemoteConfigManager.instance);
    }

    @After
    public void fill() {
        GDTAdSdk.noFill = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoGivesFiveHints() {
        GameController host = new GameController(activity);
        host.gameView = new GamePage(activity, host);
        host.toolbar = host.gameView.getGameToolbar();
        GameStore store = new GameStore(host);
        int hints = store.settings.hintCount;
        PopupAdPresenter popup = store.storage;
        popup.show(new View(activity), 0, store.listener);
        idle();
        LoadingDialog dialog = popup.loadingDialog;
        assertTrue(dialog.primaryButton.isEnabled());
        dialog.primaryButton.performClick();
        idle();
        assertEquals(hints + 5, store.settings.hintCount);
    }

    @Test
    public void noFillIsShownAndTheGameGoesOn() {
        GDTAdSdk.noFill = true;
        PopupAdPresenter popup = planner.thirdSlot;
        popup.show(new View(activity), 0, null);
        idle();
        LoadingDialog dialog = popup.loadingDialog;
        assertEquals(ResourceHelper.getString(2131755158), dialog.messageView2.getText().toString());
        assertFalse(dialog.primaryButton.isEnabled());
        dialog.minorButton.performClick();
        assertNull(popup.loadingDialog);
        assertEquals(View.GONE, PageStack.instance.container.getVisibility());
    }

    @Test
    public void interstitialKeepsItsLimits() {
        ResultAdPresenter result = planner.secondSlot;
        TimeTracker tracker = result.timeTracker;
        // "idl": none before 180 s after start.
        assertEquals(tracker.elapsedSeconds + 180, tracker.limitSeconds);
        result.showAd();
        idle();
        int[] done = {0};
        Callback leave = () -> done[0]++;
        new MultiTypeHolder(planner.thirdSlot, leave, result, 1).runAfterAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idle();
        // Shown once, the game went on once, and the next one waits "iwt" (600 s).
        assertEquals(1, result.phase);
        assertEquals(1, done[0]);
        assertEquals(tracker.elapsedSeconds + 600, tracker.limitSeconds);
    }
}
