package unnamed;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * The Class WebViewBinding.
 */
public abstract class WebViewBinding extends ViewDataBinding {

  // =========================================================================
  // Fields
  // =========================================================================
  /**
   * The button.
   */
  public final Button button;

  /**
   * The web view.
   */
  public final WebView webView;

  /**
   * The check box.
   */
  public final AppCompatCheckBox checkBox;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new abstract web view binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param localFieldCount
   *          the local field count
   * @param button
   *          the button
   * @param webView
   *          the web view
   * @param checkBox
   *          the check box
   */
  protected WebViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      Button button, WebView webView, AppCompatCheckBox checkBox) {
    // The button, web view and check box are final and set once here. WebViewLinearBinding fills
    // them from slots 3, 1 and 2, so the argument position decides which view each field gets.
    super(bindingComponent, root, localFieldCount);
    this.button = button;
    this.webView = webView;
    this.checkBox = checkBox;
  }
}
