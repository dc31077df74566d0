// Stand-in for the basketball physics module (net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout): a RelativeLayout whose physics children move under a PhysicEngine.
package net.analizer.physicmodule.basketball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BasketBallPhysicsRelativeLayout extends RelativeLayout {
    private final PhysicEngine engine = new PhysicEngine(this);

    public BasketBallPhysicsRelativeLayout(Context context) {
        super(context);
    }

    public BasketBallPhysicsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketBallPhysicsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhysicEngine getPhysicEngine() {
        return engine;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        engine.onLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        engine.setAttached(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        engine.setAttached(false);
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        engine.dropBody(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return engine.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return engine.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        private BasketBallConfig config;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public BasketBallConfig getConfig() {
            return config;
        }

        public void setConfig(BasketBallConfig config) {
            this.config = config;
        }
    }
}
