/*
 * Keeps a row of equal tabs in step with a looping ViewPager. setViewPager builds one title per
 * real page and registers the strip as the pager's listener. Selection and scroll callbacks then
 * map raw positions onto tabs with a modulo and redraw the underline. A tab click goes back into
 * the pager through previousPosition.
 */
package th.co.lorlelin.app.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import th.co.lorlelin.app.R;

/**
 * Tab strip of the search pager. The pager repeats realCount pages without end, so the strip shows
 * realCount tabs, takes page position % realCount as the selected tab and draws a bar under it
 * that follows the swipe.
 */
public class SearchPagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager = null;
    private SearchBoardControl searchBoardControl = null;
    /**
     * Number of distinct tabs, used as the modulus. It must be at least 1 and must be set before
     * setViewPager, which builds exactly this many titles.
     */
    private int realCount = 1;
    /**
     * Last raw pager position. Tab clicks use it to stay in the current group of realCount pages.
     */
    private int previousPosition = 0;
    private int selectedTab = 0;
    /**
     * Fraction of the current swipe, from 0 to 1, by which the underline has moved toward the next
     * tab.
     */
    private float scrollOffset = 0;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    public SearchPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.primary));
        // 3 dp turned into pixels, for example 9 px on a screen of density 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setPreviousPosition(int position) {
        previousPosition = position;
    }

    public void setRealViewPagerCount(int count) {
        realCount = count;
    }

    public void setSearchBoardControl(SearchBoardControl control) {
        searchBoardControl = control;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        for (int i = 0; i < realCount; i++) {
            final int tab = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(pager.getAdapter().getPageTitle(i));
            // Example: with previousPosition 17 and realCount 5, tapping tab 3 goes to 17 - 2 + 3
            // = 18.
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchBoardControl != null) {
                        searchBoardControl.hideKeyboard(null);
                    }
                    // Goes to the page of that tab in the current group, so the pager keeps its
                    // place far from both ends.
                    pager.setCurrentItem(previousPosition - previousPosition % realCount + tab);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(this);
        // Syncs the selected tab and previousPosition with wherever the pager already is, before
        // any swipe happens.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        previousPosition = position;
        // For example, position 12 with realCount 5 selects tab 2. The offset resets so the
        // underline sits square under that tab.
        selectedTab = position % realCount;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selectedTab);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the swipe, so the underline starts at its tab and
        // slides right by positionOffset.
        selectedTab = position % realCount;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing while the tabs are not yet built or are fewer than the selected index.
        if (getChildCount() <= selectedTab) {
            return;
        }
        View tab = getChildAt(selectedTab);
        // For example, a tab at left 200 and width 100 with offset 0.4 puts the underline at 240
        // to 340.
        float left = tab.getLeft() + scrollOffset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }
}
