/*
 * Paints a rectangular bevelled frame. setBaseColor, setBorderWidth and setSize store their inputs
 * and set dirty, and draw recomputes colours, rectangles and gradients only while dirty is set
 * before painting. In vertical mode, the outer rect gets a start-to-end gradient, overlaid by a
 * shadow rect inset on the top and left. Otherwise four border strips are painted: right and
 * bottom in the start colour, left and top in shadow. When selected, vertical mode also paints an
 * inner light-to-dark gradient. Diagonal corner joints at top-right and bottom-left finish each
 * draw.
 */
package app.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import app.theme.ThemeCache;
import app.ui.UiUtils;

/**
 * Draws a bevelled (embossed) frame onto a canvas.
 */
public final class BevelDrawable {

    /**
     * Fixed at construction; it chooses between the gradient-fill layout and the four-strip layout
     * in draw.
     */
    public final boolean isVertical;
    public boolean isSelected;
    public int baseColor;
    public int startColor;
    public int endColor;
    public int shadowColor;
    public int highlightColor;
    public int lightColor;
    public int darkColor;
    public final Paint fillPaint;
    public final Paint shadowPaint;
    public final Paint innerPaint;
    public final Paint linePaint;
    public Rect[] frameRects;
    public final Rect outerRect;
    public final Rect highlightRect;
    public final Rect innerRect;
    /**
     * When set, the light and dark tints grow with borderWidth relative to baseInset instead of
     * using full strength.
     */
    public boolean animating;
    /**
     * The ThemeCache brightness last applied; a change re-derives the colours even when the base
     * colour is the same.
     */
    public float scale;
    public int borderWidth;
    /**
     * Set by every setter that changes an input; draw rebuilds derived geometry and shaders only
     * while it is true.
     */
    public boolean dirty;

    public static final int baseInset = UiUtils.dpToPx(3.0F);
    public int left;
    public int top;
    public int width;
    public int height;

    public BevelDrawable(boolean isVertical, boolean isSelected) {
        this.outerRect = new Rect();
        this.innerRect = new Rect();
        this.highlightRect = new Rect();
        this.fillPaint = new Paint();
        this.innerPaint = new Paint();
        this.shadowPaint = new Paint();
        this.linePaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.innerPaint.setStyle(Paint.Style.FILL);
        this.isVertical = isVertical;
        // isSelected starts false, so passing true marks the drawable dirty and passing false
        // leaves it clean.
        if (isSelected != this.isSelected) {
            this.isSelected = isSelected;
            this.dirty = true;
        }
        // A one-pixel border makes the joint loop in draw run zero times.
        borderWidth = 1;
    }

