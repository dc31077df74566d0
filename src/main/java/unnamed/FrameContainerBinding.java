package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The Class FrameContainerBinding.
 */
public abstract class FrameContainerBinding extends ViewDataBinding {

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
   * Instantiates a new abstract frame container binding.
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
  protected FrameContainerBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, FrameLayout frameContainer) {
    // Holds the one FrameLayout that a subclass takes from its bindings array. The field is final,
    // so it is set once here and never replaced. FrameContentBinding passes 0 as the local field
    // count.
    super(bindingComponent, root, localFieldCount);
    this.frameContainer = frameContainer;
  }
}
