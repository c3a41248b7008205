/*
 * Runs the game screen. It turns touches into board column and row presses, keeps a scrollable,
 * zoomable SpriteLayer over the tile grid, and applies GameSettings to gestures, rendering and
 * cell size. restart rebuilds the layer's sprites and sizes the viewport, then calls
 * applySettings. applySettings recomputes cell sizes, bounds, zoom and centring, then updates the
 * visible tile range. The same Game instance is registered as the listener of the scroll handler,
 * gesture controller and pointer tracker.
 */
package minesweeper;

import canvas.Sprite;
import canvas.SpriteLayer;
import canvas.TileMap;
import app.dialog.GameSettings;
import app.dialog.VibrateHelper;
import app.game.ExitHandler;
import app.game.ui.SegmentDrawable;
import app.game.ui.SegmentedFrame;
import app.help.BoardListener;
import app.help.GameBoardView;
import app.math.Vector2;
import app.minesweeper.DragState;
import app.touch.GestureController;
import app.touch.GestureListener;
import app.touch.LongPressTimer;
import app.touch.PointerTracker;
import app.touch.TouchListener;
import app.touch.VelocityTracker;
import app.ui.UiUtils;
import app.view.BevelDrawable;

// Game screen controller: maps touches to board cells and keeps the
// scrollable, zoomable viewport over the board in sync with settings.
public final class Game implements BoardListener, TouchListener, GestureListener, Callback {

    /**
     * Padding around the board, in pixels converted from 16 dp. It sets the board frame's
     * position, the viewport origin and the fit calculation in computeCellSize.
     */
    public static final int PADDING = UiUtils.dpToPx(16);

    public final BoardTiles map;
    public FieldController field;
    public int mode = 0;
    public boolean longPressEnabled;
    /**
     * True while the fitted overview is shown. Only setZoomed changes it.
     */
    public boolean zoomed;
    public boolean flagEnabled;
    public boolean flagMode;
    public boolean needsCenter;
    public boolean showGrid;
    public ExitHandler exitHost;
    public final FrameView boardBounds;
    public final SaveHeader focus;
    public final SegmentedFrame effects;
    public TileMap layout;
    public final GameSettings settings;
    public final VibrateHelper vibration;
    public final PointerTracker interactionDispatcher;
    public final GestureController gestures;
    public final ScrollHandler touchHandler;
    public final ViewportLayout scrollController;
    public GameBoardView view;
    public final SpriteLayer viewport;

    public final ProgressRing pressRing;
    public DragState drag;
    public float flingSpeed;
    public float ratio;
    public float zoomFactor;
    public final SelectionView scroller;

    /**
     * Wires the renderer, frame, selection view, press ring, scroll handling and gestures
     * together, and puts the board frame at PADDING on both axes.
     */
    public Game() {
        settings = GameSettings.mineSettings;
        vibration = VibrateHelper.instance;
        viewport = new SpriteLayer();
        map = new BoardTiles();
        boardBounds = new FrameView();
        scroller = new SelectionView();
        pressRing = new ProgressRing(UiUtils.dpToPx(110));
        scrollController = new ViewportLayout(viewport);
        touchHandler = new ScrollHandler(scrollController);
        gestures = new GestureController();
        interactionDispatcher = new PointerTracker(gestures);
        focus = new SaveHeader(map);
        effects = new SegmentedFrame();
        int center = PADDING;
        scrollController.originX = center;
        scrollController.engine = effects;
        touchHandler.listener = this;
        scroller.board = map;
        scroller.visible = false;
        pressRing.visible = false;
        boardBounds.x = center;
        boardBounds.y = center;
        BevelDrawable border = boardBounds.border;
        // The border is only touched and marked dirty when its offset differs from the padding.
        if (center != border.left || center != border.top) {
            border.left = center;
            border.top = center;
            border.dirty = true;
        }
        gestures.target = this;
        interactionDispatcher.anchor = this;
    }

