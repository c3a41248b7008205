/*
 * Padded box that holds a CountLabel and the state it draws: the count, the available number and
 * whether the plus mark shows. bindState maps hint settings to that state and to the enabled flag;
 * each setter invalidates the label so it repaints.
 */
package app.ui2;

import android.content.Context;
import android.widget.RelativeLayout;

import app.store.HintSettings;
import app.ui.UiUtils;

public final class ItemCounter extends PaddedLayout {

    public final CountLabel label;
    /**
     * The constructor pads with a local of the same value; the label positions its drawing with
     * this static one.
     */
    public static final int padding = UiUtils.dpToPx(4.0f);
    public boolean showPlus, showAvailable;
    public int count;
    public int availableCount;

    public ItemCounter(Context context, int innerHeight) {
        super(context);
        setBackground(UiUtils.createPressedDrawable());
        int padding = UiUtils.dpToPx(4.0f);
        setPadding(padding, 0, padding, 0);
        label = new CountLabel(this, context, innerHeight);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(CENTER_IN_PARENT);
        addView(label, p);
    }

    public final void bindState(HintSettings hints, boolean showAvailable) {
        setCount(hints.hintCount);
        setAvailableCount(hints.hintTimeout);
        if (showAvailable) {
            setEnabled(hints.hintTimeout > 0);
            // Example with showAvailable: count 0 and timeout 5 enables the box and shows the plus
            // mark; count 2 hides the plus and shows the number 5.
            setPlusVisible(hints.hintCount <= 0 && hints.hintTimeout > 0);
            setAvailableNumberVisible(hints.hintCount > 0);
        } else {
            // Without showAvailable the box is enabled and shows the plus only below 10 hints,
            // overriding any disabling that setAvailableCount applied.
            setEnabled(hints.hintCount < 10);
            setPlusVisible(hints.hintCount < 10);
            setAvailableNumberVisible(false);
        }
    }

    private void setAvailableNumberVisible(boolean icon) {
        this.showAvailable = icon;
        label.invalidate();
    }

    private void setPlusVisible(boolean icon) {
        this.showPlus = icon;
        label.invalidate();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        setBackground(clickable ? UiUtils.createPressedDrawable() : null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    public void setFairIconVisible(boolean flag) {
        label.fairIconVisible = flag;
    }

    public void setCount(int count) {
        this.count = count;
        label.invalidate();
    }

    public void setAvailableCount(int count) {
        this.availableCount = count;
        // A count of zero or less disables the box; a positive count does not re-enable it.
        if (count <= 0) {
            setEnabled(false);
        }
        label.invalidate();
    }

}
