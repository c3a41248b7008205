package canvas;

import android.graphics.Canvas;

import java.util.LinkedList;

/**
 * Layer containing positioned sprites with viewport offset support.
 */
public class SpriteLayer {

	/**
	 * Viewport width in pixels.
	 */
	public int viewWidth;

	/**
	 * Viewport height in pixels.
	 */
	public int viewHeight;

	/**
	 * Ordered list of sprites.
	 */
	public final LinkedList sprites = new LinkedList();

	/**
	 * Horizontal viewport offset.
	 */
	public int offsetX = 0;

	/**
	 * Vertical viewport offset.
	 */
	public int offsetY = 0;

	/**
	 * Adds a sprite to the end of the layer.
	 */
	public final void addSprite(Sprite sprite) {
		sprites.add(sprite);
	}

	/**
	 * Draws all visible sprites on the canvas with viewport clipping.
	 */
	public final void draw(Canvas canvas) {
		// save and restore keep the translate and clip from affecting later drawing on this
		// canvas.
		canvas.save();

		// Translate by inverse of viewport offset
		canvas.translate(0 - offsetX, 0 - offsetY);

		// The clip uses layer coordinates after the translate, so it covers screen pixels
		// (0,0)-(viewWidth,viewHeight).
		canvas.clipRect(offsetX, offsetY, (offsetX + viewWidth), (offsetY + viewHeight));

		// Draw all visible sprites
		for (Sprite current : (LinkedList<Sprite>) sprites) {
			// Sprites draw in insertion order, so later ones paint over earlier ones.
			if (current.visible) {
				current.draw(canvas);
			}
		}

		canvas.restore();
	}
}
