/*
 * Builds the tile sheet used to draw the board: one bitmap a tile wide and 22 tiles tall, each
 * slot a background tile with an optional centred icon. configure must run first, because it
 * creates the bevel frame and sets the colors renderSheet reads. renderSheet scales the icon
 * bitmaps to half a tile, prepares five background tiles, and composes the slots from top to
 * bottom. drawFramed and drawTile share the canvas, frame and paint fields, pointing the canvas at
 * each target bitmap in turn.
 */
package minesweeper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import app.theme.BitmapScaler;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.view.BevelDrawable;
import canvas.AnimatedSprite;

public final class TileRenderer {
    /**
     * GRID_GAP is subtracted at the right and bottom of tiles and overlays, leaving a line between
     * neighbouring tiles.
     */
    public static final int GRID_GAP = UiUtils.dpToPx(1.0f);
    public Canvas canvas;
    public int colorA;
    public int colorB;
    public int colorC;
    public int darkColor;
    public int edgeColor;
    public int lightColor;
    public int accentColor;
    public Bitmap tileBitmap;
    public Bitmap wallBitmap;
    public Bitmap flagBitmap;
    public Bitmap shadedBitmap;
    public Bitmap dotBitmap;
    public BevelDrawable frame;
    public Rect tileRect;
    public final Paint paint = new Paint();

    public final void configure(int primary, int secondary, int tertiary) {
        this.colorA = primary;
        this.colorB = secondary;
        this.colorC = tertiary;
        // The bevel is created once, and later calls only recolor it. animating and dirty are set on
        // the first call only.
        if (this.frame == null) {
            this.frame = new BevelDrawable(true, true);
        }
        this.frame.setBaseColor(this.colorA);
        BevelDrawable frame = this.frame;
        if (!frame.animating) {
            frame.animating = true;
            frame.dirty = true;
        }
        this.lightColor = ThemeCache.sliderTrackColor;
        this.darkColor = ThemeCache.sliderColor;
        this.accentColor = ThemeCache.scrollColor;
        // The edge color mixes black and the tertiary color with weight ThemeCache.brightness ×
        // 0.3, for example 0.3 at brightness 1. drawTile uses it for the flat tiles' edge line.
        this.edgeColor = UiUtils.blendColors(Color.BLACK, tertiary, ThemeCache.brightness * 0.3f);
    }

    /**
     * The sprite frame is the whole bitmap with its origin at the middle. renderSheet passes tile
     * centres to setPosition, and this origin centres each icon in its slot.
     */
    public static AnimatedSprite createSprite(Bitmap bitmap) {
        AnimatedSprite spriteAnimator = new AnimatedSprite(bitmap, bitmap.getWidth(), bitmap.getHeight());
        int halfWidth = spriteAnimator.width / 2;
        int halfHeight = spriteAnimator.height / 2;
        spriteAnimator.originX = halfWidth;
        spriteAnimator.originY = halfHeight;
        return spriteAnimator;
    }

