package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The Class SwipeRecyclerErrorBinding.
 */
public class SwipeRecyclerErrorBinding extends SwipeRecyclerBinding {

  // =========================================================================
  // Constants
  // =========================================================================

  /** The s includes. */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);

  /** The s views with ids. */
  private static final SparseIntArray sViewsWithIds;

  static {
    // The "view_event_load_failed" layout is included at binding index 1.
    sIncludes.setIncludes(0, new String[] { "view_event_load_failed" }, new int[] { 1 },
        new int[] { R.layout.view_event_load_failed });
    // Keys map to slots 2 to 8. Slot 1 is taken by the included layout and slot 0 by the root, so
    // no key may map to either.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.event_loading_layout, 2);
    sViewsWithIds.put(R.id.event_swipe_refresh_layout, 3);
    sViewsWithIds.put(R.id.event_header_layout, 4);
    sViewsWithIds.put(R.id.event_footer_layout, 5);
    sViewsWithIds.put(R.id.event_content_layout, 6);
    sViewsWithIds.put(R.id.event_recycler_view, 7);
    sViewsWithIds.put(R.id.top_button, 8);
  }

  // =========================================================================
  // Fields
  // =========================================================================

  /** The m dirty flags. */
  private long mDirtyFlags = -1;

  /** The root layout3. */
  private final RelativeLayout rootLayout3;

  /**
   * Instantiates a new swipe recycler error binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public SwipeRecyclerErrorBinding(DataBindingComponent bindingComponent, View root) {
    // The count 9 matches the size given to sIncludes and is the highest slot, 8, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new swipe recycler error binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private SwipeRecyclerErrorBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 1 here, where the other bindings pass 0. Slot 1 must come back as
    // an AbstractTextTripleBinding, not a view.
    super(bindingComponent, root, 1, (LinearLayout) bindings[2], (RecyclerView) bindings[7],
        (LinearLayout) bindings[5], (ImageView) bindings[8], (LinearLayout) bindings[4],
        (SwipeRefreshLayout) bindings[3], (AbstractTextTripleBinding) bindings[1],
        (RelativeLayout) bindings[6]);
    this.rootLayout3 = (RelativeLayout) bindings[0];
    // Slot 0 is kept here. The parent's rootLayout is slot 6, a different view.
    this.rootLayout3.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Uses bit 0x2 rather than 0x1, and also calls invalidateAll() on the included binding, so one call marks
   * both dirty.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    // textTriple was set in the super call, so it is non-null here.
    textTriple.invalidateAll();
    requestRebind();
  }

  /**
   * Reports pending work if this binding or the included one has any flag set. The nested check
   * runs outside the lock.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (textTriple.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Clears this binding's flags under the lock, then passes textTriple to executeBindingsOn().
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(textTriple);
  }
}
