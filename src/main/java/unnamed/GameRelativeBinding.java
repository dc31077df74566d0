package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import th.co.lorlelin.app.view.CustomFontTextView;
import th.co.lorlelin.app.view.SquareImageView;
import th.co.lorlelin.app.view.SuperGameLayout;

/**
 * The Class GameRelativeBinding.
 */
public class GameRelativeBinding extends GameLayoutBinding {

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

  /** The root layout2. */
  private final RelativeLayout rootLayout2;

  static {
    // Values 1 to 11 name bindings slots. Slot 0 is the outer RelativeLayout, so the values must
    // stay unique and above 0.
    sViewsWithIds.put(R.id.game_content_layout, 1);
    sViewsWithIds.put(R.id.game_image_bottom, 2);
    sViewsWithIds.put(R.id.game_image_large, 3);
    sViewsWithIds.put(R.id.game_image_small, 4);
    sViewsWithIds.put(R.id.game_subtitle_text, 5);
    sViewsWithIds.put(R.id.game_image_left, 6);
    sViewsWithIds.put(R.id.error_stub, 7);
    sViewsWithIds.put(R.id.game_image_right, 8);
    sViewsWithIds.put(R.id.game_layout, 9);
    sViewsWithIds.put(R.id.game_title_text, 10);
    sViewsWithIds.put(R.id.frame_container, 11);
  }

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new game relative binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   */
  public GameRelativeBinding(DataBindingComponent bindingComponent, View root) {
    // The count 12 is the highest slot, 11, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  /**
   * Instantiates a new game relative binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param bindings
   *          the bindings
   */
  private GameRelativeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 becomes the inherited rootLayout while slot 0 goes to rootLayout2, so the two
    // RelativeLayout fields are different views. Slot 7 must be a ViewStub, and it is wrapped
    // before it reaches the parent.
    super(bindingComponent, root, 0, (CustomFontTextView) bindings[10],
        (SuperGameLayout) bindings[9], (RelativeLayout) bindings[1], (FrameLayout) bindings[11],
        (SquareImageView) bindings[3], (ImageView) bindings[6], (ImageView) bindings[8],
        (SquareImageView) bindings[2], new ViewStubProxy((ViewStub) bindings[7]),
        (CustomFontTextView) bindings[5], (SquareImageView) bindings[4]);
    this.rootLayout2 = (RelativeLayout) bindings[0];
    // Only the outer layout in slot 0 gets its tag cleared. A null slot 0 throws
    // NullPointerException here.
    this.rootLayout2.setTag(null);
    // Uses errorStub, which the parent assigns in super(), so this call must follow it.
    this.errorStub.setContainingBinding(this);
    this.setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets bit 0x1 and then calls requestRebind(). The constructor ends with this call.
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
   * The flags are swapped for 0 under the lock before the stub is checked. A null errorStub.getBinding()
   * result is skipped on this pass.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Run the bindings of the stub's layout once it has been inflated.
    if (errorStub.getBinding() != null) {
      this.executeBindingsOn(errorStub.getBinding());
    }
  }
}