    /** Renders a vertical sheet of 22 tiles, one tile per row. */
    public final Bitmap renderSheet(int tileSize, int frameWidth, boolean shouldShadow) {
        // A frameWidth of 0 or less keeps the frame's previous border width and selects flat tiles
        // further down.
        this.frame.setSize(tileSize, tileSize);
        if (frameWidth > 0) {
            this.frame.setBorderWidth(frameWidth);
        }
        Bitmap wallBitmap = UiUtils.wallFrames;
        Bitmap tileBitmap = UiUtils.tileIcon;
        Bitmap flagBitmap = UiUtils.flagIcon;
        Bitmap dotBitmap = UiUtils.dotIcon;
        Bitmap shadeBitmap = UiUtils.shadeIcon;
        // Icons are scaled to half a tile: at tileSize 60 they are 30 px tall. The wall strip is
        // scaled by width, so its width becomes 30.
        float half = ((float) tileSize) * 0.5f;
        this.wallBitmap = BitmapScaler.scaleBitmap(wallBitmap, half / ((float) wallBitmap.getWidth()), 1, 8);
        this.tileBitmap = BitmapScaler.scaleToHeight(tileBitmap, (int) half, 1);
        this.flagBitmap = BitmapScaler.scaleToHeight(flagBitmap, (int) half, 1);
        this.dotBitmap = BitmapScaler.scaleToHeight(dotBitmap, (int) half, 1);
        // The shadow is scaled to 80% of the scaled tile icon's width, truncated: an icon 30 px
        // wide gives a shadow 24 px wide.
        Bitmap shadowBitmap = BitmapScaler.scaleBitmap(shadeBitmap, ((float) ((int) (((float) this.tileBitmap.getWidth()) * 0.8f))) / ((float) shadeBitmap.getWidth()), 1, 1);
        Bitmap cell1 = this.tileBitmap;
        int[] argb = new int[(cell1.getWidth() * cell1.getHeight())];
        UiUtils.getBitmapPixels(argb, cell1);
        float[] hsv = new float[3];
        // Every non-transparent pixel of the tile icon goes through shiftHsvColor with shifts 0
        // and -0.5. Transparent pixels are kept as they are, so the icon's outline does not
        // change.
        for (int pi = 0; pi < argb.length; pi++) {
            if (Color.alpha(argb[pi]) != 0) {
                Color.colorToHSV(argb[pi], hsv);
                argb[pi] = UiUtils.shiftHsvColor(hsv, 0.0f, -0.5f);
            }
        }
        Bitmap shadedTile = Bitmap.createBitmap(argb, cell1.getWidth(), cell1.getHeight(), Bitmap.Config.ARGB_8888);
        // The shaded icon is copied onto a fresh bitmap, and the shadow is drawn over it centred
        // across the top. With an icon 30 wide and a shadow 24 wide, the shadow starts at x 3.
        this.shadedBitmap = Bitmap.createBitmap(shadedTile.getWidth(), shadedTile.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shadedCanvas = new Canvas(this.shadedBitmap);
        shadedCanvas.drawBitmap(shadedTile, 0.0f, 0.0f, null);
        shadedCanvas.drawBitmap(shadowBitmap, ((float) (this.tileBitmap.getWidth() - shadowBitmap.getWidth())) / 2.0f, 0.0f, null);
        Bitmap tileA = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Bitmap tileB = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Bitmap tileC = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Bitmap tileD = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Bitmap tileE = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Bitmap frameLayer = Bitmap.createBitmap(tileSize, tileSize * 22, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas();
        this.tileRect = new Rect(0, 0, tileSize, tileSize);
        // With a border width, tiles A to D are bevelled in their colors. Otherwise they are flat
        // fills with an edge line. Tile E, in the tertiary color, is always flat.
        if (frameWidth > 0) {
            drawFramed(tileA, this.colorA);
            drawFramed(tileB, this.colorB);
            drawFramed(tileC, this.lightColor);
            drawFramed(tileD, this.darkColor);
        } else {
            drawTile(tileA, this.colorA);
            drawTile(tileB, this.colorB);
            drawTile(tileC, this.lightColor);
            drawTile(tileD, this.darkColor);
        }
        drawTile(tileE, this.colorC);
        Canvas frameCanvas = new Canvas(frameLayer);
        // Slots 0 to 3 hold the bare A, B, C and D tiles. The running y values step one tileSize
        // per slot, so slot n starts at n × tileSize.
        int y0 = 0 + tileSize;
        frameCanvas.drawBitmap(tileA, 0.0f, 0, null);
        int drawY = y0 + tileSize;
        frameCanvas.drawBitmap(tileB, 0.0f, y0, null);
        int drawY2 = drawY + tileSize;
        frameCanvas.drawBitmap(tileC, 0.0f, drawY, null);
        int drawY3 = drawY2 + tileSize;
        frameCanvas.drawBitmap(tileD, 0.0f, drawY2, null);
        if (shouldShadow) {
            // Alpha-only silhouette of the tile icon, drawn faintly over the first four tiles
            Bitmap source = this.tileBitmap;
            int[] pixels = new int[(source.getWidth() * source.getHeight())];
            UiUtils.getBitmapPixels(pixels, source);
            int[] shadowPixels = new int[pixels.length];
            int[] channelBuffer = new int[4];
            for (int px = 0; px < shadowPixels.length; px++) {
                UiUtils.splitArgb(channelBuffer, pixels[px]);
                // channelBuffer[0] is placed in the alpha byte and every color bit is zero, giving
                // a black shape with the icon's transparency.
                shadowPixels[px] = 0 | (channelBuffer[0] << 24) | (0 << 16) | 0 | 0;
            }
            Bitmap shadowSource = Bitmap.createBitmap(shadowPixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            // Alpha is scaled to 0.08 and the shape is centred in the tile. With tileSize 60 and a
            // 30 px icon, both offsets are 15.
            Bitmap offsetBitmap = UiUtils.scaleBitmapAlpha(shadowSource, 0.08f);
            int offsetX = (tileSize - offsetBitmap.getWidth()) / 2;
            int offsetY = (tileSize - offsetBitmap.getHeight()) / 2;
            // The silhouette is drawn over slots 0 to 3 only.
            for (int slot = 0; slot < 4; slot++) {
                frameCanvas.drawBitmap(offsetBitmap, (float) offsetX, (float) ((slot * tileSize) + offsetY), null);
            }
        }
        int halfTile = tileSize / 2;
        AnimatedSprite tileSprite = createSprite(this.tileBitmap);
        // Slots 4 to 7 repeat tiles A to D with the tile icon centred at (halfTile, slot top +
        // halfTile).
        frameCanvas.drawBitmap(tileA, 0.0f, drawY3, null);
        tileSprite.setPosition(halfTile, drawY3 + halfTile);
        tileSprite.draw(frameCanvas);
        int targetY = tileSize + drawY3;
        frameCanvas.drawBitmap(tileB, 0.0f, drawY3 + tileSize, null);
        tileSprite.setPosition(halfTile, targetY + halfTile);
        tileSprite.draw(frameCanvas);
        int tileCY = targetY + tileSize;
        frameCanvas.drawBitmap(tileC, 0.0f, tileCY, null);
        tileSprite.setPosition(halfTile, tileCY + halfTile);
        tileSprite.draw(frameCanvas);
        int tileDY = tileCY + tileSize;
        frameCanvas.drawBitmap(tileD, 0.0f, tileDY, null);
        tileSprite.setPosition(halfTile, tileDY + halfTile);
        tileSprite.draw(frameCanvas);
        int shadedY = tileDY + tileSize;
        // Slot 8 is tile A with the shaded icon.
        frameCanvas.drawBitmap(tileA, 0.0f, shadedY, null);
        AnimatedSprite shadedSprite = createSprite(this.shadedBitmap);
        shadedSprite.setPosition(halfTile, shadedY + halfTile);
        shadedSprite.draw(frameCanvas);
        // Slot 9 is a bare tertiary tile. headerY marks it, and the wall loop adds tileSize before
        // each draw, so wall frames 0 to 7 fill slots 10 to 17.
        int headerY = shadedY + tileSize;
        frameCanvas.drawBitmap(tileE, 0.0f, shadedY + tileSize, null);
        Bitmap bitmap = this.wallBitmap;
        // The wall strip holds eight frames stacked vertically, so one frame is a quarter of...
        // one eighth of the bitmap's height.
        AnimatedSprite wallSprite = new AnimatedSprite(bitmap, bitmap.getWidth(), this.wallBitmap.getHeight() / 8);
        int halfW = wallSprite.width / 2;
        int halfH = wallSprite.height / 2;
        wallSprite.originX = halfW;
        wallSprite.originY = halfH;
        int y3 = headerY;
        for (int wi = 0; wi < 8; wi++) {
            y3 += tileSize;
            frameCanvas.drawBitmap(tileE, 0.0f, y3, null);
            wallSprite.setPosition(halfTile, y3 + halfTile);
            wallSprite.setFrame(wi);
            wallSprite.draw(frameCanvas);
        }
        AnimatedSprite dotSprite = createSprite(this.dotBitmap);
        int dotY = y3 + tileSize;
        // Slots 18 and 19 are tiles A and B with the dot icon.
        frameCanvas.drawBitmap(tileA, 0.0f, dotY, null);
        dotSprite.setPosition(halfTile, dotY + halfTile);
        dotSprite.draw(frameCanvas);
        int y4 = dotY + tileSize;
        frameCanvas.drawBitmap(tileB, 0.0f, y4, null);
        dotSprite.setPosition(halfTile, y4 + halfTile);
        dotSprite.draw(frameCanvas);
        int y5 = y4 + tileSize;
        frameCanvas.drawBitmap(tileE, 0.0f, y5, null);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.accentColor);
        // Slot 20 fills an accent square that leaves GRID_GAP free at the right and bottom, then
        // adds the flag. Slot 21 is the flag on a bare tertiary tile.
        frameCanvas.drawRect(0.0f, (float) y5, (float) (tileSize - GRID_GAP), (float) ((tileSize + y5) - GRID_GAP), this.paint);
        AnimatedSprite flagSprite = createSprite(this.flagBitmap);
        flagSprite.setPosition(halfTile, y5 + halfTile);
        flagSprite.draw(frameCanvas);
        int y6 = y5 + tileSize;
        frameCanvas.drawBitmap(tileE, 0.0f, y6, null);
        flagSprite.setPosition(halfTile, y6 + halfTile);
        flagSprite.draw(frameCanvas);
        return frameLayer;
    }

    /**
     * This recolors the shared frame, so after renderSheet the frame keeps the last color drawn,
     * darkColor, until configure sets colorA again.
     */
    public final void drawFramed(Bitmap bitmap, int colorScheme) {
        this.canvas.setBitmap(bitmap);
        this.frame.setBaseColor(colorScheme);
        this.frame.draw(this.canvas);
    }

    /**
     * The whole tile is filled first. The edge rectangle runs from -GRID_GAP to the tile size with
     * a stroke of twice GRID_GAP centred on its lines. That puts the left and top strokes entirely
     * outside the bitmap, so only the right and bottom edges show a GRID_GAP-wide line in
     * edgeColor.
     */
    public final void drawTile(Bitmap bitmap, int fillColor) {
        this.canvas.setBitmap(bitmap);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(fillColor);
        this.canvas.drawRect(this.tileRect, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.edgeColor);
        this.paint.setStrokeWidth((float) (GRID_GAP * 2));
        this.canvas.drawRect((float) (-GRID_GAP), (float) (-GRID_GAP), (float) this.tileRect.width(), (float) this.tileRect.height(), this.paint);
    }
}