    // Applies the current settings to touch handling, rendering and layout.
    public final void applySettings() {
        boolean extraFade;
        GameSettings s = settings;
        int flingThreshold = s.getInt("slip");
        int colorMode = s.getInt("sclb");
        int longPressMs = s.getInt("lpd");
        GestureController gc = gestures;
        gc.longPressTimer.delayMillis = longPressMs;
        gc.movable = s.getBoolean("doubletap");
        int doubleTapMs = s.getInt("dpd");
        gc.releaseTimer.delayMillis = doubleTapMs;
        int tapSlopDp = s.getInt("sclt");
        int tapSlopPx = UiUtils.dpToPx(tapSlopDp);
        gc.dragSlop = tapSlopPx;
        // The tap slop is a quarter of the drag slop in dp, at least 3 dp. For example, sclt 20
        // gives 5 dp, and sclt 8 gives 3 dp.
        gc.tapSlop = UiUtils.dpToPx(Math.max(tapSlopDp / 4, 3));
        gc.flingEnabled = flingThreshold > 0;
        // A higher slip value means a smaller zoom factor on the scroll handler. For example, 30
        // gives 0.7, and 100 or more would reach 0 or less, so it is clamped to 0.01. Fling is
        // enabled only for slip above 0.
        float sensitivityRatio = (100.0f - flingThreshold) / 100.0f;
        ScrollHandler scroll = touchHandler;
        scroll.zoom = sensitivityRatio;
        if (sensitivityRatio < 0.01) {
            scroll.zoom = 0.01f;
        }
        ratio = s.getInt("mam") / 100.0f;
        showGrid = s.getBoolean("fgz");
        flagMode = s.getBoolean("fwm");
        // The full-window fade is on only when both the setting and flagEnabled are set. Tiles are
        // redrawn only if that changes and a grid exists.
        if (flagMode && flagEnabled) {
            extraFade = true;
        } else {
            extraFade = false;
        }
        BoardTiles renderer = map;
        if (extraFade != renderer.fullWindowMode) {
            renderer.fullWindowMode = extraFade;
            if (renderer.grid != null) {
                renderer.redrawTiles();
            }
        }
        longPressEnabled = s.getBoolean("lpe");
        SegmentedFrame frame = effects;
        frame.state = colorMode;
        // Color mode 0 hides all four frame segments. Other modes lay the segments out, and mode 2
        // also updates them.
        if (colorMode == 0) {
            SegmentDrawable[] segments = frame.segments;
            segments[1].visible = false;
            segments[3].visible = false;
            segments[0].visible = false;
            segments[2].visible = false;
        } else {
            frame.layoutSegments();
            if (colorMode == 2) {
                frame.updateSegments();
            }
        }
        int cellSize = s.getCellSize();
        int blockHeight = s.getInt("block_height");
        // The new cell size is saved as the normal size first, so leaving the overview restores
        // this size rather than an older one.
        focus.version = cellSize;
        if (zoomed) {
            toggleZoom();
        }
        renderer.blockHeightPct = blockHeight;
        renderer.blockSize = cellSize;
        renderer.redrawTiles();
        updateBounds();

        SpriteLayer layer = viewport;
        // Until the view has a measured size, the fit, zoom, centring and visible-range steps are
        // skipped.
        if (layer.viewWidth <= 0 || layer.viewHeight <= 0) {
            return;
        }
        computeCellSize();
        if (zoomed) {
            setZoomed(isOverflowing());
        } else {
            boolean overflow = isOverflowing();
            // Only request code 2 has a zoom button to enable.
            ExitHandler handler = exitHost;
            switch (handler.requestCode) {
                case 2:
                    handler.host.toolbar.setZoomButtonEnabled(overflow);
                    break;
            }
        }
        // needsCenter is set by restart, so the view is centred once per new board, then the flag
        // is cleared.
        if (needsCenter) {
            centerView();
            needsCenter = false;
        }
        updateVisibleRange();
        invalidateView();
    }

