package com.obvador.mine;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lib.kit.core.AppController;
import lib.kit.core.ExitResetTask;
import lib.kit.core.ScreenMetrics;
import lib.kit.core.prefs.Prefs;
import lib.kit.core.game.GameClock;
import lib.kit.core.game.Progress;
import lib.kit.core.game.Saver;
import lib.kit.core.game.hint.HintManager;
import lib.kit.core.game.hint.HintState;
import lib.kit.core.overlay.Overlay;
import lib.kit.core.nav.Navigator;
import lib.kit.core.ads.view.AdSet;
import lib.kit.core.ads.view.NativeAd;
import lib.kit.core.ads.view.VideoAd;
import lib.kit.core.ads.stats.AnalyticsConfig;
import lib.kit.core.achievement.AchievementData;
import lib.kit.core.achievement.AchievementItem;
import lib.kit.core.timer.PlayTimer;
import lib.kit.util.io.StreamFile;
import lib.kit.util.ad.AdLoader;

import com.umeng.analytics.MobclickAgent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    public static MainActivity instance;
    public AppController core;
    public boolean exiting;
    public Toast exitToast = null;


    /**
     * Later calls do nothing once core is null.
     */
    public final void releaseCore() {
        if (core != null) {
            AdSet ads = core.ads;
            if (ads.topBanner != null) {
                ads.topBanner.release();
            }
            if (ads.interstitial != null) {
                ads.interstitial.release();
            }
            if (ads.bottomBanner != null) {
                ads.bottomBanner.release();
            }
            if (ads.rewardAd != null) {
                ads.rewardAd.release();
            }
            core = null;
        }
    }


    @Override
    public void onBackPressed() {
        Navigator n = core.navigator;
        boolean result;
        if (!n.history.isEmpty()) {
            Overlay popup = n.history.pollFirst();
            if (popup != null) {
                n.current.getContentLayout().removeView(popup);
            }
            result = true;
        }
        else {
            result = n.current.onBack();
        }
        // If the home screen does not handle back, the navigator resets and the press is consumed,
        // so only a non-home screen that declines back reaches the exit prompt.
        if (!result && n.current == n.home) {
            n.reset();
            result = true;
        }
        if (!result) {
            // a second back press while the hint toast is shown quits the app
            if (exitToast != null) {
                exitToast.cancel();
                exiting = true;
                this.finish();
            }
            else {
                exitToast = Toast.makeText(this, getString(R.string.exit_confirm), Toast.LENGTH_SHORT);
                exitToast.setGravity(Gravity.BOTTOM, 0, 30);
                exitToast.show();
                new Thread(new ExitResetTask(this)).start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        instance = this;
        ScreenMetrics.density = (ScreenMetrics.metrics = getResources().getDisplayMetrics()).density;

        core = new AppController(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppController core = this.core;
        Progress progress = core.progress;
        AchievementData achData = core.achievements;
        Saver writer = progress.saver;
        HintManager hintMan = core.hints;

        ((GameClock) progress.clock).pause();
        progress.ticker.stop();
        AdLoader ad = core.adLoader;
        if (ad != null) {
            ad.release();
        }
        if (achData != null && achData.dirty) {
            StreamFile dir = new StreamFile(achData.dir);
            DataOutputStream stream = dir.open("ach");
            try {
                // Layout: a short header, then two lists (slot 0, then slot 1) for each of the 4
                // variants, each list a count byte followed by that many id bytes, then an item
                // count byte and, per entry, a key byte plus the item's own data. writeByte keeps
                // only the low 8 bits, so 300 is stored as 44.
                stream.writeShort(0x83e);
                for (int variant = 0; variant < 4; ++variant) {
                    int count = achData.count(variant, 0);
                    stream.writeByte(count);
                    int[] ids = achData.ids(variant, 0);
                    for (int i = 0; i < count; ++i) {
                        stream.writeByte(ids[i]);
                    }
                    count = achData.count(variant, 1);
                    stream.writeByte(count);
                    ids = achData.ids(variant, 1);
                    for (int i = 0; i < count; ++i) {
                        stream.writeByte(ids[i]);
                    }
                }
                stream.writeByte(achData.items.size());
                for (Map.Entry<Integer, AchievementItem> entry : achData.items.entrySet()) {
                    stream.writeByte(entry.getKey());
                    entry.getValue().write(stream);
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            // Reached whether or not a write failed, because the catch does not rethrow.
            dir.close();
        }
        if (hintMan != null) {
            HintState hint = hintMan.state;
            // The hint value is stored only while hints are enabled, but availability is stored
            // every time.
            if (hint.enabled) {
                Prefs.put("hint", hint.hintValue);
            }
            Prefs.put("hint_avilable", hint.hintAvailable);
        }
        Prefs.commit();
        // save a running game once
        if (!progress.saved && ((progress.stats.moveCount == 0 ? 1 : 0) ^ 1) != 0) {
            // The file and stream are opened on the first save and reused afterwards.
            if (writer.file == null) {
                writer.stream = (writer.file = new StreamFile(writer.dir)).open("minegame");
            }
            DataOutputStream stream = writer.stream;
            try {
                // The header here is an int, but the achievement file writes the same value as a
                // short, so each reader must use the matching width. Field order: header, level,
                // time, mark mode, stats.
                stream.writeInt(0x83e);
                stream.writeByte(progress.level);
                stream.writeInt(progress.clock.getTime());
                stream.writeBoolean(progress.clock.getMarkMode());
                progress.stats.writeTo(stream);
                stream.flush();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            // Set even when a write threw, so a failed save is not retried on later pauses while
            // saved stays true.
            progress.saved = true;
            writer.save();
        }
        AdSet ads = core.ads;
        if (ads.topBanner != null) {
            ads.topBanner.pause();
        }
        if (ads.bottomBanner != null) {
            ads.bottomBanner.pause();
        }
        if (ads.interstitial != null) {
            ads.interstitial.pause();
        }
        if (ads.rewardAd != null) {
            ads.rewardAd.pause();
        }
        PlayTimer timer = core.playTimer;
        // onResume sets startTime again when the activity returns.
        timer.total += timer.elapsed();
        MobclickAgent.onPause(AnalyticsConfig.context);
        // exiting is set only by the confirming second back press; the process ends here, after
        // the progress above has been written.
        if (exiting) {
            releaseCore();
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController core = this.core;
        AdSet ads = core.ads;
        if (ads.topBanner != null) {
            ads.topBanner.resume();
        }
        if (ads.bottomBanner != null) {
            ads.bottomBanner.resume();
        }
        if (ads.interstitial != null) {
            ads.interstitial.resume();
        }
        if (ads.rewardAd != null) {
            ads.rewardAd.resume();
        }
        core.playTimer.startTime = System.currentTimeMillis();
        Navigator n = core.navigator;
        // Game progress resumes only when the home screen is current.
        if (n.current == n.home) {
            core.progress.resume();
        }
        MobclickAgent.onResume(AnalyticsConfig.context);
    }

    @Override
    public void onStart() {
        super.onStart();
        AdSet set = core.ads;
        NativeAd topBanner = set.topBanner;
        VideoAd ad = set.interstitial;
        if (ad != null) {
            ad.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        NativeAd topBanner = core.ads.topBanner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCore();
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        throw null;
    }
}
