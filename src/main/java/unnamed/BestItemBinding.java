/*
 * Holds the best item tab's five parts as final fields that the protected constructor sets once;
 * four are views and one is the binding of an included layout.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_bestitem_tab; errorView is the included view_event_load_failed.
 */
public abstract class BestItemBinding extends ViewDataBinding {

    public final android.widget.ImageView backToTopButton;
    public final th.co.lorlelin.app.view.DealCategory categoryTabView;
    /**
     * Typed as the included layout's binding rather than as a view, so the load-failure views are
     * reached through that binding's own fields.
     */
    public final AbstractTextTripleBinding errorView;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Callers must pass the parts in this parameter order.
     */
    protected BestItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backToTopButton
        , th.co.lorlelin.app.view.DealCategory categoryTabView
        , AbstractTextTripleBinding errorView
        , android.support.v7.widget.RecyclerView recyclerView
        , android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backToTopButton = backToTopButton;
        this.categoryTabView = categoryTabView;
        this.errorView = errorView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
