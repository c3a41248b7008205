/*
 * Custom view that draws a hint icon with its owner's count beside it, plus optional overlays: an
 * available number, a plus mark and a fair icon. All positions and text sizes are worked out once
 * in the constructor from the scaled icon, and onDraw reads the owning ItemCounter's fields each
 * time it paints.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import app.theme.BitmapScaler;
import app.theme.ThemeCache;
import app.ui.UiUtils;

import java.util.Locale;

public final class CountLabel extends View {

    public final ItemCounter owner;
    public final Paint textPaint;
    public final Rect textBounds;

    public Bitmap enabledBitmap;

    public Bitmap plusBitmap;

    public Bitmap disabledBitmap;

    public Bitmap fairBitmap;

    /**
     * Set directly by ItemCounter without an invalidate, so a change shows at the label's next
     * redraw.
     */
    public boolean fairIconVisible;
    public int textSize, countTextSize;
    public int textX, textY;
    public int countX, countY;
    public int plusX, plusY;
    public int fairY;

    public CountLabel(ItemCounter owner, Context context, int size) {
        super(context);
        this.owner = owner;
        Paint p = this.textPaint = new Paint();
        p.setAntiAlias(true);
        p.setTypeface(Typeface.SANS_SERIF);
        textBounds = new Rect();
        enabledBitmap = BitmapScaler.scaleToHeight(UiUtils.hintIcon, size, 1);
        int iconSize = (int) (size * 0.382f);
        plusBitmap = BitmapScaler.scaleToHeight(UiUtils.plusIcon, iconSize, 1);
        // The disabled icon is the enabled one with its alpha scaled to 0.382, drawn whenever the
        // view is disabled.
        disabledBitmap = UiUtils.scaleBitmapAlpha(enabledBitmap, 0.382f);
        fairBitmap = BitmapScaler.scaleToHeight(UiUtils.fairIcon, iconSize, 1);
        // Offsets are fractions of the scaled icon; for an icon 50 px high both text sizes are 20
        // and the count baseline textY is 47, near the bottom.
        textSize = (int) (enabledBitmap.getHeight() * 0.4f);
        countTextSize = (int) (enabledBitmap.getHeight() * 0.4f);
        textX = (int) (enabledBitmap.getWidth() * 0.72f) + ItemCounter.padding;
        textY = (int) (enabledBitmap.getHeight() * 0.95f);
        countX = (int) (enabledBitmap.getWidth() * 0.9f) + ItemCounter.padding;
        countY = countTextSize;
        plusX = (int) (enabledBitmap.getWidth() * 0.02f) + ItemCounter.padding;
        plusY = (int) (enabledBitmap.getHeight() * 0.05f);
        // Places the fair icon flush with the bottom edge of a view of the given size.
        fairY = size - fairBitmap.getHeight();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint p = this.textPaint;
        p.setTextSize(textSize);
        Rect r = this.textBounds;
        // Measuring "x99" reserves width after the icon for a two-digit count; the height is the
        // icon's own.
        p.getTextBounds("x99", 0, 3, r);
        int width = this.textX + r.width();
        setMeasuredDimension(width, enabledBitmap.getHeight());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean enabled = isEnabled();
        Bitmap b = enabled ? enabledBitmap : disabledBitmap;
        canvas.drawBitmap(b, ItemCounter.padding, 0, null);
        ItemCounter counter = this.owner;
        String text = String.format(Locale.ENGLISH, "x%d", counter.count);
        Paint p = this.textPaint;
        // While the available number is shown, the main count takes the selection color, the same
        // as when disabled.
        p.setColor(enabled && !counter.showAvailable ? ThemeCache.dividerColor : ThemeCache.selectionFill);
        // The shared paint's size is set again on each draw because drawing the available number
        // changes it.
        p.setTextSize(textSize);
        canvas.drawText(text, textX, textY, p);
        if (counter.showAvailable) {
            p.setColor(enabled ? ThemeCache.shadowColor : ThemeCache.selectionFill);
            p.setTextSize(countTextSize);
            canvas.drawText(String.valueOf(counter.availableCount), countX, countY, p);
        }
        if (counter.showPlus) {
            canvas.drawBitmap(plusBitmap, plusX, plusY, null);
        }
        // The fair icon is hidden whenever the view is disabled, whatever the flag says.
        if (enabled && fairIconVisible) {
            canvas.drawBitmap(fairBitmap, 0, fairY, null);
        }
    }
}
