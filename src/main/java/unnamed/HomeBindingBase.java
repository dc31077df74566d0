/*
 * Holds every view of the home tab as a final public field: billboard and category pagers with
 * their prev/next buttons and page texts, the deal, event, exclusive and best-item lists, the
 * notice, benefit and happy-zone sections, a footer, a sticky scroll view inside a swipe-refresh
 * layout, and the binding of the included load-failure view. A concrete subclass maps the inflated
 * layout and passes the views to the protected constructor, which stores each one once. The
 * binding-wide state goes to ViewDataBinding through super.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_home_tab (HomeBinding); includedBinding is the included view_event_load_failed.
 */
public abstract class HomeBindingBase extends ViewDataBinding {

    /**
     * Fields are not grouped by section; their declaration order matches the constructor's
     * parameter order, which a subclass must follow exactly.
     */
    public final android.widget.ImageView benefitImage;
    public final android.widget.LinearLayout benefitLayout;
    public final android.support.v7.widget.RecyclerView bestItemCategoryList;
    public final android.support.v7.widget.RecyclerView bestItemList;
    public final android.widget.RelativeLayout bestItemMoreButton;
    public final android.widget.TextView billboardAllButton;
    public final android.widget.ImageView billboardNextButton;
    public final android.widget.LinearLayout billboardLayout;
    public final android.widget.ImageView billboardPrevButton;
    public final android.widget.ImageView categoryNextButton;
    /**
     * The two pagers differ in type: billboardPager is a support-library ViewPager, while
     * categoryPager uses the app's HomeHotIssueViewPager. Each pager has its own prev and next
     * buttons and its own page text field.
     */
    public final android.support.v4.view.ViewPager billboardPager;
    public final android.widget.LinearLayout categoryLayout;
    public final android.support.v7.widget.RecyclerView dealList;
    public final android.widget.LinearLayout dealLayout;
    public final android.support.v7.widget.RecyclerView eventList;
    public final android.widget.TextView billboardPageText;
    public final th.co.lorlelin.app.view.FooterView footerView;
    public final android.widget.ImageView topButton;
    public final android.widget.TableLayout happyZoneTable;
    /**
     * scrollView is the app's StickyNestedScrollView and sits beside swipeRefreshLayout, a
     * support-library SwipeRefreshLayout.
     */
    public final th.co.lorlelin.app.view.StickyNestedScrollView scrollView;
    /**
     * The "more" controls differ in type: bestItemMoreButton and dealMoreButton are
     * RelativeLayouts, while eventMoreButton is a TextView. Code that handles them together can
     * rely only on View.
     */
    public final android.widget.RelativeLayout dealMoreButton;
    public final android.widget.TextView categoryPageText;
    public final android.widget.ImageView categoryPrevButton;
    public final android.widget.ImageView noticeBannerImage;
    public final android.widget.TextView eventMoreButton;
    public final th.co.lorlelin.app.view.HomeHotIssueViewPager categoryPager;
    public final android.widget.LinearLayout exclusiveLayout;
    public final android.widget.LinearLayout eventLayout;
    public final android.widget.ImageView noticeImage;
    public final android.support.v7.widget.RecyclerView exclusiveList;
    public final android.widget.LinearLayout happyZoneLayout;
    public final android.widget.TextView noticeText;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Unlike the other fields, this one is a binding, not a view. The included layout's views are
     * reached through its fields, and its own root is separate from this binding's root.
     */
    public final AbstractTextTripleBinding includedBinding;

    /**
     * There are thirty-four view arguments, including eight ImageViews, seven LinearLayouts, five
     * RecyclerViews and five TextViews. Many share a type, so an argument passed in the wrong
     * place still compiles and silently fills the wrong field.
     */
    protected HomeBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView benefitImage
        , android.widget.LinearLayout benefitLayout
        , android.support.v7.widget.RecyclerView bestItemCategoryList
        , android.support.v7.widget.RecyclerView bestItemList
        , android.widget.RelativeLayout bestItemMoreButton
        , android.widget.TextView billboardAllButton
        , android.widget.ImageView billboardNextButton
        , android.widget.LinearLayout billboardLayout
        , android.widget.ImageView billboardPrevButton
        , android.widget.ImageView categoryNextButton
        , android.support.v4.view.ViewPager billboardPager
        , android.widget.LinearLayout categoryLayout
        , android.support.v7.widget.RecyclerView dealList
        , android.widget.LinearLayout dealLayout
        , android.support.v7.widget.RecyclerView eventList
        , android.widget.TextView billboardPageText
        , th.co.lorlelin.app.view.FooterView footerView
        , android.widget.ImageView topButton
        , android.widget.TableLayout happyZoneTable
        , th.co.lorlelin.app.view.StickyNestedScrollView scrollView
        , android.widget.RelativeLayout dealMoreButton
        , android.widget.TextView categoryPageText
        , android.widget.ImageView categoryPrevButton
        , android.widget.ImageView noticeBannerImage
        , android.widget.TextView eventMoreButton
        , th.co.lorlelin.app.view.HomeHotIssueViewPager categoryPager
        , android.widget.LinearLayout exclusiveLayout
        , android.widget.LinearLayout eventLayout
        , android.widget.ImageView noticeImage
        , android.support.v7.widget.RecyclerView exclusiveList
        , android.widget.LinearLayout happyZoneLayout
        , android.widget.TextView noticeText
        , android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout
        , AbstractTextTripleBinding includedBinding
    ) {
        // Only the component, root and observed-field count go to the base; everything after them
        // is stored here.
        super(_bindingComponent, _root, _localFieldCount);
        this.benefitImage = benefitImage;
        this.benefitLayout = benefitLayout;
        this.bestItemCategoryList = bestItemCategoryList;
        this.bestItemList = bestItemList;
        this.bestItemMoreButton = bestItemMoreButton;
        this.billboardAllButton = billboardAllButton;
        this.billboardNextButton = billboardNextButton;
        this.billboardLayout = billboardLayout;
        this.billboardPrevButton = billboardPrevButton;
        this.categoryNextButton = categoryNextButton;
        this.billboardPager = billboardPager;
        this.categoryLayout = categoryLayout;
        this.dealList = dealList;
        this.dealLayout = dealLayout;
        this.eventList = eventList;
        this.billboardPageText = billboardPageText;
        this.footerView = footerView;
        this.topButton = topButton;
        this.happyZoneTable = happyZoneTable;
        this.scrollView = scrollView;
        this.dealMoreButton = dealMoreButton;
        this.categoryPageText = categoryPageText;
        this.categoryPrevButton = categoryPrevButton;
        this.noticeBannerImage = noticeBannerImage;
        this.eventMoreButton = eventMoreButton;
        this.categoryPager = categoryPager;
        this.exclusiveLayout = exclusiveLayout;
        this.eventLayout = eventLayout;
        this.noticeImage = noticeImage;
        this.exclusiveList = exclusiveList;
        this.happyZoneLayout = happyZoneLayout;
        this.noticeText = noticeText;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.includedBinding = includedBinding;
    }
}
