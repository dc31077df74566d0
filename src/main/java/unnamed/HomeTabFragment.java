/*
 * Builds and drives the shop's home tab: a fragment that wires up its sections (a looping
 * billboard, a happy-zone icon grid, notice and benefit banners, a category pager, a deal list,
 * best items, exclusive banners and events) and fills them from one HomeTabData response.
 * initViews runs every setup method first, because each bind method assumes its adapter and
 * listeners exist, then binds data from the field, the shared HomeTabData singleton or a network
 * load. Pull-to-refresh and the error layout's retry both go back through loadHomeData, whose
 * callback re-runs bindData. A scroll listener shows or hides a back-to-top button and the
 * activity's bottom bar, and the footer callbacks open account and info pages through deep links.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.Promotion;

import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TableRow;

import com.squareup.picasso.Picasso;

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
import th.co.lorlelin.app.models.bestitem.BestItemData;
import th.co.lorlelin.app.models.dealCategory.ShockingDealCategoryItem;
import th.co.lorlelin.app.models.hometab.BenefitBanner;
import th.co.lorlelin.app.models.hometab.BestItem;
import th.co.lorlelin.app.models.hometab.EventBanner;
import th.co.lorlelin.app.models.hometab.HappyZoneBanner;
import th.co.lorlelin.app.models.hometab.HomeTabData;
import th.co.lorlelin.app.view.StickyNestedScrollView;

/**
 * Fragment for the home tab; as ToggleListener it scrolls back to the top when re-selected, and as
 * FooterClickListener it handles the footer's login, logout and info-link actions.
 */
public class HomeTabFragment extends BaseBindingFragment<HomeBindingBase> implements ToggleListener, FooterClickListener {

    private final static String TAG = "HomeTabFragment";

    /**
     * Data currently on screen; bindData replaces it, and the click listeners for exclusive
     * banners and the billboard's "all" button read it at click time rather than capturing a copy.
     */
    private HomeTabData homeTabData;
    private ShockingDealAdapter dealAdapter;
    private BestItemAdapter bestItemAdapter;
    /**
     * Created lazily by the first bindBillboard with data and reused afterwards, so later
     * refreshes only swap its items.
     */
    private LoopingBillboardAdapter billboardAdapter;
    private ListPagerAdapter categoryAdapter;
    private EventBannerAdapter eventAdapter;
    private ExclusiveBannerAdapter exclusiveAdapter;
    /**
     * Kept so the next bindBillboard can detach the listener it added before; otherwise each
     * refresh would stack another page-label listener on the pager.
     */
    private ViewPager.OnPageChangeListener billboardPageListener;

    /**
     * Scroll offset at which the bottom bar was last toggled or re-anchored; the scroll listener
     * compares the new offset against it, not against the previous event's offset.
     */
    private int lastScrollY = 0;
    /**
     * Both start true so the first scroll event at or below 350 px hides the top button, and the
     * first large downward scroll can hide the bottom bar.
     */
    private boolean topButtonVisible = true, bottomBarVisible = true;

    public static HomeTabFragment newInstance() {
        HomeTabFragment fragment = new HomeTabFragment();
        return fragment;
    }

    /**
     * Sets the adapters and listener to null explicitly; bindBillboard relies on a null
     * billboardAdapter to know it must create one.
     */
    public HomeTabFragment() {
        this.billboardAdapter = null;
        this.categoryAdapter = null;
        this.billboardPageListener = null;
        this.eventAdapter = null;
        this.bestItemAdapter = null;
        this.exclusiveAdapter = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupScrollListeners();

        setupDealList();

        setupCategoryPager();

        setupHappyZone();

        setupBestItems();

        setupEvents();

        setupExclusiveBanners();

        setupHeaderLayout();

        setupFooter();


        if (homeTabData == null) {
            //load from memory
            if (HomeTabData.getInstance() == null)
                loadHomeData();
            else
                bindData(HomeTabData.getInstance());
        } else
            //already in memory
            bindData(homeTabData);

        // Attached last, so a pull-to-refresh gesture can only start a reload once the initial
        // bind or load is under way.
        setupRefresh();
    }

    @Override
    public void onToggled(boolean shown) {
        if (destroyed) return;
        if (isDetached()) return;
        if (binding == null) return;
        if (binding.scrollView == null) return;

        binding.scrollView.scrollTo(0, 0);
        binding.topButton.setVisibility(View.GONE);
        topButtonVisible = false;
    }

    @Override
    public void onReset() {
        topButtonVisible = false;
        lastScrollY = 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the footer label on each resume, so a login or logout done on another screen
        // shows up when the user returns.
        binding.footerView.refreshLabel();
        CriteoEventHelper.trackAppOpen();
    }

