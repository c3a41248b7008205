package app.game.ui;

import android.widget.SeekBar;

import app.minesweeper.GameController;
import app.minesweeper.PulseIndicator;

/**
 * SeekBar listener for replay navigation.
 * On user drag: stops playback, seeks to the selected step.
 */
public final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoToolBar owner;

    public VideoSeekListener(VideoToolBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        GameController controller = owner.player;
        // Progress set by code, as in VideoToolBar.setProgress, arrives with fromUser false and is
        // ignored, so playback does not stop itself.
        if (controller == null || controller.history == null || !fromUser) {
            return;
        }

        // Stop all running animations immediately
        controller.tickTask.running = false;
        controller.moveController.animator.dragging = false;
        controller.dragAnimation.animator.dragging = false;
        PulseIndicator animation = controller.animation;
        animation.running = false;
        animation.pending = false;

        // Update the toolbar buttons
        owner.toolBar.stopPlayback();

        // Seek to the selected step; progress is one-based
        controller.goToStep(progress - 1);

        // The label shows the bar's current progress, not the argument.
        String progressText = String.valueOf(owner.seekBar.getProgress());
        owner.progressText.setText(progressText);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
