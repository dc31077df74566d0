package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The Class FrameContentBinding.
 */
public class FrameContentBinding extends FrameContainerBinding {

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

  /** The content layout. */
  private final LinearLayout contentLayout;

  static {
    // Maps the single key to slot 1, the FrameLayout. Slot 0 is the LinearLayout root and needs no
    // key.
    sViewsWithIds.put(R.id.frame_container, 1);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new frame content binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public FrameContentBinding(DataBindingComponent bindingComponent, View root) {
    // The count 2 covers slots 0 and 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new frame content binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private FrameContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[1]);
    // Slot 0 is kept here because FrameContainerBinding has no field for it. It must be non-null
    // or setTag throws.
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1, then calls requestRebind(). The constructor calls this once all fields are assigned.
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
   * Only clears the flags under the lock, so hasPendingBindings() returns false until invalidateAll() runs again.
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
