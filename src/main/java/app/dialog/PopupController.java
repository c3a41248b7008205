/*
 * One class plays many unrelated callback roles, and the int mode together with the two untyped
 * fields target and payload decides which role an instance has and what those fields hold. As a
 * layout helper, it appends TextViews, image rows and button rows to the LinearLayout in payload,
 * creating each view with the Context in target. As the shared analytics event builder, it keeps
 * the event name in payload and a HashMap of parameters in target: getEventBuilder resets it,
 * putEventValue fills it and sendEvent passes it to MobclickAgent. Other modes route dialog
 * dismissals, level selection, SDK callbacks, config fetch results, window insets and gradient
 * drawing to the objects stored in those two fields.
 */
package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import zenvario.ZenvaRioManager;
import app.cards.CardListener;
import app.game.ui.ControlListener;
import app.ads.ChannelTask;
import app.config.ConfigHolder;
import app.config.RemoteConfigManager;
import app.game.Callback;
import app.game.GameController;
import app.game.PointWallet;
import app.game.ui.ButtonListener;
import app.game.ui.CustomLevelView;
import app.game.ui.OnChangeListener;
import app.help.CasualPage;
import app.help.RecordPage;
import app.insets.InsetsListener;
import app.insets.InsetsValues;
import app.schedule.SlotScheduler;
import app.theme.ResourceHelper;
import com.obvador.mine.R;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.ActionButton;
import app.ui3.DialogView;
import app.ui3.DismissListener;
import app.ui3.MessageDialogView;
import app.view.ValueListener;
import levels.BaseMode;
import levels.BasicTier;
import levels.CustomMode;
import levels.LevelPresets;
import levels.TierEntry;
import levels.TimeAttackMode;

import tds.androidx.core.view.OnApplyWindowInsetsListener;
import tds.androidx.core.view.WindowInsetsCompat;

public final class PopupController implements ValueListener, AntiAddictionUICallback, OnConfigStatusChangedListener, DismissListener, Callback, CardListener, OnChangeListener, ButtonListener, ControlListener, OnApplyWindowInsetsListener {
    /**
     * Role-dependent slot, cast by each method to what it needs: a Context for the layout helpers,
     * the parameter HashMap for events, a Canvas in mode 19, or the page, game or manager a
     * callback acts on. A mismatch between mode and contents fails with ClassCastException.
     */
    public Object target;
    /**
     * Second role-dependent slot: the parent LinearLayout for the layout helpers, the event name
     * for events, a Paint in mode 19, or the dialog, level, listener or Activity a callback uses.
     */
    public Object payload;

