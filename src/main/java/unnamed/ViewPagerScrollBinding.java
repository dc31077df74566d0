package unnamed;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The Class ViewPagerScrollBinding.
 */
public class ViewPagerScrollBinding extends ViewPagerBinding {

  // =========================================================================
  // Constants
  // =========================================================================

  /** The s includes. */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /** The s views with ids. */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // =========================================================================
  // Fields
  // =========================================================================

  /** The m dirty flags. */
  private long mDirtyFlags = -1;

  static {
    // Values 1 to 6 are bindings slots. Slot 0 is the RelativeLayout root and takes no key.
    sViewsWithIds.put(R.id.walkthrough_scroll_view, 1);
    sViewsWithIds.put(R.id.walkthrough_image_first, 2);
    sViewsWithIds.put(R.id.walkthrough_indicator_layout, 3);
    sViewsWithIds.put(R.id.walkthrough_image_third, 4);
    sViewsWithIds.put(R.id.walkthrough_image_second, 5);
    sViewsWithIds.put(R.id.walkthrough_view_pager, 6);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new view pager scroll binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public ViewPagerScrollBinding(DataBindingComponent bindingComponent, View root) {
    // The count 7 is the highest slot, 6, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new view pager scroll binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private ViewPagerScrollBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 goes to the inherited rootLayout, so this class needs no root field of its own. Slots
    // 5 and 4 feed imageSecond and imageThird, in that order.
    super(bindingComponent, root, 0, (ViewPager) bindings[6], (RelativeLayout) bindings[0],
        (HorizontalScrollView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[5],
        (ImageView) bindings[4], (LinearLayout) bindings[3]);
    // A null slot 0 throws NullPointerException here.
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1 before requestRebind(). The constructor calls this last, after every field is set.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Swaps the flags for 0 under the shared lock.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
