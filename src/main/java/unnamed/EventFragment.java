/*
 * Shows a paged, pull-to-refresh list of event banners from the API, with a top button and a
 * host-activity header that react to scrolling. initViews wires the scroll, link and refresh
 * listeners and starts a refresh load of page 1. loadEvents enqueues the request and passes a
 * successful body to showEvents on a refresh or to appendEvents for later pages. showEvents builds
 * the adapter on first use, and the adapter's load-more callback advances the shared page counter
 * and calls loadEvents again. The scroll counters and shown flags are shared by the scroll
 * listener, onToggled and onReset, and the footer callbacks find the footer view as the list's
 * last view holder.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.Promotion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import th.co.lorlelin.app.models.eventtab.EventTabData;
import th.co.lorlelin.app.models.hometab.EventBanner;
import th.co.lorlelin.app.models.hometab.HomeTabData;
import th.co.lorlelin.app.view.FooterView;

public class EventFragment extends BaseBindingFragment<SwipeRecyclerBinding> implements ToggleListener, FooterClickListener {

    public static EventFragment newInstance() {
        return new EventFragment();
    }

    /**
     * Stays null until the first successful refresh reaches showEvents; the error paths and
     * findFooterView treat null as "no content loaded yet".
     */
    private EventBannerAdapter adapter;
    /**
     * Page last requested. loadEvents sets it, showEvents puts it back to 1 and the load-more
     * listener pre-increments it, so after page 1 the next request is page 2.
     */
    private int page = 1;
    /**
     * Value of scrollY when the header last changed or the window last moved; the header reacts
     * only when scrollY gets more than 350 px away from this point.
     */
    private int scrollBase = 0;
    /**
     * Running sum of the dy deltas from onScrolled, not read back from the RecyclerView, so
     * onToggled and onReset zero it by hand whenever the list returns to the top.
     */
    private int scrollY = 0;
    /**
     * Whether the top button (imageView) is visible; starting true lets the first scroll event at
     * 350 px or less hide it.
     */
    private boolean footerShown = true;
    /**
     * Whether the activity header is showing; the scroll listener flips it together with the
     * hideHeader and showHeader calls.
     */
    private boolean headerShown = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_benefit_tab;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Messages posted but not yet handled are dropped once the fragment stops. Load results
        // are applied directly and are not affected.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        bindScrollListener();
        bindBenefitButtons();
        // Passing refresh=true skips showProgress, and because adapter is still null, a failed
        // first load falls through to the error layout.
        loadEvents(1, true);
        bindRefresh();
    }

    @Override
    public void onToggled(boolean isCurrent) {
        // The view work runs only while the views still exist, but the counters below are reset
        // either way, which matches a list at position 0 with the top button hidden.
        if (!destroyed && !isDetached() && binding != null && binding.recyclerView != null) {
            binding.recyclerView.scrollToPosition(0);
            binding.imageView.setVisibility(View.GONE);
        }
        scrollBase = 0;
        scrollY = 0;
        headerShown = true;
        footerShown = false;
    }

    @Override
    public void onReset() {
        // Resets only the scroll bookkeeping and leaves the list position and views as they are;
        // the next scroll event then measures from zero.
        footerShown = false;
        headerShown = true;
        scrollY = 0;
        scrollBase = 0;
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
                    binding.imageView.setVisibility(View.GONE);
                } else if (scrollY > 350 && !footerShown) {
                    footerShown = true;
                    binding.imageView.setVisibility(View.VISIBLE);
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
                    // 800, so an upward swing to 440 (-360) is enough to show it again.
                    scrollBase = scrollY;
                }
            }
        });

        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showHeader();
                // onToggled scrolls to the top, hides this button and zeroes the counters, so
                // headerShown=true agrees with the header that was just shown.
                onToggled(false);
            }
        });

    }

    /**
     * Each of the three areas reads its URL at click time, so links that load after binding are
     * still used. The first two need HomeTabData to already hold a response with homeLinkUrl.
     */
    private void bindBenefitButtons() {
        binding.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DimenUtil.openLink(v, HomeTabData.getInstance().response.homeLinkUrl.benefitInfoUrl, getActivity());
            }
        });

        binding.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DimenUtil.openLink(v, HomeTabData.getInstance().response.homeLinkUrl.pointTokenUrl, getActivity());
            }
        });

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DimenUtil.openLink(v, PreloadData.getInstance().getUrl("winnerUrl"), getActivity());
            }
        });
    }

    private void bindRefresh(){
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh logs an analytics event and then reloads page 1 as a refresh;
                // the spinner is stopped in showEvents or in the error paths.
                GaWrapper.getInstance().sendEventWithScreen("Main/Event", "UX", "Refresh", (String) null);
                loadEvents(1, true);
            }
        });
    }

    /**
     * Switches between the error layout and the loading layout. The retry text's listener is set
     * again each time the error shows, and it restarts with a page-1 refresh.
     */
    private void showError(boolean shown) {
        AbstractTextTripleBinding errorBinding = binding.textTriple;
        if (shown) {
            binding.loadingLayout.setVisibility(View.GONE);
            errorBinding.getRoot().setVisibility(View.VISIBLE);
            errorBinding.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEvents(1, true);
                }
            });
        } else {
            errorBinding.getRoot().setVisibility(View.GONE);
            binding.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadEvents(final int pg, final boolean refresh) {
        // Storing pg here keeps page equal to the page requested, including the ++page from
        // load-more.
        page = pg;
        // Only page loads show the progress view. On a refresh, the adapter's loading flag is
        // cleared before the request is sent.
        if (!refresh) {
            showProgress(false);
        } else if (adapter != null){
            adapter.loading = false;
        }
        Call<EventTabData> call = ApiHelper.getInstance().getEventTab(page);
        call.enqueue(new Callback<EventTabData>() {
            @Override
            public void onResponse(Call<EventTabData> call, final Response<EventTabData> response) {
                // The response can arrive after the fragment is destroyed or detached, so views
                // are touched only while both checks pass. Retrofit delivers enqueue callbacks on
                // the Android main thread, which is why the view calls here are allowed.
                if (!destroyed && !isDetached()) {
                    hideProgress();
                    if (response != null && response.isSuccessful()) {
                        // The error layout is hidden on every successful response, before the
                        // results are applied.
                        showError(false);

                        final EventTabData eventTab = response.body();
                        new Runnable() {
                            @Override
                            public void run() {
                                // A refresh replaces the list through showEvents; a page load adds
                                // to it through appendEvents.
                                if (refresh) {
                                    showEvents(eventTab);
                                } else {
                                    appendEvents(eventTab);
                                }
                            }
                        }.run();

                    } else {
                        // On an HTTP error a refresh keeps the current content. Only page loads,
                        // or a refresh with no content yet, show the error layout.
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
            public void onFailure(Call<EventTabData> call, Throwable t) {
                // Covers requests that got no HTTP response at all, such as network errors, and
                // handles them like an HTTP error: a refresh with content keeps that content.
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

    /**
     * An empty page calls setNoMore(false) before appending, and showEvents sets it back to true
     * on each refresh. A null promotionList is still passed to appendItems, while a null response
     * appends nothing.
     */
    private void appendEvents(EventTabData eventTab) {
        if (eventTab.response != null && eventTab.response.promotionList != null && eventTab.response.promotionList.size() == 0) {
            adapter.setNoMore(false);
        }
        if (eventTab.response != null) {
            adapter.appendItems(eventTab.response.promotionList);
        }
    }

    /**
     * Resets to page 1 and stops the spinner. It then either reuses the adapter, clearing it with
     * null before loading the new list, or on first use builds the layout manager, the adapter and
     * its listeners.
     */
    private void showEvents(EventTabData eventTab) {
        page = 1;
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setNoMore(true);
            adapter.replaceItems((ArrayList<EventBanner>) null);
            adapter.replaceItems(eventTab.response.promotionList);
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            adapter = new EventBannerAdapter(getContext(), eventTab.response.promotionList, binding.recyclerView, true);
            adapter.setFooterClickListener(this);
            binding.recyclerView.setAdapter(adapter);
            adapter.setLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The pre-increment stores the next page before the call; for example, page 2
                    // becomes 3 and loadEvents(3, false) appends that page.
                    loadEvents(++page, false);
                }
            });
            adapter.setBannerClickListener(new BannerClickListener() {
                @Override
                public void onBannerClick(int position, EventBanner item) {
                    // A non-empty sBnnrLink wins over bnnrLink for the promotion id and the deep
                    // link. Both branches report the host and path of bnnrLink, and the position
                    // is sent as text, so 3 becomes "3".
                    if (item.sBnnrLink != null && !item.sBnnrLink.equals("")) {
                        Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList")
                                .setCreative(item.bnnrImage)
                                .setId(item.sBnnrLink)
                                .setPosition(position + "");
                        GaWrapper.getInstance().sendECPromotionClick("Main/Event", "Event",
                                UrlUtils.getHostAndPath(item.bnnrLink), eventBuilder);
                        HBComponentManager.getInstance().handleDeepLink(item.sBnnrLink);
                    } else {
                        Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList")
                                .setCreative(item.bnnrImage)
                                .setId(item.bnnrLink)
                                .setPosition(position + "");
                        GaWrapper.getInstance().sendECPromotionClick("Main/Event", "Event",
                                UrlUtils.getHostAndPath(item.bnnrLink), eventBuilder);
                        HBComponentManager.getInstance().handleDeepLink(item.bnnrLink);
                    }

                }
            });
        }
    }

    @Override
    public void onResume() {
        // When the fragment resumes, the footer label is refreshed if the footer row is currently
        // bound.
        super.onResume();

        FooterView footerView = findFooterView();
        if (footerView != null) {
            footerView.refreshLabel();
        }
    }

    @Override
    public void updateFooterAfterLogin() {
        // The footer refresh is wrapped in a deferred Observable and handed to requireLogin, so it
        // runs only when that helper subscribes to it.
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
        // Member info is cleared locally first. Then the logout is logged, and loadAfterLogin gets
        // the logout URL together with the same deferred footer refresh.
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
        // Starts an ACTION_VIEW intent for a fixed address, which the system hands to a matching
        // app.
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

    private FooterView findFooterView() {
        FooterView footerView = null;
        // Looks only at the last adapter position; with 10 items that is position 9. It yields
        // null when there is no adapter, when that row is not laid out, or when its holder is not
        // a footer holder.
        if (adapter != null && binding.recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            if (viewHolder != null && EventBannerAdapter.FooterViewHolder.class.isAssignableFrom(viewHolder.getClass())) {
                footerView = ((EventBannerAdapter.FooterViewHolder)viewHolder).binding.footerView;
            }
        }
        return footerView;
    }

}
