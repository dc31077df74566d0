package unnamed;

import android.graphics.Rect;

/**
 * The fade-in of a photo just put into a collage frame: RedrawTask steps it and redraws only the
 * frame's area.
 */
public class CollageLayer {
	private static final int STEP = 51;

	public final int frame;
	public int alpha = 0;
	private final Rect bounds;

	public CollageLayer(int frame, Rect bounds) {
		this.frame = frame;
		this.bounds = bounds;
	}

	public Rect getDirtyRect() {
		return bounds;
	}

	/**
	 * Advances the fade by one step, or to its end when finish is set. Gives false once the photo
	 * was already fully shown, so the step that reaches full alpha is still drawn.
	 */
	public boolean update(boolean finish) {
		if (alpha >= 255) {
			return false;
		}
		alpha = finish ? 255 : Math.min(255, alpha + STEP);
		return true;
	}
}
