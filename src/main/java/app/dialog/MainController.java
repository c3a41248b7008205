/*
 * Drives activity-level startup. The constructor pre-initializes Umeng analytics, creates the
 * GameController and registers an ActivityRef under MainController.class. Later calls build the
 * views, fetch remote config, finish analytics setup, start the ZenvaRio path, show the agreement
 * or show version prompts. initViews must run before pauseGame has any effect and before navigator
 * is read. The static handler is replaced by each new instance, and delayed work such as the intro
 * MoveTask and the Umeng follow-up is posted to it.
 */
package app.dialog;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

import zenvario.ZenvaRioManager;
import app.ads.ChannelPlanner;
import app.ads.MultiTypeHolder;
import app.config.ConfigHolder;
import app.config.RemoteConfigManager;
import app.game.GameController;
import app.help.MessageBar;
import app.help.PageStack;
import app.overlay.OverlayQueue;
import app.overlay.OverlayView;
import app.sound.SoundManager;
import app.state.ActivityHolder;
import app.theme.ResourceHelper;
import com.obvador.mine.R;
import app.touch.Registry;
import app.ui.TermsDialog;
import app.ui.UiUtils;
import app.ui3.DialogView;
import app.ui3.MessageDialogView;
import levels.TierEntry;
import levels.ViewHost;
import store.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainController {
   /**
    * Replaced in each constructor, so it is bound to the looper of the thread that built the
    * latest controller.
    */
   public static Handler handler;
   public final Activity activity;
   public final GameController board;
   public MultiTypeHolder pageManager;
   public app.help.MainController navigator;
   public ConfigHolder remoteConfig;
   public RemoteConfigManager sdkConfig;
   public boolean loaded;
   /**
    * Set once a version dialog is shown, so checkVersion shows at most one dialog for each
    * controller.
    */
   public boolean dialogShown;
   public ChannelPlanner adManager;

    public MainController(Activity activity) {
        this.activity = activity;
        handler = new Handler();
        // Reset here; only the full init in initUmeng sets it to true.
        UiUtils.analyticsReady = false;
        (UiUtils.activityHolder = new ActivityHolder()).activity = activity;
        ActivityHolder.tag = "taptap";
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(activity, "YOUR_UMENG_APP_KEY", ActivityHolder.tag);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        this.board = new GameController(activity);
        SoundManager.getInstance();
        // Registry is created lazily. Each controller appends one ActivityRef to the list kept
        // under MainController.class, so recreating the activity adds another entry.
        if (Registry.instance == null) {
            Registry.instance = new Registry();
        }
        Registry registry = Registry.instance;
        ActivityRef ref = new ActivityRef(this);
        HashMap map = registry.entries;
        ArrayList list = (ArrayList)map.get(MainController.class);
        if (list == null) {
            list = new ArrayList<>();
            map.put(MainController.class, list);
        }
        list.add(ref);
    }

   public final void checkVersion() {
      Activity activity = this.activity;
      if (this.dialogShown) {
         return;
      }
      // If the package lookup fails, versionCode stays 0 and the method returns before showing any
      // dialog.
      long versionCode = 0L;
      try {
         PackageInfo packageInfo = activity.getApplicationContext().getPackageManager()
                 .getPackageInfo(activity.getPackageName(), 0);
         // getLongVersionCode exists only from API 28; older devices read the int field.
         versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {}
      // The cast keeps only the low 32 bits of the long version code.
      int version = (int) versionCode;
      int expired = this.sdkConfig.getInt("exp");
      if (version <= 0) {
         return;
      }
      // A version at or below the remote "exp" value gets the expired dialog. Otherwise, an update
      // dialog is considered only when the remote "uv" is higher than this version.
      if (version <= expired) {
         DialogView dialog = buildDialog(activity, R.string.o);
         dialog.setDismissListener(new RateDialogAction(this, 3));
         dialog.show();
      } else {
         int latest = this.sdkConfig.getInt("uv");
         if (version >= latest) {
            return;
         }
         // the update prompt stays hidden while a postponed reminder for this version is pending
         int remindDay = GameSettings.defaultSettings.getInt("u01");
         // Example: with u01 = 19000, today = 18990 and latest = 5 <= u02 = 5, the prompt is
         // skipped; it shows once today reaches 19000 or u02 drops below latest. A u01 of 0 never
         // suppresses the prompt, and a negative u01 suppresses it whenever latest <= u02.
         if (remindDay != 0 && (remindDay <= 0 || UiUtils.getDaysSinceEpoch() < remindDay) && latest <= GameSettings.defaultSettings.getInt("u02")) {
            return;
         }
         DialogView dialog = buildDialog(activity, R.string.s);
         dialog.setDismissListener(new ChoiceAction(this, latest, 0));
         dialog.show();
      }
      // Only reached after one of the two dialogs was shown.
      this.dialogShown = true;
   }

    public static MessageDialogView buildDialog(Activity activity, int messageId) {
        // Title and buttons come from fixed string resources; only the message changes between
        // calls.
        MessageDialogView dialog = new MessageDialogView(activity);
        dialog.setTitle(ResourceHelper.getString(R.string.iw));
        dialog.setMessage(ResourceHelper.getString(messageId));
        dialog.setMinorButton(ResourceHelper.getString(R.string.j));
        dialog.setPrimaryButton(ResourceHelper.getString(R.string.t));
        dialog.setMinorButton(ResourceHelper.getString(R.string.q));
        return dialog;
    }

   public final void fetchRemoteConfig() {
      ConfigHolder holder = this.remoteConfig;
      RateDialogAction action = new RateDialogAction(this, 0);
      // this.remoteConfig must be assigned before this call, since getClass throws on null.
      holder.getClass();
      holder.remoteConfig = UMRemoteConfig.getInstance();
      // Auto-update mode is disabled. Fetched config is handled by a kind-6 PopupController
      // holding this holder and a kind-0 RateDialogAction.
      RemoteConfigSettings settings = new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build();
      holder.remoteConfig.setConfigSettings(settings);
      holder.remoteConfig.setOnNewConfigfecthed(new PopupController(6, holder, action));
   }

   public final void initZenvaRio() {
      if (ZenvaRioManager.instance == null) {
         ZenvaRioManager.instance = new ZenvaRioManager();
      }

      ZenvaRioManager manager = ZenvaRioManager.instance;
      RateDialogAction action = new RateDialogAction(this, 1);
      manager.listener = action;
      // When "u15" equals the first-run day "frd", the rate dialog runs instead of anti-addiction
      // init and ZenvaRio start.
      if (GameSettings.defaultSettings.getInt("u15") == GameSettings.defaultSettings.getInt("frd")) {
         action.showRateDialog();
      } else {
         Config config = new Config.Builder().withClientId("YOUR_TAPTAP_CLIENT_ID").enableTapLogin(true)
                 .showSwitchAccount(true).build();
         AntiAddictionUIKit.init(this.activity, config, new PopupController(4, manager, this.activity));
         // started is set before ZenvaRioManager.init is called.
         manager.started = true;
         ZenvaRioManager.init(this.activity);
      }
   }

   public final void initUmeng() {
      ActivityHolder holder = UiUtils.activityHolder;
      // Full init runs only when an ActivityHolder exists, and analyticsReady records that. The
      // follow-up task is posted 500 ms later in either case.
      if (holder != null) {
         UMConfigure.init(holder.activity, "YOUR_UMENG_APP_KEY", ActivityHolder.tag, 1, null);
         UMConfigure.setProcessEvent(true);
         UiUtils.analyticsReady = true;
      }

      handler.postDelayed(new UiTask(this, 2), 500L);
   }

   public final void initViews() {
      Activity activity = this.activity;
      MultiTypeHolder holder = new MultiTypeHolder(activity);
      this.pageManager = holder;
      Activity source = (Activity)holder.source;
      // The PageStack of kind 0, the MessageBar and the OverlayView are static singletons,
      // replaced on each call and built on the holder's activity.
      PageStack.instance = new PageStack(source, 0);
      source = (Activity)holder.source;
      MessageBar.instance = new MessageBar(source);
      source = (Activity)holder.source;
      OverlayView.instance = new OverlayView(source);
      // The toast queue is made again on first use, around this window's overlay.
      OverlayQueue.instance = null;
      // A second PageStack, of kind 1, becomes the holder's buffer. Its container is set as the
      // activity content, and it is added to target before the three overlays.
      holder.buffer = new PageStack((Activity)holder.source, 1);
      PageStack pageStack = PageStack.instance;
      MessageBar messageBar = MessageBar.getInstance();
      OverlayView overlayView = OverlayView.getInstance();
      ((Activity)holder.source).setContentView(((PageStack)holder.buffer).container);
      ((ArrayList)holder.target).add((PageStack)holder.buffer);
      holder.addOverlay(pageStack);
      holder.addOverlay(messageBar);
      holder.addOverlay(overlayView);
      PageStack root = (PageStack)this.pageManager.buffer;
      // The navigator takes the root stack from pageManager, so it must come after pageManager.buffer
      // is set. The board view is created last.
      this.navigator = app.help.MainController.instance = new app.help.MainController(activity, root);
      this.board.createView();
   }

   public final void pauseGame() {
      // Does nothing until initViews has created navigator.
      if (this.navigator != null) {
         GameController board = this.board;
         // The game is saved before the mode views are shown. Each mode field is shown only when
         // it is a ViewHost, and each grade tier is shown only when the grade page exists.
         board.saveGame();
         if (board.standardMode instanceof ViewHost) {
            board.standardMode.show();
         }

         if (board.gradePage != null) {
            TierEntry[] entries = board.gradePage.gradeSet.tiers;
            int count = entries.length;

            for (int i = 0; i < count; i++) {
               entries[i].show();
            }
         }

         if (board.hardMode instanceof ViewHost) {
            board.hardMode.show();
         }

         if (board.timeAttackMode instanceof ViewHost) {
            board.timeAttackMode.show();
         }
      }
   }

   public final void showAgreement() {
      ErrorReporter reporter = UiUtils.getErrorReporter();
      PopupController callback = new PopupController(0, this, reporter);
      reporter.getClass();
      PreferenceStore settings = GameSettings.defaultSettings;
      // Without consent ("uc" false), the terms dialog appears and a kind-5 MultiTypeHolder built
      // with the reporter, settings and callback handles its dismissal. With consent, the callback
      // receives 0 at once.
      if (!settings.getBoolean("uc")) {
         DialogView dialog = new TermsDialog(this.activity);
         dialog.setDismissListener(new MultiTypeHolder(reporter, settings, callback, 5));
         dialog.show();
      } else {
         callback.onValue(0);
      }
   }
   
}
