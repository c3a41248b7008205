/*
 * The constructor builds the list once and keeps each Setting in settingList, in the same order as
 * its row in the ItemListView. Every show and every dialog close reload all rows from
 * GameSettings. Taps are dispatched by the Setting's type: a BoolSetting flips and saves at once,
 * a ChoiceSetting opens a SelectionDialog, the two ActionSettings open their own dialogs, and
 * anything else opens a SliderDialog bounded by minOf and maxOf. A saved change of theme recreates
 * the activity.
 */
package app.settings;

import android.app.Activity;

import com.obvador.mine.App;
import com.obvador.mine.R;

import java.util.ArrayList;

import app.ads.AdChannel;
import app.ads.AdListenerAdapter;
import app.ads.ChannelPlanner;
import app.help.PageBase;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui3.DialogView;
import app.ui3.DismissListener;
import items.ItemListView;
import items.ItemSelectListener;
import items.TextItem;

/**
 * The settings page: one row per Setting model for the keys GameSettings defines. A switch row
 * is saved as soon as it is tapped; every other row opens the dialog that edits it, and the
 * dialog's primary button saves. Opened by app.help.MainController.showSettings.
 */
public final class SettingsPage extends PageBase implements ItemSelectListener, DismissListener {
	public final ItemListView list;
	/**
	 * A raw list, read back with casts to Setting.
	 */
	public final ArrayList settingList = new ArrayList();
	/**
	 * Kept so onItemSelected can recognise these two rows by identity, since they carry no key in
	 * this code.
	 */
	public final ActionSetting soundSetting;
	public final ActionSetting toolbarSetting;

	public SettingsPage(Activity activity) {
		super(activity);
		this.setTitle(ResourceHelper.getString(R.string.settings_title));
		this.list = new ItemListView(activity, this);
		this.soundSetting = (ActionSetting) this.add(new ActionSetting(R.string.set_sounds));
		this.add(this.scaled(new IntSetting(R.string.set_volume, "vol"), "%"));
		this.add(new BoolSetting(R.string.set_vibration, "vbrt"));
		this.add(new BoolSetting(R.string.set_keep_screen_on, "keepon"));
		this.add(new BoolSetting(R.string.set_fullscreen, "fullscron"));
		this.add(new BoolSetting(R.string.set_question_marks, "question"));
		this.add(new BoolSetting(R.string.set_safe_open, "safeopen"));
		this.add(new BoolSetting(R.string.set_chord, "srfk"));
		this.add(new BoolSetting(R.string.set_quick_mode, "quick_mode_sw"));
		this.add(new BoolSetting(R.string.set_long_press, "lpe"));
		this.add(this.scaled(new IntSetting(R.string.set_long_press_delay, "lpd"), "ms"));
		this.add(new BoolSetting(R.string.set_double_tap, "doubletap"));
		this.add(this.scaled(new IntSetting(R.string.set_double_tap_delay, "dpd"), "ms"));
		this.add(this.scaled(new CellSizeSetting(), "%"));
		this.add(new ChoiceSetting("sclb", R.string.set_scroll_bars, new String[] {
				ResourceHelper.getString(R.string.set_scroll_bars_off),
				ResourceHelper.getString(R.string.set_scroll_bars_fade),
				ResourceHelper.getString(R.string.set_scroll_bars_on) }));
		// For "mam", minOf has no case and returns 50 while maxOf returns 300, so the slider spans
		// 50 to 300.
		this.add(this.scaled(new IntSetting(R.string.set_scroll_speed, "mam"), "%"));
		this.add(this.scaled(new IntSetting(R.string.set_scroll_threshold, "sclt"), "dp"));
		this.add(this.scaled(new IntSetting(R.string.set_fling, "slip"), "%"));
		this.add(new BoolSetting(R.string.set_pinch_zoom, "fgz"));
		this.toolbarSetting = (ActionSetting) this.add(new ActionSetting(R.string.set_toolbar));
		this.add(new ChoiceSetting("theme", R.string.set_theme, new String[] {
				ResourceHelper.getString(R.string.set_theme_0),
				ResourceHelper.getString(R.string.set_theme_1) }));
		this.add(new BoolSetting(R.string.set_flag_watermark, "fwm"));
		this.add(new BoolSetting(R.string.set_personal_ads, "p01"));
		this.addToContent(this.list);
		// Loaded once here, so the rows show stored values even before the first onShow.
		this.loadAll();
	}

