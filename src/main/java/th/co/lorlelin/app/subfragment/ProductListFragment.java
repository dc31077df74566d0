/*
 * Shows a paged product list in a RecyclerView that switches between a one-column list and a
 * two-column grid, fetched with ApiHelper.getProductList from a map of query parameters. The map
 * comes from the fragment arguments in onCreate or from the URI in onEventDetailed, and sort,
 * filter, refresh and retry all re-request with it. A full fetch replaces the list through
 * showProducts, while EndlessScrollListener calls loadNextPage near the end and adds pages through
 * appendProducts. onDestroyView stores the scroll position in static fields, and onCreateView
 * restores it together with the cached data whenever the view is rebuilt after the first load.
 * Network callbacks ignore results once onDestroy has run or the fragment is detached.
 */
package th.co.lorlelin.app.subfragment;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.product.productlist.ProductListData;

import unnamed.ApiHelper;
import unnamed.DimenUtil;
import unnamed.CriteoEventHelper;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.HBComponentManager;
import unnamed.HybridSchemeManager;
import unnamed.NativeFragment;
import unnamed.ProductListAdapter;

public class ProductListFragment extends NativeFragment implements
        ProductListAdapter.ProductListListener {

    public static int defaultListType = 1;
    /**
     * Compared with currentListType to pick the title and the analytics screen: equal means the
     * product-list screen, anything else means search results.
     */
    public static int productListType;
    /**
     * Static, so the list type set by one instance is seen by every instance; it starts at -1
     * until onEventDetailed or showResult assigns it.
     */
    public static int currentListType = -1;

    public enum ResultListType {
        BY_DEFAULT,
        BY_FILTER,
        BY_SORT
    }

    /**
     * Hold the first visible adapter position and the pixel top of that item, not x and y
     * coordinates; they are static so they survive view recreation and feed
     * scrollToPositionWithOffset.
     */
    static int savedScrollX;
    static int savedScrollY;

    /**
     * Stays true only until the first onCreateView; later view rebuilds reuse productListData
     * instead of fetching again.
     */
    boolean firstLoad = true;
    private boolean isLinearLayout = true;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private int titleResId = R.string.title_search_result;
    private ProductListData productListData;
    private HashMap<String, String> queryParams;

    /**
     * loadNextPage asks for another page only while totalItemCount is greater than
     * loadedItemCount, and currentPageNum is the page the server last reported.
     */
    private int totalItemCount;
    private int loadedItemCount;
    private int currentPageNum;

    private ProductListAdapter adapter;
    private ResultListType resultListType = ResultListType.BY_DEFAULT;
    /**
     * Set by swipe refresh and retry so that showProducts keeps the current layout instead of
     * applying the server's viewType.
     */
    private boolean isRefreshing = false;
    private boolean isBackNavigation = false;

    private SwipeRefreshLayout swipeRefreshLayout;
    private SpacingItemDecoration spacingDecoration;

    private EndlessScrollListener scrollListener;

    /**
     * Written by EndlessScrollListener on every scroll; firstVisibleItem is saved in
     * onDestroyView.
     */
    int firstVisibleItem;
    int visibleItemCount;
    int scrollItemCount;

    private View rootView2;
    private ViewGroup loadingView2;

    /**
     * The fetch callbacks use loadingView2 as the error state: it is shown after a failed or empty
     * response and hidden after a successful one.
     */
    private void setErrorVisible(boolean b) {
        if (b) {
            loadingView2.setVisibility(View.VISIBLE);
        } else {
            loadingView2.setVisibility(View.GONE);
        }
    }

    /**
     * Set only in onDestroy and cleared in onResume; the network callbacks check it so that late
     * responses do not touch views.
     */
    private boolean isPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARG_STRING takes precedence: its URI query parameters become the map, and for repeated
        // names getQueryParameter keeps the first value. FILTER_SORTING is read only when
        // ARG_STRING is absent.
        Bundle args = getArguments();
        if (args != null && args.containsKey("ARG_STRING")) {
            Uri uri = Uri.parse(args.getString("ARG_STRING"));
            for (String name : uri.getQueryParameterNames()) {
                if (queryParams == null) {
                    queryParams = new HashMap<>();
                }
                queryParams.put(name, uri.getQueryParameter(name));
            }

        } else if (args != null && args.containsKey("FILTER_SORTING")) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            queryParams = (HashMap<String, String>) args.getSerializable("FILTER_SORTING");
        }
    }

    @Override
    public void onDestroy() {
        isPaused = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragment_product_list,
                container, false);

        setContainer((ViewGroup) rootView2);
        setupViews(inflater);

        // The first creation shows the loading state and fetches; any later creation redraws from
        // the cached data without a network call.
        if (firstLoad) {
            firstLoad = false;
            showLoading();

            if (!requestProducts(queryParams)) {
                return rootView2;
            }
        } else {
            // Case we have already loaded the cache
            showResult(productListData, currentListType, resultListType);
            recyclerView.setAdapter(adapter);

            // The saved position may not exist in the current data, so failures are only logged.
            try {
                (isLinearLayout ? linearLayoutManager : gridLayoutManager)
                        .scrollToPositionWithOffset(savedScrollX, savedScrollY);

            } catch (Exception e) {
                DebugLog.errorWithException("ProductListFragment", e);
            }

        }

        return rootView2;
    }

    private View scrollToTopButton;

    private void setupViews(LayoutInflater inflater) {

        // Both managers are created once per view and swapped on the RecyclerView when the layout
        // changes.
        linearLayoutManager = new LinearLayoutManager(MainActivity.instance);

        gridLayoutManager = new GridLayoutManager(MainActivity.instance, 2);
        gridLayoutManager
                .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Header and last positions span the full two columns in grid mode; every
                        // other item takes one column.
                        return (adapter.isHeaderPosition(position) || adapter.isLastPosition(position)) ? gridLayoutManager
                                .getSpanCount() : 1;
                    }
                });

        spacingDecoration = new SpacingItemDecoration();

        scrollListener = new EndlessScrollListener(linearLayoutManager, gridLayoutManager);
        recyclerView = (RecyclerView) rootView2.findViewById(R.id.rv);
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new ProductListAdapter(this, MainActivity.instance);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView2
                .findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the request as a refresh so showProducts keeps the current layout.
                isRefreshing = true;
                requestProducts(queryParams);

                if (currentListType == productListType) {
                    GaWrapper.getInstance()
                            .sendEventWithScreen("ListOfProduct", "Product", "Refresh", null);
                } else {
                    GaWrapper.getInstance()
                            .sendEventWithScreen("SearchResultOfProduct", "SearchResult", "Refresh", null);
                }

            }

        });

        scrollToTopButton = rootView2.findViewById(R.id.btn_scroll_to_top);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
                if (currentListType == productListType) {
                    GaWrapper.getInstance()
                            .sendEventWithScreen("ListOfProduct", "Product", "MoveTop", null);
                } else {
                    GaWrapper.getInstance()
                            .sendEventWithScreen("SearchResultOfProduct", "SearchResult", "MoveTop", null);
                }
            }
        });

        loadingView2 = (ViewGroup) rootView2.findViewById(R.id.loadingView2);
        loadingView2.setVisibility(View.GONE);

        rootView2.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Retries with the current params, including any sort or filter already in the
                // map.
                isRefreshing = true;
                requestProducts(queryParams);
            }
        });

        // Uses the static currentListType, which may be left over from an earlier instance.
        titleResId = (currentListType == productListType) ? R.string.title_product_list :
                R.string.title_search_result;

    }


    @Override
    public void onEventDetailed(String strUri, int componentResId,
                                boolean isLinearLayout, boolean isBackNavigation) {
        DebugLog2.debug("ProductListFragment", "ProductListFragment requestUpdate");
        // Replaces the whole map with the URI's parameters, so any earlier sort or filter is
        // dropped, and resets the result type to BY_DEFAULT. The isLinearLayout passed in can
        // still be changed by the server's viewType unless isBackNavigation is true.
        titleResId = (componentResId == productListType) ? R.string.title_product_list :
                R.string.title_search_result;

        this.isBackNavigation = isBackNavigation;
        this.isLinearLayout = isLinearLayout;
        resultListType = ResultListType.BY_DEFAULT;
        currentListType = componentResId;

        queryParams = new HashMap<>();

        Uri uri = Uri.parse(strUri);
        for (String name : uri.getQueryParameterNames()) {
            queryParams.put(name, uri.getQueryParameter(name));
        }

        requestProducts(queryParams);

    }

    /**
     * The result is always true.
     */
    public boolean requestProducts(HashMap<String, String> queryParams) {
        fetchProducts(queryParams);
        return true;
    }

    /**
     * The call is asynchronous, so the loading view shown by callers stays up until one of the
     * callbacks runs.
     */
    private void fetchProducts(HashMap<String, String> queryParams) {
        Call<ProductListData> call =
                ApiHelper.getInstance().getProductList(queryParams);
        call.enqueue(new Callback<ProductListData>() {
            @Override
            public void onResponse(Call<ProductListData> call,
                                   Response<ProductListData> response) {


                if (!isPaused && !isDetached()) {
                    hideLoading();
                    setErrorVisible(false);
                    // Retrofit gives a null body for an unsuccessful HTTP status, so a server
                    // error ends in the error view, not in showProducts.
                    productListData = response.body();

                    if (productListData != null) {
                        showProducts(productListData);
                    } else {
                        setErrorVisible(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<ProductListData> call, Throwable t) {

                if (!isPaused && !isDetached()) {
                    hideLoading();
                    setErrorVisible(true);
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * Replaces the whole list with a fresh first result and re-enables endless scrolling at the
     * end.
     */
    private void showProducts(ProductListData productListData) {

        DebugLog2.debug("ProductListFragment", resultListType.name());

        // A null productList counts as zero loaded items, so paging continues while
        // productListCount is above zero.
        if (productListData.response.productList == null) {
            loadedItemCount = 0;
        } else {
            loadedItemCount = productListData.response.productList.size();
        }

        totalItemCount = productListData.response.productListCount;
        currentPageNum = productListData.request.pageNum;

        saveProductData(productListData);

        // The layout is chosen from the server only on an ordinary load: not a refresh, not back
        // navigation, BY_DEFAULT results, product-list type and a non-empty viewType.
        if (isRefreshing) {
            isRefreshing = false;

        } else if (isBackNavigation) {
            DebugLog2.debug("ProductListFragment", "load by back btn");

        } else {

            if (resultListType == ResultListType.BY_DEFAULT) {
                if (currentListType == productListType && !TextUtils.isEmpty(productListData.response.viewType)) {
                    // The match ignores case: "Gallery" becomes "gallery" and selects the grid,
                    // while any other non-empty value selects the list.
                    if (TextUtils.equals(productListData.response.viewType.toLowerCase(), "gallery")) {
                        isLinearLayout = false;
                    } else {
                        isLinearLayout = true;
                    }
                }

            }

        }

        recyclerView.setLayoutManager(isLinearLayout ? linearLayoutManager
                : gridLayoutManager);

        adapter.setGridMode(isLinearLayout);


        // The spacing decoration is attached only in grid mode, and SpacingItemDecoration also
        // returns early in list mode.
        if (!isLinearLayout) {
            recyclerView.addItemDecoration(spacingDecoration);
        } else {
            recyclerView.removeItemDecoration(spacingDecoration);
        }

        recyclerView.setAdapter(adapter);
        adapter.setListData(productListData, currentListType, resultListType);

        // Clears the flag set by EndlessScrollListener so that the next scroll near the end can
        // load the following page.
        scrollListener.setLoading(false);
    }

    /**
     * Only passes the list to CriteoEventHelper.trackProductList; no field of this fragment is
     * written.
     */
    private void saveProductData(ProductListData listData) {
        CriteoEventHelper.trackProductList(listData);
    }

    /**
     * Rebuilds the screen from cached data after view recreation and applies the same layout setup
     * as showProducts, but never the server's viewType. With null data or response it leaves the
     * view and the scroll listener unchanged.
     */
    private void showResult(ProductListData listData, int componentResId,
                            ResultListType resultListType) {

        if (listData != null && listData.response != null) {

            if (listData.response.productList != null) {
                loadedItemCount = listData.response.productList.size();
            } else {
                loadedItemCount = 0;
            }

            totalItemCount = listData.response.productListCount;

            if (isRefreshing) {
                isRefreshing = false;
            }

            recyclerView.setLayoutManager(isLinearLayout ? linearLayoutManager
                    : gridLayoutManager);
            if (!isLinearLayout) {
                recyclerView.addItemDecoration(spacingDecoration);
            } else {
                recyclerView.removeItemDecoration(spacingDecoration);
            }

            adapter.setGridMode(isLinearLayout);
            recyclerView.setAdapter(adapter);

            ProductListFragment.currentListType = componentResId;
            this.resultListType = resultListType;

            adapter.setListData(listData, componentResId, resultListType);

            scrollListener.setLoading(false);

        }
    }

    /**
     * A null body from a failed HTTP status adds nothing, but loading is still cleared so that a
     * later scroll retries the same page.
     */
    private void appendProducts(ProductListData listData) {
        if (listData != null) {
            currentPageNum = listData.request.pageNum;
            adapter.appendProducts(listData);
            if (listData.response != null && listData.response.productList != null) {
                loadedItemCount += listData.response.productList.size();
            }
        }

        scrollListener.setLoading(false);
    }

    /**
     * When loaded already equals total, no request is sent and the listener's loading flag stays
     * true, so scrolling triggers nothing more until a full load or showResult clears it.
     */
    private void loadNextPage() {

        if (totalItemCount > loadedItemCount) {

            showLoading();
            int pageNum = currentPageNum + 1;
            // For example, currentPageNum 1 sends pageNum "2". It goes into a copy of the map, so
            // a later sort, filter or refresh starts again at the first page.
            HashMap<String, String> pageParams = new HashMap<>(queryParams);
            pageParams.put("pageNum", pageNum + "");


            Call<ProductListData> call =
                    ApiHelper.getInstance().getProductList(pageParams);
            call.enqueue(new Callback<ProductListData>() {
                @Override
                public void onResponse(Call<ProductListData> call,
                                       Response<ProductListData> response) {


                    if (!isPaused && !isDetached()) {
                        hideLoading();
                        setErrorVisible(false);

                        appendProducts(response.body());
                    }

                }

                @Override
                public void onFailure(Call<ProductListData> call, Throwable t) {

                    // Clears the loading flag so that scrolling again retries the failed page.
                    if (!isPaused && !isDetached()) {
                        hideLoading();
                        setErrorVisible(true);
                        scrollListener.setLoading(false);
                    }
                }

            });

        }

    }

    /**
     * Called from onCategoryClick for the layout-change view; it flips the mode and resets the
     * adapter so that items are laid out again in the new mode.
     */
    private void toggleLayout() {

        isLinearLayout = !isLinearLayout;

        recyclerView.setLayoutManager(isLinearLayout ? linearLayoutManager
                : gridLayoutManager);
        if (!isLinearLayout) {
            recyclerView.addItemDecoration(spacingDecoration);
        } else {
            recyclerView.removeItemDecoration(spacingDecoration);
        }

        adapter.setGridMode(isLinearLayout);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public String getEmptyText() {
        return getString(titleResId);
    }

    @Override
    public void onSortSelected(String sortCode, ProductListData listData) {

        showLoading();

        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        queryParams.put("sortCd", sortCode);
        resultListType = ResultListType.BY_SORT;
        requestProducts(queryParams);

    }

    @Override
    public void onFilterApplied(Map<String, String> map,
                                ProductListData listData) {
        showLoading();
        titleResId = R.string.title_search_result;

        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        // Merges into the existing map: keys already present are overwritten and all others,
        // including sortCd, are kept.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            queryParams.put(entry.getKey(), entry.getValue());
        }

        resultListType = ResultListType.BY_FILTER;
        requestProducts(queryParams);

    }

    @Override
    public void onCategoryViewClick(View v, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        DebugLog2.debug("ProductListFragment", "onCategoryItemClick: no");
        // Stores the current layout flag under cmd_golistProduct_index_tag on the view passed to
        // openHybridScheme.
        v.setTag(R.id.cmd_golistProduct_index_tag,
                Boolean.valueOf(isLinearLayout));
        HybridSchemeManager.getInstance().openHybridScheme(v, url,
                MainActivity.instance);

    }

    @Override
    public void onCategoryClick(View v, String url) {
        if (v.getId() == R.id.iv_deals_layout_change) {
            toggleLayout();
        }
    }


    @Override
    public void onCategoryClickWithType(View v, String deeplink, int position) {

        // An empty deeplink returns before any navigation or analytics event.
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }

        HBComponentManager.getInstance().handleDeepLink(deeplink);

        if (currentListType == productListType) {
            GaWrapper.getInstance()
                    .sendEventWithScreen("ListOfProduct", "Product", "ViewProduct", deeplink);
        } else {
            GaWrapper.getInstance()
                    .sendEventWithScreen("SearchResultOfProduct", "SearchResult", "ViewProduct", deeplink);
        }

    }

    @Override
    public void onFilterToggle(View v, boolean b) {
        // Delegates to onFooterItemClick, which NativeFragment supplies.
        onFooterItemClick(v, b);
    }


    int scrollOffset = 0;

    public class EndlessScrollListener extends RecyclerView.OnScrollListener {

        private int previousTotal = 0;
        private boolean loading = false;
        private int visibleThreshold = 4;

        /**
         * The managers passed in are not stored; onScrolled reads the current manager from the
         * RecyclerView each time.
         */
        public EndlessScrollListener(LinearLayoutManager linearLayoutManager,
                                     GridLayoutManager gridLayoutManager) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            scrollItemCount = recyclerView.getLayoutManager().getItemCount();

            // GridLayoutManager extends LinearLayoutManager, so this branch handles both of the
            // managers set in this fragment.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findFirstVisibleItemPosition();

                View vs = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildAt(0);
                scrollOffset = vs.getTop();

            } else {
                firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                View vs = ((GridLayoutManager) recyclerView.getLayoutManager()).getChildAt(0);
                scrollOffset = vs.getTop();

            }

            // findFirstVisibleItemPosition returns -1 when nothing is visible, and then the button
            // keeps its current state; any first item past position 0 shows it.
            if (firstVisibleItem != -1) {
                if (firstVisibleItem > 0) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            }

            // Triggers when at most four items remain beyond the visible ones. For example, 20
            // items, 6 visible and a first visible index of 10 give 20 - 6 = 14 <= 10 + 4, so the
            // next page loads.
            if (!loading
                    && (scrollItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached
                DebugLog2.debug("ProductListFragment", "totalItemCount: " + scrollItemCount
                        + ", visibleItemCount: " + visibleItemCount);

                // Set before the request so that further scroll events do not send duplicate page
                // requests until setLoading(false) is called.
                loading = true;
                loadNextPage();

            }

        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

    }

    /**
     * In grid mode, gives view type 1 items side and bottom margins by changing their layout
     * params directly; outRect is left at zero and other view types are unchanged.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                      RecyclerView.State state) {

            if (isLinearLayout) {
                return;
            }

            int position = recyclerView.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);

            switch (viewType) {
                case 1:
                    int spanCount = gridLayoutManager.getSpanCount();
                    // 8dp converted to pixels, for example 16 px on a screen with density 2.0.
                    int spacing = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                                    .getDisplayMetrics());

                    // Left and right spacing come from DimenUtil.computeLinearBounds, based on the
                    // item's column index and the span count.
                    Pair<Double, Double> spaces = DimenUtil
                            .computeLinearBounds(
                                    spacing,
                                    ((GridLayoutManager.LayoutParams) view
                                            .getLayoutParams()).getSpanIndex(), spanCount);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
                            .getLayoutParams();

                    params.leftMargin = spaces.first.intValue();
                    params.rightMargin = spaces.second.intValue();
                    params.bottomMargin = spacing;
                    break;
            }

        }

    }


    @Override
    public void onDestroyView() {
        DebugLog2.debug("ProductListFragment", "########onDestroyView");
        // Saved before super.onDestroyView so that the next onCreateView can return to the same
        // item and offset.
        savedScrollX = firstVisibleItem;
        savedScrollY = scrollOffset;

        super.onDestroyView();
    }

}
