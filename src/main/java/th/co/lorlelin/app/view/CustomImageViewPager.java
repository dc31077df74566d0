/*
 * ViewPager whose touch handling can be switched off. Whenever it claims a gesture, it asks its
 * parent to stop intercepting, so an enclosing scroller doesn't take the swipe. While it is
 * disabled, both interception and onTouchEvent return false, so events go to other views.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomImageViewPager extends ViewPager {

    private static final String TAG = CustomImageViewPager.class.getName();

    TouchListener touchListener = null;

    private boolean touchEnabled = true;

    public interface TouchListener {
    }

    ;

    public CustomImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserTouchListener(TouchListener l) {
        this.touchListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            boolean result = super.onInterceptTouchEvent(event);
            if (result) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            boolean result = false;
            try {
                // An IllegalArgumentException from the pager's touch handling is printed and the
                // event counted as consumed instead of crashing.
                result = super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                result = true;
            }
            if (result) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return result;
        } else {
            return false;
        }
    }

    public void enableTouch() {
        touchEnabled = true;
    }

    public void disableTouch() {
        touchEnabled = false;
    }

}
