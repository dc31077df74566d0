package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The Class RecyclerFrameRelativeBinding.
 */
public class RecyclerFrameRelativeBinding extends RecyclerFrameBinding {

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

  /** The root layout. */
  private final RelativeLayout rootLayout;

  static {
    // Slot 1 is the FrameLayout and slot 2 the RecyclerView. Slot 0 is the RelativeLayout root.
    sViewsWithIds.put(R.id.billboard_frame, 1);
    sViewsWithIds.put(R.id.billboard_recycler_view, 2);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new recycler frame relative binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public RecyclerFrameRelativeBinding(DataBindingComponent bindingComponent, View root) {
    // The count 3 is the highest slot, 2, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new recycler frame relative binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private RecyclerFrameRelativeBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[1], (RecyclerView) bindings[2]);
    // The parent has no root field, so slot 0 is kept here. A null slot 0 throws at setTag.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1 and calls requestRebind(). The constructor calls this once all fields are set.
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
   * Swaps the flags for 0 under the lock shared with invalidateAll() and hasPendingBindings().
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
