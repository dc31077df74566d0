/*
 * Builds the horizontal slide animations that bring a popup page in from the right edge of its
 * parent and send it back out. Each call returns a new 600 ms animation with a strong deceleration
 * curve.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class PopupAnimations {

	public static Animation createShowAnimation() {
		// X moves from one full parent width (1.0) to 0, so the view starts just past the right
		// edge and ends in place; Y stays at 0.
		TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		int duration = 600;
		anim.setDuration(duration);
		anim.setInterpolator(new DecelerateInterpolator(3f));
		return anim;
	}

	public static Animation createHideAnimation() {
		// This is the reverse path: X goes from 0 to one full parent width, so the view ends just
		// past the right edge.
		TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT,0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		int duration = 600;
		anim.setDuration(duration);
		anim.setInterpolator(new DecelerateInterpolator(3f));
		return anim;
	}

}
