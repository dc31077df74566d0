/*
 * Shows a three-level product category browser. The big level is an expandable list; the middle
 * and small levels share a second list whose header shows the parent category names. The current
 * category path is set in onCreate or through onEvent. It is parsed into a level (1, 2 or 3) and a
 * number, and requestCategory issues the matching Retrofit call. Its callback fills either bigList
 * or detailList and switches which swipe-refresh layout is visible. Clicks that navigate go
 * through HybridSchemeManager and are gated by the shared requestInProgress flag, which only a
 * finished request clears, while destroyed and isDetached() stop late callbacks from touching
 * views.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.bigcategory.BigCategory;
import th.co.lorlelin.app.models.bigcategory.BigCategoryData;
import th.co.lorlelin.app.models.middlecategory.MiddleCategoryData;
import th.co.lorlelin.app.models.smallcategory.SmallCategoryData;
import th.co.lorlelin.app.subfragment.ProductListFragment;

/**
 * Products category
 * Has 3 levels: big, middle, small
 */
public class CategoryFragment extends NativeFragment implements BigCategoryClickListener
{
    /**
     * Used both by instance methods and by the static openPseudoCategory, so it must stay static.
     */
    private final static String TAG = "CategoryFragment";
    // Header UI elements
    private TextView metaNameText;
    private TextView bigNameText;
    private TextView middleNameText;
    private ImageView metaImage;
    private ImageView arrowImage;

    /**
     * Wraps detailList for the middle and small levels; bigRefreshLayout wraps bigList. The show*
     * methods keep exactly one of the two visible.
     */
    private SwipeRefreshLayout subRefreshLayout;
    private SwipeRefreshLayout bigRefreshLayout;

    // Header level layouts
    private ViewGroup metaLayout;
    /**
     * Rows in the detailList header. bindMiddleHeader shows the meta and middle rows, and
     * bindSmallHeader shows all three.
     */
    private ViewGroup middleLayout;
    private ViewGroup smallLayout;
    /**
     * Made visible by showError(true) on a failure or a non-200 body, and hidden again by every
     * successful callback.
     */
    private ViewGroup errorView;

    /**
     * The API path currently shown. It is replaced by onEvent, parsed by loadCategory and mirrored
     * into state.url.
     */
    private String categoryUrl;
    /**
     * 1, 2 or 3 from parseCategoryType, or null when the path matches no level. categoryNo is null
     * when the path has no known number parameter.
     */
    private Integer categoryType;
    private Integer categoryNo;
    private View rootView3;
    private BigCategoryExpandableAdapter bigAdapter;
    private MiddleCategoryAdapter middleAdapter;
    private SmallCategoryAdapter smallAdapter;

    private ExpandableListView bigList;
    private ListView detailList;

    /**
     * Group to expand after the big list reloads; -1 means none. The refresh listeners pass -1, so
     * a pull-to-refresh drops the stored group, while the retry button reuses it.
     */
    private int prevGroupIndex = -1;
    /**
     * The metaNo of the last clicked header row. showBigCategories uses it only when it is above 0
     * and resets it to 0 after use; the middle-row tag carries -1, so that row never triggers a
     * group lookup.
     */
    private int metaNoByHeaderClick = -1;
    /**
     * Set to true when onChildClick or categoryClickListener starts a navigation, and set to false
     * by every category response or failure callback. While true, those two handlers ignore
     * clicks; onUrlClick does not check it.
     */
    private boolean requestInProgress = false;
    /**
     * True from onDestroy until the next onResume; every Retrofit callback returns early while it
     * is set.
     */
    private boolean destroyed = false;

    // Create instance
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // getArguments() must be non-null and should hold ARG_STRING, so the fragment has to be
        // created with an arguments bundle.
        super.onCreate(savedInstanceState);
        categoryUrl = getArguments().getString("ARG_STRING");
        state.url = categoryUrl;

