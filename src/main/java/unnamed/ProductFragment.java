/*
 * Runs a product detail screen. It reads prdNo, and kwd when present, from a page URL, fetches the
 * product JSON, and has ProductDetailAdapter turn it into list rows. An option drawer holds the
 * purchase buttons and a bottom sheet is used for sharing. Below the product section the list
 * shows one tab at a time (details, reviews, Q&A or exchange): each tab keeps parallel type and
 * item lists that are appended to the adapter's own lists after trimItemsAfterProduct, and
 * scrolling near the end pages in more rows. Cell taps reach one listener as numeric action codes,
 * and renderProduct resets and refills all per-product state.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.crashlytics.android.Crashlytics;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import skt.tmall.mobile.view.ControlWebView;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.product.OptionManager;
import th.co.lorlelin.app.subfragment.product.ProductOptionDrawer;
import th.co.lorlelin.app.subfragment.product.ProductZoomListView;

//상품 상세 화면 진입 시, GA 전송

public class ProductFragment extends NativeFragment {

    /**
     * Besides tagging logs, this string is the lock object for pendingCall in the request
     * callbacks and in onStop. String literals are interned, so any other code that synchronizes
     * on the same literal shares this lock.
     */
    private static final String TAG = "ProductFragment";

    /**
     * Static, so it is shared by every instance of this fragment and outlives each one; it is
     * keyed by prdNo. On a hit, onEvent renders straight from this map without a request.
     * renderProduct and onPause clear it, and setLoadingVisible(true) drops the current product's
     * entry.
     */
    static Map<String, JSONObject> jsonCacheMap = new HashMap<String, JSONObject>();
    /**
     * onEvent checks this map together with jsonCacheMap: a key in either map blocks a new fetch,
     * but only jsonCacheMap entries are rendered from the cache. renderProduct clears it and
     * setLoadingVisible(true) removes the current prdNo.
     */
    static Map<String, JSONObject> resJsonMap = new HashMap<String, JSONObject>();

    ImageView topButton;
    LinearLayout topButtonLayout;
    View.OnClickListener topButtonClickListener;
    /**
     * Created once in onCreate and kept when the view is recreated, so the non-first onCreateView
     * can reattach it with its rows and product intact.
     */
    ProductDetailAdapter productAdapter;
    protected ProductZoomListView productListView;
    CellCreator.CellActionListener actionListener;
    private BottomSheetLayout bottomSheetLayout;
    /**
     * Parsed from the prdNo query parameter by initParams and again by each onEvent; null when the
     * URL has none. It keys both static caches and is the label of most analytics events sent
     * here.
     */
    String prdNo = null;
    /**
     * Only overwritten when the URL contains "kwd=", so a later URL without it keeps the earlier
     * keyword for the drawer and the wishlist event.
     */
    String keyword = null;
    /**
     * Snapshot of the rows that renderProduct found after the product section, which form the
     * details tab; showProductDetails puts them back. In each Types/Items pair, index n of the
     * Types list is the view type of index n of the Items list, the same shape as the adapter's
     * getViewTypes and getItems.
     */
    List<Integer> headerTypes = new ArrayList<Integer>();
    List<Object> headerItems = new ArrayList<Object>();
    /**
     * 0 for details, 1 for reviews, 2 for Q&A, 3 for exchange, as set through setSelectedTab.
     * onReload reads it to choose which tab pages in more rows, and action 1 compares it with the
     * tapped tab to detect a repeat tap.
     */
    int selectedTabIndex = 0;
    /**
     * Inside the reviews tab, 0 makes onReload page in reviews and 1 makes it page in extra info.
     * The review show paths set it back to 0.
     */
    int subTabIndex = 0;
    /**
     * Review rows counted since showReviews last reset it. The pager sets reviewsEnd once this
     * reaches totalReviewCnt.
     */
    int reviewCount = 0;
    List<Integer> reviewTypes = new ArrayList<Integer>();
    List<Object> reviewItems = new ArrayList<Object>();
    /**
     * Base review URL from the product's prdReview block. buildReviewPageUrl rewrites its pageNo
     * and imgYn, and action 8 rebuilds it to switch between photo and general reviews.
     */
    String reviewApiUrl = null;
    String reviewNextUrl = null;
    /**
     * true stops onReload from requesting another review page. onReload sets it before each
     * request so repeated scroll events cannot start a second one, and the response clears it
     * again while more reviews remain.
     */
    boolean reviewsEnd = false;
    List<Integer> moreTypes = new ArrayList<Integer>();
    List<Object> moreItems = new ArrayList<Object>();
    String pagingUrl = null;
    /**
     * URL for the next extra info page, taken from post.nexApiUrl in each response; nextInfoEnd
     * follows post.nextYn and blocks onReload in the same way reviewsEnd does.
     */
    String nextApiUrl = null;
    boolean nextInfoEnd = false;
    List<Integer> extraTypes = new ArrayList<Integer>();
    List<Object> extraItems = new ArrayList<Object>();
    List<Integer> qnaTypes = new ArrayList<Integer>();
    List<Object> qnaItems = new ArrayList<Object>();
    /**
     * qnaApiUrl comes from the product's prdQna block. qnaNextUrl is rebuilt from it after every
     * response with the next page number, and qnaEnd works like reviewsEnd for the Q&A tab.
     */
    String qnaApiUrl = null;
    String qnaNextUrl = null;
    boolean qnaEnd = false;
    /**
     * The product detail request in flight. onEvent sets it, both of its callbacks null it, and
     * onStop cancels it; access is guarded by the TAG lock.
     */
    private Call<JsonObject> pendingCall;
    private boolean initialized2 = false;
    /**
     * Running number written into each Q&A row as qnaIdx. Action 5 finds the tapped row by it, and
     * the pager compares it with pagingTotcnt to set qnaEnd. showQna restarts it at 0 before a
     * fresh fetch.
     */
    int qnaIndex = 0;
    List<Integer> exchangeTypes = new ArrayList<Integer>();
    List<Object> exchangeItems = new ArrayList<Object>();
    List<Integer> spareTypes = new ArrayList<Integer>();
    List<Object> spareItems = new ArrayList<Object>();
    /**
     * Option state taken from the drawer in onPause and handed back to it through bind in the
     * non-first onCreateView, so the last option selection returns with the view.
     */
    JSONObject savedOptionData = null;
    ProductOptionAdapter savedOptionAdapter = null;
    /**
     * -1 means no value is stored. onPause stores the top bar's alpha here and onResume puts it
     * back to -1.
     */
    float savedAlpha = -1;
    /**
     * Product name from prdBasic.prdNm, set by bindProductTemplate; shareProduct appends it to the
     * shared text.
     */
    private String productName = "";


    /**
     * true until the first onCreateView has run; resetFirstLoad sets it again. It chooses between
     * building the list and fetching, or reattaching the kept adapter and state.
     */
    boolean firstLoad = true;
    /**
     * Holds a floating copy of the tab bar (tabContentView) over the list. The scroll listener
     * shows it once the in-list tab bar has scrolled up, and pins it with a top margin.
     */
    FrameLayout contentFrame = null;
    View tabContentView = null;
    /** The common footer row that addFooterItems returns; rebound after login and on each product load. */
    View rootView = null;
    /**
     * Looked up in MainActivity's layout, not this fragment's, so the drawer is a view of the
     * activity that this fragment configures and restores.
     */
    ProductOptionDrawer optionDrawer = null;
    boolean viewCreated = false;
    public ControlWebView webView = null;
    /**
     * 56dp converted to pixels by setupScrollListener, for example 168 on a screen with a density
     * of 3.0.
     */
    int topOffsetPx = 0;

    /**
     * 상품상세 페이지에서 최상단 이미지 셀의 높이 값 - 스크롤 시 최초 조회
     */
    int topGalleryHeight = -1;

    private boolean headerPassed = false;


    /**
     * initListeners has to run before the adapter is built, because the adapter receives
     * actionListener. pageName is read from the ARG_STRING argument unless it was set beforehand.
     * initParams then parses it once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListeners();
        if (pageName == null) {
            pageName = getArguments().getString("ARG_STRING");
        }
        DebugLog2.debugFormat(TAG, "onCreate startUrl: %s", pageName);
        initParams();

        if (productAdapter == null) {
            productAdapter = new ProductDetailAdapter(getActivity(), actionListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog2.info("ProductFragment", "onCreate startUrl : " + pageName);
        // Inflated with a null parent, so the root's own layout params from the XML are not
        // applied against the container.
        View v = inflater.inflate(R.layout.fragment_product, null);
        try {
            setContainer((ViewGroup) v);
            productListView = (ProductZoomListView) v.findViewById(R.id.list_main);
            contentFrame = (FrameLayout) v.findViewById(R.id.bottom_sheet_content);
            //시트 레이아웃 설정
            bottomSheetLayout = (BottomSheetLayout) v.findViewById(R.id.bottomsheet);
            // shareProduct makes the option drawer INVISIBLE before opening the sheet. Once the
            // sheet reaches HIDDEN, this makes the drawer visible again.
            bottomSheetLayout.addOnSheetStateChangeListener(new BottomSheetLayout.OnSheetStateChangeListener() {
                @Override
                public void onSheetStateChanged(BottomSheetLayout.State status) {
                    switch (status) {
                        case HIDDEN:
                            optionDrawer.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            });
            // MainActivity.instance must already exist and contain the drawer. If the lookup
            // fails, the catch at the end of this method logs the error and the inflated view is
            // still returned.
            optionDrawer = (ProductOptionDrawer) MainActivity.instance.findViewById(R.id.option_drawer);
            optionDrawer.setOnOpenDrawerListener(new ProductOptionDrawer.OnOpenDrawerListener() {

                @Override
                public void onOpenStart() {

                }

                @Override
                public void onClosed() {
                    try {

                        // Closing the drawer rebinds the purchase buttons and drawer visibility
                        // from the adapter's current product, so changes made while it was open do
                        // not remain.
                        bindProductTemplate(productAdapter.getProduct());

                    } catch (Exception e) {
                        DebugLog.errorWithException(TAG, e);
                    }
                }

                @Override
                public void onOpened() {
                }
            });

            // First view: build the footer row, show the loading state, hide the drawer and start
            // the fetch. Later views reattach the kept adapter and restore the drawer, tabs and
            // template without a new request.
            if (firstLoad) {
                firstLoad = false;

                // footer 영역만 있는 목록 항목 구성
                JSONArray sample = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                sample.put(jsonObject);
                jsonObject.put("groupName", "commonFooter");
                detachFooters(productListView);
                bindTopButton(v);
                rootView = addFooterItems(productListView, sample, actionListener);
                showLoading();
                optionDrawer.hide();
                DebugLog2.debug(TAG, "first startUrl : " + pageName);
                // Starts the product request for the launch URL; renderProduct fills the list when
                // the response arrives.
                onEvent(pageName, 1);
            } else {

                // The list view is new but the adapter is kept, so footers, the scroll listener,
                // the adapter and the drawer data must all be bound again before the tab bar copy
                // is rebuilt and the saved tab is reselected.
                attachFooters(productListView);
                setupScrollListener();
                productListView.setAdapter(productAdapter);
                optionDrawer.setPrdNo(prdNo);
                optionDrawer.setKeyword(keyword);
                optionDrawer.setData(productAdapter.getProduct());
                if (optionDrawer != null) { //마지막에 본 옵션 상태 복원
                    optionDrawer.bind(savedOptionAdapter, savedOptionData);
                }
                bindProductTemplate(productAdapter.getProduct()); //상품상세 bottomSheet 템플릿 바인딩


                bindTopButton(v);
                rebuildTabContent();
                setSelectedTab(this.selectedTabIndex);
            }
            // Binds the footer row held in rootView. It runs on both paths so the footer reflects
            // the current login state each time the view is created.
            CellCreator.bindCellSafely(getActivity(), null, rootView, 0);
            viewCreated = true;
        } catch (Exception e) {
            DebugLog.errorWithException(TAG, e);
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Loads a product URL into this screen. It records the URL in state, parses prdNo and kwd,
     * resets the drawer and top bar, and drops any held web view. It then either renders a cached
     * copy or enqueues a detail request whose response goes to renderProduct.
     */
    @Override
    public void onEvent(String surl, int eventType) {

        try {
            state.url = surl;

            DebugLog2.debug(TAG, "requestUpdate surl : " + surl);
            Uri uri = Uri.parse(surl);
            prdNo = uri.getQueryParameter("prdNo");
            if (surl.contains("kwd=")) {
                keyword = uri.getQueryParameter("kwd");
            }
            optionDrawer.setPrdNo(prdNo);
            optionDrawer.setKeyword(keyword);
            optionDrawer.setOptionBGColor("#00000000");
            // Cleans up and drops any web view held from before, so a new product starts without
            // one.
            releaseWebView();

            HBComponentManager.getInstance().getGnbTop().setMode("1", (String) null, (String) null);
            // A network request is made only when neither static map has this prdNo. When only
            // resJsonMap has it, neither branch renders and nothing is requested.
            if (resJsonMap.get(prdNo) == null && jsonCacheMap.get(prdNo) == null) {

                pendingCall = ApiHelper.getInstance().getProductDetail(surl);
                pendingCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JSONObject resJson;
                        // The callback runs on a different thread from onStop, so clearing happens
                        // under the TAG lock that onStop takes before cancelling.
                        if (pendingCall != null) {
                            synchronized (TAG) {
                                pendingCall = null;
                            }
                        }

                        hideLoading();

                        // A missing response or body hides loading and calls
                        // setLoadingVisible(true), which also removes this prdNo from both caches
                        // so the next attempt refetches.
                        if (response == null || response.body() == null) {
                            handleLoadError();
                            return;
                        }
                        JsonObject bodyReceive = response.body();
                        String productJson = bodyReceive.toString();

                        try {
                            resJson = new JSONObject(productJson);
                        } catch (JSONException e) {
                            DebugLog2.error(TAG, e.getMessage());
                            Crashlytics.logException(e);
                            // Unparseable JSON shows the loading or error state and removes the
                            // cache entries, the same as a failed request, but without calling
                            // hideLoading.
                            setLoadingVisible(true);
                            return;
                        }
                        // The response can arrive after the fragment has left its activity;
                        // renderProduct needs the activity, resources and views, so it is skipped
                        // then.
                        if (!isAdded()) {
                            return;
                        }

                        renderProduct(resJson);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        if (pendingCall != null) {
                            synchronized (TAG) {
                                pendingCall = null;
                            }
                        }
                        // Called for network errors and for a call cancelled in onStop. Either way
                        // the loading state is reset and the entries for this prdNo are removed.
                        handleLoadError();
                        DebugLog2.error(TAG, e.getMessage());
                        Crashlytics.logException(e);
                    }
                });
            } else {
                if (jsonCacheMap.get(prdNo) != null) {
                    DebugLog2.warn(TAG, "requestUpdate jsonCacheMap.get(prdNo) : " + jsonCacheMap.get(prdNo));
                    if (!isAdded()) {
                        return;
                    }

                    // Rendering from the cache goes through renderProduct, which clears both maps,
                    // so each cached copy is used only once.
                    renderProduct(jsonCacheMap.get(prdNo));
                }
            }
        } catch (Exception e) {
            DebugLog.errorWithException(TAG, e);
            Crashlytics.logException(e);
            DebugLog2.error(TAG, e.getMessage());
        }
    }

    /**
     * Closes any drawer that is still open without animation and resets its background colour. The
     * product side menu is enabled only when ctgrInfo has more than two entries, the same index 2
     * that renderProduct reads for the category name. ProductSession is restarted whenever the
     * screen returns.
     */
    @Override
    public void onResume() {
        DebugLog2.error(TAG, "onResume");
        try {
            super.onResume();
            if (savedAlpha != -1) {
                savedAlpha = -1;
            }
            if (optionDrawer.isOpen()) {
                optionDrawer.closeImmediately();
            }
            optionDrawer.setOptionBGColor(null);
            if (productAdapter.getProduct() != null &&
                    productAdapter.getProduct().optJSONObject("prdInfo").has("ctgrInfo") &&
                    productAdapter.getProduct().optJSONObject("prdInfo").optJSONArray("ctgrInfo").length() > 2) {
                SideMenuManager.getInstance().setMenuMode(1);
                if (BrowserPopupManager.getInstance().getTopPopup() == null) { //팝업이 열려있지 않은 경우(팝업이 닫힌경우) 상품상세 사이드메뉴를 표시함.
                    SideMenuManager.getInstance().showProductMenu(getActivity());
                }
            }
            ProductSession.restart();

        } catch (Exception e) {
            DebugLog.errorWithException(TAG, e);
        }
    }

    /**
     * Stores the drawer's option data and adapter for the next onCreateView and stores the top bar
     * alpha. It also clears the shared jsonCacheMap and switches the side menu back to mode 0, so
     * no other screen keeps this product's menu.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            savedOptionData = optionDrawer.getOptData();
            savedOptionAdapter = optionDrawer.getOptionListAdapter();
            ProductSessionTracker.release();
            ProductSession.pause();
            OptionManager.getInstance().hideInput();

            jsonCacheMap.clear();
            SideMenuManager.getInstance().hideProductMenu(getActivity());
            SideMenuManager.getInstance().setMenuMode(0);
            savedAlpha = HBComponentManager.getInstance().getGnbTop().getAlpha();
        } catch (Exception e) {
            DebugLog.errorWithException(TAG, e);
        }
    }

    /**
     * Cancelling makes Retrofit deliver onFailure to the callback above, which nulls pendingCall
     * and runs handleLoadError. A response that has not arrived when the screen stops is therefore
     * never rendered.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pendingCall != null) {
            synchronized (TAG) {
                pendingCall.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ProductSession.stop();
            releaseWebView();
        } catch (Exception e) {
            DebugLog.errorWithException(TAG, e);
        }
    }


    /**
     * Returns true only when the option drawer handled the back press itself, for example by
     * closing, so the host does not also navigate back.
     */
    @Override
    public boolean isInterceptingBack() {

        if (optionDrawer.handleBackPress()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Showing the loading or error state for this product also evicts it from both static caches,
     * which is how the failure paths force a fresh request next time.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        super.setLoadingVisible(visible);

        if (visible) {
            resJsonMap.remove(prdNo);
            jsonCacheMap.remove(prdNo);
        }
    }

    /**
     * Runs only while state.url is still null, so a restored state keeps its URL and the view
     * event is not sent again. It sets prdNo and keyword the same way onEvent does.
     */
    private void initParams() {


        if (state.url == null) {
            state.url = pageName;
            Uri uri = Uri.parse(pageName);
            prdNo = uri.getQueryParameter("prdNo");
            if (pageName.contains("kwd=")) {
                keyword = uri.getQueryParameter("kwd");
            }
            GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "ProductDetail", "View", prdNo);
        }
    }

    private void initListeners() {
        // Before jumping to row 0, the image container gets back the height measured in
        // topGalleryHeight, undoing the shrinking applied while scrolling. While that is still -1,
        // the value equals ViewGroup.LayoutParams.MATCH_PARENT.
        topButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (view.getId() == R.id.top_button) {
                        productAdapter.getStatusView().findViewById(R.id.image_container).getLayoutParams().height = topGalleryHeight;
                        productListView.setSelection(0);
                    }
                } catch (Exception e) {
                    DebugLog.errorWithException(TAG, e);
                }
            }
        };
        // Single handler for all cell actions from the adapter, the footer and the tab bars. The
        // action code selects the behaviour and clickIndex selects a tab, loading state or footer
        // entry. Each case catches its own exceptions so one failing action cannot break the list.
        actionListener = new CellCreator.CellActionListener() {
            @Override
            public void onCellAction(final CellCreator.CellHolder holder, int action, int clickIndex) {
                // While the option drawer is open every cell action is ignored, so taps behind the
                // drawer do nothing.
                if (optionDrawer.isOpen()) {
                    return;
                }
                switch (action) {
                    // Tab bar tap: clickIndex 0 to 3 selects details, reviews, Q&A or exchange,
                    // and the GA label follows the tab. Any other index still sends the event with
                    // an empty label.
                    case 1://상품 하단 상세, 후기 등 클릭 시 실행하는 구간
                        try {

                            DebugLog2.debug(TAG, "PRD_TAB clickIndex : " + clickIndex + ", selectedTabIndex : " + selectedTabIndex);
                            String action_label = "";
                            if (clickIndex == 0) {
                                showProductDetails();
                                action_label = "ProductDetails";
                            } else if (clickIndex == 1) {
                                // Tapping the tab that is already selected empties its cached
                                // rows, so showReviews or showQna fetches page one again instead
                                // of reusing the cached rows.
                                if (clickIndex == selectedTabIndex) {
                                    reviewTypes.clear();
                                    reviewItems.clear();
                                }
                                showReviews();
                                action_label = "Previews";
                            } else if (clickIndex == 2) {
                                if (clickIndex == selectedTabIndex) { //선택한 탭과 클릭한 탭이 동일 시 Q&A 리스트 초기화
                                    qnaTypes.clear();
                                    qnaItems.clear();
                                }
                                showQna();
                                action_label = "Q&A";
                            } else if (clickIndex == 3) {
                                showExchange();

                                // A repeat tap on exchange reloads the web view in the adapter's
                                // last row instead of rebuilding it, since showExchange reuses the
                                // one cached row.
                                if (clickIndex == selectedTabIndex
                                        && productAdapter != null
                                        && productAdapter.getLastView() != null) {
                                    WebView wv = (WebView) productAdapter.getLastView().findViewById(R.id.outside_web_view);
                                    wv.reload();
                                }

                                action_label = "Return/Exchange";
                            }

                            GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDContTab", action_label, getPrdNo());
                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }
                        break;
                    case 8://Photo/General 리뷰 변경 요청
                        try {
                            reviewTypes.clear();
                            reviewItems.clear();
                            // Page 0 gives pageNo=1. holder.subtitle becomes imgYn, and the GA
                            // label treats "Y" as photo reviews and anything else as general. The
                            // cache was emptied first, so showReviews fetches from this new base
                            // URL.
                            reviewApiUrl = buildReviewPageUrl(0, holder.subtitle);
                            showReviews();

                            GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDReview", "ChangeType",
                                    (holder.subtitle.equals("Y") ? "Photo/" : "General/") + getPrdNo());
                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }
                        break;
                    case 11://상품상세화면 내 로딩 이벤트 처리
                        try {
                            // Lets cells drive this screen's loading indicator: clickIndex 0 shows
                            // it and 1 hides it; other values do nothing.
                            if (clickIndex == 0) {
                                showLoading();
                            } else if (clickIndex == 1) {
                                hideLoading();
                            }

                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }

                        break;
                    case 5: //Q&A 항목 펼침/접힘
                        try {
                            GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDQ&A", "SelectQ&A", getPrdNo());

                            // Accordion toggle over every type-5 row: the tapped row's qnaOpened
                            // flips between N and Y, and a row without the flag becomes Y. All
                            // other rows are set to N. For example, with rows qnaIdx 0, 1 and 2
                            // and row 1 tapped while open, all three end up N.
                            for (int i = 0; i < productAdapter.getViewTypes().size(); i++) {
                                if (productAdapter.getViewTypes().get(i) != 5) {
                                    continue;
                                }
                                JSONObject data = (JSONObject) productAdapter.getItems().get(i);
                                DebugLog2.debug(TAG, "holder.data : " + holder.data.optString("qnaIdx") + ", data : " + data.optString("qnaIdx"));
                                if (data.optString("qnaIdx").equals(holder.data.optString("qnaIdx"))) {
                                    DebugLog2.debug(TAG, "qnaOpened : " + data.optString("qnaOpened"));

                                    if (data.has("qnaOpened")) {
                                        if (data.optString("qnaOpened").equals("N")) {
                                            data.put("qnaOpened", "Y");
                                        } else {
                                            data.put("qnaOpened", "N");
                                        }
                                    } else {
                                        data.put("qnaOpened", "Y");
                                    }
                                } else {
                                    data.put("qnaOpened", "N");
                                }
                            }
                            productAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }
                        break;

                    case 6: //Q&A 글등록처리
                        try {
                            AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDQ&A", "PostQ&A", getPrdNo());

                                    // The link is concatenated without JSON escaping, so a quote
                                    // in it would change the JSON passed to openExternalUrl.
                                    String json = "app://popupBrowser/open/{\"layerURL\":\"" + holder.data.optString("postQnaLink") + "\"" +
                                            ",\"layerName\":\"" + getContext().getString(R.string.label_its_open_up) + "\"" +
                                            ",\"layerType\":\"A\"," +
                                            "\"controls\":\"\"}";

                                    HBComponentManager.getInstance().openExternalUrl(json);

                                    // Replaces the popup manager's listener. When the popup closes
                                    // normally, the Q&A cache is emptied and reloaded so a newly
                                    // posted question appears.
                                    BrowserPopupManager.getInstance().setListener(new BrowserPopupManager.PopupListener() {

                                        @Override
                                        public void onNormalClose() {
                                            try {
                                                qnaTypes.clear();
                                                qnaItems.clear();
                                                showQna();
                                            } catch (Exception e) {
                                                DebugLog.errorWithException(TAG, e);
                                            }
                                        }

                                        @Override
                                        public void onLoginRequiredClose() {

                                        }
                                    });
                                    return "";
                                }
                            }), getContext());
                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }
                        break;
                    // Wishlist add: the tracking events are sent first and their failures are only
                    // logged. The add request itself then runs after login, using addWishListUrl
                    // from the row's prdInfo.
                    case 79: //위시리스트 추가
                        try {
                            try {
                                RakeHelper.getInstance().sendEvent(15, ValueUtil.toStringOrEmpty(keyword), "", prdNo, "common", "search");
                                GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDWishList", "", prdNo);
                            } catch (Exception e) {
                                DebugLog.logException(e);
                            }
                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                            break;
                        }
                        try {
                            final String wishListAddUrl = holder.data.optJSONObject("prdInfo").optString("addWishListUrl");
                            AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    ApiHelper.getInstance().addProductWishList(wishListAddUrl).enqueue(new Callback<JsonObject>() {

                                        @Override
                                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                            final FragmentActivity currentAct = getActivity();
                                            if (currentAct == null) {
                                                return;
                                            }
                                            try {
                                                JSONObject resJson = new JSONObject(response.body().toString());
                                                // The status code is read as an int, so 200 is
                                                // accepted whether the JSON holds it as a number or
                                                // as the string "200". A body without status throws
                                                // and lands in the catch, which skips the dialog but
                                                // still hides loading.
                                                if (resJson.optJSONObject("status").optInt("code") == 200) {

                                                    // Reports the wishlist add through Adbrix with an
                                                    // empty name and a price of 0.
                                                    trackProductPurchase(prdNo, "", 0.00);
                                                    DialogHelper.showActionDialog(getContext(), getString(R.string.btn_add_to_wishlist), getString(R.string.msg_move_to_wishlist), getString(R.string.btn_view_wishlist), getString(R.string.btn_close), null, false, new DialogHelper.DialogCallback() {
                                                        @Override
                                                        public void onResult(int which, Bundle result) {
                                                            // which == 1 is the "view wishlist" choice, which
                                                            // opens wishListUrl from PreloadData; the other
                                                            // choice just closes the dialog.
                                                            if (which == 1) {
                                                                HBComponentManager.getInstance().handleDeepLink(PreloadData.getInstance().getUrl("wishListUrl"));
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // Any other status shows the server's status message
                                                    // in a dialog whose OK button only dismisses it.
                                                    AlertDialogWrapper dg = new AlertDialogWrapper(currentAct, resJson.optJSONObject("status").optString("message"));
                                                    dg.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                                    dg.show(currentAct);
                                                }
                                            } catch (Exception e) {
                                                DebugLog.logWarning(TAG, "onResponse: " + e.getMessage());
                                                DebugLog.logException(e);
                                                DebugLog.errorWithException(TAG, e);
                                            }
                                            hideLoading();
                                        }

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable e) {
                                            hideLoading();
                                        }
                                    });
                                    return "";
                                }
                            }), getContext());
                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }
                        break;
                    case 25: //판매자 스토어 즐겨찾기 추가
                        try {

                            AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    CellCreator.bindCellSafely(getActivity(), null, rootView, 0);
                                    GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDSellerStore", "AddFavoriteStore", getPrdNo());
                                    // sellerMemNo is read as an int and is 0 when absent;
                                    // sellerHomeNo is an empty string when absent. Both go into
                                    // the request URL as they are.
                                    int sellerMemNo = holder.data.optInt("sellerMemNo"); //판매회원번호
                                    String sellerHomeNo = holder.data.optString("sellerHomeNo"); //판매자홈 번호
                                    String url = "http://" + ServerHost.getHost() + "/api/product/insertPopStore.do?sellerMemNo=" + sellerMemNo + "&sellerHomeNo=" + sellerHomeNo;


                                    ApiHelper.getInstance().getProductDetailStore(url).enqueue(new Callback<JsonObject>() {
                                        @Override
                                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                            final FragmentActivity currentAct = getActivity();
                                            if (currentAct == null) {
                                                return;
                                            }

                                            hideLoading();

                                            JSONObject resJson;
                                            JsonObject bodyReceive;
                                            String responseJson;
                                            try {
                                                bodyReceive = response.body();
                                                responseJson = bodyReceive.toString();
                                                resJson = new JSONObject(responseJson);

                                                // Inside a 200 status, rstCd picks the message: "00"
                                                // and "77" mark the row with isPartonYn Y and rebind
                                                // it through PartnerLauncher, "99" and "88" only
                                                // show a message, and any other code shows no
                                                // dialog.
                                                if (resJson.optJSONObject("status").optString("code").equals("200")) {
                                                    String popupMessage = "";
                                                    boolean isPartnerYn = false;

                                                    if (resJson.optJSONObject("response").optString("rstCd").equals("00")) {
                                                        isPartnerYn = true;
                                                        popupMessage = getContext().getString(R.string.partner_store_bookmarked);

                                                    } else if (resJson.optJSONObject("response").optString("rstCd").equals("77")) {
                                                        popupMessage = getContext().getString(R.string.msg_not_partner_store);
                                                        holder.data.put("isPartonYn", "Y");
                                                        PartnerLauncher.bind(currentAct, holder.data, holder.data, holder.view, holder.position, actionListener);

                                                    } else if (resJson.optJSONObject("response").optString("rstCd").equals("99")) {
                                                        popupMessage = getContext().getString(R.string.msg_not_seller_cancel);
                                                    } else if (resJson.optJSONObject("response").optString("rstCd").equals("88")) {
                                                        popupMessage = getContext().getString(R.string.msg_is_own_seller);
                                                    }

                                                    // Only the "00" case reaches here with the flag set;
                                                    // "77" has already marked and rebound the row above.
                                                    if (isPartnerYn) {
                                                        holder.data.put("isPartonYn", "Y");

                                                        PartnerLauncher.bind(currentAct, holder.data, holder.data, holder.view, holder.position, actionListener);
                                                    }

                                                    // An empty message means an rstCd outside the four
                                                    // handled codes, so no dialog appears.
                                                    if (!popupMessage.equals("")) {
                                                        AlertDialogWrapper dg = new AlertDialogWrapper(currentAct, popupMessage);
                                                        dg.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                            }
                                                        });
                                                        dg.show(currentAct);
                                                    }

                                                } else {
                                                    AlertDialogWrapper dg = new AlertDialogWrapper(currentAct, resJson.optJSONObject("status").optString("message"));
                                                    dg.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                                    dg.show(currentAct);
                                                }

                                            } catch (Exception e) {
                                                DebugLog.logException(e);
                                                hideLoading();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable e) {
                                            hideLoading();

                                        }
                                    });
                                    return "";
                                }
                            }), getContext());


                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }
                        break;
                    // Footer links: each clickIndex picks a PreloadData URL and sends a GA event.
                    // An index outside 0 to 4, or the login path, leaves url empty and nothing is
                    // opened.
                    case 80: //하단 메뉴
                        try {
                            String url = "";
                            switch (clickIndex) {
                                case 0: //My Page
                                    // When logged in, My Page acts as logout: the member info is
                                    // cleared at once and the logout URL is handled below.
                                    // Otherwise login is requested and the footer row is rebound
                                    // afterwards to show the new state.
                                    if (DimenUtil.isMemberLoggedIn()) {//logout process
                                        GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "AccountOperation", "Logout");


                                        url = PreloadData.getInstance().getUrl("logoutUrl");

                                        PreloadData.getInstance().setMemberInfo(null, null);

                                    } else {//Login 필요.
                                        AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                                            @Override
                                            public Object call() throws Exception {
                                                CellCreator.bindCellSafely(getActivity(), null, rootView, 0);
                                                return "";
                                            }
                                        }), getContext());

                                    }
                                    break;
                                case 1: //PC VERSION
                                    GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "View", "PCVersion");
                                    url = PreloadData.getInstance().getUrl("pcHomeUrl");
                                    DebugLog2.debug(TAG, "PC VERSION link is clicked: " + url);

                                    break;
                                case 2: //CUSTOMER SERVICE
                                    GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "View", "CustomerService");
                                    url = PreloadData.getInstance().getUrl("customerUrl");

                                    break;
                                case 3: //USER AGREEMENT
                                    GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "View", "UserAgreement");
                                    url = PreloadData.getInstance().getUrl("serviceUsageUrl");
                                    DebugLog2.debug(TAG, "USER AGREEMENT link is clicked: " + url);
                                    break;
                                case 4: //PRIVATE POLICY
                                    GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "View", "PrivatePolicy");
                                    url = PreloadData.getInstance().getUrl("privacyPolicyUrl");

                                    break;

                            }
                            DebugLog2.debug(TAG, "move URL : " + url);
                            //move link
                            if (!url.equals("")) {
                                // Only a URL holding the {{returnURL}} placeholder takes the popup
                                // path, with the placeholder replaced by the URL-encoded home URL.
                                // If UTF-8 encoding fails, the raw URL is used. URLs without it go
                                // to handleDeepLink.
                                if (url.contains("{{returnURL}}")) {
                                    String popupUrl;
                                    if (url.contains("{{returnURL}}")) {
                                        try {
                                            popupUrl = url.replace("{{returnURL}}", URLEncoder.encode(PreloadData.getInstance().getHomeUrl(), "UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                            DebugLog.logException(e);
                                            popupUrl = url;
                                        }
                                    } else {
                                        popupUrl = url;
                                    }
                                    // The logout comparison uses the original url before
                                    // replacement, and matching URLs are handed to
                                    // AuthenticationHelper.logout with no web view instead of
                                    // being opened in a popup.
                                    if (url.equals(PreloadData.getInstance().getUrl("logoutUrl"))) {
                                        AuthenticationHelper.logout(url, (WebView) null);
                                        return;
                                    }

                                    String json = "app://popupBrowser/open/{\"layerURL\":\"" + popupUrl + "\"" +
                                            ",\"layerName\":\"" + getContext().getString(R.string.common_legal_notice) + "\"" +
                                            ",\"layerType\":\"A\"," +
                                            "\"controls\":\"\"}";

                                    HBComponentManager.getInstance().openExternalUrl(json);

                                    // After a popup that closes because login is required, the
                                    // current screen is refreshed; a normal close does nothing.
                                    BrowserPopupManager.getInstance().setListener(new BrowserPopupManager.PopupListener() {

                                        @Override
                                        public void onNormalClose() {
                                        }

                                        @Override
                                        public void onLoginRequiredClose() {
                                            try {
                                                HBComponentManager.getInstance().refreshCurrent();
                                            } catch (Exception e) {
                                                DebugLog.errorWithException(TAG, e);
                                                DebugLog.logException(e);
                                            }
                                        }
                                    });

                                } else {
                                    HBComponentManager.getInstance().handleDeepLink(url);
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }
                        break;
                    case 81: //상품 공유
                        try {
                            shareProduct();
                        } catch (Exception e) {
                            DebugLog.errorWithException(TAG, e);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Returns every per-product list, URL, counter and end flag to its empty state before a new
     * product is rendered. It also scrolls to the top, resets the drawer and stops the
     * ProductSession. qnaIndex and the cached option state are left unchanged.
     */
    public void resetProductState() {
        headerTypes.clear();
        headerItems.clear();
        selectedTabIndex = 0;
        subTabIndex = 0;
        reviewCount = 0;
        reviewTypes.clear();
        reviewItems.clear();
        reviewApiUrl = null;
        reviewNextUrl = null;
        reviewsEnd = false;
        moreTypes.clear();
        moreItems.clear();
        pagingUrl = null;
        nextApiUrl = null;
        nextInfoEnd = false;
        qnaTypes.clear();
        qnaItems.clear();
        qnaApiUrl = null;
        qnaNextUrl = null;
        qnaEnd = false;
        extraTypes.clear();
        extraItems.clear();
        exchangeTypes.clear();
        exchangeItems.clear();
        productListView.setSelection(0);
        optionDrawer.reset();
        ProductSession.stop();
    }

    /**
     * Two tab bars are kept in step: the one inside the list, when the adapter has built it, and
     * the floating copy in contentFrame.
     */
    public void setSelectedTab(int index) {
        this.selectedTabIndex = index;
        if (productAdapter.getCategoryView() != null)
            ProductCellTab.selectTab(index, productAdapter.getCategoryView());
        ProductCellTab.selectTab(index, tabContentView);
    }

    /**
     * Posted so the jump runs after the list has laid out the rows just added. It goes to the
     * product index row, or to row 7 when that index is 0, and clears the floating tab bar's top
     * margin.
     */
    public void scrollToGallery() {
        productListView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (productAdapter.getProductIndex() == 0) {
                        productListView.setSelection(7);
                    } else {
                        productListView.setSelection(productAdapter.getProductIndex());
                    }
                    ((RelativeLayout.LayoutParams) contentFrame.getLayoutParams()).topMargin = 0;
                } catch (Exception e) {
                    DebugLog.errorWithException(TAG, e);
                }
            }
        });
    }

    /**
     * headerTypes is filled only by renderProduct, so before a product has loaded this does
     * nothing and the tab does not change.
     */
    public void showProductDetails() {
        if (headerTypes.size() > 0) {
            productAdapter.trimItemsAfterProduct();
            List<Integer> types = productAdapter.getViewTypes();
            List<Object> items = productAdapter.getItems();
            types.addAll(headerTypes);
            items.addAll(headerItems);
            setSelectedTab(0);
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the scroll listener near the end of the list. Each end flag is set before its
     * request so the scroll events that follow do not start a duplicate; the response sets it back
     * to false if more data remains.
     */
    @Override
    public void onReload() {
        if (selectedTabIndex == 1) {
            if (subTabIndex == 0 && reviewsEnd == false) {
                reviewsEnd = true;
                loadMoreReviews();
            } else if (subTabIndex == 1 && nextInfoEnd == false) {
                nextInfoEnd = true;
                loadMoreInfo();
            }
        } else if (selectedTabIndex == 2) {
            if (qnaEnd == false) {
                qnaEnd = true;
                loadMoreQna();
            }
        }
    }

    public void loadMoreInfo() {
        loadInfoPage(null);
    }

    /**
     * Fetches nextApiUrl and appends every post.list entry as a type-12 row, both to moreItems and
     * to the adapter. A holder, when given, gets its loading indicator shown on success and hidden
     * on failure.
     */
    public void loadInfoPage(final CellCreator.CellHolder holder) {
        this.showLoading();
        ApiHelper.getInstance().getProductDetailReview(nextApiUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    hideLoading();

                    JSONObject resJson = new JSONObject(response.body().toString());
                    JSONArray items = resJson.optJSONObject("post").optJSONArray("list");
                    // The response field is spelled nexApiUrl; when it is missing, optString
                    // returns "" and the next request would go to an empty URL.
                    nextApiUrl = resJson.optJSONObject("post").optString("nexApiUrl");
                    if (resJson.optJSONObject("post").optString("nextYn").equalsIgnoreCase("y")) {
                        nextInfoEnd = false;
                    } else {
                        nextInfoEnd = true;
                    }

                    // An empty page ends paging even when nextYn said more were available.
                    if (items != null && items.length() != 0) {
                        for (int i = 0; i < items.length(); i++) {
                            moreTypes.add(12);
                            moreItems.add(items.optJSONObject(i));
                            productAdapter.getViewTypes().add(12);
                            productAdapter.getItems().add(items.optJSONObject(i));
                        }

                        if (holder != null) {
                            ListLoadingIndicator.showIndicator(holder.view);
                        }
                        productAdapter.notifyDataSetChanged();
                    } else {
                        nextInfoEnd = true;
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                    try {
                        hideLoading();
                        if (holder != null)
                            ListLoadingIndicator.hide(holder.view);
                    } catch (Exception e2) {
                        DebugLog.logException(e2);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                try {
                    hideLoading();
                    if (holder != null) {
                        ListLoadingIndicator.hide(holder.view);
                    }
                } catch (Exception e2) {
                    DebugLog.logException(e2);
                }
            }
        });
    }

    public void loadMoreQna() {
        loadQnaPage(null);
    }

    /**
     * Fetches qnaNextUrl and appends each list entry as a type-5 row, tagged with the next qnaIdx
     * and closed (qnaOpened N) so the accordion in action 5 can address it.
     */
    public void loadQnaPage(final CellCreator.CellHolder holder) {
        this.hideLoading();
        ApiHelper.getInstance().getProductDetailQnA(qnaNextUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    hideLoading();
                    JSONObject resJson = new JSONObject(response.body().toString());
                    JSONObject res = resJson.optJSONObject("response");
                    JSONObject req = resJson.optJSONObject("request");
                    // The next URL comes from the pageNo the server echoes in request. Echoed page
                    // 2 gives pageNo=3, and a missing pageNo reads as 0 and gives pageNo=1.
                    qnaNextUrl = buildQnaUrl(req.optInt("pageNo"));
                    JSONArray items = null;

                    if (res.has("list")) {
                        items = res.optJSONArray("list");
                    }

                    if (items != null && items.length() != 0) {
                        for (int i = 0; i < items.length(); i++) {
                            items.optJSONObject(i).put("qnaIdx", qnaIndex);
                            items.optJSONObject(i).put("qnaOpened", "N");
                            qnaTypes.add(5);
                            qnaItems.add(items.optJSONObject(i));
                            productAdapter.getViewTypes().add(5);
                            productAdapter.getItems().add(items.optJSONObject(i));
                            qnaIndex++;
                        }
                        // Paging ends once the rows numbered so far reach pagingTotcnt: with a
                        // total of 25 and qnaIndex at 20, qnaEnd stays false; with a total of 20
                        // it becomes true.
                        int total = res.optInt("pagingTotcnt");
                        if (total <= qnaIndex) {
                            qnaEnd = true;
                        } else {
                            qnaEnd = false;
                        }
                        if (getActivity() != null) {
                            if (holder != null)
                                ListLoadingIndicator.showIndicator(holder.view);
                            productAdapter.notifyDataSetChanged();
                        }
                    } else {
                        qnaEnd = true;
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                try {
                    hideLoading();
                    if (holder != null) {
                        ListLoadingIndicator.hide(holder.view);
                    }
                } catch (Exception e2) {
                    DebugLog.logException(e2);
                }
            }
        });
    }

    public void loadMoreReviews() {
        loadReviewPage(null);
    }

    /**
     * Same pattern as the Q&A pager for reviews: each list entry becomes a type-7 row in
     * reviewItems and in the adapter, and reviewCount grows by one per row.
     */
    public void loadReviewPage(final CellCreator.CellHolder holder) {
        this.hideLoading();
        ApiHelper.getInstance().getProductDetailReview(reviewNextUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    hideLoading();
                    JSONObject resJson = new JSONObject(response.body().toString());
                    JSONArray items = null;
                    JSONObject res = resJson.optJSONObject("response");
                    JSONObject status = resJson.optJSONObject("status");
                    JSONObject request = resJson.optJSONObject("request");
                    if (res.has("list")) {
                        items = res.optJSONArray("list");
                    }
                    // The echoed imgYn is kept for the next page, so paging stays on photo or
                    // general reviews. An echoed pageNo of 1 with imgYn Y gives pageNo=2&imgYn=Y.
                    reviewNextUrl = buildReviewPageUrl(request.optInt("pageNo"), request.optString("imgYn"));

                    if (items != null && items.length() != 0) {
                        for (int i = 0; i < items.length(); i++) {
                            reviewTypes.add(7);
                            reviewItems.add(items.optJSONObject(i));
                            productAdapter.getViewTypes().add(7);
                            productAdapter.getItems().add(items.optJSONObject(i));
                            reviewCount++;
                        }
                        int total = res.optInt("totalReviewCnt");
                        if (total <= reviewCount) {
                            reviewsEnd = true;
                        } else {
                            reviewsEnd = false;
                        }
                        if (getActivity() != null) {
                            if (holder != null)
                                ListLoadingIndicator.showIndicator(holder.view);
                            productAdapter.notifyDataSetChanged();
                        }
                    } else {
                        reviewsEnd = true;
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                    try {
                        hideLoading();
                        if (holder != null)
                            ListLoadingIndicator.hide(holder.view);
                    } catch (Exception e2) {
                        DebugLog.logException(e2);
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                try {
                    hideLoading();
                    if (holder != null) {
                        ListLoadingIndicator.hide(holder.view);
                    }
                } catch (Exception e2) {
                    DebugLog.logException(e2);
                }
            }
        });
    }

    public String buildReviewPageUrl(int page, String imgYn) throws Exception {
        String s = "";
        URI uri = new URI(reviewApiUrl);
        List<QueryParam> params;
        s = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath() + "?";
        params = UrlUtils.parseQueryParams(uri);

        for (QueryParam p : params) {
            if ("pageNo".equals(p.getName())) {
                s += "&pageNo=" + (page + 1);
            } else if ("imgYn".equals(p.getName())) {

                if (!ValueUtil.toStringOrEmpty(imgYn).equals("")) {
                    s += "&imgYn=" + imgYn;
                } else {
                    s += "&imgYn=" + p.getValue();
                }
            } else {
                s += "&" + p.getName() + "=" + p.getValue();
            }
        }
        // Appends pageNo when the base URL had none. The check is a substring test, so any
        // parameter name or value containing "pageNo" also counts.
        if (!s.contains("pageNo")) {
            s += "&pageNo=" + (page + 1);
        }

        // imgYn is added only when it was absent from the base URL and a non-empty value was
        // passed; otherwise the URL has no imgYn at all.
        if (!s.contains("imgYn") && !ValueUtil.toStringOrEmpty(imgYn).equals("")) {
            s += "&imgYn=" + imgYn;
        }

        return s;
    }

    /**
     * Shows the reviews tab from cached rows when there are any, fetches page one when
     * reviewApiUrl is set, and otherwise shows the empty cached lists. Every path selects tab 1
     * with sub tab 0.
     */
    public void showReviews() {
        // The counter restarts at 0 on every call; only the fetch below recounts the first page's
        // rows.
        reviewCount = 0;
        if (reviewTypes.size() > 0) {
            productAdapter.trimItemsAfterProduct();
            productAdapter.getViewTypes().addAll(reviewTypes);
            productAdapter.getItems().addAll(reviewItems);
            setSelectedTab(1);
            subTabIndex = 0;
            productAdapter.notifyDataSetChanged();
            if (contentFrame.getVisibility() == View.VISIBLE) {
                scrollToGallery();
            }
        } else if (reviewApiUrl != null && reviewApiUrl.length() > 0) {
            showLoading();
            if (contentFrame.getVisibility() == View.VISIBLE) {
                scrollToGallery();
            }

            // Builds the first page of rows into reviewTypes and reviewItems, then copies them
            // into the adapter, so later visits reuse the cache.
            ApiHelper.getInstance().getProductDetailReview(reviewApiUrl).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        DebugLog2.debug(TAG, "Invoke ReviewApi=" + reviewApiUrl);
                        hideLoading();
                        JSONObject resJson = new JSONObject(response.body().toString());
                        JSONArray items = null;
                        JSONObject res = resJson.optJSONObject("response");
                        JSONObject status = resJson.optJSONObject("status");

                        JSONObject request = resJson.optJSONObject("request");
                        if (res.has("list")) {
                            items = res.optJSONArray("list");
                        }
                        reviewNextUrl = buildReviewPageUrl(request.optInt("pageNo"), request.optString("imgYn"));


                        // The product's own prdReview.totalCount decides whether any rows are
                        // shown: 0, or no prdReview block, gives a single "no data" row of type 4
                        // whatever the response holds.
                        int totalCount = productAdapter.getProduct().has("prdReview") ? productAdapter.getProduct().optJSONObject("prdReview").optInt("totalCount") : 0;
                        if (totalCount == 0) {
                            reviewTypes.add(4);
                            reviewItems.add(NoDataCell.buildTextData(getContext().getString(R.string.msg_no_data), true));
                        } else {

                            // The whole response becomes a type-8 row when it offers a selectBox,
                            // ahead of the review rows.
                            if (res.has("selectBox")) {
                                reviewTypes.add(8);
                                reviewItems.add(resJson);
                            }
                            if (items != null && items.length() >= 1) {
                                for (int i = 0; i < items.length(); i++) {
                                    // The first review row is flagged RemoveTopLine; the row
                                    // builder can read it to draw that row without a top line.
                                    if (i == 0) {
                                        items.optJSONObject(i).put("RemoveTopLine", true);
                                    }
                                    reviewCount++;
                                    reviewTypes.add(7);
                                    reviewItems.add(items.optJSONObject(i));
                                }
                                int total = res.optInt("totalReviewCnt");
                                if (total <= reviewCount) {
                                    reviewsEnd = true;
                                } else {
                                    reviewsEnd = false;
                                }
                            } else {
                                reviewTypes.add(4);
                                reviewItems.add(NoDataCell.buildTextData(getContext().getString(R.string.msg_no_data), true));
                            }
                        }


                        // The adapter rows are replaced even when the fragment has no activity;
                        // only tab selection, the floating tab bar, scrolling and the refresh wait
                        // for one.
                        FragmentActivity currentAct = getActivity();
                        productAdapter.trimItemsAfterProduct();
                        productAdapter.getViewTypes().addAll(reviewTypes);
                        productAdapter.getItems().addAll(reviewItems);
                        subTabIndex = 0;
                        if (currentAct != null) {
                            setSelectedTab(1);
                            rebuildTabContent();
                            scrollToGallery();
                            productAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                        hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    hideLoading();
                }
            });
        } else {
            // No review URL: the tab is still selected and shows whatever reviewTypes holds, which
            // after resetProductState is nothing.
            DebugLog2.warn(TAG, "Not found ProductDetail review api url");
            productAdapter.trimItemsAfterProduct();
            productAdapter.getViewTypes().addAll(reviewTypes);
            productAdapter.getItems().addAll(reviewItems);
            setSelectedTab(1);
            subTabIndex = 0;
            scrollToGallery();
            productAdapter.notifyDataSetChanged();
        }
    }

    public String buildQnaUrl(int page) throws Exception {
        String s = "";
        URI uri = new URI(qnaApiUrl);
        List<QueryParam> params;
        s = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath() + "?";
        params = UrlUtils.parseQueryParams(uri);

        for (QueryParam p : params) {
            if ("pageNo".equals(p.getName())) {
                s += "&pageNo=" + (page + 1);
            } else {
                s += "&" + p.getName() + "=" + p.getValue();
            }
        }
        if (!s.contains("pageNo")) {
            s += "&pageNo=" + (page + 1);
        }
        return s;
    }

    /**
     * Kept rows are reused as they are and keep qnaIndex; a fetch resets qnaIndex and numbers the
     * rows from 0.
     */
    public void showQna() {
        // A non-empty cache is reused without a request; only the first visit, or one after the
        // cache was emptied, fetches.
        if (qnaTypes.size() > 0) {
            productAdapter.trimItemsAfterProduct();
            productAdapter.getViewTypes().addAll(qnaTypes);
            productAdapter.getItems().addAll(qnaItems);
            setSelectedTab(2);
            productAdapter.notifyDataSetChanged();
            if (contentFrame.getVisibility() == View.VISIBLE) {
                scrollToGallery();
            }
        } else {
            showLoading();
            if (contentFrame.getVisibility() == View.VISIBLE) {
                scrollToGallery();
            }
            qnaIndex = 0;
            ApiHelper.getInstance().getProductDetailQnA(qnaApiUrl).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        hideLoading();
                        JSONObject resJson = new JSONObject(response.body().toString());
                        DebugLog2.debug(TAG, "Invoke QnaApi=" + qnaApiUrl);
                        JSONObject res = resJson.optJSONObject("response");
                        JSONObject req = resJson.optJSONObject("request");

                        // Only when isProductOwnerYn is N does the response object become a
                        // leading type-6 row; action 6 reads postQnaLink from the data of the row
                        // it is tapped on.
                        if (productAdapter.getProduct().optJSONObject("prdStatus").optString("isProductOwnerYn").equals("N")) {
                            qnaTypes.add(6);
                            qnaItems.add(res);
                            DebugLog2.error(TAG, "onResponse: isProductOwner N");
                        } else {
                            DebugLog2.error(TAG, "onResponse: isProductOwner Y");
                        }
                        qnaNextUrl = buildQnaUrl(req.optInt("pageNo"));
                        JSONArray items = res.optJSONArray("list");
                        if (items != null && items.length() != 0) {
                            for (int i = 0; i < items.length(); i++) {
                                qnaTypes.add(5);
                                items.optJSONObject(i).put("qnaIdx", qnaIndex);
                                items.optJSONObject(i).put("qnaOpened", "N");
                                qnaItems.add(items.optJSONObject(i));
                                qnaIndex++;
                            }

                        } else {
                            qnaTypes.add(4);
                            qnaItems.add(NoDataCell.buildTextData(getContext().getString(R.string.msg_no_data), true));
                        }
                        // qnaEnd is only ever cleared here, never set, so after resetProductState
                        // it remains false until a pager response decides.
                        if (qnaIndex < res.optInt("pagingTotcnt")) {
                            qnaEnd = false;
                        }
                        productAdapter.trimItemsAfterProduct();
                        productAdapter.getViewTypes().addAll(qnaTypes);
                        productAdapter.getItems().addAll(qnaItems);
                        // Writes the server's pagingTotcnt into the product's prdQna.totalCount
                        // before rebuildTabContent, so the tab bar shows the current question
                        // count.
                        productAdapter.getProduct().optJSONObject("prdQna").put("totalCount", res.optInt("pagingTotcnt"));
                        if (getActivity() != null) {
                            setSelectedTab(2);
                            rebuildTabContent();
                            scrollToGallery();
                            productAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    hideLoading();
                }
            });
        }
    }

    /**
     * The exchange tab is a single type-11 web row built once from the product's exchangeUrl and
     * reused on later visits; resetProductState empties it for the next product.
     */
    public void showExchange() {
        if (exchangeTypes.size() == 0) {
            exchangeTypes.add(11);
            exchangeItems.add(ProductCellWebView.buildUrlJson(productAdapter.getProduct().optString("exchangeUrl")));
        }
        productAdapter.trimItemsAfterProduct();
        productAdapter.getViewTypes().addAll(exchangeTypes);
        productAdapter.getItems().addAll(exchangeItems);

        setSelectedTab(3);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Re-found in each new view and given the listener built in initListeners, because the old
     * view's button is no longer on screen.
     */
    private void bindTopButton(View view) {

        topButtonLayout = (LinearLayout) view.findViewById(R.id.top_button_layout);

        topButton = (ImageView) view.findViewById(R.id.top_button);
        topButton.setOnClickListener(topButtonClickListener);
    }


    public ProductOptionDrawer getOptionDrawer() {
        return optionDrawer;
    }

    public void resetFirstLoad() {
        firstLoad = true;
    }

    /**
     * Replaces the floating tab bar with a fresh type-1 cell built and bound from the current
     * product at the product index. It must run after anything that changes counts or the selected
     * tab, or the copy shows old values.
     */
    public void rebuildTabContent() {
        try {
            contentFrame.removeAllViews();
            tabContentView = PCellCreator.createListCell(null, getActivity(), 1, productAdapter.getProduct(), productAdapter.getProduct(), actionListener);
            PCellCreator.bindListCell(getActivity(), 1, productAdapter.getProduct(), productAdapter.getProduct(), tabContentView, productAdapter.getProductIndex(), actionListener);
            contentFrame.addView(tabContentView);
        } catch (Exception e) {
            DebugLog.errorWithException(TAG, e);
        }
    }

    /**
     * Used when the product request fails or returns no body: hides loading, then shows the
     * loading or error state, which also evicts this prdNo from both caches.
     */
    private void handleLoadError() {
        hideLoading();
        setLoadingVisible(true);
    }


    /**
     * Turns a product response into the screen. It clears the caches and the per-product state,
     * then handles a null or non-200 response as an error and stops. Otherwise it builds the
     * adapter rows, snapshots the details tab, sends tracking, stores the review and Q&A URLs,
     * binds the drawer, footer and history, and hides loading.
     */
    public void renderProduct(JSONObject resJson) {

        ProductFragment.resJsonMap.clear();
        jsonCacheMap.clear();

        DebugLog2.debug(TAG, "constructResJson resJson : " + resJson.toString());
        // Runs before the null check, so even a failed render leaves the list at the top and the
        // tabs empty.
        resetProductState();
        JSONObject status;

        if (resJson == null) {
            DebugLog2.error(TAG, "constructJson -> JSONObject resJson is null");
            setLoadingVisible(true);
            DebugLog.logError(TAG, "constructJson -> JSONObject resJson is null");
            hideLoading();
            return;
        }

        status = resJson.optJSONObject("status");

        // A response with no status object skips this check and is treated like a success when it
        // has a response block.
        if (status != null && status.optInt("code") != 200) {
            String errMsg = "";
            try {
                errMsg = resJson.getJSONObject("status").optString("message");
            } catch (Exception e) {
                DebugLog2.debugFormat(TAG, "productDetail -> constructJson:\n%s", e.getMessage());
                setLoadingVisible(true);
                Crashlytics.logException(new Throwable(prdNo, e));
                hideLoading();
                return;
            }

            AlertDialogWrapper dg = new AlertDialogWrapper(getActivity(), errMsg);

            dg.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Confirming the error dialog removes the current history entry, leaving the
                    // failed product screen.
                    HBComponentManager.getInstance().removeCurrentHistory();
                }
            });

            dg.show(MainActivity.instance);

            hideLoading();
            return;
        }

        JSONObject response = resJson.optJSONObject("response");
        if (response != null) {
            // The adapter is set on the list again before buildItems so a list restored from the
            // first-load footer setup shows the new rows.
            productListView.setAdapter(productAdapter);
            productAdapter.buildItems(response);
            optionDrawer.setData(productAdapter.getProduct()); //상품정보 수신완료 시 데이터 갱신


            // The drawer is shown only when prdStatus.code is exactly "103" and hidden for every
            // other code, including a missing one.
            if (!response.optJSONObject("prdStatus").optString("code").equals("103")) {
                optionDrawer.hideDrawer();
            } else {
                optionDrawer.showDrawer();
            }
            // Copies the rows after the product section, as just built, into headerTypes and
            // headerItems. showProductDetails restores them after another tab has replaced them.
            headerTypes.addAll(productAdapter.getViewTypesAfterProduct());
            headerItems.addAll(productAdapter.getItemsAfterProduct());
            productAdapter.notifyDataSetChanged();
            rebuildTabContent();
            productListView.setSelection(0);
            setupScrollListener();

            setLoadingVisible(false);

            try {
                // Tracking runs only when prdNo, prdNm and prdPrice.finalDscPrc are all present.
                // The same parsed price goes to Facebook Pixel, Adbrix and Criteo, and a parse or
                // JSON failure skips all three without affecting the render.
                if (response.has("prdInfo") && response.optJSONObject("prdInfo").has("prdBasic")) {
                    JSONObject prdBasicInfo = response.optJSONObject("prdInfo").optJSONObject("prdBasic");
                    if (prdBasicInfo != null
                            && prdBasicInfo.has("prdNo")
                            && prdBasicInfo.has("prdNm")
                            && prdBasicInfo.has("prdPrice")
                            && prdBasicInfo.getJSONObject("prdPrice").has("finalDscPrc")) {

                        // Strips everything but digits and dots, so "1,290.00" becomes 1290.0.
                        // A price with no digits makes parseDouble throw; that is caught below
                        // and the tracking is skipped.
                        double price = Double.parseDouble(prdBasicInfo.optJSONObject("prdPrice").optString("finalDscPrc").replaceAll("[^\\d.]", ""));
                        FacebookPixelUtil.logViewContent(
                                prdBasicInfo.optString("prdNo"),
                                prdBasicInfo.optString("prdNm"),
                                price
                        );

                        //Adbrix - viewproduct Event Setting
                        trackProductView(prdBasicInfo.optString("prdNo"), prdBasicInfo.optString("prdNm"), price);

                        CriteoEventHelper.trackPurchase(prdBasicInfo.optString("prdNo"), price);
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                DebugLog2.debugFormat(TAG, "Unable to send to facebook pixel with the following error %s", e.getMessage());
            }


            // reviewApiUrl is left as reset (null) when there is no prdReview, which sends
            // showReviews to its branch for a missing URL.
            if (productAdapter.getProduct().has("prdReview")) {
                reviewApiUrl = productAdapter.getProduct().optJSONObject("prdReview").optString("reviewApiUrl");
            }
            qnaApiUrl = productAdapter.getProduct().optJSONObject("prdQna").optString("qnaApiUrl");

            bindProductTemplate(productAdapter.getProduct()); //상품상세 bottomSheet 템플릿 바인딩
            // Rebinds the footer row held in rootView with the product now loaded.
            this.bindFooter(rootView);


            HBComponentManager.getInstance().getGnbTop().clearAnimation();

            // A non-empty productListUrl makes the top history entry point back to that list,
            // labelled with the third ctgrInfo category name. If that name cannot be read, the
            // error state is shown and the method returns before hideLoading at its end.
            if (response.has("productListUrl") && response.optString("productListUrl").equals("") == false) {
                try {
                    HBComponentManager.getInstance().getTopHistory().extraInfo = ((JSONObject) response.optJSONObject("prdInfo").optJSONArray("ctgrInfo").get(2)).optString("ctgrNm");
                } catch (Exception e) {
                    DebugLog2.debugFormat(TAG, "productDetail -> constructJson:\n%s", e.getMessage());
                    setLoadingVisible(true);
                    Crashlytics.logException(new Throwable(prdNo, e));
                    hideLoading();
                    return;
                }
                HBComponentManager.getInstance().getTopHistory().url = response.optString("productListUrl");
                SideMenuManager.getInstance().showProductMenu(getActivity());
            }
        } else {
            DebugLog2.error(TAG, "constructJson -> json 'response' is null");
            setLoadingVisible(true);
            DebugLog.logError(TAG, "constructJson -> json 'response' is null");
        }
        hideLoading();
    }


    /**
     * Sets the drawer's two purchase buttons and their labels from prdTemplate and stores the
     * product name for sharing. It also makes the drawer visible, unless optDrawerYn is "N", which
     * hides the drawer and the product side menu instead.
     */
    public void bindProductTemplate(JSONObject json) {
        optionDrawer.setVisibility(View.VISIBLE);
        productName = json.optJSONObject("prdInfo").optJSONObject("prdBasic").optString("prdNm");

        int prdPurchaseOptType = 0;
        if (json.has("prdTemplate") &&
                json.optJSONObject("prdTemplate") != null &&
                json.optJSONObject("prdTemplate").has("prdPurchaseOptType")) {
            prdPurchaseOptType = json.optJSONObject("prdTemplate").optInt("prdPurchaseOptType");
        }
        String btnLeft = "";
        String btnRight = "";
        if (json.has("prdTemplate") && json.optJSONObject("prdTemplate") != null && json.optJSONObject("prdTemplate").has("btnLeft")) {
            btnLeft = json.optJSONObject("prdTemplate").optString("btnLeft");
        }
        if (json.has("prdTemplate") && json.optJSONObject("prdTemplate") != null && json.optJSONObject("prdTemplate").has("btnRight")) {
            btnRight = json.optJSONObject("prdTemplate").optString("btnRight");
        }


        // prdPurchaseOptType 1 disables the left button, 2 disables the right one, and any other
        // value, including a missing prdTemplate (read as 0), enables both.
        switch (prdPurchaseOptType) {
            case 1 ://일때 구매하기 비활성화
                optionDrawer.setLeftButton(false, btnLeft);
                optionDrawer.setRightButton(true, btnRight);
                break;
            case 2 ://일때 장바구니 비활성화
                optionDrawer.setLeftButton(true, btnLeft);
                optionDrawer.setRightButton(false, btnRight);
                break;
            default ://구매하기, 장바구니 둘 다 활성화
                optionDrawer.setLeftButton(true, btnLeft);
                optionDrawer.setRightButton(true, btnRight);
                break;
        }

        if ("N".equals(json.optString("optDrawerYn"))) {
            optionDrawer.hide();
            try {
                SideMenuManager.getInstance().hideProductMenu(MainActivity.instance);
            } catch (Exception e) {
                DebugLog.errorWithException(TAG, e);
            }
        }
    }


    /**
     * Hands the held web view to WebViewCleaner and drops the reference, so onEvent and onDestroy
     * do not keep a released view.
     */
    public void releaseWebView() {
        WebViewCleaner.clean(webView);
        webView = null;
    }

    /**
     * Installs the scroll logic that shrinks the header image, toggles the top button and the
     * floating tab bar, and asks onReload for more rows near the end. It is called again after
     * each product render and view recreation, replacing the previous listener.
     */
    public void setupScrollListener() {
        topOffsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0F, getResources().getDisplayMetrics());
        productListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last height applied to the image container, so a relayout is requested only when the
            // height changes.
            int lastOffset = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any scroll state change sets the inherited hidden flag; onScroll does nothing
                // until it is true.
                hidden = true;
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                try {
                    if (hidden) {
                        if (HBComponentManager.getInstance().getCurrentHistory() == null) {
                            return;
                        }

                        View vi = absListView.getChildAt(0);

                        if (vi == null) {
                            return;
                        }

                        // How far the first visible row has moved above the list's top edge; a row
                        // whose top is at -150 gives 150.
                        int scrollY = -vi.getTop();

                        //위쪽 이미지 줌인 및 줌 아웃
                        if (i == productAdapter.getStatusIndex()) {
                            // The gallery height is measured once, on the first event where the
                            // status row is the first visible row; the top button later uses it to
                            // restore the image.
                            if (topGalleryHeight == -1) {
                                topGalleryHeight = productAdapter.getStatusView().getHeight();
                                DebugLog2.debug(TAG, "initTopGalleryHeight : " + topGalleryHeight);
                            } else {
                                // The image container shrinks by the scroll distance: a measured
                                // 600 scrolled by 150 becomes 450, and 600 scrolled by 0 stays
                                // 600.
                                int offset = (topGalleryHeight - scrollY);
                                if (lastOffset != offset) {
                                    productAdapter.getStatusView().findViewById(R.id.image_container).getLayoutParams().height = offset;
                                    if (!productAdapter.getStatusView().getParent().isLayoutRequested()) {
                                        productAdapter.getStatusView().requestLayout();
                                    }
                                    lastOffset = offset;
                                }
                            }
                        }

                        // Back at the very top with no offset, the status row is laid out again so
                        // it settles at its full measured height.
                        if (i == 0 &&
                                topGalleryHeight != -1) {
                            if (i == 0 && scrollY == 0) {
                                productAdapter.getStatusView().requestLayout();
                            }
                        }

                        //tab_bar가 눈에 보이는지 여부
                        boolean foundCategory = i < productAdapter.getProductIndex() && productAdapter.getProductIndex() < (i + i1) && productAdapter.getCategoryView().getTop() < MainActivity.instance.getTabIndex();

                        // The top button layout appears once the first visible row has reached the
                        // status row's index and is hidden above it.
                        if (i >= productAdapter.getStatusIndex()) {
                            topButtonLayout.setVisibility(View.VISIBLE);
                            topButton.setVisibility(View.VISIBLE);
                        } else {
                            topButtonLayout.setVisibility(View.GONE);
                        }

                        // foundCategory is true when the product index row is within the visible
                        // range and the in-list tab bar's top is above MainActivity.getTabIndex().
                        // The floating copy is hidden only while the first visible row is before
                        // the product index and that bar has not reached that line; otherwise it
                        // is shown, for example after the product row has scrolled off the top.
                        if (i < productAdapter.getProductIndex() && !foundCategory) {
                            contentFrame.setVisibility(View.GONE);
                        } else {
                            contentFrame.setVisibility(View.VISIBLE);
                        }

                        if (isSpecialRow(productAdapter.getViewTypes().get(i)) &&
                                isSpecialRow(productAdapter.getViewTypes().get(i + i1))
                        ) {
                            productListView.lockHeader();
                        } else {
                            productListView.unlockHeader();
                        }
                        // Runs after the status index check above and decides the button itself:
                        // it shows only once the first row is off the top.
                        if (i >= 1) {
                            topButton.setVisibility(View.VISIBLE);
                        } else {
                            topButton.setVisibility(View.GONE);
                        }
                        // Loads more once the last visible row reaches the final two rows: with 25
                        // rows, rows 20 to 23 visible give 24 > 23 and call onReload.
                        if (i + i1 > productAdapter.getCount() - 2) {
                            onReload();
                        }
                        onListScrolled(productListView, i, i1, 4);
                        // While shown, the floating tab bar is pinned at MainActivity's tab index
                        // through its top margin; scrollToGallery resets that margin to 0.
                        if (contentFrame.getVisibility() == View.VISIBLE) {
                            ((RelativeLayout.LayoutParams) contentFrame.getLayoutParams()).topMargin = MainActivity.instance.getTabIndex();
                            contentFrame.requestLayout();
                        }

                    }
                } catch (Exception e) {
                    DebugLog.errorWithException(TAG, e);
                }
            }

            boolean isSpecialRow(int viewType) {
                return false;
            }
        });
    }

    public String getPrdNo() {
        return prdNo;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }


    /**
     * Hides the drawer so it does not cover the share sheet; the sheet's HIDDEN listener in
     * onCreateView restores it. The text is the product URL with prdNo appended, two spaces, then
     * the product name, for example "...prdNo=123  Shirt".
     */
    public void shareProduct() {
        optionDrawer.setVisibility(View.INVISIBLE);
        String productDetailUrl = ProductShareHelper.productDetailUrl + "prdNo=" + prdNo;
        DebugLog2.error(TAG, "showSharing " + productDetailUrl);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, productDetailUrl + "  " + productName);
        sharingIntent.setType("text/plain");
        ProductShareHelper.shareProduct(getActivity(), sharingIntent, bottomSheetLayout, prdNo, productName);
    }

    /**
     * Reports a product view to Adbrix as one unit at the parsed price, with no discount, in Thai
     * baht.
     */
    private void trackProductView(String prdNo, String prdNm, double price) {
        IgawCommerceProductModel productModel = new IgawCommerceProductModel(prdNo, prdNm, price, 0.0d, 1, IgawCommerce.Currency.TH_THB, null, null);
        AdbrixTracker.viewProduct(getActivity(), productModel);
    }
    /**
     * Reports the item to Adbrix as added to the wishlist, with the same model shape as a product
     * view; it is called from the wishlist action with an empty name and a price of 0.
     */
    private void trackProductPurchase(String prdNo, String prdNm, double price){
        IgawCommerceProductModel productModel = new IgawCommerceProductModel(prdNo, prdNm, price, 0.0d, 1, IgawCommerce.Currency.TH_THB, null, null);
        AdbrixTracker.addToWishList(getActivity(), productModel);
    }
}
