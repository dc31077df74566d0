package th.co.lorlelin.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * NestedScrollView that pins the descendant tagged "sticky" to its top once the content has been
 * scrolled past that view. The pinned copy is drawn over the content and receives the touches on
 * it; the listener hears each change between pinned and not pinned.
 */
public class StickyNestedScrollView extends NestedScrollView {

    public interface OnViewStickListener {
        void onStickStateChanged(boolean stuck);
    }

    public boolean isStuck = false;
    private OnViewStickListener stickListener = null;
    private View stickyView = null;
    private boolean touchingSticky = false;

    public StickyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewStickListener(OnViewStickListener listener) {
        this.stickListener = listener;
    }

    // Position of the sticky view inside the scrolled content.
    private int offsetOf(boolean top) {
        int offset = 0;
        for (View v = stickyView; v != this; v = (View) v.getParent()) {
            offset += top ? v.getTop() : v.getLeft();
        }
        return offset;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (stickyView == null) {
            stickyView = findViewWithTag("sticky");
        }
        boolean stuck = stickyView != null && stickyView.isShown() && t > offsetOf(true);
        if (stuck != isStuck) {
            isStuck = stuck;
            if (stickListener != null) {
                stickListener.onStickStateChanged(stuck);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isStuck) {
            canvas.save();
            canvas.translate(offsetOf(false), getScrollY());
            canvas.clipRect(0, 0, stickyView.getWidth(), stickyView.getHeight());
            stickyView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchingSticky = isStuck && event.getY() < stickyView.getHeight();
        }
        if (!touchingSticky) {
            return super.dispatchTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchingSticky = false;
        }
        event.offsetLocation(-offsetOf(false), 0);
        return stickyView.dispatchTouchEvent(event);
    }
}
