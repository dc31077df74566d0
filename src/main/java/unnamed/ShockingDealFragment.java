/*
 * Shows a paged, pull-to-refresh list of deals and benefit banners for a chosen category, with
 * category tabs, a top button and a host-activity header that react to scrolling. The current
 * category survives recreation through the saved state, and each response's dealExclude value is
 * sent back with the following request. loadDeals enqueues the request and posts a non-null body
 * to showDeals on a refresh or to appendDeals for later pages. showDeals builds the adapter on
 * first use, and the adapter's load-more callback advances the shared page counter. Category taps,
 * pull-to-refresh and the error retry all restart at page 1 as a refresh.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.Promotion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.dealCategory.ShockingDealCategoryItem;
import th.co.lorlelin.app.models.dealCategory.ShockingDealCategoryResponse;
import th.co.lorlelin.app.models.hometab.BenefitBanner;
import th.co.lorlelin.app.view.FooterView;

public class ShockingDealFragment extends BaseBindingFragment<DealTabBinding> implements ToggleListener, ItemSelectListener, FooterClickListener {
    public static ShockingDealFragment newInstance() {
        return new ShockingDealFragment();
    }

    /**
     * Stays null until the first successful refresh reaches showDeals; the error paths and
     * findFooterView use null to mean that no list exists yet.
     */
    private ShockingDealAdapter adapter;
    /**
     * Page last requested. loadDeals sets it, showDeals resets it to 1 and the load-more listener
     * pre-increments it.
     */
    private Integer page = 1;
    /**
     * Tab position, sent as-is as the category to the API and saved under "mCurrentCtgr".
     */
    private Integer category = 0;
    /**
     * Value taken from the previous response body and sent with the next request. It starts null,
     * and a body that lacks the value sets it back to null.
     */
    private String dealExclude = null;
    private int scrollBase = 0;
    private int scrollY = 0;
    /**
     * Whether topButton is visible; starting true lets the first scroll event at 350 px or less
     * hide it.
     */
    private boolean footerShown = true;
    private boolean headerShown = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deal_tab;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Restoring the category before loadDeals runs makes the first request use the saved
        // category.
        if (savedInstanceState != null && savedInstanceState.containsKey("mCurrentCtgr")) {
            category = savedInstanceState.getInt("mCurrentCtgr");
        }
        bindCategoryClicks();
        bindScrollListener();
        // Because refresh is true, loadDeals shows no progress. A failure here shows the error
        // layout, since no content exists yet.
        loadDeals(1, category, true);
        bindRefresh();
    }

    @Override
    public void onToggled(boolean isCurrent) {
        // Unlike onReset, nothing changes unless the views still exist. Scrolling is skipped for
        // an empty list, and the header is shown again so that headerShown=true matches it.
        if (!destroyed && !isDetached() && binding != null && binding.recyclerView != null) {
            if (adapter != null && adapter.getItemCount() > 0) {
                binding.recyclerView.scrollToPosition(0);
            }
            ((MainActivity)getActivity()).showHeader();
            binding.topButton.setVisibility(View.GONE);
            scrollBase = 0;
            scrollY = 0;
            headerShown = true;
            footerShown = false;
        }
    }

    @Override
    public void onReset() {
        // Resets only the scroll bookkeeping, with no view changes; the next scroll event measures
        // from zero.
        footerShown = false;
        headerShown = true;
        scrollY = 0;
        scrollBase = 0;
    }

    @Override
    public void onItemSelected(int pos) {
        binding.categoryTabView.selectTab(pos);
    }

    @Override
    public void onResume() {
        super.onResume();
        FooterView footerView = findFooterView();
        if (footerView != null) {
            footerView.refreshLabel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Integer category is unboxed here, and initViews reads it back when the fragment is
        // recreated.
        outState.putInt("mCurrentCtgr", category);
    }

    @Override
    public void updateFooterAfterLogin() {
        AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                FooterView footerView = findFooterView();
                if (footerView != null) {
                    footerView.refreshLabel();
                }
                return "";
            }
        }), getContext());
    }

    @Override
    public void logout() {
        PreloadData.getInstance().setMemberInfo(null, null);

        GaWrapper.getInstance().sendClick("Footer", "Member>Logout");
        AuthenticationHelper.loadAfterLogin(PreloadData.getInstance().getUrl("logoutUrl"), null, Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                FooterView footerView = findFooterView();
                if (footerView != null) {
                    footerView.refreshLabel();
                }
                return "";
            }
        }), getContext());
    }

    @Override
    public void openPcWeb() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://m.shop.example/common/connectPcWeb.do?url=http%3A%2F%2Fwww.shop.example&event=true")));
    }

    @Override
    public void openCustomerService() {
        openUrl(PreloadData.getInstance().getUrl("customerUrl"));
    }

    @Override
    public void openServiceUsage() {
        openUrl(PreloadData.getInstance().getUrl("serviceUsageUrl"));
    }

    @Override
    public void openPrivacyPolicy() {
        openUrl(PreloadData.getInstance().getUrl("privacyPolicyUrl"));
    }

    @Override
    public void updateFooter() {
        FooterView footerView = findFooterView();
        if (footerView != null) {
            footerView.refreshLabel();
        }
    }

    private void bindCategoryClicks() {
        binding.categoryTabView.setupList(1);

        binding.categoryTabView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(int position, View view) {
                // A tap stores the new category, then reports it. If the lookup throws, for
                // example for a position past the end of the list, the category name sent falls
                // back to "".
                category = position;
                AdbrixTracker.trackCategoryDeal(category);

                String ctgr = "";
                try {
                    ctgr = PreloadData.getInstance().getDealCategoryList().get(position).mtCtgrNM;
                } catch (Exception e) {}
                GaWrapper.getInstance().sendEventWithScreen("Main/ShockingDealCategoryItem", "Category", "ChangeCategory", ctgr);
                // Before reloading, the adapter's loading state is finished, progress is shown
                // explicitly because refresh loads skip it, and onToggled returns to the top with
                // the counters cleared.
                if (adapter != null)
                    adapter.onLoadFinished();
                showProgress(false);
                onToggled(false);
                loadDeals(1, category, true);
            }
        });
    }

    private void bindScrollListener() {
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Top button appears past 350px; header hides/shows on 350px scroll swings
                scrollY = scrollY + dy;
                if (scrollY <= 350 && footerShown) {
                    footerShown = false;
                    binding.topButton.setVisibility(View.GONE);
                } else if (scrollY > 350 && !footerShown) {
                    footerShown = true;
                    binding.topButton.setVisibility(View.VISIBLE);
                }
                // Example: from base 0, scrolling down to 400 hides the header and sets base 400;
                // scrolling back up to 20 gives 20 - 400 = -380, which shows it again and sets
                // base 20.
                if (scrollY - scrollBase > 350 && headerShown) {
                    headerShown = false;
                    scrollBase = scrollY;
                    ((MainActivity)getActivity()).hideHeader();
                } else if (scrollY - scrollBase < -350 && !headerShown) {
                    headerShown = true;
                    scrollBase = scrollY;
                    ((MainActivity)getActivity()).showHeader();
                } else if (scrollBase < scrollY -350 || scrollBase > scrollY + 350) {
                    // Moves the window while the header is already in the right state. For
                    // example, with the header hidden at base 400, scrolling on to 800 sets base
                    // 800, so a later swing up to 440 (-360) shows it again.
                    scrollBase = scrollY;
                }
            }
        });

        binding.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showHeader();
                // onToggled scrolls to the top if there are items, hides this button and zeroes
                // the counters.
                onToggled(false);
            }
        });
    }

    private void loadDeals(final int pg, final int cat, final boolean refresh) {
        // Page and category are both stored before the request, so load-more and the retry button
        // reuse this category. The third query argument is passed as null.
        page = pg;
        category = cat;
        // Only page loads show progress here. Refresh callers that want progress call showProgress
        // themselves, as the category tap and the retry button do.
        if (!refresh) {
            showProgress(false);
        }
        Call<ShockingDealCategoryResponse> call = ApiHelper.getInstance().getDealCategory(page, category, null, dealExclude);
        call.enqueue(new Callback<ShockingDealCategoryResponse>() {
            @Override
            public void onResponse(Call<ShockingDealCategoryResponse> call, final Response<ShockingDealCategoryResponse> response) {
                // dealExclude is taken from any response that has a body, before the destroyed
                // check, so it is kept even when the views are gone.
                if (response != null && response.body() != null) {
                    ShockingDealCategoryResponse res = response.body();
                    dealExclude = res.dealExclude;
                }

                // The response can arrive after the fragment is destroyed or detached, so views
                // are touched only while both checks pass; Retrofit delivers these callbacks on
                // the Android main thread.
                if (!destroyed && !isDetached()) {
                    hideProgress();
                    if (response != null && response.isSuccessful()) {
                        showError(false);

                        final ShockingDealCategoryResponse deals = response.body();
                        if (deals != null) {
                            // Posting defers showDeals or appendDeals to the handler's queue, so
                            // they run after this callback returns rather than inside it.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (refresh) {
                                        showDeals(deals);
                                    } else {
                                        appendDeals(deals);
                                    }
                                }
                            });
                        } else {
                            // A successful response with no body leaves the list as it is;
                            // progress is already hidden and the error layout stays off.
                            Log.e("DealTabFragment", "onResponse: No more data");
                        }
                        Log.e("DealTabFragment", "onResponse: " + deals);
                    } else {
                        // On an HTTP error a refresh keeps the current content. Only page loads,
                        // or a refresh with no content yet, switch to the error layout.
                        if(binding.swipeRefreshLayout.isRefreshing()){
                            binding.swipeRefreshLayout.setRefreshing(false);
                        }
                        if (!refresh || adapter == null) {
                            showError(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShockingDealCategoryResponse> call, Throwable t) {
                // Covers requests that got no HTTP response at all, such as network errors, and
                // handles them like an HTTP error: content loaded by an earlier refresh stays on
                // screen.
                if (!destroyed && !isDetached()) {
                    hideProgress();
                    if(binding.swipeRefreshLayout.isRefreshing()){
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                    if (!refresh || adapter == null) {
                        showError(true);
                    }
                }
            }
        });
    }

    private void openUrl(String url) {
        if (url.contains("{{returnURL}}")) {
            try {
                url = url.replace("{{returnURL}}", URLEncoder.encode(PreloadData.getInstance().getHomeUrl(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        HBComponentManager.getInstance().handleDeepLink(url);
    }

    private void bindRefresh(){
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GaWrapper.getInstance().sendEventWithScreen("Main/ShockingDealCategoryItem", "UX", "Refresh", (String) null);
                // Before a pull-to-refresh reload, the adapter finishes its loading state and
                // reshuffles its banners; with no adapter yet, the request alone runs.
                if (adapter != null) {
                    adapter.onLoadFinished();
                    adapter.reshuffleBanner();
                }
                loadDeals(1, category, true);
            }
        });
    }

    private void appendDeals(ShockingDealCategoryResponse deals) {
        if (deals != null) {
            // A non-empty page is appended. An empty or null item list turns load-more off, and
            // showDeals turns it back on at the next refresh.
            if (deals.shockingDealCategoryItems != null && deals.shockingDealCategoryItems.size() != 0) {
                adapter.appendItems(deals.shockingDealCategoryItems);
            } else {
                adapter.setLoadMoreEnabled(false);
            }
        }
    }

    /**
     * Resets to page 1 and stops the spinner. It then either re-enables load-more, clears the
     * adapter and gives it the new items and banners, or on first use builds the layout manager,
     * the adapter and its listeners.
     */
    private void showDeals(ShockingDealCategoryResponse deals) {
        page = 1;
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            adapter.setLoadMoreEnabled(true);
            adapter.setItems((ArrayList)null);
            adapter.setData(deals.shockingDealCategoryItems, deals.benefitBannerList);
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            adapter = new ShockingDealAdapter(getContext(), deals.benefitBannerList, deals.shockingDealCategoryItems, binding.recyclerView, true, true);
            adapter.setFooterClickListener(this);
            binding.recyclerView.setAdapter(adapter);
            adapter.setLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The pre-increment stores the next page before the call, so page 2 becomes 3
                    // and loadDeals(3, category, false) appends that page.
                    loadDeals(++page, category, false);
                }
            });

            adapter.setItemClickListener(new DealClickListener() {
                @Override
                public void onShockingDealClick(int position, ShockingDealCategoryItem item) {
                    // Navigation needs isSoldOut to equal "false" in any letter case and a
                    // non-empty productUrl. viewType 1 reports productImg and productUrl; a null
                    // or 0 viewType reports bannerImage and bannerUrl but still opens productUrl;
                    // any other viewType does nothing.
                    if (item.viewType != null && item.viewType != 0) {
                        if (item.viewType == 1) {
                            if (item.isSoldOut.equalsIgnoreCase("false")
                                    && !TextUtils.isEmpty(item.productUrl)) {
                                Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList")
                                        .setCreative(item.productImg)
                                        .setId(item.productUrl)
                                        .setPosition(position + "");
                                GaWrapper.getInstance().sendECPromotionClick("Main/ShockingDealCategoryItem", "HappyZone",
                                        UrlUtils.getHostAndPath(item.productUrl), eventBuilder);
                                if (!TextUtils.isEmpty(item.productUrl)) {
                                    HBComponentManager.getInstance().handleDeepLink(item.productUrl);
                                }
                            }
                        }
                    } else {
                        if (item.isSoldOut.equalsIgnoreCase("false")
                                && !TextUtils.isEmpty(item.productUrl)) {
                            Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList")
                                    .setCreative(item.bannerImage)
                                    .setId(item.bannerUrl)
                                    .setPosition(String.valueOf(position));
                            GaWrapper.getInstance().sendECPromotionClick("Main/ShockingDealCategoryItem", "HappyZone",
                                    UrlUtils.getHostAndPath(item.bannerUrl), eventBuilder);
                            if (!TextUtils.isEmpty(item.productUrl)) {
                                HBComponentManager.getInstance().handleDeepLink(item.productUrl);
                            }
                        }
                    }

                }

                @Override
                public void onBenefitBannerClick(BenefitBanner item) {
                    // A non-empty sBnnrLink wins over bnnrLink for both the analytics label and
                    // the deep link.
                    if (!TextUtils.isEmpty(item.sBnnrLink)) {
                        GaWrapper.getInstance().sendEventWithScreen("Main/Home", "Benefit", "View", item.sBnnrLink);

                        HBComponentManager.getInstance().handleDeepLink(item.sBnnrLink);
                    } else {
                        GaWrapper.getInstance().sendEventWithScreen("Main/Home", "Benefit", "View", item.bnnrLink);

                        HBComponentManager.getInstance().handleDeepLink(item.bnnrLink);
                    }
                }
            });
        }
    }

    private void showError(boolean errorShow){
        AbstractTextTripleBinding headerBinding = binding.errorLayout;
        // Any load outcome that reaches here first ends the adapter's loading state, so a later
        // load-more can start.
        if(adapter != null){
            adapter.onLoadFinished();
        }
        if(errorShow){
            binding.contentLayout.setVisibility(View.GONE);
            headerBinding.getRoot().setVisibility(View.VISIBLE);
            headerBinding.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Progress is shown by hand because loadDeals shows none for a refresh.
                    showProgress(false);
                    loadDeals(1, category, true);
                }
            });
        }else{
            headerBinding.getRoot().setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private FooterView findFooterView() {
        FooterView footerView = null;
        // Looks only at the last adapter position; with 10 items that is position 9. It yields
        // null when there is no adapter, when that row is not laid out, or when its holder is not
        // a FooterHolder.
        if (adapter != null && binding.recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            if (viewHolder != null && ShockingDealAdapter.FooterHolder.class.isAssignableFrom(viewHolder.getClass())) {
                footerView = ((ShockingDealAdapter.FooterHolder)viewHolder).binding.footerView;
            }
        }
        return footerView;
    }

}