        DebugLog2.debug(TAG, "CategoryFrag OnCreate() ARG: " + categoryUrl);
    }

    @Override
    public void onDestroy()
    {
        // Set before the superclass teardown so that any callback arriving afterwards is dropped.
        this.destroyed= true;
        super.onDestroy();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        this.destroyed= false;
    }
    // Create view hierarchy
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Order matters: the root becomes the container before showLoading, and setupViews must
        // find every view before any request callback can use them.
        rootView3 = inflater.inflate(R.layout.category_list_view, container, false);
        setContainer((ViewGroup) rootView3);
        showLoading();
        setupViews(inflater);

        // loadCategory only enqueues the request; the lists are filled later from the Retrofit
        // callback.
        if(!loadCategory(categoryUrl)) {
            return rootView3;
        }
        return rootView3;
    }

    // Initialize views
    private void setupViews(LayoutInflater inflater)
    {
        // Both refresh layouts reload the same categoryUrl and send the same GaWrapper refresh
        // event; which spinner is showing depends on the level currently displayed.
        subRefreshLayout = (SwipeRefreshLayout) rootView3.findViewById(R.id.sub_category_swipe_refresh_layout);
        subRefreshLayout.setColorSchemeResources(R.color.es_secondary_color);
        subRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                onEvent(categoryUrl, -1);

                GaWrapper.getInstance().sendEventWithScreen("ListOfCategory", "Category", "Refresh", null);
            }
        });

        bigRefreshLayout = (SwipeRefreshLayout) rootView3.findViewById(R.id.big_category_swipe_refresh_layout);
        bigRefreshLayout.setColorSchemeResources(R.color.es_secondary_color);
        bigRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                onEvent(categoryUrl, -1);

                GaWrapper.getInstance().sendEventWithScreen("ListOfCategory", "Category", "Refresh", null);
            }
        });

        // Each list needs its own footer instance because a view can have only one parent. Both
        // footers are then wired by setupFilterButtons.
        View footer = inflater.inflate(R.layout.category_detail_list_footer, null, false);
        bigList = (ExpandableListView) rootView3.findViewById(R.id.big_category_list_view);
        View bigHeaderView = inflater.inflate(R.layout.category_detail_list_header, null, false);
        // Header and footer must be inflated before setAdapter() is called
        bigList.addHeaderView(bigHeaderView);
        bigList.addFooterView(footer);

        // Shared by the middle and small levels; showMiddleCategories and showSmallCategories each
        // replace its adapter.
        detailList = (ListView) rootView3.findViewById(R.id.middle_category_list_view);
        View middleHeaderView = inflater.inflate(R.layout.category_detail_list_header2, null, false);
        // Header and footer must be inflated before setAdapter() is called
        detailList.addHeaderView(middleHeaderView);
        View detailFooter = inflater.inflate(R.layout.category_detail_list_footer, null, false);
        detailList.addFooterView(detailFooter);

        // The header rows come from middleHeaderView, the detailList header, not from
        // bigHeaderView.
        metaLayout = (ViewGroup) middleHeaderView.findViewById(R.id.meta_main_category_layout);
        middleLayout = (ViewGroup) middleHeaderView.findViewById(R.id.big_category_layout);
        smallLayout = (ViewGroup) middleHeaderView.findViewById(R.id.small_category_layout);

        metaNameText = (TextView) middleHeaderView.findViewById(R.id.meta_category_name);
        bigNameText = (TextView) middleHeaderView.findViewById(R.id.big_category_name);
        middleNameText = (TextView) middleHeaderView.findViewById(R.id.middle_category_name);
        metaImage = (ImageView) middleHeaderView.findViewById(R.id.category_img);
        arrowImage = (ImageView) middleHeaderView.findViewById(R.id.big_category_right_arrow);
        // Footer filter buttons
        setupFilterButtons(footer);
        setupFilterButtons(detailFooter);
        errorView = (ViewGroup) rootView3.findViewById(R.id.error_view_layout);
        errorView.setVisibility(View.GONE);
        rootView3.findViewById(R.id.error_view_retry_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retries with the stored prevGroupIndex, so a failed big-level reload still
                // re-expands the same group on success.
                showLoading();
                onEvent(categoryUrl, prevGroupIndex);
            }
        });

    }

    // Load next category after child is clicked
    @Override
    public void onEvent(String apiPath, int prevGroupIndex)
    {
        // Stores the path and group index first, so that refresh and retry can repeat this exact
        // load later.
        this.categoryUrl = apiPath;
        this.prevGroupIndex = prevGroupIndex;

        state.url = this.categoryUrl;
        loadCategory(apiPath);
    }

    /**
     * @return false means error state.
     */
    public boolean loadCategory(String apiPath)
    {
        // Example: a path ending in getMiddleCategoryJson.do?dispCtgrNo=12 gives type 2 and number
        // 12, which leads to getMiddleCategory(12). When the type is null, no request is made. The
        // method returns true in every case.
        categoryType = parseCategoryType(apiPath);
        categoryNo = parseCategoryNo(apiPath);


        if (categoryType != null)
            requestCategory(categoryType, categoryNo);
        return true;
    }

    private void showError(boolean status)
    {
        if (status)
        {
            errorView.setVisibility(View.VISIBLE);
        }
        else
        {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 ignores categoryNo. Types 2 and 3 need a non-null categoryNo, otherwise nothing is
     * enqueued. Each callback returns early if the fragment is gone; otherwise it hides loading,
     * sets the error view, renders, stops the matching spinner and clears requestInProgress.
     */
    private void requestCategory(final int categoryType, final Integer categoryNo)
    {
        Callback<BigCategoryData> bigCategoryCallback = new Callback<BigCategoryData>() {
            @Override
            public void onResponse(Call<BigCategoryData> call, Response<BigCategoryData> response) {
                // On this early return requestInProgress is left unchanged.
                if (destroyed || isDetached()) {
                    return;
                }
                hideLoading();
                // The error view is hidden first; showBigCategories shows it again if the body is
                // null or not 200, which is the case response.body() takes for a non-2xx reply.
                showError(false);
                showBigCategories(response.body());
                // The big level stops the big spinner, and the middle and small levels stop
                // subRefreshLayout, matching the layout each level makes visible.
                bigRefreshLayout.setRefreshing(false);
                // The flag is cleared here and in onFailure. It is what lets onChildClick
                // and the header click listener start the next navigation.
                requestInProgress = false;
            }

            @Override
            public void onFailure(Call<BigCategoryData> call, Throwable t) {
                if (destroyed || isDetached()) {
                    return;
                }
                hideLoading();
                showError(true);
                bigRefreshLayout.setRefreshing(false);
                requestInProgress = false;
            }
        };

        if (categoryType == 1)
        {
            ApiHelper.getInstance().getBigCategory().enqueue(bigCategoryCallback);
        }
        else if (categoryType == 2 && categoryNo != null)
        {
            // Only the middle and small levels report a category view to AdbrixTracker, passing
            // the number as a string.
            AdbrixTracker.viewCategory(this.getContext(), String.valueOf(categoryNo), categoryType);
            ApiHelper.getInstance().getMiddleCategory(categoryNo).enqueue(new Callback<MiddleCategoryData>() {
                @Override
                public void onResponse(Call<MiddleCategoryData> call, Response<MiddleCategoryData> response) {
                    if (destroyed || isDetached()) {
                        return;
                    }
                    hideLoading();
                    showError(false);
                    showMiddleCategories(response.body());
                    subRefreshLayout.setRefreshing(false);
                    requestInProgress = false;
                }

                @Override
                public void onFailure(Call<MiddleCategoryData> call, Throwable t) {
                    if (destroyed || isDetached()) {
                        return;
                    }
                    hideLoading();
                    showError(true);
                    subRefreshLayout.setRefreshing(false);
                    requestInProgress = false;
                }
            });
        }
        else if (categoryType == 3 && categoryNo != null)
        {
            AdbrixTracker.viewCategory(this.getContext(), String.valueOf(categoryNo), categoryType);
            ApiHelper.getInstance().getSmallCategory(categoryNo).enqueue(new Callback<SmallCategoryData>() {
                @Override
                public void onResponse(Call<SmallCategoryData> call, Response<SmallCategoryData> response) {
                    if (destroyed || isDetached()) {
                        return;
                    }
                    hideLoading();
                    showError(false);
                    showSmallCategories(response.body());
                    subRefreshLayout.setRefreshing(false);
                    requestInProgress = false;
                }

                @Override
                public void onFailure(Call<SmallCategoryData> call, Throwable t) {
                    if (destroyed || isDetached()) {
                        return;
                    }
                    hideLoading();
                    showError(true);
                    subRefreshLayout.setRefreshing(false);
                    requestInProgress = false;
                }
            });
        }
    }

    // Calculate real position of group
    private int findBigCategoryIndex(BigCategoryData resp, int ctgrNo)
    {
        // The list mixes levels, and only ctgrLv == 1 entries become groups, so the index counts
        // just those. Example: for entries [lv1 no 5, lv2, lv1 no 8] and ctgrNo 8, the result is
        // 1. The result is -1 when no level-1 entry matches.
        int groupIndex = 0;
        for (int x = 0; x < resp.response.bigCategoryList.size(); x ++)
        {
            BigCategory cat = resp.response.bigCategoryList.get(x);
            if (cat.ctgrLv == 1)
            {
                if (cat.ctgrNo == ctgrNo)
                    return groupIndex;
                else
                    groupIndex ++;
            }
        }
        return -1;
    }

    private void showBigCategories(BigCategoryData data)
    {
        if (data != null)
        {
            // convertToExData runs before the status check and is passed the same object it is
            // called on.
            data.convertToExData(data);
        }
        // A null body or a status other than 200 shows the error view and leaves the current list
        // untouched; data.status must be non-null here.
        if(data == null || data.status.code !=200) {
            showError(true);
            return;
        }

        // A fresh adapter is built for each response. groupClickListener takes over expand and
        // collapse so that only one group stays open.
        bigAdapter = new BigCategoryExpandableAdapter(this, MainActivity.instance);
        bigList.setAdapter(bigAdapter);
        bigList.setOnGroupClickListener(groupClickListener);
        bigAdapter.setData(data);

        DebugLog2.debug(TAG, "mPrevGroupIndex: " + prevGroupIndex + ", mMetaNoByHeaderClick: "  + metaNoByHeaderClick);

        // prevGroupIndex wins when it is set. metaNoByHeaderClick is consumed and reset to 0 only
        // when the first branch is not taken.
        if (prevGroupIndex > -1 && prevGroupIndex <= data.response.bigCategoryList.size())
        {
            bigList.expandGroup(prevGroupIndex);
        }
        else if (metaNoByHeaderClick > 0)
        {
            int expandGroupIndex = findBigCategoryIndex(data, metaNoByHeaderClick);
            if (expandGroupIndex > -1)
                bigList.expandGroup(expandGroupIndex);
            metaNoByHeaderClick = 0;
        }

        // Switches to the big-level pair and hides the detail pair.
        bigList.setVisibility(View.VISIBLE);
        detailList.setVisibility(View.GONE);
        bigRefreshLayout.setVisibility(View.VISIBLE);
        subRefreshLayout.setVisibility(View.GONE);
    }

    private void showMiddleCategories(MiddleCategoryData data)
    {
        if(data == null || data.status.code != 200) {
            showError(true);
            return;
        }
        // The header is bound before the adapter is replaced, so header rows and list rows
        // describe the same response.
        bindMiddleHeader(data);

        middleAdapter = new MiddleCategoryAdapter(this, MainActivity.instance);
        detailList.setAdapter(middleAdapter);
        middleAdapter.setData(data);

        detailList.setVisibility(View.VISIBLE);
        bigList.setVisibility(View.GONE);
        subRefreshLayout.setVisibility(View.VISIBLE);
        bigRefreshLayout.setVisibility(View.GONE);

    }

    private void showSmallCategories(SmallCategoryData data)
    {
        if(data == null || data.status.code !=200) {
            showError(true);
            return;
        }
        // Same flow as the middle level, but with the three-row header and the small-level
        // adapter.
        bindSmallHeader(data);
        smallAdapter = new SmallCategoryAdapter(this, MainActivity.instance);
        detailList.setAdapter(smallAdapter);
        smallAdapter.setData(data);

        detailList.setVisibility(View.VISIBLE);
        bigList.setVisibility(View.GONE);
        subRefreshLayout.setVisibility(View.VISIBLE);
        bigRefreshLayout.setVisibility(View.GONE);
    }

    
    /**
     * The middle row is the current level: it gets the same fill color that bindSmallHeader gives
     * smallLayout, the arrow is hidden, and only the meta row stays clickable.
     */
    private void bindMiddleHeader(MiddleCategoryData data)
    {
        metaLayout.setVisibility(View.VISIBLE);

        middleLayout.setVisibility(View.VISIBLE);
        smallLayout.setVisibility(View.GONE);

        middleLayout.setBackgroundColor(Color.parseColor("#7883c3"));
        metaNameText.setTextColor(Color.parseColor("#333333"));
        bigNameText.setTextColor(Color.parseColor("#ffffff"));

        if (data == null)
        {
            metaNameText.setText("");
            bigNameText.setText("");
            return;
        }

        // Null or empty names are shown as "".
        metaNameText.setText(TextUtils.isEmpty(data.response.metaCategoryNm) ? "" : data.response.metaCategoryNm);
        bigNameText.setText(TextUtils.isEmpty(data.response.bigCategoryNm) ? "" : data.response.bigCategoryNm);

        // An image is loaded only when a URL is present; otherwise metaImage keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(data.response.metaImgUrl) == false)
            Picasso.with(metaImage.getContext()).load(data.response.metaImgUrl).into(metaImage);

        arrowImage.setVisibility(View.INVISIBLE);

        // Level 0 tag: the name is read back from the text view after the empty-name check, so it
        // is never null.
        metaLayout.setTag(new CategoryTag(0, data.response.ctgrMetaUrl, data.response.metaCategoryNo, metaNameText.getText().toString()));
        metaLayout.setOnClickListener(categoryClickListener);

        // detailList's header is reused across levels, so this clears a listener that
        // bindSmallHeader may have set.
        middleLayout.setOnClickListener(null);
    }

    /**
     * Shows all three rows. smallLayout takes the current-level fill, middleLayout gets the dark
     * background, and both upper rows become clickable, with the arrow shown.
     */
    private void bindSmallHeader(SmallCategoryData data)
    {
        metaLayout.setVisibility(View.VISIBLE);
        middleLayout.setVisibility(View.VISIBLE);
        smallLayout.setVisibility(View.VISIBLE);

        middleLayout.setBackgroundResource(R.drawable.category_detail_dark_background);
        smallLayout.setBackgroundColor(Color.parseColor("#7883c3"));
        metaNameText.setTextColor(Color.parseColor("#333333"));
        bigNameText.setTextColor(Color.parseColor("#333333"));
        middleNameText.setTextColor(Color.parseColor("#ffffff"));

        if (data == null)
        {
            DebugLog2.debug(TAG, "CategorySmallData is NULL");
            metaNameText.setText("");
            bigNameText.setText("");
            middleNameText.setText("");
            return;
        }

        metaNameText.setText(TextUtils.isEmpty(data.response.metaCategoryNm) ? "" : data.response.metaCategoryNm);
        bigNameText.setText(TextUtils.isEmpty(data.response.bigCategoryNm) ? "" : data.response.bigCategoryNm);
        middleNameText.setText(TextUtils.isEmpty(data.response.middleCategoryNm) ? "" : data.response.middleCategoryNm);

        if (TextUtils.isEmpty(data.response.metaImgUrl) == false)
            Picasso.with(metaImage.getContext()).load(data.response.metaImgUrl).into(metaImage);

        arrowImage.setVisibility(View.VISIBLE);

        metaLayout.setTag(new CategoryTag(0, data.response.ctgrMetaUrl, data.response.metaCategoryNo, metaNameText.getText().toString()));
        metaLayout.setOnClickListener(categoryClickListener);

        // Level 1 tag with metaNo -1, so clicking this row navigates up without asking
        // showBigCategories to expand a group.
        middleLayout.setTag(new CategoryTag(1, data.response.ctgrMiddelUrl, -1, bigNameText.getText().toString()));
        middleLayout.setOnClickListener(categoryClickListener);
    }

    // Set hooks for footer item clicks and set its content
    private void setupFilterButtons(View footer)
    {
        // Both footers share filterClickListener. The button row is reset to full width with no
        // margins.
        LinearLayout layout = (LinearLayout) footer.findViewById(R.id.category_footer_filter_buttons_layout);
        TextView btn0 = (TextView) footer.findViewById(R.id.category_footer_index_0);
        TextView btn1 = (TextView) footer.findViewById(R.id.category_footer_index_1);
        TextView btn2 = (TextView) footer.findViewById(R.id.category_footer_index_2);
        TextView btn3 = (TextView) footer.findViewById(R.id.category_footer_index_3);
        TextView btn4 = (TextView) footer.findViewById(R.id.category_footer_index_4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(params);
        btn0.setOnClickListener(this.filterClickListener);
        btn1.setOnClickListener(this.filterClickListener);
        btn2.setOnClickListener(this.filterClickListener);
        btn3.setOnClickListener(this.filterClickListener);
        btn4.setOnClickListener(this.filterClickListener);
        // btn0's label reflects login state only at the time the view is created;
        // filterClickListener later reads this label to decide isLoginAction.
        if (DimenUtil.isMemberLoggedIn())
        {
            btn0.setText(getString(R.string.category_footer_login));
        }
        else
        {
            btn0.setText(getString(R.string.category_footer_logout));
        }
    }

    // "Footer" (filter) button click
    View.OnClickListener filterClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // isLoginAction becomes true only for btn0 whose text is not category_footer_logout,
            // which is the label set when DimenUtil.isMemberLoggedIn() was true.
            boolean isLoginAction = false;
            if (view.getId() == R.id.category_footer_index_0)
            {
                TextView btn0 = (TextView) view;
                if (btn0.getText().equals(getString(R.string.category_footer_logout)) == false)
                {
                    isLoginAction = true;
                }
            }

            // Every footer button ends up here, with the flag computed above.
            onFooterItemClick(view, isLoginAction);
        }
    };

    // Determine category type by parsing apiPath string
    private Integer parseCategoryType(String apiPath)
    {
        // Substring tests run in this order and the first match wins; a path with none of the
        // three markers gives null.
        if (apiPath.contains("getBigCategoryJson"))
        {
            return 1;
        }
        else if (apiPath.contains("getMiddleCategoryJson"))
        {
            return 2;
        }
        else if (apiPath.contains("getSmallCategoryJson"))
        {
            return 3;
        }
        return null;
    }

    // Determine category number by parsing apiPath string
    private Integer parseCategoryNo(String apiPath)
    {
        // dispMiddleCtgrNo is checked before dispCtgrNo. Example:
        // …getSmallCategoryJson.do?dispMiddleCtgrNo=34 gives 34. Integer.parseInt throws
        // NumberFormatException on a non-numeric or empty value, and getQueryParameterNames throws
        // on a non-hierarchical URI.
        Uri uri = Uri.parse(apiPath);
        if (uri.getQueryParameterNames().contains("dispMiddleCtgrNo"))
        {
            return Integer.parseInt(uri.getQueryParameter("dispMiddleCtgrNo"));
        }
        else if (uri.getQueryParameterNames().contains("dispCtgrNo"))
        {
            return Integer.parseInt(uri.getQueryParameter("dispCtgrNo"));
        }
        return null;
    }

    // Product item click
    @Override
    public void onChildClick(View view, String url, int groupIndex, int childIndex, String entityName)
    {
        DebugLog2.debug(TAG, "ItemClick: " + url);
        // A click that arrives while a category request is pending is dropped, not queued.
        if (requestInProgress)
        {
            DebugLog2.debug(TAG, "other request is receiving...");
            return;
        }

        GaWrapper.getInstance().sendEventWithScreen("ListOfCategory", "Category", "View", entityName);
        // The group index travels on the view under cmd_category_tag into openHybridScheme.
        view.setTag(R.id.cmd_category_tag, groupIndex);
        HybridSchemeManager.getInstance().openHybridScheme(view, url, MainActivity.instance);
        // Cleared only by the next category response or failure callback.
        requestInProgress = true;
    }

    @Override
    public void onUrlClick(View view, String url, String eventLabel, String titleName)
    {
        // Not gated by requestInProgress and does not set it. The two tags pass the product list
        // type and an index flag through the view to openHybridScheme.
        DebugLog2.error(TAG, "ItemClick: " + url);
        view.setTag(R.id.cmd_golistproduct_showImage_tag, ProductListFragment.productListType);
        view.setTag(R.id.cmd_golistProduct_index_tag, true);
        HybridSchemeManager.getInstance().openHybridScheme(view, url, MainActivity.instance);
        GaWrapper.getInstance().sendEventWithScreen("ListOfCategory", "Category", eventLabel, titleName);
    }

    // Meta category and big category header background click
    View.OnClickListener categoryClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The tag comes from bind*Header. metaNoByHeaderClick is recorded before the URL
            // check, so it changes even when the click then does nothing.
            CategoryTag tag = (CategoryTag) view.getTag();
            int level = tag.level;
            String url = tag.url;
            metaNoByHeaderClick = tag.metaNo;

            // Do nothing if URL is empty
            if (!TextUtils.isEmpty(url))
            {
                if (requestInProgress)
                {
                    DebugLog2.debug(TAG, "other request is receiving...");
                    return;
                }

                try
                {
                    // The API path is URL-encoded into the gocategory scheme; for example
                    // "a/b?x=1" becomes "a%2Fb%3Fx%3D1".
                    url = "app://gocategory/" + URLEncoder.encode(url, "utf-8");

                    HybridSchemeManager.getInstance().openHybridScheme(view, url, MainActivity.instance);
                    requestInProgress = true;

                    // Level 0 is the meta row, labelled "meta"; level 1 is the upper row, labelled
                    // "upper".
                    String actionLabel = "upper";
                    if (level == 0)
                        actionLabel = "meta";
                    GaWrapper.getInstance().sendEventWithScreen("ListOfCategory", "Category", "View", actionLabel + "/" + tag.name);
                }
                catch (UnsupportedEncodingException e)
                {
                    // UTF-8 is required on every Java platform, so this branch is not expected to
                    // run. If it did, requestInProgress would stay false.
                    e.printStackTrace();
                }
            }
        }
    };

    // Big category item click
    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener()
    {
        @Override
        public boolean onGroupClick(ExpandableListView listView, View view, final int groupIndex, long id)
        {
            // The groups behave as an accordion: opening one collapses every other, and tapping
            // the open group collapses it.
            int count = bigAdapter.getGroupCount();

            if (bigList.isGroupExpanded(groupIndex))
            {
                bigList.collapseGroup(groupIndex);
            }
            else
            {
                for (int x = 0; x < count; x++)
                {
                    if (bigList.isGroupExpanded(x))
                    {
                        bigList.collapseGroup(x);
                    }
                }
                bigList.expandGroup(groupIndex);
                // Posted so the scroll runs after the expansion has been laid out, bringing the
                // group row to the top.
                bigList.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        bigList.smoothScrollToPositionFromTop(bigList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupIndex)), 0);
                    }
                });
            }
            // Returning true consumes the click, so ExpandableListView does not run its own toggle
            // on top of this one.
            return true;
        }
    };

    // Open the category screen that a pseudo category scheme points to
    public static boolean openPseudoCategory(String scheme, String url, View nativeFragment)
    {
        // The whole URL is lowercased before the scheme text is removed (every occurrence, not
        // only the prefix), the query is dropped, and the rest is split on "/". The segment count
        // picks the level. Example: a remainder of "/12/34" splits into ["", "12", "34"], whose
        // length 3 opens the small level with dispMiddleCtgrNo=34, while "/12" opens the middle
        // level with dispCtgrNo=12.
        DebugLog2.debug(TAG, "process pseudo category scheme !!");
        url = url.toLowerCase();
        url = url.replace(scheme, "");
        if (TextUtils.isEmpty(url))
            return false;
        // Any query string in the scheme URL is discarded, so only path segments can select a
        // category.
        url = url.split("\\?")[0];
        String[] params = url.split("\\/");
        int s = params.length;
        switch (s)
        {
            case 1:
                url = "http://m.shop.example/api/category/getBigCategoryJson.do";
                break;
            case 2:
                url = "http://m.shop.example/api/category/getMiddleCategoryJson.do?dispCtgrNo=" + params[1];
                break;
            case 3:
                url = "http://m.shop.example/api/category/getSmallCategoryJson.do?dispMiddleCtgrNo=" + params[2];
                break;
            case 4:
                return false;
            default:
                return false;
        }

        try
        {
            url = "app://gocategory/" + URLEncoder.encode(url, "utf-8");
            // Reuses the same gocategory scheme as the header click, so a pseudo-category link
            // loads through the normal navigation path.
            HybridSchemeManager.getInstance().openHybridScheme(nativeFragment, url, MainActivity.instance);
            return true;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Holder attached to header rows through setTag and read back by categoryClickListener. level
     * is 0 for the meta row and 1 for the upper row; metaNo is -1 when no group should be
     * expanded.
     */
    class CategoryTag
    {
        public int level;
        public String url;
        public int metaNo;
        public String name;
        public CategoryTag(int lvl, String categoryUrl, int metaCategoryNo, String text)
        {
            level = lvl;
            url = categoryUrl;
            metaNo = metaCategoryNo;
            name = text;
        }
    }
}