    public final int columnAt(float x) {
        // Adds the scroll offset, subtracts the tile layer's position and floors, so points left
        // of the grid give negative columns. For example, x=10, offset 0, layout.x 20 and stride
        // 40 give floor(-0.25) = -1.
        return (int) Math.floor((x + viewport.offsetX - layout.x) / map.grid.colStride);
    }

    public final int rowAt(float y) {
        return (int) Math.floor((y + viewport.offsetY - layout.y) / map.grid.rowStride);
    }

    // Resets touch state and rebuilds the viewport's sprites for a new board.
    public final void restart() {
        needsCenter = true;
        field.cursorX = -1;
        GestureController gc = gestures;
        gc.scrolling = false;
        VelocityTracker samples = gc.velocitySamples;
        // Clears any pending velocity samples and timers so gestures from the previous board
        // cannot carry over.
        samples.samples.clear();
        samples.size = 0;
        LongPressTimer longPress = gc.longPressTimer;
        longPress.cancel();
        gc.releaseTimer.cancel();
        longPress.cancel();
        gc.state = 0;
        ((Game) gc.target).clearPress();
        SpriteLayer layer = viewport;
        // The layer is refilled with the board frame, the tiles, the selection view and the press
        // ring, in that list order.
        layer.sprites.clear();
        layout = map.grid;
        Sprite bounds = boardBounds;
        layer.addSprite(bounds);
        layer.addSprite(layout);
        Sprite selection = scroller;
        layer.addSprite(selection);
        layer.addSprite(pressRing);
        Sprite tiles = layout;
        int left = bounds.x;
        int stroke = FrameView.STROKE_WIDTH;
        // Tiles and selection sit inside the frame's stroke, offset from the frame's corner by
        // FrameView.STROKE_WIDTH.
        int spriteX = left + stroke;
        int spriteY = bounds.y + stroke;
        tiles.x = spriteX;
        tiles.y = spriteY;
        selection.x = spriteX;
        selection.y = spriteY;
        int width = view.getWidth();
        int height = view.getHeight();
        // A negative view size throws. Otherwise the layer and viewport layout take the view size,
        // and the layout is only recomputed once content size is known.
        if (width >= 0 && height >= 0) {
            layer.viewWidth = width;
            layer.viewHeight = height;
            ViewportLayout viewportLayout = scrollController;
            viewportLayout.scaledWidth = width;
            viewportLayout.scaledHeight = height;
            if (viewportLayout.contentWidth > 0 && viewportLayout.contentHeight > 0) {
                viewportLayout.updateLayout();
            }
            applySettings();
            return;
        }
        throw new IllegalArgumentException();
    }

    // Returns true when the board tiles are currently larger than the viewport.
    public final boolean isOverflowing() {
        SaveHeader header = focus;
        Object data = header.data;
        int mapCols = ((BoardTiles) data).grid.mapCols;
        int cellSize = header.version;
        SpriteLayer layer = viewport;
        return mapCols * cellSize > layer.viewWidth || ((BoardTiles) data).grid.mapRows * cellSize > layer.viewHeight;
    }

    public final void clearPress() {
        boolean complete = field.hasCursor();
        ProgressRing ring = pressRing;
        // Does nothing, including no redraw, when there is no cursor and the ring is already
        // hidden.
        if (complete || ring.visible) {
            field.clearSelection();
            ring.visible = false;
            invalidateView();
        }
    }

