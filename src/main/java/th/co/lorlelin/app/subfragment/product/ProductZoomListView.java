/*
 * Stretches the list's first row by hooking the over-scroll step. During a touch pull past the
 * top, the row's layout height grows by each pull delta. When the finger lifts or the gesture is
 * cancelled, onTouchEvent restores the saved height and forgets the row.
 */
package th.co.lorlelin.app.subfragment.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Product detail list whose first row (the image gallery) stretches while the list is pulled down
 * at its top, by the pulled distance up to half its height again, and springs back on release.
 * lockHeader turns the stretching off until unlockHeader.
 */
public class ProductZoomListView extends ListView {
    private boolean headerLocked = false;
    private View zoomView = null;
    private int zoomBaseHeight = 0;
    /**
     * The row's original layout-params height, which may be a constant such as WRAP_CONTENT. It is
     * kept apart from the measured pixel height so the original layout can be restored.
     */
    private int zoomParamHeight = 0;

    public ProductZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lockHeader() {
        headerLocked = true;
    }

    public void unlockHeader() {
        headerLocked = false;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A negative deltaY is a downward pull past the top. Flings are left out because
        // isTouchEvent is then false.
        if (!headerLocked && isTouchEvent && deltaY < 0 && getFirstVisiblePosition() == 0 && getChildCount() > 0) {
            // The row and its heights are captured once per gesture. onTouchEvent clears zoomView
            // again on release.
            if (zoomView == null) {
                zoomView = getChildAt(0);
                zoomBaseHeight = zoomView.getHeight();
                zoomParamHeight = zoomView.getLayoutParams().height;
            }
            ViewGroup.LayoutParams params = zoomView.getLayoutParams();
            // Example: base 400, current 420 and deltaY -30 give 450, capped at 600.
            params.height = Math.min(zoomView.getHeight() - deltaY, zoomBaseHeight * 3 / 2);
            zoomView.setLayoutParams(params);
            // Returning true consumes the over-scroll, so the list does not also scroll or glow.
            return true;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && zoomView != null) {
            ViewGroup.LayoutParams params = zoomView.getLayoutParams();
            // Puts the height back in one step, not animated here.
            params.height = zoomParamHeight;
            zoomView.setLayoutParams(params);
            zoomView = null;
        }
        return super.onTouchEvent(event);
    }
}