	private Setting add(Setting setting) {
		this.settingList.add(setting);
		// Rows are added in call order, so the list order is the order of the add calls in the
		// constructor.
		this.list.addItem(setting.model);
		return setting;
	}

	private ScaledSetting scaled(ScaledSetting setting, String unit) {
		// The unit string is wrapped in an AdListenerAdapter of kind 0 and stored on the setting.
		setting.unit = new AdListenerAdapter(unit, 0);
		return setting;
	}

	/**
	 * Reads every row back from GameSettings, so a dialog closed without saving shows the stored
	 * value again.
	 */
	public final void loadAll() {
		for (int i = 0; i < this.settingList.size(); i++) {
			((Setting) this.settingList.get(i)).load();
		}
		// One adapter notification after all loads instead of one per row.
		this.list.adapter.notifyDataSetChanged();
	}

	@Override
	public String getPageName() {
		return "settings";
	}

	@Override
	public final void onShow() {
		this.loadAll();
	}

	@Override
	public final void onItemSelected(TextItem item) {
		// item.binding leads from the tapped row back to its Setting.
		Setting setting = item.binding;
		DialogView dialog;
		if (setting instanceof BoolSetting) {
			BoolSetting bool = (BoolSetting) setting;
			// The flip is saved at once; no dialog opens on this path and loadAll does not run.
			bool.checkItem.checked = !bool.checkItem.checked;
			bool.save();
			// Full screen and personalised ads act on the window and the ad SDKs at once; the
			// other switches are read when a game is shown (GameController.applySettings).
			if (bool.key.equals("fullscron")) {
				App.instance.setFullscreen(bool.checkItem.checked);
			} else if (bool.key.equals("p01") && ChannelPlanner.getInstance().channels != null) {
				for (AdChannel channel : ChannelPlanner.getInstance().channels) {
					channel.applyPersonalization();
				}
			}
			this.list.adapter.notifyDataSetChanged();
			// Returns before the dialog code, since dialog is never assigned on this path.
			return;
		} else if (setting instanceof ChoiceSetting) {
			dialog = new SelectionDialog(this.getContext(), (ChoiceSetting) setting);
		} else if (setting == this.soundSetting) {
			dialog = new MainSettingsDialog(this.getContext(), item.title);
		} else if (setting == this.toolbarSetting) {
			dialog = new GridSettingsDialog(this.getContext(), (ActionSetting) setting);
		} else {
			// Any row not matched above must be a ScaledSetting, or this cast throws.
			dialog = new SliderDialog(this.getContext(), (ScaledSetting) setting, minOf(setting.key), maxOf(setting.key));
		}
		// This page hears every dialog's close, whatever the dialog's type.
		dialog.setDismissListener(this);
		dialog.show();
	}

	static int minOf(String key) {
		// Slider minimums by key: "vol" and "slip" start at 0, the two delays at 100, "sclt" at 10
		// and every other key at 50.
		switch (key) {
			case "vol": case "slip": return 0;
			case "lpd": case "dpd": return 100;
			case "sclt": return 10;
			default: return 50;
		}
	}

	static int maxOf(String key) {
		// For example, "lpd" spans 100 to 1000, "dpd" spans 100 to 500, and a key not listed here
		// tops out at 200.
		switch (key) {
			case "vol": return 100;
			case "slip": return 90;
			case "lpd": return 1000;
			case "dpd": return 500;
			case "sclt": return 50;
			case "mam": return 300;
			default: return 200;
		}
	}

	@Override
	public final void onDismiss(DialogView dialog, int result) {
		// 0 is the primary button: only it keeps the dialog's changes.
		if (result == 0) {
			((SettingsDialog) dialog).saveSettings();
		}
		// Runs after any save, so the rows pick up what saveSettings has just written.
		this.loadAll();
		// Every page takes the theme's colours and images when it is built (StartupTask applies
		// the theme), so a new theme rebuilds the activity; onPause saves a running game first.
		if (result == 0 && dialog instanceof SelectionDialog
				&& ((SelectionDialog) dialog).model.key.equals("theme")
				&& ((SelectionDialog) dialog).model.index != ThemeCache.currentTheme) {
			((Activity) this.getContext()).recreate();
		}
	}
}