    // Receives every tap/drag touch in game-screen coordinates.
    // Translates to a board column/row and dispatches to the appropriate handler.
    @Override
    public final boolean onTouch(float gameX, float gameY) {
        ScrollHandler scroll = touchHandler;
        // A touch during a fling first stops it. The magnitude of scroll.offset is multiplied by
        // 1000 and divided by density. If the result is above 80, the touch is swallowed. For
        // example, an offset of (0.3, 0.4) at density 2 gives 250, so nothing is pressed.
        if (scroll.isMoving()) {
            Vector2 speed = scroll.offset;
            double vx = speed.speedX;
            double vy = speed.speedY;
            int round = Math.round((int) (Math.sqrt(vy * vy + vx * vx) * 1000.0) / UiUtils.density);
            scroll.reset();
            if (round > 80) {
                return false;
            }
        }
        int col = columnAt(gameX);
        int row = rowAt(gameY);
        FieldController task = field;
        // Touches outside the board's rows and columns are ignored.
        if (col < 0 || row < 0 || row >= task.getRows() || col >= task.getCols()) {
            return false;
        }
        if (!zoomed) {
            // In normal view a press is forwarded unless the game is over. The return value is
            // true only when the cell's display state is 1.
            if (!field.isGameOver()) {
                if (field.pressCell(col, row)) {
                    invalidateView();
                }
                return map.getDisplayState(col, row) == 1;
            }
        } else {
            // In the overview a tap leaves it and scrolls so the tapped cell is centred, using the
            // normal strides. For example, column 3 with stride 40 and layout.x 20 gives
            // 3*40+20+20 = 160.
            setZoomed(false);
            updateBounds();
            TileMap grid = map.grid;
            int cellLeft = col * grid.colStride;
            TileMap tiles = layout;
            int centerX = tiles.colStride / 2 + cellLeft + tiles.x;
            int cellTop = row * grid.rowStride;
            int centerY = tiles.rowStride / 2 + cellTop + tiles.y;
            scrollController.centerOn(centerX, centerY);
            updateVisibleRange();
            invalidateView();
        }
        return false;
    }

    public final void updateBounds() {
        Sprite tiles = layout;
        int layoutWidth = tiles.width;
        int layoutHeight = tiles.height;
        // The frame is the tile area plus a stroke on each side. The scrollable area adds originX
        // on each side. For example, 400 px of tiles with stroke 2 and originX 16 give a frame of
        // 404 and a layout width of 436.
        int border = FrameView.STROKE_WIDTH * 2;
        int boundsWidth = layoutWidth + border;
        FrameView bounds = boardBounds;
        bounds.width = boundsWidth;
        int boundsHeight = bounds.height = border + layoutHeight;
        bounds.border.setSize(boundsWidth, boundsHeight);
        int width = bounds.width;
        int height = bounds.height;
        ViewportLayout viewportLayout = scrollController;
        viewportLayout.contentWidth = width;
        viewportLayout.contentHeight = height;
        int margin = viewportLayout.originX * 2;
        viewportLayout.viewWidth = width + margin;
        viewportLayout.viewHeight = margin + height;
        if (viewportLayout.scaledWidth > 0 && viewportLayout.scaledHeight > 0) {
            viewportLayout.updateLayout();
        }
    }

    public final void centerView() {
        ViewportLayout viewportLayout = scrollController;
        int scaledWidth = viewportLayout.scaledWidth;
        // If the view is at least as large as the content, the offset is half the difference,
        // which can be negative and centres the board. Otherwise it scrolls to half of originX.
        int x = scaledWidth >= viewportLayout.contentWidth ? (viewportLayout.viewWidth - scaledWidth) / 2 : viewportLayout.originX / 2;
        int scaledHeight = viewportLayout.scaledHeight;
        viewportLayout.scrollTo(x, scaledHeight >= viewportLayout.contentHeight ? (viewportLayout.viewHeight - scaledHeight) / 2 : viewportLayout.originX / 2);
    }

