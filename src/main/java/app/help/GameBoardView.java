/*
 * Draws the game board and routes touch input to it; the listener must be a Game, because every
 * override casts it. onSizeChanged pushes the new size into the viewport and the scroll layout,
 * then recomputes the cell size, updates the zoom state, centers the board once and refreshes the
 * visible range. onTouchEvent sends single-finger gestures to a GestureController. When showGrid
 * is set, it turns two-finger moves into a pinch zoom that keeps the focus point in cell units,
 * pausing and later resuming a running replay. Every touch event is consumed.
 */
package app.help;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import app.game.ExitHandler;
import app.minesweeper.DragState;
import app.minesweeper.GameController;
import app.touch.GestureController;
import app.touch.LongPressTimer;
import app.touch.PointerTracker;
import app.touch.VelocityTracker;
import app.ui.UiUtils;
import canvas.Sprite;
import canvas.SpriteLayer;
import canvas.TileMap;
import minesweeper.BoardTiles;
import minesweeper.Game;
import minesweeper.ViewportLayout;

public final class GameBoardView extends View {
	/**
	 * Must be set to a Game before the first draw, size change or touch event, or the casts below
	 * fail.
	 */
	public BoardListener listener;

	public GameBoardView(Activity ctx) {
		super(ctx);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		Game game = (Game)listener;
		game.viewport.draw(canvas);
		// Effects are drawn after the viewport, so they appear on top of the board.
		game.effects.draw(canvas);
	}
	
