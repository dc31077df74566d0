package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import th.co.lorlelin.app.view.NetworkErrorView;

/**
 * The Class NetworkErrorBinding.
 */
public abstract class NetworkErrorBinding extends ViewDataBinding {

  // =========================================================================
  // Fields
  // =========================================================================
  /**
   * The image view.
   */
  public final ImageView imageView;

  /**
   * The frame container.
   */
  public final FrameLayout frameContainer;

  /**
   * The network error view.
   */
  public final NetworkErrorView networkErrorView;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new abstract network error binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param localFieldCount
   *          the local field count
   * @param imageView
   *          the image view
   * @param frameContainer
   *          the frame container
   * @param networkErrorView
   *          the network error view
   */
  protected NetworkErrorBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView imageView, FrameLayout frameContainer,
      NetworkErrorView networkErrorView) {
    // The three views are final and assigned once here. NetworkErrorRelativeBinding fills them
    // from slots 3, 1 and 2 in that order, so the parameter order, not the slot order, decides
    // which view lands in which field.
    super(bindingComponent, root, localFieldCount);
    this.imageView = imageView;
    this.frameContainer = frameContainer;
    this.networkErrorView = networkErrorView;
  }
}
