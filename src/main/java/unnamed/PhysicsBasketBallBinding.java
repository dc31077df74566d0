package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.analizer.physicmodule.basketball.BasketBallHoop;
import net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout;
import net.analizer.physicmodule.basketball.PhysicImageView;
import net.analizer.physicmodule.basketball.PhysicView;

import th.co.lorlelin.app.view.CustomFontTextView;

/**
 * The Class PhysicsBasketBallBinding.
 */
public class PhysicsBasketBallBinding extends PhysicsBasketBallBaseBinding {

  // =========================================================================
  // Constants
  // =========================================================================

  /** The s includes. */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /** The s views with ids. */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each key maps to the slot in the bindings array that the private constructor casts. The
    // values run 1 to 17 and slot 0 holds the root layout, so no value may be 0 or appear twice.
    sViewsWithIds.put(R.id.shoot_physics_layout, 1);
    sViewsWithIds.put(R.id.shoot_ball_view, 2);
    sViewsWithIds.put(R.id.shoot_hoop_back, 3);
    sViewsWithIds.put(R.id.shoot_hoop_front, 4);
    sViewsWithIds.put(R.id.shoot_floor_image, 5);
    sViewsWithIds.put(R.id.shoot_board_image, 6);
    sViewsWithIds.put(R.id.shoot_net_image, 7);
    sViewsWithIds.put(R.id.shoot_rim_view, 8);
    sViewsWithIds.put(R.id.shoot_left_wall, 9);
    sViewsWithIds.put(R.id.shoot_right_wall, 10);
    sViewsWithIds.put(R.id.game_title_text, 11);
    sViewsWithIds.put(R.id.shoot_score_layout, 12);
    sViewsWithIds.put(R.id.shoot_timer_text, 13);
    sViewsWithIds.put(R.id.shoot_score_text, 14);
    sViewsWithIds.put(R.id.game_subtitle_text, 15);
    sViewsWithIds.put(R.id.frame_container, 16);
    sViewsWithIds.put(R.id.error_stub, 17);
  }

  // =========================================================================
  // Fields
  // =========================================================================
  /** The m dirty flags. */
  private long mDirtyFlags = -1;

  /**
   * Instantiates a new physics basket ball binding.
   * 
   * @param bindingComponent the binding component
   * @param root the root
   */
  public PhysicsBasketBallBinding(DataBindingComponent bindingComponent, View root) {
    // The count 18 is the highest slot, 17, plus one. Adding a view means raising this count, or
    // the new slot falls outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  // =========================================================================
  // Constructors
  // =========================================================================
  /**
   * Instantiates a new physics basket ball binding.
   * 
   * @param bindingComponent the binding component
   * @param root the root
   * @param bindings the bindings
   */
  private PhysicsBasketBallBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed out of order, so the argument position, not the slot number, decides the
    // field. A slot holding another view type throws ClassCastException here.
    super(bindingComponent, root, 0, (CustomFontTextView) bindings[11],
        (BasketBallPhysicsRelativeLayout) bindings[1], (RelativeLayout) bindings[0],
        (PhysicView) bindings[2], (PhysicImageView) bindings[6], (FrameLayout) bindings[16],
        (PhysicImageView) bindings[5], (PhysicImageView) bindings[9],
        (PhysicImageView) bindings[10], (BasketBallHoop) bindings[3], (PhysicImageView) bindings[7],
        (BasketBallHoop) bindings[4], (LinearLayout) bindings[12], (TextView) bindings[14],
        (PhysicView) bindings[8], new ViewStubProxy((ViewStub) bindings[17]),
        (CustomFontTextView) bindings[15], (TextView) bindings[13]);
    // Slot 0 must be non-null or this call throws NullPointerException.
    this.rootLayout.setTag(null);
    this.errorStub.setContainingBinding(this);
    setRootTag(root);
    // Runs last, so every field is assigned before the dirty flag is raised.
    invalidateAll();
  }

  /**
   * Marks the whole binding dirty with bit 0x1, then calls requestRebind().
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Reports pending work while any flag bit is set, including the initial -1.
   */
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
   * Takes and clears the flags under the same lock as invalidateAll() and hasPendingBindings(), so a later invalidateAll() call sets them
   * again instead of being lost.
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
