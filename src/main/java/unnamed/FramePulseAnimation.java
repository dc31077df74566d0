/*
 * Briefly grows a view in a FrameLayout and shrinks it back over 150 ms. Each frame rewrites
 * margins and size around the values read at construction.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class FramePulseAnimation extends Animation {
	View view;
	int startLeft, startTop;
	int startWidth, startHeight;
	
	public static Animation pulse(View view) {
		FramePulseAnimation anim = new FramePulseAnimation(view);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(150);
		view.startAnimation(anim);
		return anim;
	}
	
	public FramePulseAnimation(View v){
		view = v;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
		startLeft = layoutParams.leftMargin;
		startTop = layoutParams.topMargin;
		startWidth = layoutParams.width;
		startHeight = layoutParams.height;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// pct is 1.0 at t=0, 1.25 at t=0.5 and back to 1.0 at t=1.
		float pct = 0.5f-Math.abs(interpolatedTime-0.5f);
		pct*=0.5f;
		pct+=1; //1.0-1.25 scaling
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
		// Moving the margins back by half the growth keeps the centre fixed, e.g. width 200
		// becomes 250 at the peak and the left margin drops by 25.
		layoutParams.leftMargin = (int) (startLeft - ((startWidth*pct) - startWidth) / 2);
		layoutParams.topMargin = (int) (startTop - ((startHeight*pct) - startHeight) / 2);
		layoutParams.width = (int) (startWidth * pct);
		layoutParams.height = (int) (startHeight * pct);
		view.requestLayout();
	}
	
	@Override
	public boolean willChangeBounds() {
		return false;
	}
}
