/*
 * Builds fresh 300 ms animations: fades between transparent and opaque, and vertical slides
 * measured in the view's own height. Several public methods return the same kind of animation
 * under different names.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Panel and preview animations of the photo review screens: fades, and slides from or to the
 * panel's own height below its place.
 */
public class AnimationFactory {
	/**
	 * In milliseconds, shared by every animation built here.
	 */
	private static final long DURATION = 300;

	public static Animation createPanelInAnimation() {
		return fade(0f, 1f);
	}

	public static Animation createPanelOutAnimation() {
		return fade(1f, 0f);
	}

	public static Animation createPreviewInAnimation() {
		return fade(0f, 1f);
	}

	public static Animation createPreviewOutAnimation() {
		return fade(1f, 0f);
	}

	public static Animation inAnimation() {
		return slide(1f, 0f);
	}

	public static Animation outAnimation() {
		return slide(0f, 1f);
	}

	public static Animation panelShowAnimation() {
		return slide(1f, 0f);
	}

	public static Animation panelHideAnimation() {
		return slide(0f, 1f);
	}

	public static Animation showAnimation() {
		return fade(0f, 1f);
	}

	private static Animation fade(float from, float to) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(DURATION);
		return animation;
	}

	private static Animation slide(float fromY, float toY) {
		// RELATIVE_TO_SELF makes 1 mean one full view height. For a 200 px tall view, slide(1, 0)
		// starts it 200 px lower and brings it up to its place, while slide(0, 1) moves it down by
		// the same amount.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