	public void setListener(BoardListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		Game game = (Game)listener;
		SpriteLayer viewLayer = game.viewport;
		// Negative sizes throw before any layout state is changed.
		if (w < 0 || h < 0) throw new IllegalArgumentException();
		viewLayer.viewWidth = w;
		viewLayer.viewHeight = h;
		ViewportLayout scroll = game.scrollController;
		scroll.scaledWidth = w;
		scroll.scaledHeight = h;
		// The layout is recomputed only once content of positive size exists.
		if (scroll.contentWidth > 0 && scroll.contentHeight > 0) scroll.updateLayout();
		game.computeCellSize();
		// When zoomed, the zoom state follows whether the board now overflows. Otherwise, only
		// when requestCode is 2 does the toolbar's zoom button follow that overflow.
		if (game.zoomed) game.setZoomed(game.isOverflowing());
		else {
			boolean overflowing = game.isOverflowing();
			ExitHandler events = game.exitHost;
			switch (events.requestCode) {
			case 2:
				events.host.toolbar.setZoomButtonEnabled(overflowing);
				break;
			default:
				break;
			}
		}
		// Centering happens once, on the first size change after needsCenter is set.
		if (game.needsCenter) {
			game.centerView();
			game.needsCenter = false;
		}
		// Runs after centering, so the range reflects the final offset.
		game.updateVisibleRange();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		// A disabled view still consumes events but acts on none of them.
		if (!isEnabled()) return true;
		Game game = (Game)listener;
		// Pinch-zoom is handled only when showGrid is set. Otherwise down, move and up go straight
		// to game.gestures, and extra pointers are not tracked.
		if (game.showGrid) {
			PointerTracker helper = game.interactionDispatcher;
			e.getPointerId(e.getActionIndex());
			int actionMasked = e.getActionMasked();
			GestureController controller = helper.controller;
			switch (actionMasked) {
			case MotionEvent.ACTION_DOWN:
				controller.onTouchDown(e);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP: {
				if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
					if (e.getPointerCount() < 2) {
						float x = e.getX(0);
						float y = e.getY(0);
						controller.lastX = (int)x;
						controller.lastY = (int)y;
					}
				} else {
					// A new finger cancels the single-finger gesture: it clears scrolling, the
					// velocity samples, both timers, the state and the press, so a pinch cannot
					// also fire a tap, a long press or a fling.
					if (e.getPointerCount() < 2) return true;
					controller.scrolling = false;
					VelocityTracker tracker = controller.velocitySamples;
					tracker.samples.clear();
					tracker.size = 0;
					LongPressTimer longPress = controller.longPressTimer;
					longPress.cancel();
					controller.releaseTimer.cancel();
					longPress.cancel();
					controller.state = 0;
					((Game)controller.target).clearPress();
				}
				// Both a finger lifting and a further finger landing reach this point, so either
				// one ends an active pinch. helper.active is set when a pinch starts in
				// ACTION_MOVE.
				if (!helper.active) return true;
				// Pinch ended: persist the cell size and resume a paused replay
				helper.active = false;
				Game host = (Game)helper.anchor;
				Integer savedSize = host.layout.colStride;
				// The final column stride is stored under "cellsize2", so the zoom level persists.
				host.settings.put("cellsize2", savedSize);
				ExitHandler events = host.exitHost;
				switch (events.requestCode) {
				case 2:
					// saves the running game
					events.host.saveGame();
					break;
				default:
					break;
				}
				DragState clock = host.drag;
				// clock.active records that a replay was ticking when the pinch began. In phase 2
				// the replay re-seeks to its current step and ticks before the tick task restarts.
				if (clock != null && clock.active) {
					GameController player = clock.owner;
					if (player.phase == 2) {
						player.goToStep(player.stepIndex);
						player.tick();
					}
					player.tickTask.start();
					clock.active = false;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
				// Two or more fingers drive the pinch; one finger is an ordinary move.
				if (e.getPointerCount() > 1) {
					boolean active = helper.active;
					Point lastMid = helper.prevMidPoint;
					if (!active) {
						// Pinch start: remember the focus point in cell units
						helper.active = true;
						Game host = (Game)helper.anchor;
						SpriteLayer viewLayer = host.viewport;
						int halfWidth = viewLayer.viewWidth/2;
						int halfHeight = viewLayer.viewHeight/2;
						SpriteLayer position = host.viewport;
						float x = (float)halfWidth + position.offsetX;
						Sprite board = host.boardBounds;
						float col = x - board.x;
						BoardTiles renderer = host.map;
						TileMap tiles = host.layout;
						host.flingSpeed = col/tiles.colStride;
						host.zoomFactor = ((float)halfHeight + position.offsetY - board.y)/tiles.rowStride;
						// maxRetain is the size that the pinch scale multiplies.
						renderer.maxRetain = renderer.currentBitmap.size;
						DragState clock = host.drag;
						// A ticking replay is paused and flagged for resuming. Its pulse position
						// is kept in cell units so it can be placed again at the new size.
						if (clock != null) {
							GameController player = clock.owner;
							if (player.tickTask.running) {
								player.tickTask.running = false;
								clock.active = true;
							}
							Sprite pulse = player.animation;
							float pulseX = pulse.x;
							Sprite origin = clock.mover.boardBounds;
							float offsetX = pulseX - origin.x;
							TileMap playerTiles = player.grid.grid;
							clock.velocityX = offsetX/playerTiles.colStride;
							clock.velocityY = ((float)pulse.y - origin.y)/playerTiles.rowStride;
						}
						Point[] points = helper.startPoints;
						PointerTracker.updatePoints(points, e);
						Point first = points[0];
						Point second = points[1];
						// The opening span serves as both the base span and the last span; mode 0
						// means no direction has been seen yet.
						helper.startX = helper.startY = (float)UiUtils.distance(first.x, first.y, second.x, second.y);
						helper.mode = 0;
						Point start = points[0];
						Point end = points[1];
						lastMid.set((start.x + end.x)/2, (start.y + end.y)/2);
					} else {
						Point[] points = helper.currentPoints;
						PointerTracker.updatePoints(points, e);
						Point first = points[0];
						Point second = points[1];
						// startX holds the span the scale starts from and startY the last span;
						// mode is the direction of the last change.
						float distance = (float)UiUtils.distance(first.x, first.y, second.x, second.y);
						float d = distance - helper.startY;
						int direction;
						if (d < 0) direction = -1; else direction = 1;
						int lastDirection = helper.mode;
						// A reversal counts only when the span change exceeds minDistance. The
						// scale then restarts from the current span and cell size, so reversing
						// does not jump the zoom. Smaller reversals leave the last span unchanged.
						if (lastDirection != 0 && lastDirection != direction) {
							if (Math.abs(d) > helper.minDistance) {
								helper.mode = direction;
								helper.startX = helper.startY;
								helper.startY = distance - d/2.0f;
								BoardTiles renderer = ((Game)helper.anchor).map;
								renderer.maxRetain = renderer.currentBitmap.size;
							}
						} else {
							helper.mode = direction;
							helper.startY = distance;
						}
						// Scale is the last span over the base span: with a base of 200, a current
						// span of 300 and maxRetain 40, cellsize becomes 60.
						float scale = helper.startY/helper.startX;
						Point start = points[0];
						Point end = points[1];
						Point mid = helper.midPoint;
						mid.set((start.x + end.x)/2, (start.y + end.y)/2);
						int midX = mid.x;
						int deltaX = midX - lastMid.x;
						int midY = mid.y;
						int deltaY = midY - lastMid.y;
						lastMid.set(midX, midY);
						Game host = (Game)helper.anchor;
						BoardTiles renderer = host.map;
						int cellsize = Math.round(renderer.maxRetain*scale);
						int minSize = renderer.pendingRedraws;
						// The size is clamped to the smallest cell computeCellSize allows
						// (pendingRedraws) up to twice the settings' base size (minCellSize).
						// Within BoardTiles.density of the width or height fit (tmpSize), it
						// snaps to the nearer one; a tie goes to the height fit.
						if (cellsize >= minSize) {
							minSize = renderer.minCellSize;
							if (cellsize > minSize) cellsize = minSize;
						} else cellsize = minSize;
						// Snap to a preset size when close enough
						int[] presets = renderer.tmpSize;
						int d1 = Math.abs(cellsize - presets[0]);
						int d2 = Math.abs(cellsize - presets[1]);
						if (Math.min(d1, d2) <= BoardTiles.density) {
							if (d1 < d2) cellsize = presets[0];
							else cellsize = presets[1];
						}
						// Tiles are redrawn only when the cell size actually changed.
						if (cellsize != renderer.currentBitmap.size) {
							renderer.blockSize = cellsize;
							renderer.redrawTiles();
						}
						host.updateBounds();
						TileMap tiles = host.layout;
						int cellWidth = tiles.colStride;
						// The stored focus is turned back into pixels at the new stride, minus the
						// movement of the midpoint, so the content follows the fingers. A focus of
						// 6.0 at stride 60, with the midpoint moved by 10, gives dx 350, stored
						// back as about 5.83.
						int dx = (int)(host.flingSpeed*cellWidth) - deltaX;
						int cellHeight = tiles.rowStride;
						int dy = (int)(host.zoomFactor*cellHeight) - deltaY;
						host.flingSpeed = (float)dx/cellWidth;
						host.zoomFactor = (float)dy/cellHeight;
						Sprite board = host.boardBounds;
						int targetX = dx + board.x;
						int targetY = dy + board.y;
						ViewportLayout scroll = host.scrollController;
						scroll.centerOn(targetX, targetY);
						SpriteLayer position = host.viewport;
						int left = position.offsetX;
						// If scrolling clamped at an edge, the focus is recomputed from the real
						// offset so later steps do not drift.
						boolean atEdgeX = left == scroll.offsetX || left == scroll.maxX;
						if (atEdgeX) {
							host.flingSpeed = ((float)(position.viewWidth/2) + left - board.x)/cellWidth;
						}
						int top = position.offsetY;
						if (top == scroll.offsetY || top == scroll.maxY) {
							host.zoomFactor = ((float)(position.viewHeight/2) + top - board.y)/cellHeight;
						}
						int currentSize = renderer.currentBitmap.size;
						host.focus.version = currentSize;
						boolean overflowing = host.isOverflowing();
						ExitHandler events = host.exitHost;
						switch (events.requestCode) {
						case 2:
							events.host.toolbar.setZoomButtonEnabled(overflowing);
							break;
						default:
							break;
						}
						host.updateVisibleRange();
						DragState clock = host.drag;
						// The replay pulse is placed again at its saved cell coordinates times the
						// new strides.
						if (clock != null) {
							GameController player = clock.owner;
							TileMap playerTiles = player.grid.grid;
							int px = (int)(clock.velocityX*playerTiles.colStride);
							Sprite origin = clock.mover.boardBounds;
							int ex = px + origin.x;
							int ey = (int)(clock.velocityY*playerTiles.rowStride) + origin.y;
							Sprite pulse = player.animation;
							pulse.x = ex;
							pulse.y = ey;
						}
						host.invalidateView();
					}
				} else controller.onTouchMove(e);
				break;
			case MotionEvent.ACTION_UP:
				controller.onTouchUp();
				break;
			}
		} else {
			GestureController controller = game.gestures;
			// getAction keeps the pointer-index bits, so pointer-down and pointer-up events match
			// no case and are ignored here.
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				controller.onTouchDown(e);
				break;
			case MotionEvent.ACTION_MOVE:
				controller.onTouchMove(e);
				break;
			case MotionEvent.ACTION_UP:
				controller.onTouchUp();
			}
		}
		return true;
	}
}
