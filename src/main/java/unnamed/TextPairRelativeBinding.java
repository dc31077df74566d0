package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import th.co.lorlelin.app.view.CustomFontTextView;

/**
 * The Class TextPairRelativeBinding.
 */
public class TextPairRelativeBinding extends TextPairBinding {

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
    // Slots 1 and 2 are the title and subtitle TextViews, and slot 3 is the CustomFontTextView.
    // Slot 0 is the RelativeLayout root.
    sViewsWithIds.put(R.id.instruction_title_text, 1);
    sViewsWithIds.put(R.id.instruction_subtitle_text, 2);
    sViewsWithIds.put(R.id.instruction_description_text, 3);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new text pair relative binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public TextPairRelativeBinding(DataBindingComponent bindingComponent, View root) {
    // The count 4 covers slots 0 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new text pair relative binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private TextPairRelativeBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Here the slots are passed in order: 1, 2, 3.
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2],
        (CustomFontTextView) bindings[3]);
    // The parent has no root field, so slot 0 is kept here. It must be non-null or setTag throws.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1 and calls requestRebind().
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
