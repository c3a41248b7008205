package com.obvador.mine.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.obvador.lib.data.PreferenceStore;
import com.obvador.lib.ui.ToastHelper;
import com.obvador.mine.app.view.MenuView;
import com.obvador.mine.app.view.WelcomeListener;
import com.obvador.mine.app.view.WelcomeView;
import com.obvador.mine.app.view.cache.ImageCache;
import com.obvador.mine.control.PageController;
import com.obvador.mine.core.board.GameBoard;
import com.obvador.mine.core.board.GameType;
import com.obvador.mine.core.online.Analytics;
import com.obvador.mine.core.online.OnlineConfig;
import com.obvador.mine.core.online.OnlineConfigListener;
import com.obvador.mine.core.online.UpdateChecker;
import com.obvador.mine.util.NetworkState;
import com.obvador.mine.util.Screen;
import com.obvador.mine.util.SplashView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import java.util.Map;

public class Mine extends Activity implements WelcomeListener {
	private ViewAnimator viewAnimator;
	private WelcomeView homeView;
	private MenuView menuView;
	private GameBoard gameBoardView;
	private PageController pageController;
	private OnlineConfig onlineConfigStore;

	/**
	 * whether exit the game flag
	 */
	private boolean exitRequested;

	/* 点击两次就退出 */
	boolean backPressed;// 再按退出游戏的标志
	public final void clickVert() {
		// Exit happens only on a press made while backPressed is still true from an earlier press.
		if (backPressed) {
			// 退出的时候，去掉已经显示的消息
			ToastHelper toastHelper = ToastHelper.getInstance(this);
			if (toastHelper.toast != null) {
				toastHelper.toast.cancel();
				toastHelper.toast = null;
			}
			exitGame();
		} else { // 一段时间内再按一次才退出
			backPressed = true;
			ToastHelper.getInstance(this).show("再按一次退出");
			new Thread(new ExitTask(this)).start();
		}
	}

	public final void exitGame() {
		exitRequested = true;
		finish();
	}

	private void loadConfig() {
		Settings settingInfo = Settings.getInstance(this);

		settingInfo.getLevel();
		settingInfo.getRows();
		settingInfo.getColumns();
		settingInfo.getMines();
		settingInfo.isAutoUpdate();
		settingInfo.isSoundOn();
		settingInfo.isVibrateOn();
		settingInfo.getTheme();

		GameAssets.backgroundImage = GameAssets.loadImage("a");

		GameAssets.numberImages = GameAssets.loadImages("c", 11);

		GameAssets.cellImages = GameAssets.loadImages("d", 1);
		GameAssets.faceImages = GameAssets.loadImages("e", 2);
		GameAssets.mineImages = GameAssets.loadImages("f", 1);
		GameAssets.flagImages = GameAssets.loadImages("g", 1);
		GameAssets.markImages = GameAssets.loadImages("h", 1);
		GameAssets.wrongImages = GameAssets.loadImages("i", 1);
		GameAssets.blastImages = GameAssets.loadImages("j", 1);
		GameAssets.coverImages = GameAssets.loadImages("k", 1);

		// 尚未获取游戏种类时，按在线参数的方式取得
		if (gameBoardView.types == null) {
			OnlineConfig config = onlineConfigStore;
			GameType[] types = null;
			switch (config.mode) {
			case 0:
				types = config.getTypes();
				break;
			case 1:
				config.typeCode = "a1d0";
				types = OnlineConfig.parseTypes("a1d0");
				break;
			case 2: {
				String value = config.getConfigParam("ost");
				if (value != null && value.equals("y")) {
					types = config.getTypes();
					break;
				}
				config.typeCode = "a1d0";
				types = OnlineConfig.parseTypes("a1d0");
				break;
			}
			default:
				break;
			}
			gameBoardView.setTypes(types);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		viewAnimator = new ViewAnimator(this);
		setContentView(viewAnimator);

		/** 初始化，在视图加载的前面 */
		ImageCache.clear();
		Screen.metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Screen.metrics);
		GameAssets.assets = getResources().getAssets();
		// The scale is relative to density 2.0, so density 1.5 gives 0.75 and density 3.0 gives
		// 1.5.
		GameAssets.scale = Screen.metrics.density / 2.0F;
		Analytics.context = this;
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);

