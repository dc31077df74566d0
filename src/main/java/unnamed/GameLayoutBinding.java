package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import th.co.lorlelin.app.view.CustomFontTextView;
import th.co.lorlelin.app.view.SquareImageView;
import th.co.lorlelin.app.view.SuperGameLayout;

/**
 * The Class GameLayoutBinding.
 */
public abstract class GameLayoutBinding extends ViewDataBinding {

  // =========================================================================
  // Fields
  // =========================================================================
  /**
   * The title text.
   */
  public final CustomFontTextView titleText;

  /**
   * The game layout.
   */
  public final SuperGameLayout gameLayout;

  /**
   * The root layout.
   */
  public final RelativeLayout rootLayout;

  /**
   * The frame container.
   */
  public final FrameLayout frameContainer;

  /**
   * The image large.
   */
  public final SquareImageView imageLarge;

  /**
   * The image left.
   */
  public final ImageView imageLeft;

  /**
   * The image right.
   */
  public final ImageView imageRight;

  /**
   * The image bottom.
   */
  public final SquareImageView imageBottom;

  /**
   * The error stub.
   */
  public final ViewStubProxy errorStub;

  /**
   * The subtitle txt.
   */
  public final CustomFontTextView subtitleTxt;

  /**
   * The image small.
   */
  public final SquareImageView imageSmall;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new abstract game layout binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param localFieldCount
   *          the local field count
   * @param titleText
   *          the title text
   * @param gameLayout
   *          the game layout
   * @param rootLayout
   *          the root layout
   * @param frameContainer
   *          the frame container
   * @param imageLarge
   *          the image large
   * @param imageLeft
   *          the image left
   * @param imageRight
   *          the image right
   * @param imageBottom
   *          the image bottom
   * @param errorStub
   *          the error stub
   * @param subtitleTxt
   *          the subtitle txt
   * @param imageSmall
   *          the image small
   */
  protected GameLayoutBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, CustomFontTextView titleText, SuperGameLayout gameLayout,
      RelativeLayout rootLayout, FrameLayout frameContainer, SquareImageView imageLarge,
      ImageView imageLeft, ImageView imageRight, SquareImageView imageBottom, ViewStubProxy errorStub,
      CustomFontTextView subtitleTxt, SquareImageView imageSmall) {
    // The fields are final and set only here, once. The subclass decides which bindings slot feeds
    // each parameter, so its call must match this order exactly. Swapping two parameters of the
    // same type, such as imageLeft and imageRight, compiles and binds the wrong view.
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.gameLayout = gameLayout;
    // GameRelativeBinding fills rootLayout from slot 1, not from the outer root in slot 0.
    this.rootLayout = rootLayout;
    this.frameContainer = frameContainer;
    this.imageLarge = imageLarge;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.imageBottom = imageBottom;
    // errorStub is the one field that is not a plain view. GameRelativeBinding builds it as a ViewStubProxy
    // from its ViewStub slot.
    this.errorStub = errorStub;
    this.subtitleTxt = subtitleTxt;
    this.imageSmall = imageSmall;
  }
}