    public final void setZoomed(boolean zoom) {
        SaveHeader header = focus;
        BoardTiles renderer = map;
        if (zoom) {
            // Only when entering the overview from normal view are the scroll offsets and the
            // current block size saved, for toggleZoom and setZoomed(false) to restore.
            if (!zoomed) {
                SpriteLayer layer = viewport;
                int offsetX = layer.offsetX;
                int offsetY = layer.offsetY;
                header.level = offsetX;
                header.extra = offsetY;
                header.version = renderer.currentBitmap.size;
            }
            int[] sizes = renderer.tmpSize;
            // The overview size is the smaller of the two fit sizes from computeCellSize. If that
            // is not positive, the block size is left unchanged.
            int min = Math.min(sizes[0], sizes[1]);
            if (min > 0) {
                renderer.blockSize = min;
                renderer.redrawTiles();
            }
        } else {
            renderer.blockSize = header.version;
            renderer.redrawTiles();
        }
        zoomed = zoom;
    }

    // Toggles between the normal view and the fitted overview.
    // Leaving the overview restores the saved scroll position; entering it centres the board.
    public final void toggleZoom() {
        if (zoomed) {
            setZoomed(false);
            updateBounds();
            SaveHeader header = focus;
            int offsetX = header.level;
            int offsetY = header.extra;
            scrollController.scrollTo(offsetX, offsetY);
        } else {
            setZoomed(true);
            updateBounds();
            centerView();
        }
        // Both directions end by recomputing the visible tile range and redrawing.
        updateVisibleRange();
        invalidateView();
    }

    // Fits the cell size to the viewport. If the current block size is below
    // the fitted size, enlarges it and saves the new cell size to the settings.
    public final void computeCellSize() {
        SpriteLayer layer = viewport;
        int viewWidth = layer.viewWidth;
        if (viewWidth > 0) {
            int viewHeight = layer.viewHeight;
            if (viewHeight > 0) {
                int border = FrameView.STROKE_WIDTH * 2;
                int padding = PADDING;
                int availWidth = viewWidth - border - padding;
                int availHeight = viewHeight - border - padding;
                BoardTiles renderer = map;
                TileMap grid = renderer.grid;
                int mapCols = grid.mapCols;
                int mapRows = grid.mapRows;
                // The minimum cell size is the smallest of 75% of the per-cell width, 75% of the
                // per-cell height, and a sixteenth of the available height. For example, 1000×1600
                // px over 10×16 cells gives min(75, 75, 100) = 75.
                int deviceDim = Math.min(Math.min((int) (availWidth * 0.75f / mapCols), (int) (availHeight * 0.75f / mapRows)), availHeight / 16);
                renderer.pendingRedraws = deviceDim;
                int fitCols = availWidth / mapCols;
                int[] sizes = renderer.tmpSize;
                // The full-fit sizes per axis, 100 and 100 in that example, are kept for
                // setZoomed's overview.
                sizes[0] = fitCols;
                sizes[1] = availHeight / mapRows;
                if (renderer.currentBitmap.size < deviceDim) {
                    renderer.blockSize = deviceDim;
                    renderer.redrawTiles();
                    Integer cellSize = layout.colStride;
                    // The enlarged size is read back from the redrawn layout's column stride and
                    // stored under "cellsize2".
                    settings.put("cellsize2", cellSize);
                }
            }
        }
    }

    public final void updateVisibleRange() {
        int firstCol = columnAt(0.0f);
        int firstRow = rowAt(0.0f);
        SpriteLayer layer = viewport;
        // The end column and row are one past the cell under the far edge, so partly visible cells
        // are included. Both ranges are clamped to the tile map before being stored as the clip
        // rectangle.
        int lastCol = columnAt(layer.viewWidth) + 1;
        int lastRow = rowAt(layer.viewHeight) + 1;
        TileMap tiles = layout;
        int fromCol = Math.max(firstCol, 0);
        int fromRow = Math.max(firstRow, 0);
        int[][] tileRows = tiles.tileMap;
        int toCol = Math.min(lastCol, tileRows[0].length);
        int toRow = Math.min(lastRow, tileRows.length);
        tiles.clipRect.set(fromCol, fromRow, toCol, toRow);
    }

    public final void invalidateView() {
        view.invalidate();
    }

}
