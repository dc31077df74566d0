package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import th.co.lorlelin.app.view.NetworkErrorView;

/**
 * The Class NetworkErrorRelativeBinding.
 */
public class NetworkErrorRelativeBinding extends NetworkErrorBinding {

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
    // Slot 1 is the FrameLayout, slot 2 the NetworkErrorView and slot 3 the ImageView. Slot 0 is
    // the root and has no key.
    sViewsWithIds.put(R.id.frame_container, 1);
    sViewsWithIds.put(R.id.network_error_view, 2);
    sViewsWithIds.put(R.id.super_intro_close_image, 3);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new network error relative binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public NetworkErrorRelativeBinding(DataBindingComponent bindingComponent, View root) {
    // The count 4 covers slots 0 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new network error relative binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private NetworkErrorRelativeBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots go in as 3, 1, 2 to match the parent's parameter order. A view of another type in any
    // slot throws ClassCastException.
    super(bindingComponent, root, 0, (ImageView) bindings[3], (FrameLayout) bindings[1],
        (NetworkErrorView) bindings[2]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Slot 0 must be non-null or setTag throws.
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1 and calls requestRebind(). hasPendingBindings() then returns true until executeBindings() clears it.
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
   * Clears the flags under the lock shared with invalidateAll() and hasPendingBindings().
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
