package canvas;

import android.graphics.Canvas;

/**
 * Base class for all renderable sprites with position, size and visibility.
 */
public abstract class Sprite {

	/**
	 * X position of the sprite.
	 */
	public int x;

	/**
	 * Y position of the sprite.
	 */
	public int y;

	/**
	 * Width of the sprite in pixels.
	 */
	public int width;

	/**
	 * Height of the sprite in pixels.
	 */
	public int height;

	/**
	 * Whether the sprite should be drawn.
	 */
	public boolean visible = true;

	/**
	 * Creates a new sprite with the specified dimensions.
	 */
	public Sprite(int width, int height) {
		// Sizes are stored as given. Position starts at 0,0 and the sprite is visible.
		this.width = width;
		this.height = height;
	}

	/**
	 * Draws the sprite on the specified canvas.
	 */
	public abstract void draw(Canvas canvas);
}
