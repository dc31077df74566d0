package unnamed;

import android.view.View;
import android.widget.TextView;

import th.co.lorlelin.app.view.CustomFontTextView;

/**
 * The Class TextPairBinding.
 */
public abstract class TextPairBinding extends ViewDataBinding {

  // =========================================================================
  // Fields
  // =========================================================================
  /**
   * The title text.
   */
  public final TextView titleText;

  /**
   * The subtitle text.
   */
  public final TextView subtitleText;

  /**
   * The description text.
   */
  public final CustomFontTextView descriptionText;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new abstract text pair binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param localFieldCount
   *          the local field count
   * @param titleText
   *          the title text
   * @param subtitleText
   *          the subtitle text
   * @param descriptionText
   *          the description text
   */
  protected TextPairBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView titleText, TextView subtitleText,
      CustomFontTextView descriptionText) {
    // The three text views are final and set once here. TextPairRelativeBinding fills them from
    // slots 1, 2 and 3. Only descriptionText must be a CustomFontTextView; the other two accept
    // any TextView.
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
  }
}
