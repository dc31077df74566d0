/*
 * Presents a list of items as a long run of loopCount pages that cycles through the list, so
 * swiping appears endless, and can advance pages on a timer. Page numbers map to list indexes by
 * remainder. reset sizes the run and parks currentPage near its middle while keeping the same list
 * index. Page-change callbacks track currentPage, cancel the auto-scroll while the pager is
 * dragged or settling, and post it again when scrolling stops; once the pager drifts maxSwipes or
 * more pages from the middle, it is jumped back without animation. Subclasses supply
 * configureView, and views removed by destroyItem are pooled for reuse in createItemView.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import static unnamed.DebugLog2.debug;
import static unnamed.DebugLog2.debugFormat;

/**
 * An abstract {@link android.support.v4.view.PagerAdapter} that supports infinite looping.
 */
public abstract class LoopingPagerAdapter<V extends View, T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private static final String TAG = "GenericLoopingPagerAdapter";

    private int currentPage = 0;
    /**
     * reset recomputes this as twice the item count plus one.
     */
    private int maxSwipes = 20;
    /**
     * The total page count reported to the pager; reset sets it to the interpolated loop number
     * times the item count.
     */
    private int loopCount = 1000;
    private List<T> items;
    /**
     * Milliseconds between automatic page advances.
     */
    private int autoScrollInterval = 4000;
    private boolean autoScroll = true;
    /**
     * updateItems sets this true again, and scheduleInitialReposition consumes it once.
     */
    private boolean pendingInitialPosition = true;
    protected ViewPager viewPager;
    private Interpolator interpolator;
    private Runnable autoScrollRunnable;
    private Runnable repositionRunnable;
    /**
     * The pool of detached page views; reset replaces it, so views pooled for an earlier list are
     * not reused.
     */
    private List<V> recycledViews;

    public LoopingPagerAdapter(final ViewPager viewPager, List<T> items, boolean autoScroll) {
        super();
        this.viewPager = viewPager;
        this.items = items;
        this.autoScroll = autoScroll;
        debugFormat(TAG, "new %s", getClass().getName());

        this.viewPager.addOnPageChangeListener(this);
        // Must be set before reset runs below, because reset passes the item count through it.
        interpolator = new EaseInterpolator();

        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (LoopingPagerAdapter.this.viewPager != null) {
                    // Advances a single page; the next advance is posted again from onScrollIdle
                    // once scrolling stops.
                    LoopingPagerAdapter.this.viewPager.setCurrentItem(getNextPosition());
                }
            }
        };

        repositionRunnable = new Runnable() {
            @Override
            public void run() {
                // Keeps the list index but moves back to the middle of the run.
                int centerPosition = getCenterPosition();
                currentPage = centerPosition;

                debugFormat(TAG, "\n####################################\nRepositioning caused by swipes# > max swipes(%s)\n####################################\n", maxSwipes);
                LoopingPagerAdapter.this.viewPager.setCurrentItem(currentPage, false);
                scheduleAutoScroll();
            }
        };

        reset();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public V createItemView(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        debugFormat(TAG, "instantiateItem(%s) from ItemList's index %s", position, realPosition);
        T item = items.get(realPosition);

        // Takes the oldest pooled view, or null so that configureView builds a new one.
        V view = recycledViews.size() > 0 ? recycledViews.remove(0) : null;
        view = configureView(realPosition, view, item);
        viewPager.addView(view);
        return view;
    }

    public abstract V configureView(int position, final V recycledView, final T item);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = toRealPosition(position);
        debugFormat(TAG, "Destroying item(%s) from ItemList's index %s", position, realPosition);
        View view = (View) object;
        container.removeView(view);
        // Pools the removed page for the next createItemView; the unchecked cast assumes each page
        // object came from createItemView.
        recycledViews.add((V) view);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages; otherwise the pager sees the whole run.
        int count = 0;
        if (items != null && items.size() > 0)
            count = loopCount;

        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // reset runs first so that the pager reads the new loopCount and position during super's
        // refresh.
        reset();
        super.notifyDataSetChanged();
        scheduleAutoScroll();
    }

    @Override
    public void onPageSelected(int position) {
        debugFormat(TAG, "onPageSelected -> pos = %s", position);
        currentPage = position;
        // Reaching either end of the run moves currentPage to the middle with the same list index;
        // the pager's own item is not changed here.
        if (currentPage == 0) {
            debug(TAG, "Swiped before first page, looping and resetting to last page.");
            currentPage = getCenterPosition();
        } else if (currentPage == getCount() - 1) {
            debug(TAG, "Swiped beyond last page, looping and resetting to first page.");
            currentPage = getCenterPosition();
        }

        debugFormat(TAG, "onPageSelected currentPage: %s", currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (i) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                onPageScrolling();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                onPageSettling();
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                onScrollIdle();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The first scroll callback after construction or updateItems triggers the delayed initial
        // jump.
        scheduleInitialReposition();
    }

    public int getCurrentPage(){
        return currentPage;
    }

    public int toRealPosition(int position) {
        // Example: page 252 with 5 items is index 2. An empty list throws ArithmeticException and
        // a null list throws NullPointerException.
        return position % items.size();
    }

    public List<T> getItems(){
        return items;
    }

    public int getNextPosition() {
        // At loopCount the page lies past the last valid index, count - 1, so the next position is
        // taken from the middle of the run; otherwise it is one page ahead.
        if (currentPage == loopCount) {
            int realPosition = toRealPosition(currentPage);
            int centerPosition = getCenterPosition();

            return centerPosition + realPosition;
        }
        return currentPage + 1;
    }

    public int getPreviousPosition() {
        // Page 0 has no predecessor, so a position from the middle of the run is returned instead.
        if (currentPage == 0) {
            int realPosition = toRealPosition(currentPage);
            int centerPosition = getCenterPosition();

            return centerPosition + realPosition;
        }
        return currentPage - 1;
    }

    public void nextPage() {
        viewPager.setCurrentItem(getNextPosition(), true);
    }

    public void previousPage() {
        viewPager.setCurrentItem(getPreviousPosition(), true);
    }

    public void updateItems(List<T> items) {
        debug(TAG, "Updating listItems");

        this.items = items;
        // notifyDataSetChanged resets the run before the initial jump is re-armed below.
        notifyDataSetChanged();

        pendingInitialPosition = true;
        scheduleInitialReposition();
    }

    public SpannableString getPageLabel() {
        // Example: currentPage 252 with 5 items gives "3/5", with the 3 in bold.
        String position = String.valueOf(toRealPosition(currentPage) + 1);
        SpannableStringBuilder sb = new SpannableStringBuilder(position);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, position.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("/").append(String.valueOf(getRealCount()));
        return SpannableString.valueOf(sb);
    }

    private void scheduleInitialReposition() {
        if (pendingInitialPosition) {
            // Cleared first so that the jump is posted only once each time the flag is armed.
            pendingInitialPosition = false;

            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms, jumps without animation to currentPage, the middle position
                    // that reset chose.
                    viewPager.setCurrentItem(currentPage, false);
                }
            }, 500);

            scheduleAutoScroll();
        }
    }

    private void reset() {
        int realCount = getRealCount();
        int interpolate = interpolateLoops(realCount);

        // Example: 5 items give maxSwipes 11. loopCount is a whole multiple of 5, so page k always
        // shows item k % 5.
        maxSwipes = realCount * 2 + 1;
        loopCount = interpolate * realCount;
        // Computed after loopCount changes so that the middle matches the new run.
        currentPage = getCenterPosition();

        if(recycledViews != null){
            recycledViews.clear();
        }

        if(realCount> 0){
            recycledViews = new ArrayList<V>(realCount);
        } else {
            recycledViews = new ArrayList<V>();
        }

        debugFormat(TAG, "currentPage = %s/%s", currentPage, loopCount);
    }

    private int getRealCount() {
        int realCount = 0;
        if (items != null && items.size() > 0)
            realCount = items.size();
        return realCount;
    }

    private int interpolateLoops(int realCount) {
        return (int) interpolator.getInterpolation(realCount);
    }

    private int getCenterPosition() {
        int count = getCount();
        int realCount = getRealCount();
        if(realCount == 0) {
            return 0;
        }

        // Example: loopCount 500 and 5 items give 500 / 10 * 5 = 250, a multiple of 5, plus
        // currentPage's list index, so index 2 gives 252.
        int centerPosition = count / (realCount * 2) * realCount;
        int realPosition = toRealPosition(currentPage);
        return centerPosition + realPosition;
    }

    private void onScrollIdle() {
        debugFormat(TAG, "onPageScrollIdle: currentPage: %s", currentPage);
        // At page 0 or at loopCount, the pager jumps without animation to getNextPosition.
        if (currentPage == loopCount || currentPage == 0) {
            currentPage = getNextPosition();
            viewPager.setCurrentItem(currentPage, false);
        } else {
            int centerPosition = getCenterPosition();
            // Example: 5 items, maxSwipes 11, center 252; page 267 is 15 away, so a reposition is
            // posted after 1.5 s and replaces any reposition already pending.
            if (Math.abs(currentPage - centerPosition) >= maxSwipes) {
                viewPager.removeCallbacks(repositionRunnable);
                viewPager.postDelayed(repositionRunnable, 1500);
            }
        }
        scheduleAutoScroll();
    }

    private void onPageScrolling() {
        debugFormat(TAG, "onPageScrolling: currentPage: %s", currentPage);
        // Cancels the pending auto-advance so that no timed page change runs during a drag.
        viewPager.removeCallbacks(autoScrollRunnable);
    }

    private void onPageSettling() {
        debugFormat(TAG, "onPageSettling: currentPage: %s", currentPage);
        viewPager.removeCallbacks(autoScrollRunnable);
    }

    private void scheduleAutoScroll() {
        debugFormat(TAG, "autoScrollNext: %s", autoScroll);
        if (autoScroll) {
            // Removing first keeps at most one auto-advance pending.
            viewPager.removeCallbacks(autoScrollRunnable);
            viewPager.postDelayed(autoScrollRunnable, autoScrollInterval);
        }
    }

}
