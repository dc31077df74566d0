/*
 * A product list panel that pages through a product feed. createView inflates the panel: a header
 * that toggles or flings open the product side menu, and a list backed by ProductAdapter over a
 * JSONArray. loadFirstPage takes the title and base URL from the top history entry, fetches page
 * 1, keeps basePattern for image URLs and uses totalCount to set hasMore. After that, scrolling
 * near the end calls loadNextPage, which appends later pages. The loading and hasMore flags stop
 * overlapping or surplus requests, and reset clears state so loadFirstPage fetches again.
 * createView must run first, because the other methods use container, adapter and titleView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.intro.MainActivity;

public class LeftMenuProductView extends FrameLayout {
    /**
     * Set to the inflated root in createView. The loading overlay, the empty view and the list are
     * all found in or added to it.
     */
    protected ViewGroup container;
    View rootView;
    TextView titleView;

    String categoryId;
    String sortType;
    String filterType;
    /**
     * Each request appends "&pageNum=N", so this is used as a URL that already carries a query
     * string.
     */
    String baseUrl;
    /**
     * Prefix joined to each item's baseImgUrl to build its image URL.
     */
    String basePattern;
    /**
     * Next page to request: 1 before the first load, 2 once the first page has arrived.
     */
    int pageNum;
    /**
     * True from showLoading until hideLoading; while true, loadNextPage does nothing.
     */
    protected boolean loading = false;
    ProductAdapter adapter = null;
    View loadingView = null;
    /**
     * Set once a first-page response succeeds; loadFirstPage then does nothing until reset clears
     * it.
     */
    boolean loaded = false;
    /**
     * Permits loadNextPage; cleared when a page is short or totalCount is already covered.
     */
    boolean hasMore = false;

    GestureDetector gestureDetector;

    public LeftMenuProductView(Context context) {
        super(context);
    }

    public View createView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view is not added to this FrameLayout
        // here.
        rootView = inflator.inflate(R.layout.layout_left_product_menu, container, false);
        this.container = (ViewGroup) rootView;
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());

        // A tap closes the side menu if it is open and opens the product menu otherwise. Any
        // exception is swallowed.
        rootView.findViewById(R.id.left_product_menu_header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (SideMenuManager.getInstance().isCurrentMenuOpen()) {
                        SideMenuManager.getInstance().closeMenu();
                    } else {
                        SideMenuManager.getInstance().openProductMenu(MainActivity.instance);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Returning true consumes every touch, so the header's own click handling does not run;
        // taps reach the toggle through GestureHandler.onSingleTapUp instead.
        rootView.findViewById(R.id.left_product_menu_header).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    gestureDetector.onTouchEvent(event);
                } catch (Exception e) {
                }

                return true;
            }
        });

        titleView = rootView.findViewById(R.id.title);

        // The adapter starts with an empty array; loadFirstPage later swaps in the first page.
        adapter = new ProductAdapter(MainActivity.instance, new JSONArray());

        ListView listView = rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int oldScroll) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastIndex is one past the last visible row. Paging starts when it passes count -
                // 2: with 20 rows, first 12 and 7 visible, 19 > 18 triggers a load. On an empty
                // list it always passes, and hasMore is what stops the request.
                int lastIndex = firstVisibleItem + visibleItemCount;
                try {
                    if (lastIndex > adapter.getCount() - 2) {
                        loadNextPage();
                    }
                } catch (Exception e) {
                }

            }
        });

        return rootView;
    }

    /**
     * Builds the overlay only once and caches it, then attaches it if it is detached. Setting
     * loading first blocks loadNextPage even before the overlay appears.
     */
    public void showLoading() {
        loading = true;
        if (loadingView == null) {
            loadingView = LayoutInflater.from(MainActivity.instance).inflate(R.layout.loading_container, null);
            ImageView loadingImageView = loadingView.findViewById(R.id.latino_loading);
            // Eight frames of 300 ms loop continuously, giving a 2.4 s cycle.
            final AnimationDrawable frameAnimation = new AnimationDrawable();
            // API 21 and above use the theme-aware getDrawable overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_1, getContext().getTheme()), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_2, getContext().getTheme()), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_3, getContext().getTheme()), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_4, getContext().getTheme()), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_5, getContext().getTheme()), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_6, getContext().getTheme()), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_7, getContext().getTheme()), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_8, getContext().getTheme()), 300);
            } else {
                //noinspection deprecation
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_1), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_2), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_3), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_4), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_5), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_6), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_7), 300);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.loading_8), 300);
            }
            frameAnimation.setOneShot(false);
            loadingImageView.setImageDrawable(frameAnimation);
            frameAnimation.start();
            // 36 dp converted to pixels for the current display, used as right padding.
            int parseInt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, MainActivity.instance.getResources().getDisplayMetrics());
            loadingView.setPadding(0, 0, parseInt, 0);
        }

        // Adding a view that already has a parent throws, so the overlay is added only when
        // detached; repeated calls are harmless.
        if (loadingView.getParent() == null) {
            container.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Clears the flag even when no overlay was ever built, then detaches the overlay from whatever
     * parent holds it.
     */
    public void hideLoading() {
        loading = false;
        if (loadingView != null) {
            if (loadingView.getParent() != null)
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    /**
     * Returns paging to page 1 with no more pages and an empty list. baseUrl and basePattern are
     * left as they are.
     */
    protected void reset() {
        loaded = false;
        categoryId = null;
        sortType = null;
        filterType = null;
        pageNum = 1;
        hasMore = false;
        adapter.setItems(new JSONArray());
        adapter.notifyDataSetChanged();
    }

    /**
     * Skips the call while a request is in flight or after the last page, so scroll events firing
     * repeatedly issue only one request at a time.
     */
    public void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }

        String requestUrl = baseUrl + "&pageNum=" + pageNum;
        showLoading();

        ApiHelper.getInstance().downloadDynamicUrl(requestUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null context means the view is gone, so the response is dropped.
                if (getContext() == null)
                    return;
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        jsonObject = jsonObject.optJSONObject("response");
                        JSONArray jsonArray = jsonObject.optJSONArray("productList");
                        // The counter advances before the length check, so even an empty page
                        // moves it on.
                        pageNum++;
                        // A page with 0 or 1 entries ends paging. Because index 0 is skipped, an
                        // 11-entry page adds 10 rows.
                        if (jsonArray.length() <= 1) {
                            hasMore = false;
                        } else {
                            // the first entry of a follow-up page is skipped
                            JSONArray items = adapter.getItems();
                            for (int i = 1; i < jsonArray.length(); i++) {
                                items.put(jsonArray.optJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // An unsuccessful response only hides the overlay and leaves pageNum and
                    // hasMore unchanged, so the next scroll asks for the same page again.
                    try {
                        hideLoading();
                    } catch (Exception e){
                        DebugLog2.error("LeftMenuProduct", "onFailure: "+e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The failure is logged before the context check, so it is recorded even if the
                // view is gone.
                Crashlytics.logException(t);
                if (getContext() == null)
                    return;

                try {
                    hideLoading();
                } catch (Exception e){
                    DebugLog2.error("LeftMenuProduct", "onFailure: "+e.getMessage());
                }
            }
        });
    }

    /**
     * Guarded only by loaded, not by loading, so a call while a page request is running still
     * sends a new request.
     */
    protected void loadFirstPage() {
        if (loaded) {
            return;
        }

        showLoading();
        container.findViewById(R.id.empty_view).setVisibility(View.GONE);

        // With no history entry, baseUrl keeps whatever value it held before and the title is not
        // changed.
        if (HBComponentManager.getInstance().getHistoryList().size() >= 1) {
            HBComponentManager.HistoryEntry historyEntry = HBComponentManager.getInstance().getTopHistory();
            titleView.setText(historyEntry.extraInfo);
            baseUrl = historyEntry.extraData;
        }

        pageNum = 1;
        String requestUrl = baseUrl + "&pageNum=" + pageNum;

        ApiHelper.getInstance().downloadDynamicUrl(requestUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getContext() == null)
                    return;
                if (response != null && response.isSuccessful()) {
                    try {
                        hideLoading();
                        container.findViewById(R.id.listview).setVisibility(View.VISIBLE);

                        // These flags are set before parsing. If parsing then throws, loaded stays
                        // true and later calls do nothing until reset.
                        loaded = true;
                        hasMore = true;
                        pageNum++;

                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        jsonObject = jsonObject.optJSONObject("response");
                        basePattern = jsonObject.optString("basePattern");
                        JSONArray jsonArray = jsonObject.optJSONArray("productList");
                        int totalCount = jsonObject.optInt("totalCount");
                        // For example, totalCount 25 with 20 items returned keeps hasMore true. A
                        // missing totalCount reads as 0, which ends paging.
                        if (totalCount <= jsonArray.length()) {
                            hasMore = false;
                        }

                        // The first page replaces the array outright, whereas loadNextPage appends
                        // to it.
                        adapter.setItems(jsonArray);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // A malformed body shows the empty view as well as hiding the overlay.
                        showEmptyState();
                        hideLoading();
                        DebugLog2.error("LeftMenuProduct", "onResponse: "+e.getMessage());
                    }
                } else {
                    try {
                        showEmptyState();
                        hideLoading();
                    } catch (Exception e){
                        DebugLog2.error("LeftMenuProduct", "onFailure: "+e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures are logged, then show the empty view instead of the list.
                Crashlytics.logException(t);
                if (getContext() == null)
                    return;

                try {
                    showEmptyState();
                    hideLoading();
                } catch (Exception e){
                    DebugLog2.error("LeftMenuProduct", "onFailure: "+e.getMessage());
                }
            }
        });

    }

    /**
     * Reveals the empty view that loadFirstPage hid at the start of the request.
     */
    private void showEmptyState() {
        container.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    }

    /**
     * Receives every header touch, because the touch listener forwards all events here.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        private GestureHandler() {
        }

        /**
         * Performs the same toggle as the header click listener; because the touch listener
         * consumes every event, this is the path that actually runs.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {
                if (SideMenuManager.getInstance().isCurrentMenuOpen()) {
                    SideMenuManager.getInstance().closeMenu();
                } else {
                    SideMenuManager.getInstance().openProductMenu(MainActivity.instance);
                }
            } catch (Exception err) {
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            try {
                // The threshold is in dp and is converted to pixels. Only a fling to the right
                // above it opens the menu; slower or leftward flings return false.
                int velocityThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SideMenuManager.flingVelocityThreshold, getContext().getResources().getDisplayMetrics());
                if (velocityX > velocityThreshold) {
                    SideMenuManager.getInstance().openProductMenu(MainActivity.instance);
                    return true;
                }
            } catch (Exception err) {
            }

            return false;
        }
    }

    /**
     * Binds product JSON objects to item_product rows, with a single view type. The array it holds
     * is the one loadNextPage appends to directly.
     */
    public class ProductAdapter extends BaseAdapter {
        private Context context;
        private JSONArray items;
        private final int typeItem = 0;
        private final int typeFooter = 1;

        public ProductAdapter(Context applicationContext, JSONArray items) {
            this.context = applicationContext;
            this.items = items;
        }

        /**
         * A null array makes length() throw; the exception is caught and the count is 0.
         */
        @Override
        public int getCount() {
            try {
                return items.length();
            } catch (Exception err) {
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            try {
                return items.opt(i);
            } catch (Exception err) {
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The click listener is attached once per created view and reads the tag on each
            // click, so a recycled row opens whichever item it currently shows.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_product, null, false);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            CellCreator.CellHolder holder = (CellCreator.CellHolder) v.getTag();
                            SideMenuManager.getInstance().closeMenu();

                            // If the product URL converts to an app link, "&noreset" is appended
                            // URL-encoded (as %26noreset); otherwise the raw prdDtUrl is handed to
                            // the deep-link handler.
                            String deepLink = ServerHost.toProductAppLink(holder.data.optString("prdDtUrl"));
                            DebugLog2.debug("LeftMenuProduct", "prdDtUrl: " + holder.data.optString("prdDtUrl") + " transed: " + deepLink);
                            if (deepLink != null) {
                                deepLink = deepLink + URLEncoder.encode("&noreset", "UTF-8");
                                HBComponentManager.getInstance().handleDeepLink(deepLink);
                            } else {
                                HBComponentManager.getInstance().handleDeepLink(holder.data.optString("prdDtUrl"));
                            }

                            // After navigating, the list scrolls so the tapped row is at the top.
                            ListView listView = rootView.findViewById(R.id.listview);
                            listView.setSelection(holder.position);
                        } catch (Exception err) {

                        }
                    }
                });

                // The holder starts with null data and -1 values; the binding below fills in the
                // real position and data.
                CellCreator.CellHolder cellHolder = new CellCreator.CellHolder(view, null, -1, -1, -1, -1, -1);
                cellHolder.position = i;
                view.setTag(cellHolder);
            }

            // Binding runs on every call, not only for new views, so a recycled row is fully
            // overwritten.
            try {
                CellCreator.CellHolder cellHolder = (CellCreator.CellHolder) view.getTag();
                JSONObject jsonObject = items.optJSONObject(i);
                cellHolder.position = i;
                cellHolder.data = jsonObject;
                cellHolder.groupName = "leftProductMenu";

                // The absolute URL is built from basePattern plus the item's baseImgUrl. The
                // placeholder shows while loading and also if the load fails.
                String imageUrl = ApiHelper.toAbsoluteUrl(basePattern + jsonObject.optString("baseImgUrl"));
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    Picasso.with(rootView.getContext())
                            .load(imageUrl)
                            .placeholder(R.drawable.img_product_noimage_m_2x)
                            .error(R.drawable.img_product_noimage_m_2x)
                            .into((ImageView) view.findViewById(R.id.image));
                }
                // Items flagged "Y" in dealYn show the deal badge; every other value hides it.
                view.findViewById(R.id.is_deal).setVisibility(TextUtils.equals(jsonObject.optString("dealYn"), "Y") ? View.VISIBLE : View.GONE);
                String productTitle = jsonObject.optString("prdNm");
                ((TextView) view.findViewById(R.id.title)).setText(TextUtils.isEmpty(productTitle) ? "" : productTitle);

                ((TextView) view.findViewById(R.id.price)).setPaintFlags(((TextView) view.findViewById(R.id.price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Deal items show the discount area. A dcRate below 5 (for example 3) is shown the
                // same way as 0: out_of_stock visible, percent and original price hidden. A rate
                // of 5 or more shows the percent, the struck-through selPrc and finalDscPrc.
                if (TextUtils.equals(jsonObject.optString("dealYn"), "Y")) {
                    view.findViewById(R.id.discount_container).setVisibility(View.VISIBLE);
                    if (jsonObject.optInt("dcRate") <= 0) {       // dcRate = 0%
                        view.findViewById(R.id.percent_container).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.out_of_stock).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.price).setVisibility(View.INVISIBLE);
                        ((TextView) view.findViewById(R.id.total_price)).setText(jsonObject.optString("finalDscPrc"));
                    } else if (jsonObject.optInt("dcRate") > 0 && jsonObject.optInt("dcRate") < 5) {    // dcRate 1 ~ 4 %
                        view.findViewById(R.id.percent_container).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.out_of_stock).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.price).setVisibility(View.INVISIBLE);
                        ((TextView) view.findViewById(R.id.total_price)).setText(jsonObject.optString("finalDscPrc"));
                    } else {
                        view.findViewById(R.id.percent_container).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.out_of_stock).setVisibility(View.INVISIBLE);
                        ((TextView) view.findViewById(R.id.percent)).setText(String.valueOf(jsonObject.optInt("dcRate")));
                        view.findViewById(R.id.price).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.price)).setText(jsonObject.optString("selPrc"));
                        ((TextView) view.findViewById(R.id.total_price)).setText(jsonObject.optString("finalDscPrc"));
                    }
                } else {
                    // dcRate = 0 %
                    if (jsonObject.optInt("dcRate") < 1) {

                        // A non-deal item without a discount hides the discount area. The
                        // struck-through price appears only when selPrc differs from finalDscPrc.
                        view.findViewById(R.id.discount_container).setVisibility(View.GONE);
                        view.findViewById(R.id.percent_container).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.out_of_stock).setVisibility(View.INVISIBLE);

                        if (jsonObject.optString("selPrc").equals(jsonObject.optString("finalDscPrc"))) {
                            view.findViewById(R.id.price).setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) view.findViewById(R.id.price)).setText(jsonObject.optString("selPrc"));
                            view.findViewById(R.id.price).setVisibility(View.VISIBLE);
                        }
                        ((TextView) view.findViewById(R.id.total_price)).setText(jsonObject.optString("finalDscPrc"));
                    } else {
                        // dcRate > 0 %
                        view.findViewById(R.id.discount_container).setVisibility(View.VISIBLE);
                        // A non-deal item with a rate of 1 or more shows the percent and both
                        // prices, in the same way as a deal rate of 5 or more.
                        view.findViewById(R.id.percent_container).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.out_of_stock).setVisibility(View.INVISIBLE);
                        ((TextView) view.findViewById(R.id.percent)).setText(String.valueOf(jsonObject.optInt("dcRate")));
                        view.findViewById(R.id.price).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.price)).setText(jsonObject.optString("selPrc"));
                        ((TextView) view.findViewById(R.id.total_price)).setText(jsonObject.optString("finalDscPrc"));
                    }

                }
                // The overseas badge appears only when the flag is "y" in either case; an empty or
                // missing flag hides it.
                String isOverseaShipping = jsonObject.optString("isOverseaShipping");
                View overseas = view.findViewById(R.id.international_product_view);
                if (!TextUtils.isEmpty(isOverseaShipping) && isOverseaShipping.equalsIgnoreCase("y")) {
                    overseas.setVisibility(View.VISIBLE);
                } else {
                    overseas.setVisibility(View.GONE);
                }

                // optString gives an empty string for a missing key, so this comparison cannot
                // meet null.
                if (jsonObject.optString("freeInstallmentYn").equalsIgnoreCase("y")) {
                    view.findViewById(R.id.installment_container).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.installment_container).setVisibility(View.GONE);
                }

                TextView freebie = view.findViewById(R.id.freebie);
                // Free shipping takes priority: the free label is checked only when freeShippingYn
                // is not "Y".
                if (TextUtils.equals(jsonObject.optString("freeShippingYn"), "Y")) {
                    freebie.setVisibility(View.VISIBLE);
                    freebie.setText(context.getString(R.string.freeship_title));
                    freebie.setTextColor(context.getResources().getColor(R.color.shopp_green));
                    freebie.setBackgroundResource(R.drawable.freebie_green_bg);
                } else if (TextUtils.equals(jsonObject.optString("appCdtFreeYn"), "Y")) {
                    freebie.setVisibility(View.VISIBLE);
                    freebie.setText(context.getString(R.string.free_title));
                    freebie.setTextColor(context.getResources().getColor(R.color.warm_orange));
                    freebie.setBackgroundResource(R.drawable.free_bg);
                } else {
                    freebie.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any binding error is logged and the row is returned only partly bound.
                Crashlytics.logException(e);
            }

            return view;
        }

        /**
         * This swaps the array reference only; the caller must call notifyDataSetChanged, as reset
         * and loadFirstPage do.
         */
        public void setItems(JSONArray items) {
            this.items = items;
        }

        /**
         * Returns the live array, which loadNextPage appends to in place.
         */
        public JSONArray getItems() {
            return this.items;
        }
    }
}
