/*
 * Two-segment toggle drawn entirely in onDraw. It paints a rounded background, then a rounded
 * highlight over the selected side, then both labels and an outline. Each ACTION_UP flips the
 * selection between 0 and 1, which notifies the listener and then redraws. Labels start empty and
 * are written straight into the labels array.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.help.RecordPage;
import app.theme.ThemeCache;
import app.ui.UiUtils;

public final class SegmentedControl extends View {
    /**
     * Exactly two labels, one per segment, both empty until a caller fills them.
     */
    public final String[] labels = new String[2];
    public RectF bounds;
    /**
     * Horizontal gap of 16dp, computed once when the class loads.
     */
    public static final int inset;
    public int selection;
    public Paint paint;
    public SelectionChangedListener selectionListener;

    public SegmentedControl(Activity activity) {
        super(activity);
        this.selection = 0;
        this.paint = new Paint();
        this.labels[0] = "";
        this.labels[1] = "";
        this.bounds = new RectF();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Any selection above 0 goes to 0, otherwise to 1. Returning true consumes every event,
        // which is what lets the view receive the ACTION_UP after ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.setSelection(this.selection > 0 ? 0 : 1);
        }

        return true;
    }

    /**
     * The listener is cast to RecordPage, so any other SelectionChangedListener throws
     * ClassCastException. It is notified before the redraw is requested.
     */
    public void setSelection(int selection) {
        // Not range-checked. onDraw highlights the second segment for any value above 0 but
        // colours the labels only for exactly 0 or 1.
        this.selection = selection;
        if (this.selectionListener != null) {
            ((RecordPage) this.selectionListener).refreshCards();
        }

        this.invalidate();
    }

    public int getSelection() {
        return this.selection;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        this.paint.setColor(ThemeCache.baseIconColor);
        this.paint.setStyle(Paint.Style.FILL);
        int cornerRadius = UiUtils.dpToPx(18.0F);
        this.bounds.set(0.0F, 0.0F, (float) width, (float) height);
        float radius = (float) cornerRadius;
        canvas.drawRoundRect(this.bounds, radius, radius, this.paint);
        // For example, a width of 400 and an inset of 48 give (400 - 144) / 2 = 128.
        int segmentWidth = (width - inset * 3) / 2;
        // With those numbers, the highlight spans 0..224; when the selection is above 0 it is
        // shifted by 176 to span 176..400.
        this.bounds.set(0.0F, 0.0F, (float) (width - segmentWidth - inset), (float) height);
        if (this.selection > 0) {
            this.bounds.offset((float) (inset + segmentWidth), 0.0F);
        }

        this.paint.setColor(ThemeCache.baseLineColor);
        canvas.drawRoundRect(this.bounds, radius, radius, this.paint);
        this.paint.setTextSize((float) UiUtils.dpToPx(14.0F));
        float firstLabelWidth = this.paint.measureText(this.labels[0]);
        float centerY = (float) (height / 2);
        float descent = this.paint.descent();
        // ascent is negative, so subtracting the average of ascent and descent centres the text
        // vertically on height / 2.
        int baseline = (int) (centerY - (this.paint.ascent() + descent) / 2.0F);
        float segment = (float) segmentWidth;
        // Centres the first label within a segment width; it is drawn one inset from the left
        // edge.
        int firstOffset = (int) (segment - firstLabelWidth) / 2;
        // The selected label is drawn in dividerColor, and the unselected one in selectionFill.
        this.paint.setColor(this.selection == 0 ? ThemeCache.dividerColor : ThemeCache.selectionFill);
        canvas.drawText(this.labels[0], (float) (firstOffset + inset), (float) baseline, this.paint);
        int secondOffset = (int) (segment - this.paint.measureText(this.labels[1])) / 2;
        this.paint.setColor(this.selection == 1 ? ThemeCache.dividerColor : ThemeCache.selectionFill);
        // The second label starts at 2 * inset + segmentWidth; with the example numbers that is
        // 224 plus its centring offset.
        canvas.drawText(this.labels[1], (float) (inset * 2 + secondOffset + segmentWidth), (float) baseline, this.paint);
        this.paint.setColor(ThemeCache.baseHighlightAlt);
        this.paint.setStyle(Paint.Style.STROKE);
        int strokeWidth = UiUtils.dpToPx(0.5F);
        // The stroke is twice strokeWidth and the rect is inset by strokeWidth, so the outline's
        // outer edge lands exactly on the view's edge.
        this.paint.setStrokeWidth((float) (strokeWidth * 2));
        float strokeInset = (float) strokeWidth;
        this.bounds.set(strokeInset, strokeInset, (float) (width - strokeWidth), (float) (height - strokeWidth));
        canvas.drawRoundRect(this.bounds, radius, radius, this.paint);
    }

    public void setSelectionChangedListener(SelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    static {
        inset = UiUtils.dpToPx(16.0F);
    }
}
