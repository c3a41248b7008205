/*
 * On each run, builds the app's shared static state and singletons for the current activity, then
 * hands off to the next startup step. It first fills screen metrics and resource handles and
 * creates or reuses the settings, region, file cache, remote config, scheduler, popup and ad
 * presenters. It then upgrades persisted settings, opens the five sound effects into a SoundPool,
 * and applies theme and cell scale. Next it loads score records from the "ach" file in whichever
 * layout it matches, rebuilds the achievement map, loads the wallet and wires the board
 * controller. Finally it posts DelayedTask(this, 3) so at least 900 ms pass from the start of run.
 */
package app.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;

import com.obvador.mine.App;
import com.obvador.mine.R;
import com.obvador.mine.util.ActivityCheck;

import app.ads.ChannelPlanner;
import app.ads.ClickAdPresenter;
import app.ads.MultiTypeHolder;
import app.ads.PopupAdPresenter;
import app.ads.ResultAdPresenter;
import app.config.ConfigHolder;
import app.config.RemoteConfigManager;
import app.game.Achievement;
import app.game.AchievementManager;
import app.game.ExitHandler;
import app.game.ResultFollowUp;
import app.game.GameController;
import app.game.NumberDisplay;
import app.game.PointWallet;
import app.game.ReviveState;
import app.schedule.ScoreRecord;
import app.schedule.SlotScheduler;
import app.sound.SoundManager;
import app.store.FileCache;
import store.PreferenceStore;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.view.RegionInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Runnable that initialises the shared state (resources, settings, sounds,
 * score records, achievements) and then posts the follow-up task no earlier
 * than 900 ms after it started.
 */
public final class StartupTask implements Runnable {

    /**
     * Supplies the controller whose activity, board and config fields are filled in during run.
     */
    public final App host;
    /**
     * Receives the follow-up DelayedTask posted at the very end of run.
     */
    public final Handler handler;
    public final Bundle savedState;

    public StartupTask(App app, Handler handler, Bundle savedState) {
        this.host = app;
        this.handler = handler;
        this.savedState = savedState;
    }

