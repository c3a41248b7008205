/*
 * Integer picker made of a seek bar between plus and minus buttons. The value is the range minimum
 * plus the bar's progress, and every route that changes it, whether a click, a drag or setValue,
 * ends in setButtonsEnable, which disables each button at its end of the range. The listener hears
 * drags and calls made with the callback flag, but not changes from setRange.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class Stepper extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public final SeekBar seekBar;

    public final TextView plusButton;

    public final TextView minusButton;

    public ValueListener listener;

    /**
     * Both bounds start at 0 until setRange runs; getValue and the button checks read them.
     */
    public int minValue;
    public int maxValue;

    public Stepper(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.stepper, this);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        plusButton = (TextView) findViewById(R.id.plus_button);
        minusButton = (TextView) findViewById(R.id.minus_button);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        seekBar.setProgressDrawable(UiUtils.createDisabledStateDrawable());
        seekBar.setThumb(UiUtils.createCardStateDrawable());
        // Setting the progress to zero and back leaves the value as it was once the new drawables
        // are in place.
        int b = seekBar.getProgress();
        seekBar.setProgress(0);
        seekBar.setProgress(b);
        styleButton(plusButton);
        styleButton(minusButton);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled must run before setButtonsEnable, which reads isEnabled to decide both
        // buttons.
        seekBar.setEnabled(enabled);
        super.setEnabled(enabled);
        setButtonsEnable(getValue());
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    private void setButtonsEnable(int value) {
        boolean plus = value < maxValue && isEnabled();
        boolean minus = value > minValue && isEnabled();
        // A button is only touched when its state changes, which also spares rebuilding its
        // background.
        if (plusButton.isEnabled() != plus) {
            plusButton.setClickable(plus);
            plusButton.setEnabled(plus);
            styleButton(plusButton);
        }
        if (minusButton.isEnabled() != minus) {
            minusButton.setClickable(minus);
            minusButton.setEnabled(minus);
            styleButton(minusButton);
        }
    }

    public final void styleButton(TextView button) {
        boolean plus = button == plusButton;
        // Each call builds a fresh background drawable, a different one for plus and for minus.
        button.setBackground(plus ? UiUtils.createButtonDrawable(R.drawable.x) : UiUtils.createButtonDrawable(R.drawable.w));
        button.setTextColor(button.isEnabled() ? ThemeCache.dividerColor : ThemeCache.pressedFill);
    }

    /**
     * Clamps into the range, so with range 2 to 5 a value of 9 becomes 5; an unchanged value
     * returns early and fires nothing.
     */
    public final void setValue(int value, boolean callback) {
        if (value < minValue) {
            value = minValue;
        } else if (value > maxValue) {
            value = maxValue;
        }
        if (value == getValue()) {
            return;
        }
        // setProgress also runs onProgressChanged with fromUser false, so the listener is not
        // called twice.
        seekBar.setProgress(value - minValue);
        setButtonsEnable(value);
        if (callback && listener != null) {
            // The listener gets the clamped value, not the one passed in.
            listener.onValueChanged(this, value);
        }
    }

    public int getValue() {
        return minValue + seekBar.getProgress();
    }

    @Override
    public final void onClick(View v) {
        if (v == plusButton) {
            // Buttons step by one and always ask to notify; at an end the clamp leaves the value
            // unchanged, so no notice goes out.
            setValue(getValue() + 1, true);
        } else if (v == minusButton) {
            setValue(getValue() - 1, true);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = progress + minValue;
        setButtonsEnable(value);
        // Programmatic changes report through setValue instead, so only drags notify here.
        if (fromUser && listener != null) {
            listener.onValueChanged(this, value);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    public final void setRange(int min, int max) {
        if (min == minValue && max == maxValue) {
            return;
        }
        this.minValue = min;
        this.maxValue = max;
        SeekBar b = this.seekBar;
        // The bar runs from 0 to max - min, so range 2 to 5 gives a bar from 0 to 3.
        b.setMax(max - min);
        // Stepping away and back makes the bar fire onProgressChanged, so the buttons follow the
        // new range. At the maximum the step goes down first, so the value comes back unchanged.
        int step = b.getProgress() < b.getMax() ? 1 : -1;
        b.incrementProgressBy(step);
        b.incrementProgressBy(-step);
    }
}
