package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The Class SwipeRecyclerBinding.
 */
public abstract class SwipeRecyclerBinding extends ViewDataBinding {

  // =========================================================================
  // Fields
  // =========================================================================
  /**
   * The loading layout.
   */
  public final LinearLayout loadingLayout;

  /**
   * The recycler view.
   */
  public final RecyclerView recyclerView;

  /**
   * The footer layout.
   */
  public final LinearLayout footerLayout;

  /**
   * The image view.
   */
  public final ImageView imageView;

  /**
   * The header layout.
   */
  public final LinearLayout headerLayout;

  /**
   * The swipe refresh layout.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The text triple.
   */
  public final AbstractTextTripleBinding textTriple;

  /**
   * The root layout.
   */
  public final RelativeLayout rootLayout;

  // =========================================================================
  // Constructors
  // =========================================================================

  /**
   * Instantiates a new abstract swipe recycler binding.
   * 
   * @param bindingComponent
   *          the binding component
   * @param root
   *          the root
   * @param localFieldCount
   *          the local field count
   * @param loadingLayout
   *          the loading layout
   * @param recyclerView
   *          the recycler view
   * @param footerLayout
   *          the footer layout
   * @param imageView
   *          the image view
   * @param headerLayout
   *          the header layout
   * @param swipeRefreshLayout
   *          the swipe refresh layout
   * @param textTriple
   *          the text triple
   * @param rootLayout
   *          the root layout
   */
  protected SwipeRecyclerBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, LinearLayout loadingLayout, RecyclerView recyclerView,
      LinearLayout footerLayout, ImageView imageView, LinearLayout headerLayout,
      SwipeRefreshLayout swipeRefreshLayout, AbstractTextTripleBinding textTriple,
      RelativeLayout rootLayout) {
    // All fields are final and set once here. textTriple is an AbstractTextTripleBinding, a nested
    // binding rather than a view. SwipeRecyclerErrorBinding passes slot 1 for it.
    super(bindingComponent, root, localFieldCount);
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.footerLayout = footerLayout;
    this.imageView = imageView;
    this.headerLayout = headerLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textTriple = textTriple;
    // Uses textTriple, so this call must stay after the assignment above.
    setContainedBinding(this.textTriple);
    // SwipeRecyclerErrorBinding fills rootLayout from slot 6, not from the outer root in slot 0.
    this.rootLayout = rootLayout;
  }
}
