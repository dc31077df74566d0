package unnamed;

import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The Class WebViewLinearBinding.
 */
public class WebViewLinearBinding extends WebViewBinding {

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
    // Slot 1 is the WebView, slot 2 the AppCompatCheckBox and slot 3 the Button. Slot 0 is the
    // LinearLayout root.
    sViewsWithIds.put(R.id.ads_web_view, 1);
    sViewsWithIds.put(R.id.ads_check_box, 2);
    sViewsWithIds.put(R.id.ads_close_button, 3);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new web view linear binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public WebViewLinearBinding(DataBindingComponent bindingComponent, View root) {
    // The count 4 covers slots 0 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new web view linear binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private WebViewLinearBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A slot holding another type throws ClassCastException before the parent constructor runs.
    super(bindingComponent, root, 0, (Button) bindings[3], (WebView) bindings[1],
        (AppCompatCheckBox) bindings[2]);
    // Kept here because the parent has no field for the root. It must be non-null or setTag
    // throws.
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1, then calls requestRebind().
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
   * Clears the flags under the lock, so hasPendingBindings() turns false.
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
