package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The Class RecyclerFrameBinding.
 */
public abstract class RecyclerFrameBinding extends ViewDataBinding {

  // =========================================================================
  // Fields
  // =========================================================================
  /**
   * The frame container.
   */
  public final FrameLayout frameContainer;

  /**
   * The recycler view.
   */
  public final RecyclerView recyclerView;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new abstract recycler frame binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param localFieldCount
   *          the local field count
   * @param frameContainer
   *          the frame container
   * @param recyclerView
   *          the recycler view
   */
  protected RecyclerFrameBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, FrameLayout frameContainer, RecyclerView recyclerView) {
    // Both views are final and assigned once. RecyclerFrameRelativeBinding passes slot 1 as
    // frameContainer and slot 2 as recyclerView, with 0 as the local field count.
    super(bindingComponent, root, localFieldCount);
    this.frameContainer = frameContainer;
    this.recyclerView = recyclerView;
  }
}
