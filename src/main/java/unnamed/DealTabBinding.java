/*
 * Holds the deal tab's six parts as final fields set once by the protected constructor;
 * errorLayout is the included layout's binding and the rest are views.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_deal_tab; errorLayout is the included view_event_load_failed.
 */
public abstract class DealTabBinding extends ViewDataBinding {

    public final th.co.lorlelin.app.view.DealCategory categoryTabView;
    /**
     * Has the same parts as BestItemBinding plus contentLayout, but calls the error binding
     * errorLayout and the top button topButton, so shared tab code cannot use one field name for
     * both.
     */
    public final android.widget.LinearLayout contentLayout;
    /**
     * Reached as a binding, so the failure layout's views come from its fields rather than from
     * this class.
     */
    public final AbstractTextTripleBinding errorLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    public final android.widget.ImageView topButton;

    protected DealTabBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , th.co.lorlelin.app.view.DealCategory categoryTabView
        , android.widget.LinearLayout contentLayout
        , AbstractTextTripleBinding errorLayout
        , android.support.v7.widget.RecyclerView recyclerView
        , android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout
        , android.widget.ImageView topButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryTabView = categoryTabView;
        this.contentLayout = contentLayout;
        this.errorLayout = errorLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.topButton = topButton;
    }
}
