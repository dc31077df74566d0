/*
 * Animates a view's layout height from its current height to a target by rewriting its
 * LayoutParams on each frame; animateHeight builds, configures and starts one in a single call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {

	public static Animation animateHeight(View view, int targetHeight, AnimationListener listener, long animationTime) {
		Animation a = new HeightAnimation(view, targetHeight);

		a.setInterpolator(new AccelerateDecelerateInterpolator());
		a.setDuration(animationTime);
		a.setAnimationListener(listener);

		view.startAnimation(a);

		return a;
	}

	public static void setHeight(View v, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.requestLayout();
	}

	View view;
	int targetHeight = -1;
	int startHeight = -1;

	public HeightAnimation(View v, int tHeight) {
		view = v;
		targetHeight = tHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The start height is read on the first frame, not in the constructor, so it reflects the
		// view when the animation begins.
		if (this.startHeight == -1) {
			startHeight = view.getHeight();
		}

		// For start 100, target 300 and interpolated time 0.5, the height becomes 100 + 200 * 0.5
		// = 200.
		int newHeight = (int) (startHeight + ((targetHeight - startHeight) * interpolatedTime));

		setHeight(view, newHeight);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