    @Override
    public final void run() {
        // Taken before any work so the final delay subtracts the whole initialisation time.
        long startTime = System.currentTimeMillis();
        MainController screen = this.host.controller;
        Activity activity = screen.activity;

        // remember the startup time
        UiUtils.lastUpdateMillis = System.currentTimeMillis();

        // screen metrics
        Resources res = activity.getResources();
        UiUtils.displayMetrics = res.getDisplayMetrics();
        UiUtils.density = UiUtils.displayMetrics.density;

        // init shared game context
        if (GameSettings.mineSettings == null) {
            // Created only when absent, so a recreated activity keeps the same settings object;
            // its upgrade() runs further down, before the theme and cell size are read from it.
            GameSettings.mineSettings = new GameSettings(activity, 0);
        }

        // init resource helper
        ResourceHelper.resources = activity.getResources();
        ResourceHelper.resourceTheme = activity.getTheme();
        // The asset manager must be set here because the sound effect descriptors are opened from
        // it later in run.
        ResourceHelper.assets = activity.getResources().getAssets();

        // init settings
        if (GameSettings.defaultSettings == null) {
            GameSettings.defaultSettings = new GameSettings(activity);
        }

        UiUtils.isDarkTheme = ResourceHelper.getString(R.string.a).equals("ch");

        // init region detection
        if (RegionInfo.instance == null) {
            RegionInfo.instance = new RegionInfo();
        }
        RegionInfo regionInfo = RegionInfo.instance;
        // Both checks must hold. For example, a zh_TW locale (regionType 2) with an Asia/Shanghai
        // zone gives true. A zh_CN locale with a European zone gives false because inChinaZone is
        // false.
        UiUtils.isCompact = regionInfo.inChinaZone && (regionInfo.regionType == 1 || regionInfo.regionType == 2);

        // init file cache
        FileCache.instance = new FileCache(activity);

        // init remote config
        if (RemoteConfigManager.instance == null) {
            // Kept across runs; the controller's sdkConfig points at this same instance, whose
            // config is loaded from persistence a few steps later.
            RemoteConfigManager.instance = new RemoteConfigManager(activity);
        }
        screen.sdkConfig = RemoteConfigManager.instance;

        // init slot task scheduler
        SlotScheduler.instance = new SlotScheduler(activity);

        // init popup controller: links start from the activity that is running
        PopupController.instance = new PopupController(activity);

        // init config holder and channel planner
        screen.remoteConfig = new ConfigHolder();
        // The planner is a shared instance, but its three presenters are replaced on every run
        // with ones bound to the current activity.
        ChannelPlanner planner = ChannelPlanner.getInstance();
        screen.adManager = planner;
        planner.clickSlot = new ClickAdPresenter(activity);
        planner.resultSlot = new ResultAdPresenter(activity);
        // The popup presenter is given the planner itself, so it can only be built after the
        // planner is fetched.
        planner.popupSlot = new PopupAdPresenter(activity, planner);
        // New slots have no rotators yet, so a recreated activity plans its channels again.
        planner.lastPlan = null;
        planner.lastOrder = null;

        // load game context
        GameSettings.mineSettings.upgrade();

        // load remote config
        screen.sdkConfig.config.loadPersisted();

        // load settings
        GameSettings.defaultSettings.upgrade();

        // prepare UI
        if (!ActivityCheck.isAvailable(App.instance)) {
            // The UI task is posted only when ActivityCheck reports it is unavailable.
            activity.runOnUiThread(new UiTask(screen, 0));
        }

        // open file descriptors to SFX
        try {
            // All five descriptors are opened before any load call. If one open throws, the
            // remaining ones are not opened on this run, and the IOException is only printed.
            ResourceHelper.openSoundFd = ResourceHelper.assets.openFd("al.ogg");
            ResourceHelper.flagSoundFd = ResourceHelper.assets.openFd("aj.ogg");
            ResourceHelper.unflagSoundFd = ResourceHelper.assets.openFd("am.ogg");
            ResourceHelper.winSoundFd = ResourceHelper.assets.openFd("ai.ogg");
            ResourceHelper.loseSoundFd = ResourceHelper.assets.openFd("ak.ogg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // load SFX
        SoundManager soundManager = SoundManager.getInstance();
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Caps simultaneous effect playback at three streams.
        soundManager.soundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(attrs)
                .build();
        // Fresh arrays are built on each run, so ids and load flags from an earlier run are
        // dropped.
        soundManager.soundIds = new int[6];
        soundManager.loaded = new boolean[6];

        // The array index, not the call order, decides which slot an effect occupies; every effect
        // is loaded with the same priority of 1.
        soundManager.soundIds[0] = soundManager.soundPool.load(ResourceHelper.openSoundFd, 1);
        soundManager.soundIds[1] = soundManager.soundPool.load(ResourceHelper.flagSoundFd, 1);
        soundManager.soundIds[2] = soundManager.soundPool.load(ResourceHelper.unflagSoundFd, 1);
        // Index 4 takes loseSoundFd and index 3 takes winSoundFd, so these two calls do not follow
        // index order.
        soundManager.soundIds[4] = soundManager.soundPool.load(ResourceHelper.loseSoundFd, 1);
        soundManager.soundIds[3] = soundManager.soundPool.load(ResourceHelper.winSoundFd, 1);

        // link settings
        soundManager.soundConfig = GameSettings.mineSettings;

        // start the sound loader thread once
        SoundManager loader = SoundManager.getInstance();
        // The worker is started only when none exists, so later runs reuse the first thread
        // instead of starting another.
        if (loader.workerThread == null) {
            loader.workerThread = new Thread(new DelayedTask(loader, 11));
            loader.workerThread.start();
        }

        // apply theme and display settings
        ThemeCache.applyTheme(GameSettings.mineSettings.getInt("theme"));
        // Runs after mineSettings.upgrade(), so the theme and cell size come from the upgraded
        // settings.
        NumberDisplay.setScale(GameSettings.mineSettings.getCellSize());

        // load top records
        SlotScheduler scheduler = SlotScheduler.instance;
        FileCache cache = FileCache.instance;
        DataInputStream in = cache.openInput("ach");
        // A null stream skips the whole record section, including closeStreams.
        if (in != null) {
            loadDone: {
                short version;
                boolean isV2 = false;
                try {
                    // The leading short selects the layout. Values up to 999 first try the
                    // short-keyed layout; 2116 and 2110 skip it and go straight to their version
                    // branches below.
                    version = in.readShort();
                    if (version <= 999) {
                        // try the short-keyed layout first; the leading short is the first key
                        isV2 = true;
                        // tempRecords holds one group at a time for deduplication, while
                        // readRecords gathers the cleaned groups until the whole layout has been
                        // read.
                        ArrayList<ScoreRecord> tempRecords = new ArrayList<>();
                        // Records are inserted only once the whole layout has read, so a failed
                        // attempt leaves nothing behind for the version branches to add to.
                        ArrayList<ScoreRecord> readRecords = new ArrayList<>();
                        groups:
                        for (int group = 0; group < 4; group++) {
                            // The grid is 4 groups of 10 entries. Each entry is a short key, and
                            // only a non-negative key is followed by a record body; a negative key
                            // marks an empty slot.
                            for (int entry = 0; entry < 10; entry++) {
                                try {
                                    short key;
                                    // The first key was already consumed as the version, so it is
                                    // reused instead of being read again.
                                    if (group == 0 && entry == 0) {
                                        key = version;
                                    } else {
                                        key = in.readShort();
                                    }
                                    if (key >= 0) {
                                        ScoreRecord record = new ScoreRecord();
                                        record.readStringRecord(in, group, key);
                                        tempRecords.add(record);
                                    }
                                } catch (IOException e) {
                                    // Any read error abandons this layout. readRecords is then
                                    // discarded, so none of the partially read records reach the
                                    // scheduler.
                                    isV2 = false;
                                    break groups;
                                }
                            }
                            // Each group is deduplicated separately, ten slots per group.
                            SlotScheduler.removeDuplicates(tempRecords);
                            readRecords.addAll(tempRecords);
                            tempRecords.clear();
                        }
                        if (isV2) {
                            scheduler.insertAll(readRecords);
                        } else {
                            // not that layout: reopen and read by version below
                            in = cache.openInput("ach");
                            // Puts the reopened stream just past the leading short, which is where
                            // the version branches expect to start.
                            in.readShort(); // skip version
                        }
                    }
                } catch (IOException e) {
                    // unreadable file: leave the records unloaded
                    cache.closeStreams();
                    break loadDone;
                }

                // Reached for versions above 999, and for versions up to 999 whose short-keyed
                // read failed. A version matching no branch below loads nothing.
                if (!isV2) {
                    if (version == 2116) {
                        // Four header bytes give each group's record count. For example, bytes 3,
                        // 0, 2, 5 mean three records for group 0, none for group 1, and so on.
                        byte[] buf = new byte[4];
                        try {
                            in.read(buf);
                            for (int group = 0; group < 4; group++) {
                                ScoreRecord[] records = new ScoreRecord[buf[group]];
                                int i = 0;
                                while (i < records.length) {
                                    try {
                                        ScoreRecord record = new ScoreRecord();
                                        // A failed read stops only the current group; the
                                        // following groups still try to read from the same stream.
                                        record.readRecord(in, group);
                                        records[i] = record;
                                        i++;
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                        break;
                                    }
                                }
                                for (i = 0; i < records.length; i++) {
                                    scheduler.insertEntry(records[i], null);
                                }
                            }
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    } else if (version == 2110 || version == 213) {
                        // Group membership and record bodies are stored apart. Each group holds
                        // two count-prefixed lists of byte ids, followed by one shared table of
                        // records keyed by those ids.
                        HashMap<Integer, HashSet<Byte>> recordIdMap = new HashMap<>();
                        HashMap<Byte, ScoreRecord> recordMap = new HashMap<>();
                        try {
                            for (int group = 0; group < 4; group++) {
                                HashSet<Byte> set = new HashSet<>();
                                recordIdMap.put(group, set);
                                // Both lists of a group feed the same set, so an id listed twice
                                // counts once.
                                int count = in.readByte();
                                for (int i = 0; i < count; i++) {
                                    set.add(in.readByte());
                                }
                                count = in.readByte();
                                for (int i = 0; i < count; i++) {
                                    set.add(in.readByte());
                                }
                            }
                            // readByte is signed, so a count byte above 127 reads as negative and
                            // its loop runs zero times.
                            int total = in.readByte();
                            for (int i = 0; i < total; i++) {
                                ScoreRecord r = new ScoreRecord();
                                int index = in.readByte();
                                // Version 213 records are read with the flag false and 2110
                                // records with it true.
                                boolean hasName = version != 213;
                                r.readWithFlag(in, hasName);
                                recordMap.put((byte) index, r);
                            }
                        } catch (IOException e4) {
                            // After a read error, the ids and records read so far are kept, and
                            // groups are still assembled from them below.
                            e4.printStackTrace();
                        }
                        ArrayList<ScoreRecord> tempRecords = new ArrayList<>();
                        for (int group = 0; group < 4; group++) {
                            HashSet<Byte> ids = recordIdMap.get(group);
                            // Groups with no ids are skipped rather than inserting an empty list.
                            if (ids != null && !ids.isEmpty()) {
                                for (Byte id : recordIdMap.get(group)) {
                                    tempRecords.add(recordMap.get(id));
                                }
                                SlotScheduler.removeDuplicates(tempRecords);
                                scheduler.insertAll(tempRecords);
                                tempRecords.clear();
                            }
                        }
                    } else if (version == 191) {
                        ArrayList<ScoreRecord> tempRecords = new ArrayList<>();
                        for (int group = 0; group < 4; group++) {
                            try {
                                // Each count unit stands for a pair of records, so a count of 3
                                // reads six records for that group.
                                byte count = in.readByte();
                                for (int i = 0; i < count; i++) {
                                    for (int slot = 0; slot < 2; slot++) {
                                        ScoreRecord r = new ScoreRecord();
                                        r.readFormat3(in, group);
                                        tempRecords.add(r);
                                    }
                                }
                            } catch (IOException e5) {
                                // stop at the first unreadable group
                                break;
                            }
                            // The break on a read error skips this, so the failing group's partial
                            // records are dropped while earlier groups stay inserted.
                            SlotScheduler.removeDuplicates(tempRecords);
                            scheduler.insertAll(tempRecords);
                            tempRecords.clear();
                        }
                    } else if (version == 189) {
                        ArrayList<ScoreRecord> tempRecords = new ArrayList<>();
                        groups:
                        for (int group = 0; group < 4; group++) {
                            for (int entry = 0; entry < 10; entry++) {
                                try {
                                    // Same 4 by 10 grid as the short-keyed layout, but each key is
                                    // a 4-byte int and bodies are read with readStringRecordShort.
                                    int key = in.readInt();
                                    if (key >= 0) {
                                        ScoreRecord record = new ScoreRecord();
                                        record.readStringRecordShort(in, group, key);
                                        tempRecords.add(record);
                                    }
                                } catch (IOException e6) {
                                    // stop at the first unreadable entry
                                    break groups;
                                }
                            }
                            // As with version 191, a read error jumps past this, dropping only the
                            // partial group.
                            SlotScheduler.removeDuplicates(tempRecords);
                            scheduler.insertAll(tempRecords);
                            tempRecords.clear();
                        }
                    }
                }
                // When the first read fails, the catch above closes the streams before it jumps
                // past this.
                cache.closeStreams();
            }
        }

        // init achievements
        if (AchievementManager.instance == null) {
            AchievementManager.instance = new AchievementManager(activity);
        }
        AchievementManager achievements = AchievementManager.instance;
        PreferenceStore store = achievements.prefs;
        // Persisted values must be loaded before getBoolean is read below.
        store.loadPersisted();
        // The map is rebuilt on every run. Each table row holds the id and then the two fields
        // passed to Achievement.
        achievements.achievementMap = new HashMap<>();
        String[][] table = AchievementManager.achievementTable;
        for (String[] entry : table) {
            String id = entry[0];
            // Each entry's unlocked flag comes from the store that was just loaded from
            // persistence.
            boolean unlocked = store.getBoolean(id);
            Achievement ach = new Achievement(entry[1], entry[2], unlocked);
            achievements.achievementMap.put(id, ach);
        }

        // init point wallet
        if (PointWallet.activeWallet == null) {
            PointWallet.activeWallet = new PointWallet(0);
        }
        // The active wallet is created only when absent, but it is loaded on every run.
        PointWallet.activeWallet.load();
        PointWallet.getInstance().load();

        // init game controller
        GameSettings settings = GameSettings.mineSettings;
        // The board controller gets the same settings object and sound singleton that were
        // prepared above.
        GameController controller = screen.board;
        controller.settings = settings;
        controller.sound = SoundManager.getInstance();
        VibrateHelper helper = VibrateHelper.instance;
        Activity controllerActivity = controller.activity;
        // A new helper is created only when none exists yet; an existing one is reused.
        if (helper == null) {
            VibrateHelper.instance = new VibrateHelper(controllerActivity);
        }
        controller.vibration = VibrateHelper.instance;
        controller.resultFollowUp = new ResultFollowUp(controllerActivity, controller);
        controller.revive = new ReviveState(new ExitHandler(controller, 1));
        controller.inputTracker = MultiTypeHolder.getShared();

        // post the next step no earlier than 900 ms after start
        long splashDuration = 900L;
        // For example, if initialisation took 350 ms, the task is posted after 550 ms. If it took
        // 1200 ms, 900 minus 1200 is negative, so max clamps the delay to 0 and the task runs at
        // once.
        long elapsed = System.currentTimeMillis() - startTime;
        this.handler.postDelayed(new DelayedTask(this, 3), Math.max(splashDuration - elapsed, 0L));
    }
}
