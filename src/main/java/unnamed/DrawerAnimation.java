/*
 * Animates a side drawer between two opening rates and applies each in-between rate to the screen.
 * animateDrawer builds an instance starting from the drawer's current rate and starts it on the
 * drawer. On each frame applyTransformation computes a rate and passes it to applyDrawerState,
 * which tints the container, stores the rate back on the drawer and moves the drawer through its
 * left margin. The static lightBackground flag picks the tint colour for every drawer.
 */
package unnamed;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class DrawerAnimation extends Animation {
    SwipeMenuLayout container;
    SlidingDrawerView drawer;
    boolean opening;
    float toRate;
    float fromRate;

    public static boolean lightBackground = false;

    /**
     * Duration scales with the distance still to travel: going from 0.25 to 1.0 takes 0.75 * 600 =
     * 450 ms. The open flag is set as soon as the animation starts, and only a target of exactly
     * 1.0 counts as open.
     */
    public static Animation animateDrawer(SwipeMenuLayout container, SlidingDrawerView drawer, boolean opening, float toRate) {
        Animation a = new DrawerAnimation(container, drawer, opening, drawer.getOpeningRate(), toRate);
        a.setInterpolator(new DecelerateInterpolator(3));
        float distance = Math.abs(drawer.getOpeningRate() - toRate);
        a.setDuration((int) (distance * 600.0F));
        // Clearing first cancels any running animation, so the new one takes over from the rate
        // read above.
        drawer.clearAnimation();
        drawer.startAnimation(a);

        if (toRate == 1.0){
            drawer.setOpen(true);
        }else {
            drawer.setOpen(false);
        }

        return a;
    }

    public static void setLightBackground(boolean enable) {
        lightBackground = enable;
    }

    public static void applyDrawerState(SwipeMenuLayout container, SlidingDrawerView drawer, boolean opening, float value) {
        // Alpha rises linearly to 128 of 255 when fully open; for example, value 0.5 gives alpha
        // 64.
        int bgOpacity = (int)(128.0F * value);
        if (lightBackground) {
            container.setBackgroundColor(Color.argb(bgOpacity, 255, 255, 255));
        }else
            container.setBackgroundColor(Color.argb(bgOpacity, 0, 0, 0));

        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) drawer.getLayoutParams();
        drawer.setOpeningRate(value);
        if (opening) {
            // When opening, the margin runs from -width at 0 to 0 at 1. The clamp keeps at least
            // drawerWidth pixels on screen: with width 800 and drawerWidth 100, value 0 gives
            // -800, which is clamped to -700.
            layout.leftMargin = (int) (-drawer.getWidth() * (1.0f - value));
            if (layout.leftMargin < -(drawer.getWidth() - drawer.getDrawerWidth())){
                layout.leftMargin = -(drawer.getWidth() - drawer.getDrawerWidth());
            }
        } else {
            // Otherwise the drawer is placed from the right screen edge: with screen 1080, width
            // 800 and value 1, the margin is 280.
            layout.leftMargin = (int)(ScreenMetrics.getInstance().getScreenWidth() - (drawer.getWidth() * value));
        }

        // A relayout is required because the margin change, not the Transformation, is what moves
        // the drawer.
        drawer.requestLayout();
    }

    public DrawerAnimation(SwipeMenuLayout container, SlidingDrawerView drawer, boolean opening, float fromValue, float toValue) {
        this.container = container;
        this.drawer = drawer;
        this.opening = opening;
        this.toRate = toValue;
        this.fromRate = fromValue;
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The eased time from DecelerateInterpolator is mapped linearly onto the range from
        // fromRate to toRate.
        float value = fromRate + (interpolatedTime * (toRate - fromRate));
        applyDrawerState(container, drawer, opening, value);
    }
}
