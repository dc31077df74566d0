/*
 * Animates a view inside a FrameLayout from its current margins and size to a given left/top
 * position at one eighth of its size. Each frame rewrites the view's layout params and requests a
 * layout. moveTo builds the animation, gives it a 600 ms duration and starts it on the view.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class FrameExpandAnimation extends Animation {
	View view;
	int startLeft, startTop;
	int endLeft, endTop;
	int startWidth, startHeight;
	int endWidth, endHeight;
	
	public static Animation moveTo(View view, int x, int y) {
		FrameExpandAnimation anim = new FrameExpandAnimation(view, x, y);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(600);
		anim.setInterpolator(new DecelerateInterpolator(3));
		view.startAnimation(anim);
		return anim;
	}
	
	/**
	 * Reads the start state only once, so the view must already have FrameLayout params with its
	 * starting size; e.g. 400 × 200 shrinks to 50 × 25.
	 */
	public FrameExpandAnimation(View v, int xValue, int yValue){
		view = v;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
		startLeft = layoutParams.leftMargin;
		startTop = layoutParams.topMargin;
		startWidth = layoutParams.width;
		startHeight = layoutParams.height;
		endWidth = startWidth/8;
		endHeight = startHeight/8;
		endLeft = xValue;
		endTop = yValue;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
		// Linear in the interpolated time, e.g. a left margin going from 100 to 300 is 200 at 0.5.
		layoutParams.leftMargin = (int) (startLeft + (endLeft - startLeft) * interpolatedTime);
		layoutParams.topMargin = (int) (startTop + (endTop - startTop) * interpolatedTime);
		layoutParams.width = (int) (startWidth + (endWidth - startWidth) * interpolatedTime);
		layoutParams.height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
		view.requestLayout();
	}
	
	@Override
	public boolean willChangeBounds() {
		return false;
	}
}
