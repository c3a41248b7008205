/*
 * Computes scroll bounds for a scaled board inside a view and keeps a SpriteLayer's offset within
 * them. updateLayout derives offsetX/maxX and offsetY/maxY from the view, content and scaled
 * sizes, then passes the sizes and split flags to the SegmentedFrame. It ends by re-clamping the
 * current offset through scrollTo, which applies changes through setViewport. engine must be
 * assigned before updateLayout or setViewport is called, since neither checks it for null.
 */
package minesweeper;

import app.game.ui.SegmentDrawable;
import app.game.ui.SegmentedFrame;
import canvas.SpriteLayer;

public final class ViewportLayout {

    public int originX;
    public final SpriteLayer viewport;
    public SegmentedFrame engine;
    public int viewWidth;
    public int viewHeight;
    public int contentWidth;
    public int contentHeight;
    public int scaledWidth;
    public int scaledHeight;
    public int offsetX;
    public int offsetY;
    public int maxX;
    public int maxY;

    public ViewportLayout(SpriteLayer viewport) {
        this.viewport = viewport;
    }

    public final void updateLayout() {
        int cw = scaledWidth;
        int max;
        // When the scaled width is at least the content width, both bounds take the same centered
        // value; for example, view 1000 and scaled 800 give 100 for each. Otherwise the range runs
        // from 0 to viewWidth minus the scaled width; for example, view 1000 and scaled 400 give 0
        // to 600.
        if (cw >= contentWidth) {
            max = (viewWidth - cw) / 2;
            offsetX = max;
        } else {
            max = 0;
            offsetX = max;
            max = viewWidth - cw;
        }
        this.maxX = max;
        int ch = scaledHeight;
        int maxY;
        if (ch >= contentHeight) {
            maxY = (viewHeight - ch) / 2;
            offsetY = maxY;
        } else {
            maxY = 0;
            offsetY = maxY;
            maxY = viewHeight - ch;
        }
        this.maxY = maxY;
        SegmentedFrame engine = this.engine;
        int w = viewWidth;
        int h = viewHeight;
        // A split flag is true only when the axis has a range rather than a single fixed position.
        boolean splitX = offsetX != max;
        boolean splitY = offsetY != maxY;
        // The sizes are checked only after the bounds above are stored, so an exception leaves the
        // bounds updated but the frame untouched.
        if (cw < 0 || ch < 0) {
            throw new IllegalArgumentException();
        }
        engine.viewWidth = cw;
        engine.viewHeight = ch;
        engine.designWidth = w;
        engine.designHeight = h;
        engine.horizontalSplit = splitX;
        engine.verticalSplit = splitY;
        if (engine.state == 0) {
            SegmentDrawable drawable = engine.segments[1];
            drawable.visible = false;
            drawable = engine.segments[3];
            drawable.visible = false;
            drawable = engine.segments[0];
            drawable.visible = false;
            drawable = engine.segments[2];
            drawable.visible = false;
        } else {
            engine.layoutSegments();
            engine.updateSegments();
        }

        SpriteLayer layer = viewport;
        int x = layer.offsetX;
        int y = layer.offsetY;
        scrollTo(x, y);
    }

    public final void setViewport(int x, int y) {
        SpriteLayer layer = viewport;
        layer.offsetX = x;
        layer.offsetY = y;
        SegmentedFrame controller = engine;
        // Segments are recomputed only when the frame is active and its stored base position
        // differs from the new offset.
        if (controller.state != 0 && (controller.baseWidth != x || controller.baseHeight != y)) {
            controller.baseWidth = x;
            controller.baseHeight = y;
            controller.updateSegments();
        }
    }

    public final boolean scrollTo(int x, int y) {
        int minX = offsetX;
        if (x < minX) {
            x = minX;
        } else {
            minX = (x > maxX) ? maxX : x;
        }
        x = offsetY;
        if (y < x) {
            y = x;
        } else {
            x = (y > maxY) ? maxY : y;
        }
        // The offset is applied, and true returned, only when the clamped position differs from
        // the layer's current one.
        y = viewport.offsetX == minX && viewport.offsetY == x ? 0 : 1;
        if (y != 0) {
            setViewport(minX, x);
        }
        return y != 0;
    }

    public final void centerOn(int x, int y) {
        // Subtracts half the scaled size from each coordinate before clamping; for example, x 500
        // with scaledWidth 400 becomes 300.
        x -= scaledWidth / 2;
        y -= scaledHeight / 2;
        scrollTo(x, y);
    }
}
