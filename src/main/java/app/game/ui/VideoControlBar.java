/*
 * Provides a replay toolbar with menu, play/pause, previous, next, slower and faster buttons. It
 * listens to clicks on all six and serves as the playback listener for a GameController given
 * through setVideoPlayer. The speed view and progress bar come from setters and must be set before
 * resetPlayer or any click, since these write to them. Playing hides both views, while pausing or
 * stepping shows them again. A speed change during playback shows the speed text and schedules a
 * task one second later on a shared dispatcher.
 */
package app.game.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import ad.DeferredTask;
import ad.RequestDispatcher;
import app.dialog.PopupController;
import app.dialog.DelayedTask;
import app.minesweeper.GameController;
import app.minesweeper.PlaybackListener;
import app.theme.BitmapScaler;
import app.ui.UiUtils;
import app.ui2.GreyscaleImageView;
import app.ui2.ToggleImageView;
import app.help.GamePage;
import com.obvador.mine.R;

public final class VideoControlBar extends LinearLayout implements View.OnClickListener, PlaybackListener
{
	// [0.25, 0.5, 0.75, 1, 1.25, 1.5, 1.75, 2, 4]
	public static final float SPEEDS[] = { 0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 4.0f };

	/**
	 * Index of the video speed.
	 */
	public int speedIndex;

	/**
	 * Task scheduled after a speed change.
	 */
	public DeferredTask pendingHide;

	/**
	 * Video player.
	 */
	public GameController videoPlayer;

	/**
	 * Listener of the menu button.
	 */
	public ButtonListener buttonListener;

	/**
	 * View displaying the play speed.
	 */
	public TextView speedView;

	/**
	 * View displaying the progress.
	 */
	public VideoToolBar progressBar;

	/**
	 * Whether or not the gameplay is being played automatically.
	 */
	public boolean playing;

	/**
	 * Menu button.
	 */
	public final GreyscaleImageView menuButton;

	public final ToggleImageView playPauseButton;

	/**
	 * Buttons controlling the gameplay.
	 */
	public final GreyscaleImageView prevButton, nextButton, slowerButton, fasterButton;

	/**
	 * The dispatcher is created on the first construction and shared by every later bar.
	 */
	public final RequestDispatcher mainHandler;

