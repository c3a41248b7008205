/*
 * Builds a horizontal replay bar: a seek bar, a text showing the current step and a text showing
 * the maximum. The constructor attaches a VideoSeekListener, which reads the player and toolBar
 * fields set later through the setters. The listener does nothing while player is null, but it
 * calls toolBar without a check. So setVideoToolBar has to be called before a user can drag with a
 * player and its history in place. The listener treats seek position p as step p - 1.
 */
package app.game.ui;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.minesweeper.GameController;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class VideoToolBar extends LinearLayout {

    public final SeekBar seekBar;
    public final TextView progressText;
    public final TextView maxText;
    public VideoControlBar toolBar;
    public GameController player;

    public VideoToolBar(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        int hPad = UiUtils.dpToPx(4);
        int vPad = UiUtils.dpToPx(8);
        setPadding(hPad, vPad, hPad, vPad);
        setBackgroundColor(ResourceHelper.getColor(R.color.tm_menu_bg));
        setClickable(true);

        inflate(activity, R.layout.tm_video_toolbar, this);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        maxText = (TextView) findViewById(R.id.tv_max);

        seekBar.setProgressDrawable(UiUtils.createDisabledStateDrawable());
        seekBar.setThumb(UiUtils.createCardStateDrawable());
        seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    /**
     * Sets the seek range to 0..maxFrame and shows the maximum as text.
     */
    public void setMaxFrame(int maxFrame) {
        seekBar.setMax(maxFrame);
        maxText.setText(String.valueOf(maxFrame));
    }

    public void setVideoPlayer(GameController player) {
        this.player = player;
    }

    public void setVideoToolBar(VideoControlBar controlBar) {
        this.toolBar = controlBar;
    }

    /**
     * SeekBar clamps the value to 0..max, and the label shows that clamped value: with max 50,
     * setProgress(60) displays "50". A change made in code reaches the listener with fromUser
     * false, so no seek happens.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        String progressText = String.valueOf(seekBar.getProgress());
        this.progressText.setText(progressText);
    }

}