    /**
     * Appends one left-aligned, full-width text line to the payload layout; spacingPx becomes
     * bottom padding, which is how the wrappers below set the gap after each line.
     */
    public final void addTextView(String text, int textSizePx, int spacingPx, boolean bold, int color) {
        TextView tv = new TextView((Context) this.target);
        // The unit is pixels, so textSizePx is used unscaled, as is the bottom padding, which the
        // callers already convert from dp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        tv.setTextColor(color);
        if (bold) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(0, 0, 0, spacingPx);
        tv.setText(text);
        ((LinearLayout)this.payload).addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * An empty string still takes the line height of the R.dimen.a text size, so this leaves a
     * blank gap between blocks of text.
     */
    public static void addSpacer(PopupController ctrl) {
        ctrl.addTextView("", ResourceHelper.getDimensionPx(R.dimen.a), 0, false, ThemeCache.dividerColor);
    }

    /**
     * Shared instance used by the dismiss handlers to open links; openUrl casts payload to
     * Activity, so it has to hold an Activity before those dialogs are dismissed.
     */
    public static PopupController instance;
    /**
     * Fixed at construction; it selects the branch in onSelected and onDismiss, and in the
     * int-only constructor the value 19 creates the Paint and Canvas that drawGradient uses.
     */
    public final int mode;

    /**
     * Title lines use the R.dimen.b size, the selectionFill color and 1 dp of bottom padding,
     * without bold.
     */
    public static void addTitleRow(PopupController ctrl, int strId) {
        ctrl.addTextView(ResourceHelper.getString(strId), ResourceHelper.getDimensionPx(R.dimen.b), UiUtils.dpToPx(1), false, ThemeCache.selectionFill);
    }

    @Override
    public final void onSelected(int idx) {
        // Mode 15 and the default branch resume the game when idx is the level's current one and
        // otherwise start a new game at idx; mode 16 always starts a new game, with no resume
        // check.
        switch (this.mode) {
            case 15:
                BasicTier basicTier = (BasicTier)this.payload;
                if (basicTier.isCurrent(idx)) {
                    basicTier.host.restoreGame(basicTier);
                } else {
                    basicTier.host.startGame(basicTier, idx);
                }
                break;
            case 16:
                BaseMode level = (CustomMode)this.payload;
                level.host.startGame(level, idx);
                break;
            default:
                TierEntry entry = (TierEntry)this.payload;
                if (entry.isCurrent(idx)) {
                    entry.host.restoreGame(entry);
                } else {
                    entry.host.startGame(entry, idx);
                }
        }
    }

    @Override
    public final void onChanged() {
        // index 5 is the custom level preset
        if (((TimeAttackMode)this.payload).selectedIndex == 5) {
            // Preset 5 was already selected, so its stored record is reset to 0 and saved, but
            // only when it holds a positive value; otherwise only the selection changes.
            TimeAttackMode gameState = ((CasualPage)this.target).mode;
            PointWallet record = ((PointWallet[]) gameState.records.items)[5];
            if (record.points > 0) {
                record.points = 0;
                gameState.records.save();
            }
        } else {
            ((CasualPage)this.target).mode.selectedIndex = 5;
        }

        // The custom preset row is filled from the selector as columns, rows, then mine count, and
        // this happens before updateCards so the redraw sees the new values.
        CasualPage page = ((CasualPage)this.target);
        CustomLevelView selector = page.levelSelector;
        LevelPresets.presets[5][0] = selector.getMapCols();
        LevelPresets.presets[5][1] = selector.getMapRows();
        LevelPresets.presets[5][2] = selector.getMapMineCount();
        ((CasualPage)this.target).updateCards();
    }

    /**
     * All buttons go into one centered row, each as a 50 dp square with 10 dp margins left and
     * right; an empty array leaves an empty row.
     */
    public static void addButtons(PopupController ctrl, ActionButton[] buttons) {
        LinearLayout buttonRow = ctrl.addRow();
        int btnPx = UiUtils.dpToPx(50);
        int i = 0;
        while (i < buttons.length) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnPx, btnPx);
            params.setMargins(UiUtils.dpToPx(10), 0, UiUtils.dpToPx(10), 0);
            buttonRow.addView(buttons[i], params);
            ++i;
        }
    }

    @Override
    public final void onValue(int code) {
        // Code 0 continues startup: fetch the remote config, run the one-time cache cleanup, then
        // initZenvaRio. Any other code posts a mode 0 UiTask to the UI thread, which exits the
        // app.
        if (code == 0) {
            MainController host = (MainController)this.target;
            host.fetchRemoteConfig();
            // clear the cache directory once
            if(!GameSettings.defaultSettings.getBoolean("u04")) {
                File cacheDir = host.activity.getCacheDir();
                if (cacheDir.isDirectory()) {
                    // listFiles returns null on an I/O error, and the check skips deletion in that
                    // case; subdirectories and their contents are left untouched, only top-level
                    // files are removed.
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.isDirectory()) {
                                file.delete();
                            }
                        }
                    }
                }
                // The flag is stored even if some deletes failed, so the cleanup does not run
                // again.
                GameSettings.defaultSettings.put("u04", true);
            }
            host.initZenvaRio();
        } else {
            MainController host = (MainController)this.target;
            UiTask task = new UiTask(host, 0);
            host.activity.runOnUiThread(task);
        }
    }

    @Override
    public final void onDismiss(DialogView dialog, int idx) {
        switch (this.mode) {
            case 8:
                GameController game = ((GameController)this.target);
                // Button 0 quits the game. Any other button lets it go on with its clock running.
                if (idx == 0) {
                    game.quitGame();
                } else {
                    game.gameTimer.start();
                }

                // A checked box stores false under the crc setting, whichever button closed the
                // dialog.
                if(((MessageDialogView)this.payload).checkBox.isChecked()) {
                    game.settings.put("crc", false);
                }
                break;
            default:
                // In the default mode only button 0 acts, by clearing record slots; any other
                // button does nothing.
                if (idx == 0) {
                    RecordPage page = ((RecordPage)this.target);
                    boolean clearAll = ((MessageDialogView)this.payload).checkBox.isChecked();
                    SlotScheduler slots = page.levelSet;
                    // With the box checked, slots 0, 1 and 2 are cleared and then slot 3;
                    // unchecked, only the panel's selected slot is. Example: unchecked with
                    // selectedIndex 1 clears slot 1 alone.
                    int slot = clearAll ? 3 : page.levelPanel.selectedIndex;
                    if (clearAll) {
                        slots.clearSlot(0);
                        slots.clearSlot(1);
                        slots.clearSlot(2);
                    }

                    slots.clearSlot(slot);
                    // The cards are refreshed after every clear so the page shows the emptied
                    // slots.
                    page.refreshCards();
                }
        }
    }

    /**
     * Bold notice text at the R.dimen.d size with 1 dp bottom padding; addNotice resolves a string
     * id into this.
     */
    public final void addNoticeText(String text) {
        this.addTextView(text, ResourceHelper.getDimensionPx(R.dimen.d), UiUtils.dpToPx(1), true, ThemeCache.dividerColor);
    }

    /**
     * Posts a mode 3 ChannelTask wrapping the RateDialogAction in payload onto the config holder's
     * handler, so it runs later on that handler's thread, not inside this callback.
     */
    @Override
    public final void onActiveComplete() {
        (((ConfigHolder)this.target).handler).post(new ChannelTask(((RateDialogAction)this.payload), 3));
    }

    @Override
    public final void onCallback(int event, Map extra) {
        // Only the four listed codes are handled; any other event code is ignored.
        switch (event) {
            // Enters the game, stores the frd setting as usage time only when u15 is negative,
            // then asks the manager's listener to show the rate dialog.
            case 500: {
                AntiAddictionUIKit.enterGame();
                ZenvaRioManager manager = (ZenvaRioManager)this.target;
                int usage = GameSettings.defaultSettings.getInt("u15");
                if (usage < 0) {
                    ZenvaRioManager.saveUsageTime(GameSettings.defaultSettings.getInt("frd"));
                }

                manager.listener.showRateDialog();
                break;
            }
            // Resets the manager using the Activity held in payload.
            case 1001: {
                (((ZenvaRioManager)this.target)).reset(((Activity)this.payload));
                break;
            }
            // Both codes reset the saved usage time to 0.
            case 1030: 
            case 1050: {
                ZenvaRioManager.saveUsageTime(0);
                break;
            }
            // Exits the app by posting a mode 0 UiTask for the listener's owner onto the UI
            // thread.
            case 9002: {
                MainController controller = (((ZenvaRioManager)this.target)).listener.owner;
                UiTask task = new UiTask(controller, 0);
                controller.activity.runOnUiThread(task);
                break;
            }
        }
    }

    /**
     * Activates the remote config that has just been fetched.
     */
    @Override
    public final void onFetchComplete() {
        ((ConfigHolder)this.target).remoteConfig.activeFetchConfig();
    }

    /**
     * Wraps the single bitmap in an array so it gets the same row layout as addBitmaps.
     */
    public static void addBitmapView(PopupController ctrl, Bitmap icon) {
        ctrl.addBitmaps(new Bitmap[] {icon});
    }

    /**
     * Bold text at the R.dimen.c size; addInfoText uses the same size and spacing without bold.
     */
    public final void addSecondaryText(int strId) {
        this.addTextView(ResourceHelper.getString(strId), ResourceHelper.getDimensionPx(R.dimen.c), UiUtils.dpToPx(1), true, ThemeCache.dividerColor);
    }

    public final void sendEvent() {
        // Parameters are attached only when the map holds entries. Nothing is sent unless
        // UiUtils.analyticsReady is set.
        if (this.target != null && !((HashMap)this.target).isEmpty()) {
            // Example: getEventBuilder("udg") then putEventValue("act", "1") sends udg with the
            // map {act=1}.
            String eventName = (String)this.payload;
            Map params = this.target != null ? ((HashMap)this.target) : null;
            if (UiUtils.analyticsReady) {
                if (params == null) {
                    MobclickAgent.onEvent(UiUtils.activityHolder.activity, eventName);
                } else {
                    MobclickAgent.onEventObject(UiUtils.activityHolder.activity, eventName, params);
                }
            }
        } else {
            String eventName = (String)this.payload;
            if (UiUtils.analyticsReady) {
                MobclickAgent.onEvent(UiUtils.activityHolder.activity, eventName);
            }
        }
    }

    /**
     * Returns the one shared mode 5 builder, created on first use. Each call clears the previous
     * event's parameters and sets the new name, so an event has to be sent before the next call or
     * its values are lost.
     */
    public static PopupController getEventBuilder(String eventName) {
        if (PopupController.eventBuilder == null) {
            PopupController.eventBuilder = new PopupController(5);
        }

        PopupController builder = PopupController.eventBuilder;
        // The map exists only after the first putEventValue, so on the first call there is nothing
        // to clear.
        HashMap params = builder.target != null ? ((HashMap)builder.target) : null;
        if (params != null) {
            params.clear();
        }

        builder.payload = eventName;
        return PopupController.eventBuilder;
    }

    /**
     * Created lazily by getEventBuilder and reused for every analytics event.
     */
    public static PopupController eventBuilder;
    public final void addInfoText(String text) {
        this.addTextView(text, ResourceHelper.getDimensionPx(R.dimen.c), UiUtils.dpToPx(1), false, ThemeCache.dividerColor);
    }

    /**
     * General constructor; the others below fix the mode and place their arguments in target and
     * payload for one role.
     */
    public PopupController(int mode, Object context, Object message) {
        super();
        this.mode = mode;
        this.target = context;
        this.payload = message;
    }

    /**
     * Mode 1, with the RemoteConfigManager as target and the Activity as payload, the Activity
     * being what openMarketPage and openUrl start intents from.
     */
    public PopupController(Activity activity) {
        this(1, RemoteConfigManager.instance, activity);
    }

    /**
     * payload stays null in this form.
     */
    public PopupController(Object target, int mode) {
        this(mode, target, null);
    }

    /**
     * Mode 21 for window insets: target holds the base inset values, payload the listener they are
     * forwarded to.
     */
    public PopupController(InsetsListener listener, InsetsValues values) {
        this(21, values, listener);
    }

    /**
     * target starts null, which lets the event builder create its map lazily; only mode 19 gets a
     * Paint in payload and a Canvas in target, as drawGradient requires.
     */
    public PopupController(int mode) {
        super();
        this.target = null;
        this.mode = mode;
        if (mode != 19) {
            return;
        }

        this.payload = new Paint();
        this.target = new Canvas();
    }

    /**
     * Refreshes the score of the GameController held in payload.
     */
    @Override
    public final void onDone() {
        ((GameController)this.payload).refreshScore();
    }

    public final void addBitmaps(Bitmap[] icons) {
        LinearLayout row = this.addRow();
        // Each bitmap gets its own wrap-content ImageView with 10 dp side padding, all placed in
        // one centered row.
        for (int i = 0; i < icons.length; ++i) {
            ImageView view = new ImageView((Context) this.target);
            view.setImageBitmap(icons[i]);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setPadding(UiUtils.dpToPx(10), 0, UiUtils.dpToPx(10), 0);
            row.addView(view);
        }
    }

    /**
     * Builds a centered horizontal row with 2 dp top and bottom padding and attaches it to payload
     * before returning, so callers only add children.
     */
    public final LinearLayout addRow() {
        int verticalPadding = UiUtils.dpToPx(2);
        LinearLayout row = new LinearLayout((Context) this.target);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(0, verticalPadding, 0, verticalPadding);
        ((LinearLayout)this.payload).addView(row);
        return row;
    }

    public final void addNotice(int strId) {
        this.addNoticeText(ResourceHelper.getString(strId));
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Forwards to the listener in payload together with a new InsetsValues constructed from
        // the one in target on each call.
        return ((InsetsListener)this.payload).onApplyWindowInsets(v, insets, new InsetsValues((InsetsValues)this.target));
    }

    public final void addInfo(int strId) {
        this.addInfoText(ResourceHelper.getString(strId));
    }

    /**
     * Needs a mode 19 instance. The canvas is bound to the bitmap, which must be mutable, and its
     * whole area is filled with a CLAMP linear gradient under DST_OUT, which scales each
     * destination pixel by one minus the gradient's alpha: opaque stops erase the bitmap,
     * transparent stops keep it, and stop RGB has no effect.
     */
    public final void drawGradient(Bitmap bitmap, int x0, int y0, int x1, int y1, int[] colors, float[] positions) {
        LinearGradient gradient = new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);
        ((Canvas)this.target).setBitmap(bitmap);
        ((Paint)this.payload).setShader(gradient);
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        ((Paint)this.payload).setXfermode(mode);
        ((Canvas)this.target).drawRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight(), ((Paint)this.payload));
    }

    /**
     * Opens a fixed store link in a new task; when no app can handle the VIEW intent, a short
     * toast is shown in place of an exception.
     */
    public final void openMarketPage() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://l.taptap.com/5d1NGyET?subc1=196545"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            (((Activity)this.payload)).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(((Activity)this.payload), "No market found!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only ActivityNotFoundException is caught; in that case the user sees a short toast and
     * nothing opens.
     */
    public final void openUrl(String url) {
        Intent browserIntent = new Intent("android.intent.action.VIEW");
        browserIntent.setData(Uri.parse(url));

        try {
            (((Activity)this.payload)).startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(((Activity)this.payload), "No browser found to open the website!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the map on first use; putting a key again overwrites its earlier value.
     */
    public final void putEventValue(String key, String value) {
        if (this.target == null) {
            this.target = new HashMap();
        }
        ((HashMap) this.target).put(key, value);
    }
}
