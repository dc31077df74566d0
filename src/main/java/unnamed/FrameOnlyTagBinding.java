package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The Class FrameOnlyTagBinding.
 */
public class FrameOnlyTagBinding extends FrameOnlyBinding {

  // =========================================================================
  // Constants
  // =========================================================================

  /** The s includes. */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /** The s views with ids. */
  private static final SparseIntArray sViewsWithIds = null;

  // =========================================================================
  // Fields
  // =========================================================================

  /** The m dirty flags. */
  private long mDirtyFlags = -1;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new frame only tag binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public FrameOnlyTagBinding(DataBindingComponent bindingComponent, View root) {
    // With no key map, the count 1 leaves room only for slot 0, the root itself.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new frame only tag binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private FrameOnlyTagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root must be a FrameLayout or this cast throws ClassCastException.
    super(bindingComponent, root, 0, (FrameLayout) bindings[0]);
    // Clears the tag through the inherited field, since this class keeps no root field of its own.
    // A null slot 0 throws here.
    this.frameContainer.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1 and calls requestRebind(). This runs at the end of the constructor.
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
   * Clears the flags under the lock, so hasPendingBindings() returns false until invalidateAll() runs again.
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
