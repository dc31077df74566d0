package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import th.co.lorlelin.app.view.CustomFontTextView;

/**
 * The Class ImageTextBinding.
 */
public class ImageTextBinding extends BattleResultBinding {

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
    // Values 1 to 12 are bindings slots. Slot 0 is the RelativeLayout root and takes no key.
    sViewsWithIds.put(R.id.result_close_icon, 1);
    sViewsWithIds.put(R.id.result_title_text, 2);
    sViewsWithIds.put(R.id.result_total_shoot_text, 3);
    sViewsWithIds.put(R.id.result_score_text, 4);
    sViewsWithIds.put(R.id.result_name_text, 5);
    sViewsWithIds.put(R.id.top_row, 6);
    sViewsWithIds.put(R.id.result_middle_row, 7);
    sViewsWithIds.put(R.id.result_retry_text, 8);
    sViewsWithIds.put(R.id.result_retry_button, 9);
    sViewsWithIds.put(R.id.result_retry_hint, 10);
    sViewsWithIds.put(R.id.result_share_image, 11);
    sViewsWithIds.put(R.id.result_finish_button, 12);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new image text binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public ImageTextBinding(DataBindingComponent bindingComponent, View root) {
    // The count 13 is the highest slot, 12, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new image text binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed out of order to match the BattleResultBinding parameters. For example, slot
    // 5 goes second as a TextView and slot 12 third as a CustomFontTextView. A slot holding
    // another type throws ClassCastException.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[5],
        (CustomFontTextView) bindings[12], (ImageView) bindings[11],
        (RelativeLayout) bindings[9], (CustomFontTextView) bindings[10],
        (RelativeLayout) bindings[6], (RelativeLayout) bindings[7],
        (CustomFontTextView) bindings[8], (TextView) bindings[2],
        (TextView) bindings[4], (TextView) bindings[3]);
    // Slot 0 is kept here and not passed up. A null slot 0 throws at setTag.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1 and calls requestRebind(). The constructor calls this last.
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
