package canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A sprite that renders frames from a sprite sheet.
 */
public final class AnimatedSprite extends Sprite {

    /**
     * The sprite sheet bitmap.
     */
    public Bitmap bitmap;

    /**
     * Source rectangle for current frame.
     */
    public final Rect frameRect;

    /**
     * Destination rectangle for drawing.
     */
    public final Rect dstRect;

    /**
     * X coordinates of each frame in the sheet.
     */
    public int[] frameX;

    /**
     * Y coordinates of each frame in the sheet.
     */
    public int[] frameY;

    /**
     * Currently displayed frame index.
     */
    public int currentFrame;

    /**
     * X offset used for sprite positioning.
     */
    public int originX;

    /**
     * Y offset used for sprite positioning.
     */
    public int originY;

    /**
     * Creates a new animated sprite from the given sprite sheet.
     * The sheet dimensions must be exact multiples of frame dimensions.
     */
    public AnimatedSprite(Bitmap spriteSheet, int frameWidth, int frameHeight) {
        // The sprite size is one frame. A 96x64 sheet with 32x32 frames passes with 6 frames; a
        // 100x64 sheet throws.
        super(frameWidth, frameHeight);

        // Validate dimensions
        if (frameWidth < 1 || frameHeight < 1 ||
            spriteSheet.getWidth() % frameWidth != 0 ||
            spriteSheet.getHeight() % frameHeight != 0) {
            throw new IllegalArgumentException();
        }

        // Initialize rectangles
        frameRect = new Rect();
        dstRect = new Rect();

        // Build frame coordinate arrays
        bitmap = spriteSheet;

        int sheetWidth = bitmap.getWidth();
        int sheetHeight = bitmap.getHeight();
        int columns = sheetWidth / frameWidth;
        // Frames are numbered row by row. With a 96x64 sheet and 32x32 frames there are 3 columns:
        // frames 0-2 on top and 3-5 below.
        int numFrames = columns * (sheetHeight / frameHeight);

        // frameX is always null at this point in the constructor, so the arrays are always
        // allocated.
        if (frameX == null || frameX.length != numFrames) {
            frameX = new int[numFrames];
            frameY = new int[numFrames];
        }

        // Calculate frame positions
        int frameIndex = 0;
        for (int y = 0; y < sheetHeight; y += frameHeight) {
            for (int x = 0; x < sheetWidth; x += frameWidth) {
                frameX[frameIndex] = x;
                frameY[frameIndex] = y;
                ++frameIndex;
            }
        }

        // Initialize rectangles to first frame
        frameRect.set(0, 0, frameWidth, frameHeight);
        // Both rects start on frame 0 at position 0,0, which matches currentFrame's initial value
        // of 0.
        dstRect.set(0, 0, frameWidth, frameHeight);
    }

    /**
     * Sets the sprite position, adjusting for the origin offset.
     */
    public final void setPosition(int x, int y) {
        // The origin shifts the anchor. With an origin of 16,16, setPosition(100,100) places the
        // top-left corner at 84,84.
        x -= originX;
        y -= originY;

        this.x = x;
        this.y = y;
        // offsetTo moves the rect and keeps its frame size.
        dstRect.offsetTo(x, y);
    }

    /**
     * Source and destination are the same size, so the frame is drawn 1:1 with a null Paint.
     */
    @Override
    public final void draw(Canvas canvas) {
        // Draw the current frame
        canvas.drawBitmap(bitmap, frameRect, dstRect, null);
    }

    /**
     * Changes the current animation frame.
     */
    public final void setFrame(int frameIndex) {
        // Skip if frame is already set
        if (frameIndex == currentFrame) {
            // frameIndex must lie in 0..numFrames-1. currentFrame is updated before the array
            // lookup.
            return;
        }
        currentFrame = frameIndex;

        // Update source rectangle position
        int frameOffsetX = frameX[frameIndex];
        int frameOffsetY = frameY[frameIndex];
        frameRect.offsetTo(frameOffsetX, frameOffsetY);
    }
}