		// 友盟自动更新，开启了自动更新且有网络时检查
		UpdateChecker.context = this;
		UpdateConfig.setDebug(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UpdateChecker.callback = null;
		if (Settings.getInstance(this).isAutoUpdate()
				&& NetworkState.getInstance(UpdateChecker.context).isConnected()) {
			UpdateChecker.manual = false;
			UpdateChecker.checkUpdate();
		}

		SplashView splashView = new SplashView(this);
		addContentView(splashView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		splashView.setVisibility(View.GONE);

		// 加载主页菜单
		menuView = new MenuView(this);
		addContentView(menuView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		menuView.setVisibility(View.GONE);

		// 加载游戏版面
		RelativeLayout gameView = menuView.getGameLayout();
		gameBoardView = new GameBoard(this, gameView);
		menuView.setGameBoard(gameBoardView);

		// 从友盟，在线参数配置中获取游戏种类的可选项
		onlineConfigStore = new OnlineConfig(this);
		MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(
				onlineConfigStore, new Handler(), gameBoardView));// 注册在线参数变化监听器。
		MobclickAgent.updateOnlineConfig(onlineConfigStore.context);// 从网络获取参数

		pageController = new PageController(this, menuView, splashView);

		// A fresh start gets its config through onWelcomeLoad. A restored start skips the welcome
		// view and calls loadConfig directly.
		if (savedInstanceState == null) {
			// The welcome image is static, so it is loaded and scaled once per process and reused
			// by later activities.
			if (GameAssets.welcomeImage == null) {
				GameAssets.welcomeImage = GameAssets.loadImage("b");
				// The welcome image is limited to 61.8% of screen width and is only shrunk, never
				// enlarged. For example, a 720 px screen and a 600 px image give 444.96 / 600 ≈
				// 0.74.
				float scale = Screen.getWidth() * 0.618F
						/ GameAssets.welcomeImage.getWidth();
				if (scale < 1f)
					GameAssets.welcomeImage = GameAssets.scaleImage(
							GameAssets.welcomeImage, scale, 1);
			}
			homeView = new WelcomeView(this, GameAssets.welcomeImage);
			homeView.setListener(this);

			setCurrentView(homeView);
			homeView.start(); // 开始播放欢迎动画
		} else {
			// 检索参数，每次新建时都要执行
			loadConfig();
			// 恢复之前打开的页
			pageController.preferences = Settings
					.getInstance(pageController.activity);
			switch (savedInstanceState.getByte("curview")) {
			case 1:
				pageController.showMenuPage();
				break;
			case 2:
				pageController.showGamePage();
				break;
			case 3:
				pageController.showSettingsPage();
				break;
			case 4:
				pageController.showRecordsPage();
				break;
			case 5:
				pageController.showHelpPage();
				break;
			default:
				pageController.showMenuPage();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View currentView = viewAnimator.getCurrentView();// 获取后退之前的页面
		// While the welcome view is showing, every key is consumed.
		if (currentView != homeView) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Only the first event of a held Back key navigates, so holding the key goes back
				// just one page.
				if (event.getRepeatCount() == 0) {
					pageController.goBack(currentView);
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		} else {
			// 欢迎界面时屏蔽所有按键
			return true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		View currentView = viewAnimator.getCurrentView();
		if (currentView != null) {
			// Nothing is stored for the welcome view. On restore, getByte then yields 0, which
			// falls to the default case and opens the menu.
			if (currentView == homeView)
				return;
			// 保存欲打开的页
			int id = pageController.activity.viewAnimator.getCurrentView()
					.getId();
			// The id is stored as a byte; onCreate maps 1 to 5 to pages, and any other value opens
			// the menu.
			outState.putByte("curview", (byte) id);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(Analytics.context);

		// 保存缓存的设置
		if (pageController.preferences != null) {
			PreferenceStore store = pageController.preferences;
			SharedPreferences.Editor editor = store.preferences.edit();
			// Only Integer and Boolean values are written to the editor; values of other types are
			// not stored.
			for (Object item : store.values.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				Object value = entry.getValue();
				String key = (String) entry.getKey();
				if (value instanceof Integer) {
					editor.putInt(key, (Integer) value);
					continue;
				}
				if (value instanceof Boolean) {
					editor.putBoolean(key, (Boolean) value);
					continue;
				}
				new UnsupportedOperationException(
						"the value type has not been supported yet.");
			}
			// commit writes synchronously, so the cached settings are on disk before System.exit
			// below can end the process.
			editor.commit();
		}
		if (pageController.timer != null) {
			pageController.timer.stop();
		}
		if (pageController.homePage != null) {
			pageController.pause();
			pageController.save();
		}

		// exitRequested is set only by exitGame. finish leads here through onPause, so the process
		// ends only on an explicit exit.
		if (exitRequested) { // 退出并结束进程
			if (gameBoardView != null) {
				gameBoardView.release();
			}
			ImageCache.clear();

			MobclickAgent.onKillProcess(Analytics.context);
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(Analytics.context);

		// Resume only when the home page is the view on screen.
		if (pageController.homePage != null
				&& pageController.activity.viewAnimator.getCurrentView() == pageController.homePage) {
			pageController.resume();
		}
	}

	public void setCurrentView(View view) {
		// The view is added to the animator on its first show. Later shows switch to its existing
		// index, and showing the current view does nothing.
		if (view != viewAnimator.getCurrentView()) {
			int indexOfChild = viewAnimator.indexOfChild(view);
			if (indexOfChild >= 0) {
				viewAnimator.setDisplayedChild(indexOfChild);
			} else {
				viewAnimator.addView(view);
				indexOfChild = viewAnimator.indexOfChild(view);
				viewAnimator.setDisplayedChild(indexOfChild);
			}
		}
	}

	@Override
	public final void onWelcomeFinish() {
		pageController.preferences = Settings.getInstance(this);
		pageController.showMenuPage();
	}

	@Override
	public final void onWelcomeLoad() {
		loadConfig();
	}
}
