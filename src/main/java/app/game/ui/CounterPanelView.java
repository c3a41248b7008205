/*
 * Builds a themed counter panel with two numeric counters in bordered frames, a face button and a
 * percentage label, and implements GameCallback so the game controller can push values into it.
 * The constructor inflates a layout and then places the created views into containers found in it
 * by id. Face clicks go through a ClickDispatcher built with code 2 and the controller. The
 * setters only forward values to child views: setTime and setTimerSeconds both write the same
 * counter, which getTime reads back. getStyle returns 0, where StatusPanelView returns 1.
 */
package app.game.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

import app.cards.ClickDispatcher;
import app.game.GameController;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.BorderedFrame;
import app.ui2.NumberView;
import app.ui2.StateImageButton;
import com.obvador.mine.App;

public final class CounterPanelView
		extends FrameLayout
		implements GameCallback {

	public final NumberView mineCounter;
	public final NumberView timeCounter;
	public final StateImageButton faceButton;
	public final TextLabelView progressText;

	public CounterPanelView(App ctx, GameController controller) {
		super(ctx);
		
		setBackground(UiUtils.createSliderDrawable());
		// The layout must be inflated first, because every findViewById call below looks up a
		// container inside it.
		inflate(ctx, 2131492956, this);
		mineCounter = new NumberView(ctx);
		timeCounter = new NumberView(ctx);
		BorderedFrame timeFrame = new BorderedFrame(ctx);
		BorderedFrame mineFrame = new BorderedFrame(ctx);
		timeFrame.addView(timeCounter);
		mineFrame.addView(mineCounter);
		((LinearLayout)findViewById(2131296376)).addView(timeFrame, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((LinearLayout)findViewById(2131296379)).addView(mineFrame, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The face button is a fixed square 40dp on each side.
		int faceSize = UiUtils.dpToPx(40.0f);
		faceButton = new StateImageButton(ctx);
		((FrameLayout)findViewById(2131296377)).addView(faceButton, new FrameLayout.LayoutParams(faceSize, faceSize));
		progressText = new TextLabelView(ctx);
		progressText.setTextSizeDp(14);
		// The layout holds a placeholder view that is swapped for progressText, so the label takes
		// the placeholder's position.
		View placeholder = findViewById(2131296378);
		UiUtils.replaceView(placeholder, progressText);
		// StatusPanelView builds its dispatcher with code 1; this panel uses 2.
		faceButton.setOnClickListener(new ClickDispatcher(this, 2, controller));
		mineFrame.setBorderColor(ThemeCache.primaryColor);
		timeFrame.setBorderColor(ThemeCache.primaryColor);
		((ImageView)findViewById(2131296371)).setImageBitmap(ThemeCache.loadScaledBitmap("u"));
		((ImageView)findViewById(2131296354)).setImageBitmap(ThemeCache.loadScaledBitmap("e"));
		faceButton.setSrcImage(ThemeCache.loadScaledBitmap("j"));
		progressText.setTextColor(ThemeCache.dividerColor);
	}

	@Override
	public final void onReset() {
		faceButton.showNormal();
	}

	public final int getStyle() {
		return 0;
	}

	public final int getTime() {
		return timeCounter.getNumber();
	}

	public final void setEnable(boolean enable) {
		faceButton.setClickable(enable);
	}

	/**
	 * true shows the disabled state and false shows the pressed state; onReset returns the button
	 * to normal.
	 */
	public final void setFaceButtonState(boolean won) {
		if (won) faceButton.showDisabled();
		else faceButton.showPressed();
	}
	
	public final void setMineNumber(int count) {
		mineCounter.setNumber(count);
	}

	public final void setProgress(int progress) {
		// The percent sign is doubled to escape it, so 42 becomes "42%", with digits in the
		// default locale.
		progressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
	}

	public final void setTime(int time) {
		timeCounter.setNumber(time);
	}

	/**
	 * Writes the same counter as setTime, so the two can be used interchangeably.
	 */
	public final void setTimerSeconds(int seconds) {
		timeCounter.setNumber(seconds);
	}
}
