package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The Class ViewPagerBinding.
 */
public abstract class ViewPagerBinding extends ViewDataBinding {

  // =========================================================================
  // Fields
  // =========================================================================
  /**
   * The view pager.
   */
  public final ViewPager viewPager;

  /**
   * The root layout.
   */
  public final RelativeLayout rootLayout;

  /**
   * The scroll view.
   */
  public final HorizontalScrollView scrollView;

  /**
   * The image first.
   */
  public final ImageView imageFirst;

  /**
   * The image second.
   */
  public final ImageView imageSecond;

  /**
   * The image third.
   */
  public final ImageView imageThird;

  /**
   * The indicator layout.
   */
  public final LinearLayout indicatorLayout;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new abstract view pager binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param localFieldCount
   *          the local field count
   * @param viewPager
   *          the view pager
   * @param rootLayout
   *          the root layout
   * @param scrollView
   *          the scroll view
   * @param imageFirst
   *          the image first
   * @param imageSecond
   *          the image second
   * @param imageThird
   *          the image third
   * @param indicatorLayout
   *          the indicator layout
   */
  protected ViewPagerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ViewPager viewPager, RelativeLayout rootLayout, HorizontalScrollView scrollView,
      ImageView imageFirst, ImageView imageSecond, ImageView imageThird,
      LinearLayout indicatorLayout) {
    // All seven views are final and assigned once here. ViewPagerScrollBinding passes slot 6 as
    // the ViewPager and slot 0 as rootLayout. It feeds imageSecond from slot 5 and imageThird from
    // slot 4, so the image order does not follow the slot order. Keep both sides in step when
    // adding a parameter.
    super(bindingComponent, root, localFieldCount);
    this.viewPager = viewPager;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.indicatorLayout = indicatorLayout;
  }
}
