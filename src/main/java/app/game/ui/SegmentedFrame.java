/*
 * Keeps a four-bar outline on a sprite layer: bars 0 and 2 run along y, bars 1 and 3 run along x,
 * bar 2 is pinned to the right edge and bar 3 to the bottom. layoutSegments sets bar lengths from
 * view-to-design ratios. updateSegments places the bars from baseWidth and baseHeight through the
 * same ratios, so layoutSegments must have run first. When state is 1, each update also restores
 * full opacity and restarts a pulse post.
 */
package app.game.ui;

import android.os.Handler;
import app.dialog.DelayedTask;
import app.dialog.MainController;
import app.view.DelayedPost;
import canvas.SpriteLayer;

public final class SegmentedFrame extends SpriteLayer {
    public final SegmentDrawable[] segments;

    public final SegmentFader segmentFader;
    public boolean verticalSplit;
    public boolean horizontalSplit;
    public int baseWidth;
    public int baseHeight;
    public float widthRatio;
    public float heightRatio;
    public int designWidth;
    public int designHeight;
    public DelayedPost pulse;
    public int state;

    public SegmentedFrame() {
        this.segments = new SegmentDrawable[4];
        for (int i = 0; i < 4; i++) {
            this.segments[i] = new SegmentDrawable();
        }

        SegmentDrawable[] segments = this.segments;
        segments[0].vertical = false;
        segments[1].vertical = true;
        segments[2].vertical = false;
        segments[3].vertical = true;

        this.addSprite(segments[0]);
        this.addSprite(segments[1]);
        this.addSprite(segments[2]);
        this.addSprite(segments[3]);
        // The fader is given this same array, so it works on the very segments that are drawn.
        this.segmentFader = new SegmentFader(this.segments);
        // State 0 leaves the pulse idle in updateSegments until a caller sets it to 1.
        this.state = 0;
        this.baseWidth = -1;
    }

    public final void layoutSegments() {
        SegmentDrawable[] segments = this.segments;
        int thickness = SegmentDrawable.THICKNESS;
        int viewW = this.viewWidth;
        int viewH = this.viewHeight;

        // Bars 0 and 1 keep the 0,0 origin from their constructor; only the far bars are pinned
        // here.
        SegmentDrawable right = segments[2];
        right.x = viewW - thickness;
        right.y = 0;

        SegmentDrawable bottom = segments[3];
        bottom.x = 0;
        bottom.y = viewH - thickness;

        int i;

        if (this.horizontalSplit) {
            // The length is the view width scaled once more by the ratio: viewW 1080 with
            // designWidth 540 gives a ratio of 2 and a length of 2160. A designWidth of 0 makes
            // the ratio infinite, and the int cast then clamps the length to Integer.MAX_VALUE.
            this.widthRatio = (float)viewW / this.designWidth;
            i = segments[1].length;
            int j = (int)(viewW * this.widthRatio);

            // Bars 1 and 3 always get equal lengths, written only when the value changes.
            if (j != i) {
                segments[1].length = j;
                segments[3].length = j;
            }
        }

        if (this.verticalSplit) {
            this.heightRatio = (float)viewH / this.designHeight;
            i = (int)(viewH * this.heightRatio);
            if (i != segments[0].length) {
                segments[0].length = i;
                segments[2].length = i;
            }
        }
    }

    public final void updateSegments() {
        boolean fullHorizontal = this.horizontalSplit;
        boolean fullVertical = this.verticalSplit;

        SegmentDrawable[] segments = this.segments;
        int current;

        if (fullHorizontal) {
            segments[1].visible = true;
            segments[3].visible = true;

            // Uses the widthRatio from the last layoutSegments call, which is 0 before any call;
            // baseWidth 100 at ratio 1.5 gives offset 150.
            int newX = (int)(this.baseWidth * this.widthRatio);
            current = segments[1].offset;

            if (newX != current) {
                segments[1].offset = newX;
                segments[3].offset = newX;
            }
        }
        else {
            segments[1].visible = false;
            segments[3].visible = false;
        }

        if (fullVertical) {
            segments[0].visible = true;
            segments[2].visible = true;
            int newY = (int)(this.baseHeight * this.heightRatio);
            current = segments[0].offset;

            if (newY != current) {
                segments[0].offset = newY;
                segments[2].offset = newY;
            }
        }
        else {
            segments[0].visible = false;
            segments[2].visible = false;
        }

        if ((fullHorizontal || fullVertical) && this.state == 1) {
            SegmentFader t = this.segmentFader;

            // reset the fade and make the visible segments fully opaque
            t.tickTask.running = false;
            t.alpha = 255.0f;
            SegmentDrawable[] targets = t.views;
            int count = targets.length;
            for (int i = 0; i < count; i++) {
                SegmentDrawable segment = targets[i];
                if (segment.visible) {
                    int alpha = (int)t.alpha;
                    segment.paint.setAlpha(alpha);
                }
            }

            // The pulse post is created once, bound to the shared handler and a DelayedTask with
            // code 7, and then reused; each update here resets its elapsed count and starts it
            // again.
            if (this.pulse == null) {
                Handler h = MainController.handler;
                DelayedTask task = new DelayedTask(this, 7);
                this.pulse = new DelayedPost(h, task);
            }

            DelayedPost post = this.pulse;
            post.elapsed = 0;
            post.start();
        }
    }
}