    // ----------- Scroll management -----------
    private void setupScrollListeners() {
        // Assumes the hosting activity implements StickyNestedScrollView.OnViewStickListener; the
        // cast fails at runtime with any other host.
        binding.scrollView.setOnViewStickListener((StickyNestedScrollView.OnViewStickListener)getActivity());

        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int w, int y, int oldw, int oldy) {
                // The top button tracks absolute position with a 350 px threshold, and the flag
                // makes sure visibility is only changed when crossing it, not on every scroll
                // event.
                if (y <= 350 && topButtonVisible) {
                    topButtonVisible = false;
                    binding.topButton.setVisibility(View.GONE);
                } else if (y > 350 && !topButtonVisible) {
                    topButtonVisible = true;
                    binding.topButton.setVisibility(View.VISIBLE);
                }

                // The bottom bar tracks movement relative to lastScrollY: with lastScrollY 0,
                // scrolling to 400 gives 400 > 350, so the bar hides and the anchor becomes 400;
                // scrolling back to 20 gives -380 < -350, so it reappears and the anchor becomes
                // 20.
                if (y - lastScrollY > 350 && bottomBarVisible) {
                    bottomBarVisible = false;
                    lastScrollY = y;
                    ((MainActivity)getActivity()).hideBottomBar();
                } else if (y - lastScrollY < -350 && !bottomBarVisible) {
                    bottomBarVisible = true;
                    lastScrollY = y;
                    ((MainActivity)getActivity()).showBottomBar();
                } else if (lastScrollY < y - 350 || lastScrollY > y + 350) {
                    lastScrollY = y;
                }

            }
        });

        // Shows the bottom bar first, then onToggled scrolls to the top and hides this button.
        binding.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showBottomBar();
                onToggled(false);
            }
        });
    }

    private void setupHeaderLayout() {
        // Keeps the billboard at a 2:1 ratio, e.g. a 1080 px wide layout gets a 540 px height; the
        // listener stays registered, so the height is recomputed on every global layout pass.
        binding.billboardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int billboardHeight = binding.billboardLayout.getWidth() / 2;

                LayoutParams params = binding.billboardLayout.getLayoutParams();

                params.height = billboardHeight;

                binding.billboardLayout.setLayoutParams(params);

                binding.billboardLayout.invalidate();
            }
        });
    }

    private void setupFooter() {
        // Routes footer clicks back to this fragment's FooterClickListener methods.
        binding.footerView.setFooterClick(this);
    }
    // ----------- End scroll management -----------

    private void setupDealList() {
        // Shared by the "more" button only; it logs the navigation and switches the activity to
        // the deal screen.
        OnClickListener deadlinkClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                GaWrapper.getInstance().sendEventWithScreen("Main/Home", "UX", "ChangeScreenBy", "More/ShockingDealCategoryItem");
                ((MainActivity) getActivity()).changeScreen(MainActivity.STATE_SHOWN, 0);
            }
        };

        binding.dealMoreButton.setOnClickListener(deadlinkClickListener);
        binding.dealList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DealClickListener dealClickListener = new DealClickListener() {
            @Override
            public void onShockingDealClick(int position, ShockingDealCategoryItem item)
            {
                // A null or 0 viewType is a banner-style deal, logged with its banner image and
                // banner URL; type 1 is logged with its product image and URL. Both kinds open
                // productUrl, and only when isSoldOut is "false" and productUrl is not empty; any
                // other viewType does nothing.
                if (item.viewType == null || item.viewType == 0){
                    // isSoldOut is compared as text, ignoring case, so only the string "false"
                    // lets the click through.
                    if (item.isSoldOut.equalsIgnoreCase("false"))
                    {
                        if (!TextUtils.isEmpty(item.productUrl))
                        {
                            Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList").setCreative(item.bannerImage).setId(item.bannerUrl).setPosition(String.valueOf(position));
                            GaWrapper.getInstance().sendECPromotionClick("Main/Home", "HappyZone", UrlUtils.getHostAndPath(item.bannerUrl), eventBuilder);
                            if (!TextUtils.isEmpty(item.productUrl))
                                HBComponentManager.getInstance().handleDeepLink(item.productUrl);

                        }
                    }
                } else if (item.viewType == 1) {
                    if (item.isSoldOut.equalsIgnoreCase("false")) {
                        if (!TextUtils.isEmpty(item.productUrl)) {
                            Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList").setCreative(item.productImg).setId(item.productUrl).setPosition(String.valueOf(position));
                            GaWrapper.getInstance().sendECPromotionClick("Main/Home", "HappyZone", UrlUtils.getHostAndPath(item.productUrl), eventBuilder);
                            if (!TextUtils.isEmpty(item.productUrl))
                                HBComponentManager.getInstance().handleDeepLink(item.productUrl);
                        }
                    }
                }
            }
            @Override
            public void onBenefitBannerClick(BenefitBanner benefitBanner) {
            }
        };
        // Created with no data; bindDealList later fills it through setData.
        dealAdapter = new ShockingDealAdapter(getActivity(), null, null, null, false, false);
        binding.dealList.setAdapter(dealAdapter);
        dealAdapter.setItemClickListener(dealClickListener);
    }

    private void setupCategoryPager() {
        // Starts with an empty list so the pager can be attached now; bindCategories supplies the
        // banners later.
        categoryAdapter = new ListPagerAdapter(binding.categoryPager, new ArrayList<>(), true);
        categoryAdapter.setGaCategory("Main/Home");
        categoryAdapter.setGaAction("HotIssue");

        // Keeps up to four pages on each side alive, so neighbouring category pages do not rebuild
        // when paging.
        binding.categoryPager.setOffscreenPageLimit(4);
        binding.categoryPager.setAdapter(categoryAdapter);

        binding.categoryPrevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter decides the target page, so the buttons follow whatever wrap-around
                // rule it uses.
                int p = categoryAdapter.getPreviousPosition();
                binding.categoryPager.setCurrentItem(p, true);
            }
        });
        binding.categoryNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int n = categoryAdapter.getNextPosition();
                binding.categoryPager.setCurrentItem(n, true);
            }
        });

        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int k)
            {
            }

            @Override
            public void onPageSelected(int i)
            {
                // The label is read back from the adapter after each page change, so it reflects
                // the page the pager has just selected.
                SpannableString pageMarker = categoryAdapter.getPageLabel();
                binding.categoryPageText.setText(pageMarker);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        };
        binding.categoryPager.addOnPageChangeListener(pageListener);
    }

    private void setupHappyZone() {
        // Category chips above the best-item grid; picking one reloads the best items for that
        // chip's adapter position.
        BestItemCategoryAdapter adapter = new BestItemCategoryAdapter(getContext(), 2);
        adapter.setCategoryClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(int adapterPosition, View view) {
                // Moves focus to the chip list before the reload so focus does not stay in the
                // grid whose content is about to change.
                binding.bestItemCategoryList.requestFocus();
                // The chip's adapter position is sent as the platformId argument, with version
                // fixed at 1.
                loadBestItems(1, adapterPosition);
            }
        });
        binding.bestItemCategoryList.setAdapter(adapter);
        binding.bestItemCategoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.bestItemCategoryList.setHasFixedSize(true);
        // Lets the recycled-view pool hold up to 20 chip views of this type, so horizontal
        // scrolling reuses them instead of inflating new ones.
        binding.bestItemCategoryList.getRecycledViewPool().setMaxRecycledViews(BestItemCategoryAdapter.viewType, 20);

        binding.bestItemMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GaWrapper.getInstance().sendEventWithScreen("Main/Home", "UX", "ChangeScreenBy", "More/BestItem");
                ((MainActivity)getActivity()).changeScreen(MainActivity.STATE_SHOWING, 0);
            }
        });
    }

    private void setupBestItems() {
        // Two-column vertical grid.
        binding.bestItemList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));

        bestItemAdapter = new BestItemAdapter(getActivity(), null, null, null, false);
        bestItemAdapter.setCategoryName("Main/Home");
        bestItemAdapter.setItemClickListener(new BestItemClickListener() {
            @Override
            public void onBestItemClick(int position, BestItem bestItem) {
                // For items not flagged minorYN "Y", the link opens only when the member info says
                // isMinorYn "N" (with a non-empty url1) or, failing that, isAuthYn "N"; with no
                // member info nothing opens. Items flagged "Y" open whenever url1 is not empty.
                // The analytics event below is sent in every case.
                if (!bestItem.minorYN.equals("Y")) {
                    if (PreloadData.getInstance().getMemberInfo() != null &&
                            PreloadData.getInstance().getMemberInfo().optString("isMinorYn").toUpperCase().equals("N")) {
                        if (bestItem.url1 != null && bestItem.url1.trim().length() > 0) {
                            HBComponentManager.getInstance().handleDeepLink(bestItem.url1);
                        }
                    } else if (PreloadData.getInstance().getMemberInfo() != null && PreloadData.getInstance().getMemberInfo().optString("isAuthYn").toUpperCase().equals("N")) {
                        HBComponentManager.getInstance().handleDeepLink(bestItem.url1);
                    }
                } else if (bestItem.url1 != null && bestItem.url1.trim().length() > 0) {
                    HBComponentManager.getInstance().handleDeepLink(bestItem.url1);
                }
                Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList").setCreative(bestItem.img1).setId(bestItem.url1).setPosition(String.valueOf(position));
                GaWrapper.getInstance().sendECPromotionClick("Main/Home", "BestItemBanner", UrlUtils.getHostAndPath(bestItem.url1), eventBuilder);
            }
        });
        binding.bestItemList.setAdapter(bestItemAdapter);
    }

    private void setupEvents() {
        binding.eventMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GaWrapper.getInstance().sendEventWithScreen("Main/Home", "UX", "ChangeScreenBy", "More/Event");
                ((MainActivity)getActivity()).changeScreen(MainActivity.STATE_HIDING, 0);
            }
        });

        binding.eventList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        eventAdapter = new EventBannerAdapter(getContext(), null, null, false);
        eventAdapter.setBannerClickListener(new BannerClickListener() {
            @Override
            public void onBannerClick(int position, EventBanner eventBanner) {
                // A non-empty sBnnrLink wins for both the analytics id and the deep link;
                // otherwise bnnrLink is used. The action label is built from bnnrLink in both
                // branches.
                if (eventBanner.sBnnrLink != null && !eventBanner.sBnnrLink.equals("")) {
                    Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList").setCreative(eventBanner.bnnrImage).setId(eventBanner.sBnnrLink).setPosition(String.valueOf(position));
                    GaWrapper.getInstance().sendECPromotionClick("Main/Home", "Event", UrlUtils.getHostAndPath(eventBanner.bnnrLink), eventBuilder);
                    HBComponentManager.getInstance().handleDeepLink(eventBanner.sBnnrLink);
                } else {
                    Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList").setCreative(eventBanner.bnnrImage).setId(eventBanner.bnnrLink).setPosition(String.valueOf(position));
                    GaWrapper.getInstance().sendECPromotionClick("Main/Home", "Event", UrlUtils.getHostAndPath(eventBanner.bnnrLink), eventBuilder);
                    HBComponentManager.getInstance().handleDeepLink(eventBanner.bnnrLink);
                }
            }
        });
        binding.eventList.setAdapter(eventAdapter);
    }

    private void setupExclusiveBanners() {
        //Layout manager
        binding.exclusiveList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        //Adapter
        exclusiveAdapter = new ExclusiveBannerAdapter(getActivity(), null);
        // Looks the banner up in homeTabData by adapter position at click time, so it follows
        // whatever data was bound last; sBnnrLink is preferred and bnnrLink is used when it is
        // null or empty.
        exclusiveAdapter.setListener(new ViewClickListener() {
            @Override
            public void onViewClick(int adapterPosition, View view) {
                if (homeTabData.response.exclusiveBanners.get(adapterPosition).sBnnrLink != null && !homeTabData.response.exclusiveBanners.get(adapterPosition).sBnnrLink.equals("")) {
                    HBComponentManager.getInstance().handleDeepLink(homeTabData.response.exclusiveBanners.get(adapterPosition).sBnnrLink);
                } else {
                    HBComponentManager.getInstance().handleDeepLink(homeTabData.response.exclusiveBanners.get(adapterPosition).bnnrLink);
                }
            }
        });
        binding.exclusiveList.setAdapter(exclusiveAdapter);
    }

    private void setupRefresh() {
        // Logs the pull gesture and starts a full reload; loadHomeData's callback stops the
        // spinner.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GaWrapper.getInstance().sendEventWithScreen("Main/Home", "UX", "Refresh", null);
                loadHomeData();
            }
        });
    }

    /**
     * Stores the data first because every bind method reads homeTabData rather than taking a
     * parameter. Sections are bound in place, so calling this again after a refresh replaces their
     * contents.
     */
    private void bindData(HomeTabData data) {
        homeTabData = data;

        bindBillboard();
        bindHappyZone();
        bindNoticeBanner();
        bindBenefitBanner();
        bindCategories();
        bindDealList();
        bindBestItems();
        bindExclusiveBanners();
        bindEvents();
    }

    private void loadHomeData() {
        // showProgress and startRefreshing both run here; the response and failure paths undo them
        // with hideProgress and stopRefreshing.
        showProgress(false);
        startRefreshing();

        ApiHelper.getInstance().getHomeTab().enqueue(new Callback<HomeTabData>() {
            @Override
            public void onResponse(Call<HomeTabData> call, Response<HomeTabData> response) {
                // The callback can arrive after the fragment is gone, so it stops before touching
                // the binding in that case.
                if (destroyed) return;
                if (isDetached()) return;

                stopRefreshing();

                // Only a successful response with a body carrying a response object gets bound.
                // Anything else swaps the content for the error layout.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().response != null) {
                    HomeTabData data = response.body();
                    // Hides the error layout before binding, so a retry that succeeds brings the
                    // content back.
                    showLoadError(false);
                    bindData(data);
                } else
                    showLoadError(true);

                hideProgress();
            }

            @Override
            public void onFailure(Call<HomeTabData> call, Throwable t) {
                // A transport failure is handled like an unusable response: the spinners stop and
                // the error layout takes over.
                if (destroyed) return;
                if (isDetached()) return;

                hideProgress();
                stopRefreshing();
                showLoadError(true);
            }
        });
    }

    private void showLoadError(boolean show) {
        // The error layout is an included binding; showing it hides the whole swipe-refresh
        // container, and the reverse on success.
        AbstractTextTripleBinding errorBinding = binding.includedBinding;

        if (show) {
            binding.swipeRefreshLayout.setVisibility(View.GONE);
            errorBinding.getRoot().setVisibility(View.VISIBLE);
            // The retry listener is set each time the error shows; setting it again only replaces
            // the previous one.
            errorBinding.firstText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadHomeData();
                }
            });
        } else {
            errorBinding.getRoot().setVisibility(View.GONE);
            binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    // ----------- Binding -----------
    private void bindNoticeBanner() {
        // Hidden when the data or the notice banner itself is missing.
        if (homeTabData == null || homeTabData.response == null || homeTabData.response.noticeBanner == null) {
            binding.noticeBannerImage.setVisibility(View.GONE);
            return;
        }

        String imageUrl = homeTabData.response.noticeBanner.bnnrImage;
        String _linkUrl = homeTabData.response.noticeBanner.sBnnrLink;
        String linkUrl = homeTabData.response.noticeBanner.bnnrLink;

        //Fall back to bnnrLink when sBnnrLink is empty
        if (_linkUrl == null || _linkUrl.isEmpty())
            _linkUrl = linkUrl;

        // The banner is hidden only when both image and link are empty; with just one of them it
        // still shows, using the placeholder for a missing image or an empty link on click.
        if ((imageUrl == null || imageUrl.isEmpty()) && (_linkUrl == null || _linkUrl.isEmpty())) {
            binding.noticeBannerImage.setVisibility(View.GONE);
            return;
        }

        // Image paths may be relative, so they are made absolute against the API's base before
        // Picasso loads them.
        imageUrl = ApiHelper.toAbsoluteUrl(imageUrl);

        Picasso.with(getContext()).load(imageUrl)
                .placeholder(R.drawable.main_central_pre)
                .error(R.drawable.main_central_pre)
                .fit()
                .into(binding.noticeBannerImage);
        binding.noticeBannerImage.setVisibility(View.VISIBLE);

        // Copied into a final local because the anonymous click listener can only capture
        // effectively final variables.
        final String finalLinkUrl = _linkUrl;
        binding.noticeBannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GaWrapper.getInstance().sendEventWithScreen("Main/Home", "KeyBanner", "View", finalLinkUrl);
                HBComponentManager.getInstance().handleDeepLink(finalLinkUrl);
            }
        });
    }

    private void bindBillboard() {
        // No banners hides the whole billboard section, including its buttons and page text.
        if (homeTabData == null || homeTabData.response == null || homeTabData.response.billboardBanners == null || homeTabData.response.billboardBanners.size() == 0) {
            binding.billboardLayout.setVisibility(View.GONE);
            return;
        }

        DebugLog2.debugFormat(TAG, "bannerListSize = %s", homeTabData.response.billboardBanners.size());
        if (billboardAdapter == null) {
            billboardAdapter = new LoopingBillboardAdapter(binding.billboardPager, homeTabData.response.billboardBanners);
            binding.billboardPager.setOffscreenPageLimit(2);
            binding.billboardPager.setAdapter(billboardAdapter);
        } else {
            //reuse adapter
            billboardAdapter.updateItems(homeTabData.response.billboardBanners);
        }
        // The page label is set right after binding, because onPageSelected only fires on later
        // page changes.
        binding.billboardPageText.setText(billboardAdapter.getPageLabel());

        binding.billboardPrevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                billboardAdapter.previousPage();
            }
        });
        binding.billboardNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                billboardAdapter.nextPage();
            }
        });
        // Removes the listener from the previous bind so exactly one is attached at any time.
        if (billboardPageListener != null) {
            binding.billboardPager.removeOnPageChangeListener(billboardPageListener);
            billboardPageListener = null;
        }

        billboardPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SpannableString pageMarker = billboardAdapter.getPageLabel();
                binding.billboardPageText.setText(pageMarker);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        binding.billboardPager.addOnPageChangeListener(billboardPageListener);

        binding.billboardAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Rect viewRect = new Rect();
                binding.getRoot().getGlobalVisibleRect(viewRect);
                // Hands the banner list and the fragment root's on-screen rectangle to the dialog
                // that shows all billboards.
                BillboardDialog.showBillboard(getActivity(), viewRect, homeTabData.response.billboardBanners);
            }
        });
        binding.billboardLayout.setVisibility(View.VISIBLE);
    }

    private void bindHappyZone() {
        // The table is rebuilt from scratch on each bind, so old rows are cleared first.
        if (binding.happyZoneTable.getChildCount() > 0) {
            binding.happyZoneTable.removeAllViews();
        }

        if (homeTabData == null || homeTabData.response == null || homeTabData.response.happyZoneBanners == null || homeTabData.response.happyZoneBanners.size() == 0) {
            binding.happyZoneTable.setVisibility(View.GONE);
            return;
        }

        // Five banners per row, rounded up: 7 banners give 7 / 5 = 1.4, so two rows.
        double rowFraction = (double)homeTabData.response.happyZoneBanners.size() / 5.f;
        int rowTotal = (int)Math.ceil(rowFraction);

        for (int row = 0; row < rowTotal; ++row) {
            final TableRow tableRow = new TableRow(getContext());
            enableLayoutAnimation(tableRow);

            int col = 0;
            // keeps taking banners until five of them have been placed in this row
            for (int c = 0; col < 5; ++c) {
                // Row 1, c 2 reads index 2 + 5 = 7.
                int index = c + (row * 5);
                if (homeTabData.response.happyZoneBanners.size() <= index)
                    break;
                final HappyZoneBanner banner = homeTabData.response.happyZoneBanners.get(index);

                String link = banner.sBnnrLink;
                if (link == null || link.isEmpty())
                    link = banner.bnnrLink;

                final String finalLink = link;

                // A banner with neither link nor image is skipped and takes no column.
                if ((link == null || link.isEmpty()) && (banner.bnnrImage == null || banner.bnnrImage.isEmpty()))
                    continue;

                final String imageUrl = ApiHelper.toAbsoluteUrl(banner.bnnrImage);

                ++col;

                final ImageView view = new ImageView(getContext());
                int rowHeight = (int)getResources().getDimension(R.dimen.happyzone_banner_height);

                // Width 0 with weight 1 shares the row width equally among the banners that get
                // added.
                view.setLayoutParams(new TableRow.LayoutParams(0, rowHeight, 1));
                view.setPivotX(0.5f);
                view.setPivotY(0.5f);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        // The position sent to analytics is the banner's index in the whole list,
                        // not its column.
                        Promotion eventBuilder = new Promotion().setName("Main/Home/BillboardList").setCreative(imageUrl).setId(finalLink).setPosition(String.valueOf(index));
                        GaWrapper.getInstance().sendECPromotionClick("Main/Home", "HappyZone", UrlUtils.getHostAndPath(finalLink), eventBuilder);
                        HBComponentManager.getInstance().handleDeepLink(finalLink);
                    }
                });
                //Load image
                Picasso.with(getContext()).load(imageUrl)
                        .error(R.drawable.category_image_placeholder)
                        .placeholder(R.drawable.category_image_placeholder).into(view);
                //Add to table row
                tableRow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tableRow.addView(view);
                    }
                }, 150 + 100 * (1 + c) * (1 + row));
            }
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            binding.happyZoneTable.addView(tableRow);
        }

        // Reshown in case an earlier bind with no banners had hidden the table.
        if(binding.happyZoneTable.getVisibility() != View.VISIBLE)
            binding.happyZoneTable.setVisibility(View.VISIBLE);
    }

    private void enableLayoutAnimation(ViewGroup layout) {
        // The custom CHANGE_APPEARING animator is only set on API 16 and up; older versions get no
        // transition. An existing transition on the layout is reused instead of replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition tran = layout.getLayoutTransition();
            if (tran == null) {
                tran = new LayoutTransition();
            }
            tran.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
            tran.setAnimator(LayoutTransition.CHANGE_APPEARING, AnimatorInflater.loadAnimator(getActivity(), R.animator.grid_item_appearing));
            layout.setLayoutTransition(tran);
            layout.postInvalidateOnAnimation();
        }
    }

    private void bindBenefitBanner() {
        // Hidden up front so every early return below leaves the section hidden.
        binding.benefitLayout.setVisibility(View.GONE);

        if (homeTabData == null || homeTabData.response == null || homeTabData.response.benefitBanners == null || homeTabData.response.benefitBanners.size() == 0)
            return;

        //Show only one banner
        int max = homeTabData.response.benefitBanners.size();
        // Picks one banner at random on each bind; with three banners Math.random() × 3 truncates
        // to 0, 1 or 2.
        int randomIndex = (int)(Math.random() * max);

        BenefitBanner data = homeTabData.response.benefitBanners.get(randomIndex);
        if (data == null) {
            binding.benefitLayout.setVisibility(View.GONE);
            return;
        }

        String imageUrl = data.bnnrImage;
        String _link = data.sBnnrLink;
        String link = data.bnnrLink;

        if (_link == null || _link.isEmpty())
            _link = link;

        //Check if there are not have url image and link url, and then mark the banner as invisible
        if ((_link == null || _link.isEmpty()) && (imageUrl == null || imageUrl.isEmpty())) {
            binding.benefitLayout.setVisibility(View.GONE);
            return;
        }

        binding.benefitLayout.setVisibility(View.VISIBLE);

        final String finalLink = _link;
        binding.benefitImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GaWrapper.getInstance().sendEventWithScreen("Main/Home", "Benefit", "View", finalLink);
                HBComponentManager.getInstance().handleDeepLink(finalLink);
            }
        });

        //load image
        String bnnrImage = ApiHelper.toAbsoluteUrl(data.bnnrImage);

        Picasso.with(getContext()).load(bnnrImage)
                .placeholder(R.drawable.banner_image_placeholder)
                .error(R.drawable.banner_image_placeholder)
                .into(binding.benefitImage);

        //set background color
        try {
            // extraText carries the background colour as a string Color.parseColor accepts; an
            // unparsable or missing value falls back to the primary colour.
            binding.benefitLayout.setBackgroundColor(Color.parseColor(data.extraText));
        } catch (IllegalArgumentException | NullPointerException e) {
            DebugLog2.debug(TAG, e.getMessage());
            binding.benefitLayout.setBackgroundColor(getColorRes(R.color.primary));
        }

    }

    private void bindDealList() {
        // Unlike most other bind methods, this one does not check homeTabData or its response for
        // null.
        if (homeTabData.response.mainDealListJson == null || homeTabData.response.mainDealListJson.size() == 0) {
            binding.dealList.setVisibility(View.GONE);
            return;
        }

        // The second argument is passed as null.
        dealAdapter.setData(homeTabData.response.mainDealListJson, null);

        binding.dealList.setVisibility(View.VISIBLE);
    }

    private void adjustCategoryPagerHeight() {
        binding.categoryPager.setClipToPadding(false);

        LayoutParams params = binding.categoryPager.getLayoutParams();
        // Height is set to the content width from GameSizeFragment, and padding clipping is turned
        // off so neighbouring pages can show in the padding area.
        params.height = GameSizeFragment.getContentWidth(getActivity());

        binding.categoryPager.setLayoutParams(params);
    }

    private void bindCategories() {
        // Two or fewer category banners hide the section; at least three are needed to show it.
        if (homeTabData == null || homeTabData.response == null || homeTabData.response.categoryBanners == null || homeTabData.response.categoryBanners.size() <= 2) {
            binding.categoryLayout.setVisibility(View.GONE);
            return;
        }

        adjustCategoryPagerHeight();

        // The list is passed to the adapter unchanged.
        ArrayList bannerList = homeTabData.response.categoryBanners;
        categoryAdapter.updateItems(bannerList);

        SpannableString pageMarker = categoryAdapter.getPageLabel();
        binding.categoryPageText.setText(pageMarker);
        binding.categoryLayout.setVisibility(View.VISIBLE);
    }

    private void loadBestItems(int version, int platformId) {
        showProgress(false);

        // Requests 20 items for the chosen category.
        ApiHelper.getInstance().getBestItemData(version, platformId, 20).enqueue(new Callback<BestItemData>() {
            @Override
            public void onResponse(Call<BestItemData> call, Response<BestItemData> response) {
                if (destroyed) return;
                if (isDetached()) return;
                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().response != null && response.body().response.bestItemList != null) {
                        // Both the shared singleton and the local data are updated, so a later
                        // initViews that binds from the singleton shows the chosen category's
                        // items.
                        HomeTabData.getInstance().response.bestItemList = response.body().response.bestItemList;
                        homeTabData.response.bestItemList = response.body().response.bestItemList;
                        bindBestItems();

                        if (homeTabData.response.bestItemList != null && homeTabData.response.bestItemList.size() > 0) {
                            // Only when the sticky header is stuck, the view scrolls so the grid's
                            // top sits just under the chip list: the top of the grid's grandparent
                            // plus the grid's own top, minus the chip list's height.
                            if (binding.scrollView.isStuck) {
                                int y = ((View) binding.bestItemList.getParent().getParent()).getTop() + binding.bestItemList.getTop() - binding.bestItemCategoryList.getHeight();
                                binding.scrollView.scrollTo(0, y);
                            }
                        }
                    }
                }

                hideProgress();
            }

            @Override
            public void onFailure(Call<BestItemData> call, Throwable t) {
                // Progress is hidden only while the fragment is alive; the error is logged either
                // way.
                if (!destroyed && !isDetached())
                    hideProgress();

                DebugLog2.error(TAG, "onFailure: " + t.getMessage());
                DebugLog.logError(TAG, "onFailure " + t.getMessage());
            }
        });
    }

    private void bindBestItems() {
        // Replaces the grid's items with whatever list is in homeTabData; the section is never
        // hidden here.
        bestItemAdapter.replaceItems(homeTabData.response.bestItemList);
    }

    private void bindExclusiveBanners() {
        if (homeTabData.response.exclusiveBanners == null || homeTabData.response.exclusiveBanners.size() == 0) {
            binding.exclusiveLayout.setVisibility(View.GONE);
            return;
        }

        // Made visible before the banners are set.
        binding.exclusiveLayout.setVisibility(View.VISIBLE);
        exclusiveAdapter.setBanners(homeTabData.response.exclusiveBanners);
    }

    private void bindEvents() {
        if (homeTabData.response.eventBanners == null || homeTabData.response.eventBanners.size() == 0) {
            binding.eventList.setVisibility(View.GONE);
            return;
        }
        eventAdapter.replaceItems(homeTabData.response.eventBanners);
        binding.eventList.setVisibility(View.VISIBLE);
    }

    private void stopRefreshing() {
        // Only acts while a refresh is showing, so calling it on the initial load without a pull
        // gesture does nothing.
        if (binding.swipeRefreshLayout != null && binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.swipeRefreshLayout.destroyDrawingCache();
            binding.swipeRefreshLayout.clearAnimation();
        }
    }

    private void startRefreshing() {
        if (binding.swipeRefreshLayout != null && !binding.swipeRefreshLayout.isRefreshing()) {
            // Posting puts setRefreshing(true) on the view's message queue instead of calling it
            // immediately.
            binding.swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    binding.swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    // ----------- Link management -----------

    @Override
    public void updateFooterAfterLogin() {
        // The callable runs as part of the login flow and refreshes the footer label from the new
        // member state.
        AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                binding.footerView.refreshLabel();
                return "";
            }
        }), getContext());
    }

    @Override
    public void logout() {
        // Member info is cleared locally before the logout URL is loaded, so the footer refresh
        // afterwards shows the logged-out state.
        PreloadData.getInstance().setMemberInfo(null, null);
        GaWrapper.getInstance().sendClick("Footer", "Member>Logout");
        AuthenticationHelper.loadAfterLogin(PreloadData.getInstance().getUrl("logoutUrl"),
                null, Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                binding.footerView.refreshLabel();
                return "";
            }
        }), getContext());
    }

    @Override
    public void openPcWeb() {
        // Opens a fixed address in an external app through a VIEW intent, outside the app's
        // deep-link handling.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("http://m.shop.example/common/connectPcWeb.do?url=http%3A%2F%2Fwww.shop.example&event=true"));
        startActivity(intent);
    }

    @Override
    public void openCustomerService() {
        // Each info link comes from preloaded config by key and goes through openUrlWithReturn, so
        // a returnURL placeholder in it is filled in.
        String url = PreloadData.getInstance().getUrl("customerUrl");
        openUrlWithReturn(url);
    }

    @Override
    public void openServiceUsage() {
        String url = PreloadData.getInstance().getUrl("serviceUsageUrl");
        openUrlWithReturn(url);
    }

    @Override
    public void openPrivacyPolicy() {
        String url = PreloadData.getInstance().getUrl("privacyPolicyUrl");
        openUrlWithReturn(url);
    }

    @Override
    public void updateFooter() {
        // Unlike onResume, this guards against a missing binding or footer before refreshing.
        if (binding == null || binding.footerView == null) return;
        binding.footerView.refreshLabel();
    }

    private void openUrlWithReturn(String url) {
        String newUrl = url;

        // The placeholder {{returnURL}} is swapped for the home URL, URL-encoded so ':' and '/'
        // become %3A and %2F and the value is safe as a query parameter. If encoding fails, the
        // URL is used with the placeholder left in.
        if (url.contains("{{returnURL}}")) {
            try {
                String encodedUrl = URLEncoder.encode(PreloadData.getInstance().getHomeUrl(), "UTF-8");
                newUrl = url.replace("{{returnURL}}", encodedUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        HBComponentManager.getInstance().handleDeepLink(newUrl);
    }
}
