/*
 * Builds the alternative status panel, whose getStyle returns 1: a RelativeLayout that shows
 * timer, lives, mine count, score, a percentage label, a progress bar and a face button. The
 * constructor inflates the readout layout, swaps a placeholder for a TextLabelView and applies
 * theme colors and icons. Face clicks reach the controller through a ClickDispatcher built with
 * code 1. The setters only write text. onReset and setFaceButtonState are empty, so this panel has
 * no face states.
 */
package app.game.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.cards.ClickDispatcher;
import app.game.GameController;
import app.theme.BitmapScaler;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.App;
import com.obvador.mine.R;

public final class StatusPanelView extends RelativeLayout
        implements GameCallback {

    public final TextView timerText;
    public final TextView lifeText;
    public final TextLabelView progressText;
    public final TextView mineText;
    public final TextView scoreText;
    public final ImageView faceButton;
    public final ProgressBar progressBar;

    public StatusPanelView(App app, GameController controller) {
        super(app);
        setBackground(UiUtils.createSliderDrawable());
        // Padding of 4dp on every side is set before inflating, so the children are laid out
        // inside it.
        int padding = UiUtils.dpToPx(4);
        setPadding(padding, padding, padding, padding);
        inflate(app, R.layout.tm_game_readout, this);

        timerText = (TextView) findViewById(R.id.tv_timer);
        lifeText = (TextView) findViewById(R.id.tv_lifecount);
        progressText = new TextLabelView(app);
        progressText.setTextSizeDp(12);
        // The placeholder found here is replaced in its parent by progressText, which takes its
        // position.
        View progressView = findViewById(2131296360);
        UiUtils.replaceView(progressView, progressText);
        mineText = (TextView) findViewById(R.id.tv_minecount);
        scoreText = (TextView) findViewById(R.id.tv_score);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Style score text
        GradientDrawable scoreBg = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.tm_score_bg);
        // The cast requires the tm_score_bg resource to be a shape drawable; any other type throws
        // ClassCastException here.
        scoreBg.setColor(ThemeCache.selectionFill);
        scoreText.setBackground(scoreBg);
        scoreText.setTextColor(ThemeCache.disabledFill);

        // Style progress bar
        progressBar.setMax(99);
        // The bar maximum was set to 99 just above, so a progress value of 99 fills the bar
        // completely.
        Drawable progressDrawable = UiUtils.createProgressDrawable(
                ThemeCache.iconColor, ThemeCache.panelColor, true);
        progressBar.setProgressDrawable(progressDrawable);

        faceButton = (ImageView) findViewById(R.id.iv_game_butt);
        faceButton.setBackground(UiUtils.createPressedDrawable());
        Bitmap scaled = UiUtils.faceBitmap;
        int size = UiUtils.dpToPx(20);
        // The shared face bitmap is scaled to 20dp tall before it is shown.
        Bitmap scaledFace = BitmapScaler.scaleToHeight(scaled, size, 1);
        faceButton.setImageBitmap(scaledFace);
        // Code 1 here, against 2 in CounterPanelView.
        faceButton.setOnClickListener(new ClickDispatcher(this, 1, controller));

        ImageView timerIcon = (ImageView) findViewById(R.id.iv_timer);
        ImageView scoreIcon = (ImageView) findViewById(R.id.iv_score);
        ImageView mineIcon = (ImageView) findViewById(R.id.iv_minecount);
        scoreIcon.setImageBitmap(UiUtils.scoreBitmap);
        mineIcon.setImageBitmap(UiUtils.mineBitmap);
        timerIcon.setImageBitmap(UiUtils.timerBitmap);

        timerText.setTextColor(ThemeCache.dividerColor);
        lifeText.setTextColor(ThemeCache.selectionFill);
        progressText.setTextColor(ThemeCache.selectionFill);
        mineText.setTextColor(ThemeCache.dividerColor);
    }

    /**
     * Nothing to reset: this panel keeps no face state.
     */
    @Override
    public void onReset() {
    }

    public int getStyle() {
        return 1;
    }

    @Override
    public void setEnable(boolean enabled) {
        faceButton.setClickable(enabled);
    }

    /**
     * The result state is ignored by this panel.
     */
    @Override
    public void setFaceButtonState(boolean won) {
    }

    public void setLife(int value) {
        lifeText.setText(String.valueOf(value));
    }

    @Override
    public void setMineNumber(int count) {
        mineText.setText(String.valueOf(count));
    }

    public void setProgress(int percent) {
        // The width of 2 pads single digits, so 5 becomes " 5%" while 100 stays "100%".
        progressText.setText(String.format(Locale.getDefault(), "%2d%%", percent));
    }

    public void setScore(int value) {
        scoreText.setText(String.valueOf(value));
    }

    public void setTimerSeconds(int seconds) {
        timerText.setText(UiUtils.formatDuration(seconds));
    }
}
