/*
 * A ViewPager whose side padding leaves the neighbouring pages visible beside the centred page. A
 * short tap on either visible edge moves to the previous or next page through its
 * ListPagerAdapter. The constructor fixes the padding and page margin once, and the touch handler
 * uses them to size the tappable edge strips. The adapter is cast to ListPagerAdapter on every
 * edge tap.
 */
package th.co.lorlelin.app.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import th.co.lorlelin.app.R;
import unnamed.ListPagerAdapter;
import unnamed.ScreenUtil2;

public class HomeHotIssueViewPager extends ViewPager {
    private int sidePadding;
    private int pageMargin;

    public HomeHotIssueViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half the width left over beside the panel: a 1080 px screen and a 900 px panel give 90,
        // before the density scaling below.
        sidePadding = (ScreenUtil2.getScreenWidth((Activity) context) - (int) getResources().getDimension(R.dimen.size_six_button_panel_width)) / 2;
        pageMargin = (int) getResources().getDimension(R.dimen.size_hot_issue_padding);
        sidePadding = ScreenUtil2.scaleSizeByDensity((Activity) context, sidePadding);

        setPadding(sidePadding, 0, sidePadding, 0);
        setPageMargin(pageMargin);
    }

    /**
     * Holds the last ACTION_DOWN inside an edge strip, and is reset to 0 after each ACTION_UP
     * there.
     */
    private float downX = 0, downY = 0;

    // A short tap on the visible edge of a neighbouring page moves the pager to that page.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        double disTance;
        float x = ev.getX();
        float y = ev.getY();
        float w = getWidth();
        float h = getHeight();
        float endX = w;
        float endY = h;
        int event = ev.getAction();
        // The left strip runs from 0 to sidePadding plus pageMargin, and the right strip below
        // mirrors it from the right edge.
        if (x >= 0 && x <= sidePadding + pageMargin && y >= 0 && y <= endY) {
            if (event == MotionEvent.ACTION_DOWN) {
                downX = x;
                downY = y;
            } else if (event == MotionEvent.ACTION_UP) {
                disTance = distance(x, y, downX, downY);
                downX = 0;
                downY = 0;
                // A movement of at most 67 px counts as a tap: down at (10,10) and up at (40,50)
                // is 50 px and moves the page, while longer drags fall through to normal paging.
                if (disTance <= 67.0) {
                    ListPagerAdapter adapter = ((ListPagerAdapter) getAdapter());
                    adapter.moveToPosition(adapter.normalizePosition(adapter.getPreviousPosition()));
                    // Returning true takes the gesture from the pager's children.
                    return true;
                }
            }

        } else if (x <= endX && x >= endX - sidePadding - pageMargin && y >= 0 && y <= endY) {
            if (event == MotionEvent.ACTION_DOWN) {
                downX = x;
                downY = y;
            } else if (event == MotionEvent.ACTION_UP) {
                disTance = distance(x, y, downX, downY);
                downX = 0;
                downY = 0;
                if (disTance <= 67.0) {
                    ListPagerAdapter adapter = ((ListPagerAdapter) getAdapter());
                    adapter.moveToPosition(adapter.normalizePosition(adapter.getNextPosition()));
                    return true;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow((y1 - y2), 2));

    }

}
