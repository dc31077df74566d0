package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import th.co.lorlelin.app.view.CustomFontTextView;

/**
 * The Class CoordinatorBinding.
 */
public class CoordinatorBinding extends BattleIntroBinding2 {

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
    // Values 1 to 14 are bindings slots. Slot 0 is the CoordinatorLayout root, so the values must
    // stay unique and above 0.
    sViewsWithIds.put(R.id.battle_title_image, 1);
    sViewsWithIds.put(R.id.battle_button_layout, 2);
    sViewsWithIds.put(R.id.battle_play_button, 3);
    sViewsWithIds.put(R.id.battle_practice_button, 4);
    sViewsWithIds.put(R.id.battle_how_to_play_button, 5);
    sViewsWithIds.put(R.id.battle_terms_layout, 6);
    sViewsWithIds.put(R.id.battle_terms_toggle_text, 7);
    sViewsWithIds.put(R.id.battle_terms_header, 8);
    sViewsWithIds.put(R.id.battle_popup_button, 9);
    sViewsWithIds.put(R.id.battle_practice_text, 10);
    sViewsWithIds.put(R.id.bottom_sheet_layout, 11);
    sViewsWithIds.put(R.id.battle_terms_close_button, 12);
    sViewsWithIds.put(R.id.battle_terms_arrow_icon, 13);
    sViewsWithIds.put(R.id.battle_terms_text, 14);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new coordinator binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public CoordinatorBinding(DataBindingComponent bindingComponent, View root) {
    // The count 15 is the highest slot, 14, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new coordinator binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private CoordinatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed out of order to match the BattleIntroBinding2 parameters. Slot 0 must be a
    // CoordinatorLayout and slot 14 a TextView, or the cast throws ClassCastException.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[11],
        (CoordinatorLayout) bindings[0], (CustomFontTextView) bindings[3],
        (LinearLayout) bindings[4], (CustomFontTextView) bindings[5],
        (CustomFontTextView) bindings[10], (ImageView) bindings[13], (LinearLayout) bindings[12],
        (CustomFontTextView) bindings[9], (LinearLayout) bindings[2], (LinearLayout) bindings[8],
        (LinearLayout) bindings[6], (CustomFontTextView) bindings[7],
        (TextView) bindings[14]);
    // Clears the tag through the inherited coordinatorLayout field, so that field must already be
    // non-null here.
    this.coordinatorLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flag to 1 and calls requestRebind(). This is the constructor's last step.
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
   * Swaps the flags for 0 under the shared lock, so hasPendingBindings() reports false until invalidateAll() runs again.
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
