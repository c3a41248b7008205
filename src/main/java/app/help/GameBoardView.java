package app.help;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import app.game.GameEvents;
import app.game.GameSettings;
import app.minesweeper.DragState;
import app.minesweeper.GameController;
import app.touch.GestureController;
import app.touch.LongPressTimer;
import app.touch.PointerTracker;
import app.touch.VelocityTracker;
import app.ui.UiUtils;
import app.view.TimedAction;
import app.view.ViewListener;
import canvas.Sprite;
import canvas.SpriteLayer;
import canvas.TileMap;
import minesweeper.BoardRenderer;
import minesweeper.Game;
import app.game.GameListener;
import minesweeper.ScrollController;

/**
 * Draws the game's two sprite layers and routes touches to it. The listener must be a Game, since
 * every callback casts it.
 */
public final class GameBoardView extends View
		implements ViewListener {
	public BoardHost listener;

	public GameBoardView(Activity ctx) {
		super(ctx);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// The view layer is drawn before the effect layer, so effects paint over the board.
		Game game = (Game)listener;
		game.viewLayer.draw(canvas);
		game.effectLayer.draw(canvas);
	}
	
	public void setListener(BoardHost listener) {
		this.listener = listener;
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		Game game = (Game)listener;
		SpriteLayer viewLayer = game.viewLayer;
		// A negative size is rejected before any layer or scroll state is changed.
		if (w < 0 || h < 0) throw new IllegalArgumentException();
		viewLayer.width = w;
		viewLayer.height = h;
		ScrollController scroll = game.scrollController;
		scroll.viewWidth = w;
		scroll.viewHeight = h;
		// Clamping waits until the content has a positive width and height.
		if (scroll.contentWidth > 0 && scroll.contentHeight > 0) scroll.clamp();
		// Runs only after the new width and height are stored in both the layer and the scroll
		// controller.
		game.computeCellSize();
		// While zoomed, zoom stays on only if the board still overflows the new size. Otherwise
		// only the zoom button is updated, and only for listener kind 2.
		if (game.zoomed) game.setZoomed(game.isOverflowing());
		else {
			GameListener gameListener = game.listener;
			boolean overflowing = game.isOverflowing();
			GameEvents events = (GameEvents)gameListener;
			switch (events.kind) {
			case 2:
				events.controller.toolbar.setZoomButtonEnabled(overflowing);
				break;
			default:
				break;
			}
		}
		// Centering happens once, on the first size change after needCenter is set.
		if (game.needCenter) {
			game.centerView();
			game.needCenter = false;
		}
		// The visible range is refreshed last, after scroll, cell size and centering are settled.
		game.updateVisibleRange();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		// A disabled view still returns true, so touches are consumed here.
		if (!isEnabled()) return true;
		Game game = (Game)listener;
		// Pinch-zoom is handled only when showGrid is set. Otherwise down, move and up go straight
		// to game.controller, and extra pointers are not tracked.
		if (game.showGrid) {
			PointerTracker helper = game.gestureHelper;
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
						controller.previousX = (int)x;
						controller.previousY = (int)y;
					}
				} else {
					// A second finger cancels the single-finger gesture. Dragging, velocity
					// samples, the long-press and tap timers and the state are reset, so no tap,
					// long press or fling fires from the pinch.
					if (e.getPointerCount() < 2) return true;
					controller.dragging = false;
					VelocityTracker tracker = controller.velocityTracker;
					tracker.samples.clear();
					tracker.count = 0;
					LongPressTimer longPress = controller.longPress;
					longPress.cancel();
					controller.tapTimer.cancel();
					longPress.cancel();
					controller.state = 0;
					((Game)controller.host).onPinchStart();
				}
				// Pointer down and pointer up both reach this point. The pinch-end work runs only
				// if a move actually started a pinch.
				if (!helper.active) return true;
				// Pinch ended: persist the cell size and resume a paused replay
				helper.active = false;
				Game host = (Game)helper.host;
				Integer savedSize = host.board.savedSize;
				host.settings.put("cellsize2", savedSize);
				GameEvents events = (GameEvents)host.listener;
				switch (events.kind) {
				case 2: {
					app.game.GameController owner = events.controller;
					if (owner.mode == owner.playMode) {
						GameSettings.save(owner.board.snapshot());
					}
					break;
				}
				default:
					break;
				}
				DragState clock = host.dragState;
				// clock.active is set only when pinch start paused a running timer, so playback
				// resumes only in that case.
				if (clock != null && clock.active) {
					GameController player = clock.owner;
					if (player.state == 2) {
						player.seek(player.step);
						player.refresh();
					}
					player.resume();
					clock.active = false;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
				// Two or more pointers drive the pinch; a single pointer is a normal drag.
				if (e.getPointerCount() > 1) {
					boolean active = helper.active;
					Point lastMid = helper.lastMid;
					if (!active) {
						// Pinch start: remember the focus point in cell units
						helper.active = true;
						Game host = (Game)helper.host;
						SpriteLayer viewLayer = host.viewLayer;
						int halfWidth = viewLayer.width/2;
						int halfHeight = viewLayer.height/2;
						SpriteLayer position = host.scrollController.position;
						// The focus is the view centre in cell units, so it survives a change of
						// cell size. For example, width 800, left 200, board x 40 and cellWidth 32
						// give (400+200-40)/32 = 17.5.
						float x = (float)halfWidth + position.left;
						Sprite board = host.board;
						float col = x - board.x;
						BoardRenderer renderer = host.renderer;
						TileMap tiles = renderer.tileMap;
						host.flingX = col/tiles.cellWidth;
						host.flingY = ((float)halfHeight + position.top - board.y)/tiles.cellHeight;
						// pinchBaseSize is the size that the pinch scale multiplies.
						renderer.pinchBaseSize = renderer.current.cellSize;
						DragState clock = host.dragState;
						if (clock != null) {
							GameController player = clock.owner;
							TimedAction timer = player.timer;
							// A running replay timer is paused for the whole pinch.
							if (timer.running) {
								timer.running = false;
								clock.active = true;
							}
							BoardRenderer playerRenderer = player.renderer;
							Sprite pulse = player.pulse;
							float pulseX = pulse.x;
							Sprite origin = clock.mover.origin;
							float offsetX = pulseX - origin.x;
							TileMap playerTiles = playerRenderer.tileMap;
							// The pulse offset from the mover origin is stored in cells, so it can
							// be placed again at the new size.
							clock.velocityX = offsetX/playerTiles.cellWidth;
							clock.velocityY = ((float)pulse.y - origin.y)/playerTiles.cellHeight;
						}
						Point[] points = helper.startPoints;
						PointerTracker.updatePoints(points, e);
						Point first = points[0];
						Point second = points[1];
						// Start and last distance both begin at the first finger span. Direction 0
						// means no direction yet.
						helper.startDistance = helper.lastDistance = (float)UiUtils.distance(first.x, first.y, second.x, second.y);
						helper.direction = 0;
						Point start = points[0];
						Point end = points[1];
						lastMid.set((start.x + end.x)/2, (start.y + end.y)/2);
					} else {
						Point[] points = helper.currentPoints;
						PointerTracker.updatePoints(points, e);
						Point first = points[0];
						Point second = points[1];
						float distance = (float)UiUtils.distance(first.x, first.y, second.x, second.y);
						float d = distance - helper.lastDistance;
						int direction;
						if (d < 0) direction = -1; else direction = 1;
						int lastDirection = helper.direction;
						// A reversal counts only when the span change exceeds minSpan. The scale
						// then restarts from the current span and cell size, so reversing does not
						// jump the zoom. Smaller reversals leave lastDistance unchanged.
						if (lastDirection != 0 && lastDirection != direction) {
							if (Math.abs(d) > helper.minSpan) {
								helper.direction = direction;
								helper.startDistance = helper.lastDistance;
								helper.lastDistance = distance - d/2.0f;
								BoardRenderer renderer = ((Game)helper.host).renderer;
								renderer.pinchBaseSize = renderer.current.cellSize;
							}
						} else {
							helper.direction = direction;
							helper.lastDistance = distance;
						}
						// Example: a start span of 200 px, a current span of 300 px and a base of
						// 32 give a size of 48.
						float scale = helper.lastDistance/helper.startDistance;
						Point start = points[0];
						Point end = points[1];
						Point mid = helper.mid;
						mid.set((start.x + end.x)/2, (start.y + end.y)/2);
						int midX = mid.x;
						int deltaX = midX - lastMid.x;
						int midY = mid.y;
						int deltaY = midY - lastMid.y;
						lastMid.set(midX, midY);
						Game host = (Game)helper.host;
						BoardRenderer layout = host.renderer;
						int cellsize = Math.round(layout.pinchBaseSize*scale);
						int minSize = layout.minSize;
						// The size is clamped to minSize..maxSize. Within SCALEOFFSET of
						// presets[0] or presets[1], it snaps to the nearer one; a tie goes to
						// presets[1].
						if (cellsize >= minSize) {
							minSize = layout.maxSize;
							if (cellsize > minSize) cellsize = minSize;
						} else cellsize = minSize;
						// Snap to a preset size when close enough
						int[] presets = layout.presetSizes;
						int d1 = Math.abs(cellsize - presets[0]);
						int d2 = Math.abs(cellsize - presets[1]);
						if (Math.min(d1, d2) <= BoardRenderer.SCALEOFFSET) {
							if (d1 < d2) cellsize = presets[0];
							else cellsize = presets[1];
						}
						if (cellsize != layout.current.cellSize) {
							layout.targetSize = cellsize;
							layout.recompute();
						}
						host.updateBounds();
						float flingX = host.flingX;
						TileMap tiles = layout.tileMap;
						int cellWidth = tiles.cellWidth;
						// The focus is converted back to pixels at the new cell size, minus the
						// midpoint movement, so the fingers pan as well as zoom. Example: 17.5 ×
						// 40 = 700, with the midpoint moved +10, gives 690, stored as 17.25.
						int dx = (int)(flingX*cellWidth) - deltaX;
						float flingY = host.flingY;
						int cellHeight = tiles.cellHeight;
						int dy = (int)(flingY*cellHeight) - deltaY;
						host.flingX = (float)dx/cellWidth;
						host.flingY = (float)dy/cellHeight;
						Sprite board = host.board;
						int targetX = dx + board.x;
						int targetY = dy + board.y;
						ScrollController scroll = host.scrollController;
						scroll.centerOn(targetX, targetY);
						SpriteLayer position = scroll.position;
						int left = position.left;
						// At a scroll edge the requested centre is unreachable, so the focus is
						// recomputed from the actual view centre.
						boolean atEdgeX = left == scroll.minX || left == scroll.maxX;
						SpriteLayer viewLayer = host.viewLayer;
						if (atEdgeX) {
							host.flingX = ((float)(viewLayer.width/2) + left - host.board.x)/layout.tileMap.cellWidth;
						}
						int top = position.top;
						if (top == scroll.minY || top == scroll.maxY) {
							host.flingY = ((float)(viewLayer.height/2) + top - host.board.y)/layout.tileMap.cellHeight;
						}
						int currentSize = layout.current.cellSize;
						host.zoomState.cellSize = currentSize;
						GameListener gameListener = host.listener;
						boolean overflowing = host.isOverflowing();
						GameEvents events = (GameEvents)gameListener;
						switch (events.kind) {
						case 2:
							events.controller.toolbar.setZoomButtonEnabled(overflowing);
							break;
						default:
							break;
						}
						host.updateVisibleRange();
						DragState clock = host.dragState;
						// The pulse is placed again from its stored cell offsets at the new cell
						// size.
						if (clock != null) {
							GameController player = clock.owner;
							BoardRenderer playerRenderer = player.renderer;
							float velocityX = clock.velocityX;
							TileMap playerTiles = playerRenderer.tileMap;
							int px = (int)(velocityX*playerTiles.cellWidth);
							Sprite origin = clock.mover.origin;
							int ex = px + origin.x;
							int ey = (int)(clock.velocityY*playerTiles.cellHeight) + origin.y;
							Sprite pulse = player.pulse;
							pulse.x = ex;
							pulse.y = ey;
						}
						host.redraw();
					}
				} else controller.onTouchMove(e);
				break;
			case MotionEvent.ACTION_UP:
				controller.onTouchUp();
				break;
			}
		} else {
			GestureController controller = game.controller;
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
		// Every event is consumed, whatever branch ran.
		return true;
	}
}
