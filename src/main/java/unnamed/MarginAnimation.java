/*
 * Animates a FrameLayout child's right and top margins from their current values to given targets,
 * re-laying out the view on each frame. The start margins are read once, when the animation is
 * constructed. Building and starting it in one step, as animateMargins does, therefore keeps those
 * start values current.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * An animation that modifies the margin of a view over time.
 */
public class MarginAnimation extends Animation {

    int startRightMargin;
    int startTopMargin;
    int endRightMargin;
    int endTopMargin;
    View target;

    /**
     * Starts the animation at once with a 300 ms ease-in-ease-out curve. It returns the animation
     * so callers can attach listeners or cancel it.
     */
    public static Animation animateMargins(View v, int rightMargin, int topMargin) {
        Animation anim = new MarginAnimation(v, rightMargin, topMargin);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(300);
        v.startAnimation(anim);
        return anim;
    }

    public MarginAnimation(View target, int rightMargin, int topMargin) {

        this.target = target;

        // The view's layout params must be FrameLayout.LayoutParams, or this cast throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) target.getLayoutParams();
        this.startRightMargin = lp.rightMargin;
        this.startTopMargin = lp.topMargin;

        this.endRightMargin = rightMargin;
        this.endTopMargin = topMargin;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) target.getLayoutParams();
        // Each margin is a linear blend from start to end by the interpolated time, truncated to
        // int. For example, start 0, end 100 and time 0.333 gives 33.
        lp.rightMargin = (int) (startRightMargin + (endRightMargin - startRightMargin) * interpolatedTime);
        lp.topMargin = (int) (startTopMargin + (endTopMargin - startTopMargin) * interpolatedTime);

        // Margins changed in place take effect only after a layout pass, so a layout is requested
        // on every frame.
        target.requestLayout();

    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }


}
