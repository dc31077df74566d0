package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The Class FrameOnlyBinding.
 */
public abstract class FrameOnlyBinding extends ViewDataBinding {

  // =========================================================================
  // Fields
  // =========================================================================
  /**
   * The frame container.
   */
  public final FrameLayout frameContainer;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new abstract frame only binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param localFieldCount
   *          the local field count
   * @param frameContainer
   *          the frame container
   */
  protected FrameOnlyBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      FrameLayout frameContainer) {
    // Keeps the single FrameLayout. The field is final, so it is set once here.
    // FrameOnlyTagBinding passes its root slot 0 as this view and 0 as the local field count.
    super(bindingComponent, root, localFieldCount);
    this.frameContainer = frameContainer;
  }
}