    public final void draw(Canvas canvas) {
        boolean dirty = this.dirty;
        Paint innerPaint = this.innerPaint;
        Rect innerRect = this.innerRect;
        Rect highlightRect = this.highlightRect;
        Rect outerRect = this.outerRect;
        boolean vertical = this.isVertical;
        Paint fillPaint = this.fillPaint;
        if (dirty) {
            float animScale;
            if (this.animating) {
                // With baseInset 6 px, for example, borderWidth 3 gives 0.5 and borderWidth 8 is
                // capped at 1.
                animScale = Math.min(1.0F, (float)this.borderWidth / (float)baseInset);
            } else {
                animScale = 1.0F;
            }
            // The base fractions 0.25 and 0.2 are scaled by brightness and animScale; scale 0.8
            // with animScale 0.5 gives 0.1 for the light tint.
            this.lightColor = UiUtils.blendColors(Color.WHITE, this.baseColor, this.scale * 0.25F * animScale);
            this.darkColor = UiUtils.blendColors(Color.BLACK, this.baseColor, this.scale * 0.2F * animScale);
            int left = this.left;
            int top = this.top;
            int right = left + this.width;

            int bottom = top + this.height;
            outerRect.set(left, top, right, bottom);
            if (vertical) {
                fillPaint.setShader(new LinearGradient(left, top, right, bottom, startColor, endColor, Shader.TileMode.CLAMP));
                // Because it is inset only on the left and top, the shadow rect leaves a
                // borderWidth-wide strip of the gradient showing along those two edges.
                highlightRect.set(left + borderWidth, top + borderWidth, right, bottom);

            } else {
                // Allocated on the first dirty pass and reused afterwards.
                if (frameRects == null) {
                    frameRects = new Rect[4];
                    frameRects[0] = new Rect();
                    frameRects[1] = new Rect();
                    frameRects[2] = new Rect();
                    frameRects[3] = new Rect();
                }
                // The left and top strips cover the top-left corner. The right strip starts one
                // border down and the bottom strip one border in, so the top-right corner belongs
                // to the top strip and the bottom-left corner to the left strip.
                frameRects[0].set(left, top, left + borderWidth, bottom);
                frameRects[1].set(left, top, right, top + borderWidth);
                frameRects[2].set(right - borderWidth, top + borderWidth, right, bottom);
                frameRects[3].set(left + borderWidth, bottom - borderWidth, right, bottom);
                // reset drops any shader, so the strips are filled with the flat start colour.
                fillPaint.reset();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(startColor);
            }
            if (isSelected) {
                // For example, left 10, top 20, width 100, height 40 and border 2 give an inner
                // rect of 12, 22, 108, 58.
                int l2 = left + borderWidth;
                int t2 = top + borderWidth;
                int r2 = right - borderWidth;
                int b2 = bottom - borderWidth;
                innerRect.set(l2, t2, r2, b2);
                Shader shader = new LinearGradient(l2, t2, r2, b2, lightColor, darkColor, Shader.TileMode.CLAMP);
                innerPaint.setShader(shader);
            }
            this.dirty = false;
        }
        Paint shadowPaint = this.shadowPaint;
        if (vertical) {
            canvas.drawRect(outerRect, fillPaint);
            canvas.drawRect(highlightRect, shadowPaint);
            if (isSelected) {
                canvas.drawRect(innerRect, innerPaint);
            }
        } else {
            canvas.drawRect(frameRects[2], fillPaint);
            canvas.drawRect(frameRects[3], fillPaint);
            canvas.drawRect(frameRects[0], shadowPaint);
            canvas.drawRect(frameRects[1], shadowPaint);
        }
        // Joint lines use shadow in vertical mode and the start colour otherwise, matching the
        // edge they extend.
        Paint bevelPaint = fillPaint;
        if (vertical) {
            bevelPaint = shadowPaint;
        }
        int left = this.left;
        // Example with left 10, top 20, width 100, height 40 and border 3. The points start at
        // (107,22) and (12,57). Two loop steps then move them to (108,21) and (11,58), then to
        // (109,20) and (10,59). Each step draws a short line back to the inner edge, forming the
        // diagonal.
        int right = left + this.width - borderWidth;
        int top = this.top + borderWidth - 1;
        int left2 = left + borderWidth - 1;
        int bottom = this.top + this.height - borderWidth;
        int top2 = this.top + borderWidth;
        int right2 = left + borderWidth;

        Paint linePaint = this.linePaint;
        canvas.drawPoint(right, top, linePaint);
        canvas.drawPoint(left2, bottom, linePaint);

        // diagonal corner joints between the light and dark edges
        for (int i = 0; i < borderWidth - 1; i++) {
            right++;
            top--;
            left2--;
            bottom++;
            canvas.drawLine(right, top + 1, right, top2, bevelPaint);
            canvas.drawLine(left2 + 1, bottom, right2, bottom, bevelPaint);
            canvas.drawPoint(right, top, linePaint);
            canvas.drawPoint(left2, bottom, linePaint);
        }
    }

    /**
     * Does nothing when neither the colour nor ThemeCache.brightness changed. Otherwise, at
     * brightness 1 the start colour blends white at 0.6 and the shadow blends black at 0.382; the
     * highlight sits halfway between the base and the shadow.
     */
    public final void setBaseColor(int color) {
        float brightness = ThemeCache.brightness;
        if (color != baseColor || scale != brightness) {
            scale = brightness;
            baseColor = color;

            float factor = 0.6F * brightness;
            startColor = UiUtils.blendColors(Color.WHITE, baseColor, factor);
            endColor = baseColor;
            float shPercent = 0.382F * brightness;
            shadowColor = UiUtils.blendColors(Color.BLACK, endColor, shPercent);
            highlightColor = UiUtils.blendColors(endColor, shadowColor, 0.5F);
            shadowPaint.setColor(shadowColor);
            linePaint.setColor(highlightColor);
            dirty = true;
        }
    }

    /**
     * Only a real change sets dirty, because the border inset affects every derived rectangle and
     * the animated tint strength.
     */
    public final void setBorderWidth(int width) {
        if (width != borderWidth) {
            borderWidth = width;
            dirty = true;
        }
    }

    /**
     * Dirty is marked only when the size changes.
     */
    public final void setSize(int width, int height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            dirty = true;
        }
    }
}
