/*
 * Lays out every adapter item as a child, side by side from the left padding, and shifts them all
 * left by a scroll offset. Drags and setSelection change the offset, and onLayout clamps it.
 * setAdapter and the data-set observer both call fillItems, which rebuilds all children and
 * requests a new layout. onMeasure sizes each child at its natural width, then onLayout places
 * them. A tap is matched to a child by its x position only and reported through performItemClick.
 */
package skt.tmall.mobile.photoreview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of all the adapter's items, left to right, scrolled sideways by dragging. A tap on an item
 * goes to the item click listener with this view as the parent. The items are made again when the
 * adapter's data changes, so it suits short lists.
 */
public class PhotoReviewHorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Pixels by which the row is moved left; reset to 0 by setAdapter and clamped on each layout
	 * pass.
	 */
	private int scrollOffset = 0;
	private final GestureDetector gestureDetector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public PhotoReviewHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down event makes onTouchEvent claim the gesture, so the
				// later scroll and tap events reach this detector.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the offset grows and the
				// content follows the finger; any overshoot is cut back at the next layout.
				scrollOffset += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// The child index is also the adapter position, because fillItems adds
					// children in adapter order; a tap beyond the last child matches nothing and
					// returns false.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		scrollOffset = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillItems();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls the item at position to the left edge.
	 */
	@Override
	public void setSelection(int position) {
		// Adding the child's current left moves it to the view's left edge after layout, unless
		// the clamp in onLayout stops the offset short, as it does near the end of the row.
		if (position >= 0 && position < getChildCount()) {
			scrollOffset += getChildAt(position).getLeft();
			requestLayout();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// The width spec is UNSPECIFIED, so each child takes its natural width; the height is
			// limited by the parent's spec minus the vertical padding.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// With an EXACTLY height spec the given height is used; otherwise the tallest child plus
		// padding is resolved against the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
						: resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// The offset stays between 0 and the overflow: children 300 px wide in a 200 px inner area
		// allow 0..100, and a row narrower than the area pins the offset to 0.
		scrollOffset = Math.max(0, Math.min(scrollOffset, total - (right - left - getPaddingLeft() - getPaddingRight())));
		int x = getPaddingLeft() - scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private void fillItems() {
		// The in-layout add and remove calls avoid one layout request per child, so one
		// requestLayout at the end covers all of them; children without params wrap their width
		// and match the parent's height.
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}
}