	public VideoControlBar(Activity activity)
	{
		super(activity);
		setOrientation(HORIZONTAL);
		setBackground(UiUtils.createSliderDrawableAlt());
		setPadding(0, UiUtils.dpToPx(4), 0, UiUtils.dpToPx(5));
		inflate(activity, R.layout.video_toolbar, this);

		int menuButtonHeight = UiUtils.dpToPx(24);
		Bitmap menuButtonBitmap = BitmapScaler.scaleToHeight(UiUtils.menuBitmap, menuButtonHeight, 1);
		Bitmap speedUpIcon = BitmapScaler.scaleToHeight(UiUtils.fasterBitmap, menuButtonHeight, 1);
		Bitmap speedDownIcon = BitmapScaler.scaleToHeight(UiUtils.slowerBitmap, menuButtonHeight, 1);
		Bitmap playIcon = BitmapScaler.scaleToHeight(UiUtils.playBitmap, menuButtonHeight, 1);
		Bitmap pauseIcon = BitmapScaler.scaleToHeight(UiUtils.pauseBitmap, menuButtonHeight, 1);
		Bitmap nextIcon = BitmapScaler.scaleToHeight(UiUtils.nextBitmap, menuButtonHeight, 1);

		// The previous icon is the next icon mirrored: x is scaled by -1 around the center and
		// drawn into a blank bitmap of the same size.
		Matrix flipMatrix = new Matrix();
		flipMatrix.postScale(-1.0F, 1.0F, nextIcon.getWidth() / 2.0F, nextIcon.getHeight() / 2.0F);
		Bitmap flippedIcon = Bitmap.createBitmap(nextIcon.getWidth(), nextIcon.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(flippedIcon);
		canvas.drawBitmap(nextIcon, flipMatrix, new Paint());

		this.menuButton = new GreyscaleImageView(activity);
		this.playPauseButton = new ToggleImageView(activity);
		this.prevButton = new GreyscaleImageView(activity);
		this.nextButton = new GreyscaleImageView(activity);
		this.slowerButton = new GreyscaleImageView(activity);
		this.fasterButton = new GreyscaleImageView(activity);

		menuButton.setImage(menuButtonBitmap);

		playPauseButton.images[0] = playIcon;
		playPauseButton.images[1] = pauseIcon;
		// Applying the current state once both images are set makes the toggle show its initial
		// image.
		playPauseButton.setState(playPauseButton.state);

		prevButton.setImage(flippedIcon);
		nextButton.setImage(nextIcon);
		slowerButton.setImage(speedDownIcon);
		fasterButton.setImage(speedUpIcon);

		UiUtils.replaceView(findViewById(R.id.toolbar_menu), menuButton);
		UiUtils.replaceView(findViewById(R.id.toolbar_play_pause), playPauseButton);
		UiUtils.replaceView(findViewById(R.id.toolbar_prev), prevButton);
		UiUtils.replaceView(findViewById(R.id.toolbar_next), nextButton);
		UiUtils.replaceView(findViewById(R.id.toolbar_slower), slowerButton);
		UiUtils.replaceView(findViewById(R.id.toolbar_faster), fasterButton);

		playPauseButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		slowerButton.setOnClickListener(this);
		fasterButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		if(RequestDispatcher.instance == null)
			RequestDispatcher.instance = new RequestDispatcher();
		mainHandler = RequestDispatcher.instance;
	}

	private void setSpeed(int speedIndex)
	{
		// videoPlayer must already be set. Example: index 3 sets speed 1.0 and the text "x1.00".
		this.speedIndex = speedIndex;
		videoPlayer.speed = SPEEDS[speedIndex];
		setSpeedValue(videoPlayer.speed);
	}

	public void setVideoPlayer(GameController videoPlayer)
	{
		this.videoPlayer = videoPlayer;
		videoPlayer.faceView = this;
	}

	private void setVideoProgressBarVisible(boolean visible)
	{
		progressBar.setVisibility(visible ? VISIBLE : INVISIBLE);
		// Any pending task is cancelled so it cannot run after this explicit change. The progress
		// bar keeps its space when hidden, while the speed text collapses.
		if(pendingHide != null)
			mainHandler.cancel(pendingHide);
		speedView.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public final void resetPlayer()
	{
		setSpeed(3);
		playPauseButton.setState(0);
		// The progress bar's maximum is the number of recorded steps.
		progressBar.setMaxFrame(videoPlayer.history.steps.size());
	}

	public final void stopPlayback()
	{
		playPauseButton.setState(0);
		// Clearing this flag stops playback ticks. scheduleHideProgress checks the same flag.
		videoPlayer.tickTask.running = false;
		playing = false;
	}

	public final void scheduleHideProgress()
	{
		if(!videoPlayer.tickTask.running)
			return;
		speedView.setVisibility(VISIBLE);
		// One task object is reused and rescheduled, so repeated taps push the deadline to one
		// second after the last tap.
		if(pendingHide != null)
			mainHandler.cancel(pendingHide);
		else
			pendingHide = new DeferredTask(this, 1);
		mainHandler.schedule(1000, pendingHide);
	}

	@Override
	public final void onClick(View view)
	{
		if(view == fasterButton)
		{
			// At either end of the range the speed stays the same, but the schedule is still
			// refreshed.
			if (speedIndex < SPEEDS.length - 1)
				setSpeed(speedIndex + 1);
			scheduleHideProgress();
		}
		else if(view == slowerButton)
		{
			if (speedIndex > 0)
				setSpeed(speedIndex - 1);
			scheduleHideProgress();
		}
		else if(view == playPauseButton)
		{
			// State 1 means playing. Starting from the last step resets the player to the
			// beginning first.
			if(playPauseButton.getState() != 1)
			{
				playPauseButton.setState(1);
				if(videoPlayer.stepIndex == videoPlayer.history.steps.size() - 1)
					videoPlayer.reset();
				setVideoProgressBarVisible(false);
				// From frame zero the first tick runs after a 300 ms post. Otherwise it runs at
				// once.
				if(progressBar.getProgress() == 0)
					postDelayed(new DelayedTask(this, 8), 300L);
				else
					videoPlayer.tick();
				playing = true;
			}
			else
			{
				stopPlayback();
				setVideoProgressBarVisible(true);
			}
		}
		else if(view == nextButton)
		{
			stopPlayback();
			// The tick, drag and animation flags are cleared before the jump so no motion carries
			// over onto the new step.
			videoPlayer.tickTask.running = false;
			videoPlayer.moveController.animator.dragging = false;
			videoPlayer.dragAnimation.animator.dragging = false;
			videoPlayer.animation.running = false;
			videoPlayer.animation.pending = false;
			videoPlayer.goToStep(videoPlayer.stepIndex + 1);
			setVideoProgressBarVisible(true);
		}
		else if(view == prevButton)
		{
			stopPlayback();
			videoPlayer.tickTask.running = false;
			videoPlayer.moveController.animator.dragging = false;
			videoPlayer.dragAnimation.animator.dragging = false;
			videoPlayer.animation.running = false;
			videoPlayer.animation.pending = false;
			// In phase 2, going back returns to the current step index instead of the one before
			// it.
			videoPlayer.goToStep(videoPlayer.phase == 2 ? videoPlayer.stepIndex : (videoPlayer.stepIndex - 1));
			setVideoProgressBarVisible(true);
		}
		else if(view == menuButton)
		{
			// The cast requires buttonListener to be the PopupController whose target is the GamePage.
			stopPlayback();
			((GamePage)((PopupController)buttonListener).target).onMenuClick();
		}
	}

	@Override
	public final void stopWithProgress()
	{
		// Like stopPlayback, but it leaves the tick flag untouched and shows the progress and
		// speed views.
		playPauseButton.setState(0);
		setVideoProgressBarVisible(true);
		playing = false;
	}

	public void setButtonListener(ButtonListener item)
	{
		buttonListener = item;
	}

	public void setSpeedValue(float value)
	{
		// Example: 1.25 shows as "x1.25". Locale.ENGLISH keeps the decimal point a dot.
		String text = String.format(Locale.ENGLISH, "x%.2f", value);
		speedView.setText(text);
	}

	public void setSpeedView(TextView tip)
	{
		speedView = tip;
	}

	public void setVideoProgressBar(VideoToolBar bar)
	{
		progressBar = bar;
	}
}
