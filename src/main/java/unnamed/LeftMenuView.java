/*
 * Shows a side menu inside a scroll view. createView either renders menu data it already holds or
 * fetches it with Retrofit. While fetching it shows a looping frame animation, and on failure it
 * shows a text that retries when tapped. Rendering builds a category section (top-level rows, each
 * holding the deeper categories of its group), a service section laid out two banners per row, and
 * a customer-service footer. Each clickable entry carries a MenuItemTag, and the shared onClick
 * uses it to open the URL, close the menu and report the access code. selectedView and
 * categoryContainer hold the expand state that the scroll animation listener reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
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
import th.co.lorlelin.app.models.leftmenu.BigCategory;
import th.co.lorlelin.app.models.leftmenu.LeftMenuData;
import th.co.lorlelin.app.models.leftmenu.SideService;

/**
 * Every builder and loader below dereferences binding, so createView has to run before
 * loadLeftMenu, renderMenu or setLoading are reached.
 */
public class LeftMenuView extends FrameLayout implements View.OnClickListener {
    final String logTag = "LeftMenu";
    /**
     * Kept across createView calls, so a re-created view renders from this instead of fetching
     * again; it is overwritten by every response, including an empty one.
     */
    private LeftMenuData menuData;
    /**
     * The category row most recently expanded by a click; scrollAnimationListener reads it to
     * scroll that row into view.
     */
    private View selectedView = null;
    /**
     * Assigned by buildCategoryList to the container of top-level category rows; the click
     * handlers walk its children to collapse every row before expanding one.
     */
    private ViewGroup categoryContainer = null;
    private Activity activity = null;
    /**
     * Assigned only in createView and holds the loading image, the error text and the scroll view
     * this class switches between.
     */
    private AbstractScrollBinding binding;

    public LeftMenuView(Context context) {
        super(context);
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }



    /**
     * Inflates without attaching (last argument false), so the caller adds the returned root. It
     * renders synchronously when menuData is present; otherwise the scroll view fills in later
     * from the network callback.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.sidemenu_scrollveiw, container, false);

        if (null != menuData) {
            renderMenu(menuData.response.bigCategoryList, menuData.response.sideServiceList);
        } else {
            loadLeftMenu();
        }

        return binding.getRoot();
    }



    /**
     * Shows the loading animation, then enqueues the request asynchronously; every outcome ends in
     * either renderMenu or handleLoadFailure, and both hide the loading image.
     */
    private void loadLeftMenu(){
        setLoading(true);

        Call<LeftMenuData> call = ApiHelper.getInstance().getLeftMenu();
        call.enqueue(new Callback<LeftMenuData>() {
            @Override
            public void onResponse(Call<LeftMenuData> call, Response<LeftMenuData> response) {
                // Returns without touching any views when getContext() yields null, leaving the
                // loading image as it is.
                if (getContext() == null) {
                    return;
                }

                setLoading(false);

                // A null body is stored too, which clears any earlier data, so a later createView
                // fetches again rather than rendering stale content.
                menuData = response.body();
                // A body without its response part is treated like a transport failure, but with a
                // null throwable, so handleLoadFailure shows the retry text without logging an
                // error.
                if (null == menuData || null == menuData.response) {
                    DebugLog2.warn(logTag, "getLeftMenu: null response");
                    DebugLog.logInfo(logTag, "getLeftMenu: null response");
                    handleLoadFailure(null);
                } else {
                    // Reverses the state handleLoadFailure leaves behind, so a successful retry
                    // hides the error text again.
                    binding.textView.setVisibility(GONE);
                    binding.scrollView.setVisibility(VISIBLE);
                    renderMenu(menuData.response.bigCategoryList, menuData.response.sideServiceList);
                }
            }

            @Override
            public void onFailure(Call<LeftMenuData> call, Throwable t) {
                // The exception is sent to Crashlytics even when the view has no context; only the
                // UI update is skipped.
                Crashlytics.logException(t);
                if (getContext() != null) {
                    handleLoadFailure(t);
                }
            }
        });
    }

    /**
     * t is null for an empty response and non-null for a failed call; only a real throwable is
     * logged and passed to toErrorResponse. In both cases the scroll view is hidden and the text
     * view becomes a retry button.
     */
    private void handleLoadFailure(Throwable t) {
        if (null != t) {
            DebugLog2.error(logTag, "handleGetLeftMenuFail: " + t.getMessage());
            DebugLog.logError(logTag, "handleGetLeftMenuFail: " + t.getMessage());
            ApiHelper.getInstance().getRetrofit().toErrorResponse(t);
        }

        setLoading(false);
        binding.scrollView.setVisibility(GONE);
        binding.textView.setVisibility(VISIBLE);
        // The listener is replaced on each failure; each tap starts a new loadLeftMenu, which
        // shows the loading animation again.
        binding.textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLeftMenu();
            }
        });
    }



    /**
     * A null category list leaves the current scroll content untouched. A null service list makes
     * buildMenuView return null, so the scroll view is emptied and left blank.
     */
    protected void renderMenu(ArrayList<BigCategory> bigCategoryArrayList, ArrayList<SideService> services)
    {
        if(bigCategoryArrayList == null) {
            return;
        }

        View menuView = buildMenuView(getContext(), bigCategoryArrayList, services);
        if (null != binding.scrollView) {
            // Clears earlier content first, so re-rendering after a retry or a new createView does
            // not stack menus.
            binding.scrollView.removeAllViews();
            if (null != menuView) {
                binding.scrollView.addView(menuView);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Only views tagged with a MenuItemTag do anything; the header, child-category, service
        // and footer views all set one before routing here.
        Object tag = view.getTag();
        if (null != tag && tag instanceof MenuItemTag) {
            final MenuItemTag item = (MenuItemTag) tag;
            if (null != item.url) {
                final String url = item.url;
                if (null != url && url.length() > 0)
                {
                // For URLs containing "getGrade", navigation is wrapped in a callable and handed
                // to AuthenticationHelper.requireLogin, which decides when the callable runs. All
                // other URLs navigate at once. Both paths share the same body.
                if(url.contains("getGrade")){
                    AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            DebugLog2.error(logTag, "onClick " + url + "  " + item.accessCode);
                            if (url.startsWith("app://")) {
                                HybridSchemeManager.getInstance().openHybridScheme(view, url, activity);
                            } else {
                                GaWrapper.getInstance().popScreen();
                                // Static flag shared by all instances; it is set just before the
                                // deep link is handled and is never cleared in this class.
                                menuNavigated = true;
                                HBComponentManager.getInstance().handleDeepLink(url);

                            }
                            return "";
                        }
                    }),getContext());
                }else{
                    DebugLog2.error(logTag, "onClick " + url + "  " + item.accessCode);
                    if (url.startsWith("app://")) {
                        HybridSchemeManager.getInstance().openHybridScheme(view, url, activity);
                    } else {
                        GaWrapper.getInstance().popScreen();
                        menuNavigated = true;
                        HBComponentManager.getInstance().handleDeepLink(url);

                    }
                }
                }

                // Runs for every tag with a non-null URL, even an empty one, so the menu closes
                // without navigating in that case. For "getGrade" links it also closes before the
                // deferred navigation runs.
                SideMenuManager.getInstance().closeMenu();

                if (null != item.accessCode) {
                    DebugLog2.debug(logTag, "menuInfo.accessCode : " + item.accessCode);

                    // codes prefixed with "##" are not reported as clicks
                    if (item.accessCode.startsWith("##")){
                    }else {
                        GaWrapper.getInstance().sendClick("Left menu", item.accessCode);
                    }
                }
            }
        }
    }

    public static boolean menuNavigated = false;

    /**
     * Needs both lists; if either is null it returns null. Categories are added before services,
     * and the footer is bound last.
     */
    public View buildMenuView(Context context, ArrayList<BigCategory> bigCategoryArrayList, ArrayList<SideService> serviceMap)
    {
        if (null == bigCategoryArrayList || null == serviceMap) {
            return null;
        }

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.left_menu_list, null);

        ViewGroup listContainer = (ViewGroup)menuView.findViewById(R.id.list_container);

        if(null != bigCategoryArrayList)
        {
            View categoryList = buildCategoryList(context, bigCategoryArrayList, inflater);
            listContainer.addView(categoryList);
        }

        if(null != serviceMap)
        {
            View serviceList = buildServiceList(context, serviceMap,inflater);
            listContainer.addView(serviceList);
        }

        View customerService = menuView.findViewById(R.id.menu_bottom_common);
        // The footer uses the preloaded "customerUrl" and reports "Customer service>More" through
        // onClick.
        customerService.setTag( new MenuItemTag(PreloadData.getInstance().getUrl("customerUrl"), "Customer service>More") );
        customerService.setOnClickListener(this);

        return menuView;
    }

    /**
     * Sets the title, then shows or hides the link area based on hasMenuIcon. The link becomes
     * clickable only when viewMoreLink is non-empty. The title under app_ga_screen_tag feeds the
     * header event, and the plain tag feeds onClick.
     */
    protected View bindHeader(String headerTitle, String viewMoreLink, ViewGroup rootView, String accessCode, boolean hasMenuIcon)
    {
        if(null != headerTitle)
        {
            TextView text = (TextView)rootView.findViewById(R.id.menu_header_text);
            text.setText(headerTitle);
        }

        LinearLayout headerLink = (LinearLayout)rootView.findViewById(R.id.menu_header_link);

        if(hasMenuIcon == true)
        {
            headerLink.setVisibility(VISIBLE);
            if(null != viewMoreLink && viewMoreLink.length() > 0)
            {
                // Two separate tags: the keyed one holds the title for the analytics event, and
                // the default one holds the MenuItemTag that onClick reads.
                headerLink.setTag(R.id.app_ga_screen_tag, headerTitle );
                headerLink.setTag(new MenuItemTag(viewMoreLink, accessCode));
                headerLink.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        String category = (String) v.getTag(R.id.app_ga_screen_tag);
                        if(null != category){
                            GaWrapper.getInstance().sendEventWithScreen("LeftMenu", "Header","View", category);
                        }
                        LeftMenuView.this.onClick(v);

                    }
                });
            }
        }
        else
        {
            headerLink.setVisibility(GONE);
        }

        return rootView;
    }

    /**
     * Builds the category section with its header and one row per level-1 category. It also
     * records that row container in categoryContainer.
     */
    protected View buildCategoryList(Context context, ArrayList<BigCategory> bigCategoryArrayList, LayoutInflater inflater)
    {
        ViewGroup categoryListView = (ViewGroup)inflater.inflate(R.layout.left_menu_normal_header, null);


        String allCategoryUrl = PreloadData.getInstance().getApiLinkUrl("categoryUrl");

        try
        {
            allCategoryUrl = "app://gocategory/" + URLEncoder.encode(allCategoryUrl, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // The category header always shows its link (hasMenuIcon true), pointing at the wrapped
        // all-category URL.
        bindHeader(context.getResources().getString(R.string.category), allCategoryUrl, categoryListView, "Category>More", true);


        ViewGroup listContainer = (ViewGroup)categoryListView.findViewById(R.id.section_list_container);
        // Overwritten on each build, so the collapse logic always walks the rows of the latest
        // render.
        categoryContainer = listContainer;

        if(bigCategoryArrayList.size() > 0)
        {
            for (int i = 0; i < bigCategoryArrayList.size(); i++)
            {
                final BigCategory category = bigCategoryArrayList.get(i);
                // Only level-1 entries become rows; deeper levels show up as children inside each
                // row via buildCategoryItem.
                if(null != category && category.ctgrLv == 1)
                {
                    View categoryView1 = buildCategoryItem(context, category, inflater);
                    categoryView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLeftCategoryClick().onCategoryClick(v, category);
                        }
                    });
                    listContainer.addView(categoryView1);
                }
            }
        }

        return categoryListView;
    }


    /**
     * Builds one top-level row with its name, optional icon loaded by Picasso, and children.
     * Children come from menuData.response.bigCategoryList rather than the list passed to
     * buildCategoryList, so menuData must be set.
     */
    protected View buildCategoryItem(Context context,final BigCategory category, LayoutInflater inflater)
    {
        ViewGroup categoryView = (ViewGroup)inflater.inflate(R.layout.left_menu_category_item, null);

        categoryView.setFocusable(true);
        categoryView.setClickable(true);

        String categoryName = category.ctgrNm;


        if(null != categoryName)
        {
            TextView text = (TextView)categoryView.findViewById(R.id.category_text);
            text.setText(categoryName);
        }

        String categoryImageUrl = category.imgIconUrl;
        if(null != categoryImageUrl && !categoryImageUrl.isEmpty())
        {
            ImageView categoryImage = (ImageView)categoryView.findViewById(R.id.category_icon);

            Picasso.with(context)
                    .load(categoryImageUrl)
                    .into(categoryImage);
        }

        // Reset before rebuilding so rendering again does not append duplicate children to the
        // same model object.
        category.childList = null;
        for (BigCategory childCate : menuData.response.bigCategoryList) {
            if (childCate == null) continue;
            // A child is any entry with a larger level in the same group code. For example, parent
            // lv1 group A against entries (lv2 A, lv3 A, lv2 B) yields the first two: all deeper
            // levels are flattened into one list in response order.
            if (category.ctgrLv < childCate.ctgrLv && category.ctgrGrpCd.equals(childCate.ctgrGrpCd)) {
                // this is child
                if (null == category.childList) {
                    category.childList = new ArrayList<BigCategory>();
                }
                category.childList.add(childCate);
            }
        }

        if (null != category.childList && category.childList.size() > 0) {
            ViewGroup listContainer = (ViewGroup)categoryView.findViewById(R.id.etcr_list_container);

            for (int i = 0; i < category.childList.size(); ++i) {
                // Passes no view-more link and the parent's name, which the child stores for its
                // analytics label.
                View child = buildChildItem(context, category.childList.get(i), inflater, null, category.ctgrNm);

                listContainer.addView(child);
            }
        }

        return categoryView;
    }

    /**
     * Returns an accordion handler. It records whether the tapped row was selected, collapses
     * every row (hides children, shows the next icon, clears the plus icon), then expands the
     * tapped row only if it had been collapsed. For example, with A open, tapping B closes A and
     * opens B; tapping A again leaves everything closed and scrolls to the top.
     */
    private CategoryClickListener getLeftCategoryClick() {
        return new CategoryClickListener() {
            @Override
            public void onCategoryClick(View v, BigCategory category) {
                AdbrixTracker.viewCategory(getContext(), String.valueOf(category.ctgrNo),1);
                // Read before the loop below clears every row's selection; otherwise each tap
                // would look like a tap on a collapsed row.
                boolean selected = v.isSelected();

                if (null != categoryContainer) {
                    int count = categoryContainer.getChildCount();
                    for (int i = 0; i < count; ++i) {
                        View item = categoryContainer.getChildAt(i);
                        item.setSelected(false);

                        View children = item.findViewById(R.id.etcr_list_container);
                        if (null != children) {
                            children.setVisibility(View.GONE);
                        }

                        View icon = item.findViewById(R.id.left_menu_plus_icon);
                        if (null != icon) {
                            icon.setSelected(false);
                        }

                        View nextIcon = item.findViewById(R.id.next_category_icon);
                        if (null != nextIcon) {
                            nextIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (!selected) {
                    v.setSelected(true);

                    View children = v.findViewById(R.id.etcr_list_container);
                    View nextIcon = v.findViewById(R.id.next_category_icon);
                    if (null != children) {
                        children.setVisibility(View.VISIBLE);
                        children.setSelected(false);
                    }
                    if (null != nextIcon) {
                        nextIcon.setVisibility(View.GONE);
                    }
                    selectedView = v;

                    // The listener scrolls at animation start, using selectedView set just above,
                    // so the assignment must precede this.
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.pull_in_from_top);
                    anim.setAnimationListener(scrollAnimationListener);
                    children.startAnimation(anim);
                } else {
                    binding.scrollView.scrollTo(0,0);
                }
            }
        };
    }

    /**
     * Builds a child row labelled with its name. It is clickable only when it has a non-empty API
     * URL, wrapped the same way as the all-category link; otherwise it is just a label.
     */
    protected View buildChildItem(Context context, final BigCategory category, LayoutInflater inflater, String viewMoreLink, String parentCategoryName)
    {
        ViewGroup categoryChildView = (ViewGroup)inflater.inflate(R.layout.left_menu_category_item_child, null);
        String childCategoryUrl = category.ctgrAPIUrl;

        if(null != childCategoryUrl && childCategoryUrl.length() > 0)
        {
            try
            {
                childCategoryUrl = "app://gocategory/" + URLEncoder.encode(childCategoryUrl, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            // The "##" prefix keeps onClick from calling sendClick; this row reports its own event
            // below instead.
            categoryChildView.setTag(new MenuItemTag(childCategoryUrl, "##" +category.ctgrNo) );
            categoryChildView.setTag(R.id.app_ga_screen_tag, category.ctgrNm);
            categoryChildView.setTag(R.id.app_ga_event_tag,parentCategoryName);
            categoryChildView.setFocusable(true);
            categoryChildView.setClickable(true);

            categoryChildView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String categoryName = (String) v.getTag(R.id.app_ga_screen_tag);
                    String parentCategoryName = (String) v.getTag(R.id.app_ga_event_tag);
                    if(null != categoryName && null != parentCategoryName){

                        // Label joins parent and child names, e.g. "Fashion / Shoes", and is sent
                        // only when both tags are non-null.
                        GaWrapper.getInstance().sendEventWithScreen("LeftMenu", "Category","View", parentCategoryName +" / "+ categoryName);
                    }
                    AdbrixTracker.viewCategory(getContext(), category.ctgrNm,2);
                    LeftMenuView.this.onClick(v);
                }
            });
        }

        String categoryName = category.ctgrNm;
        if(null != categoryName)
        {
            TextView text = (TextView)categoryChildView.findViewById(R.id.category_child_text);
            text.setText(categoryName);
        }
        return categoryChildView;
    }

    /**
     * Lays services out in pairs. For example, five services give i = 0, 2, 4 and rows (0,1),
     * (2,3), (4, null); the last row's second slot is empty.
     */
    protected View buildServiceList(Context context, ArrayList<SideService> serviceMap, LayoutInflater inflater)
    {
        ViewGroup serviceListView = (ViewGroup)inflater.inflate(R.layout.left_menu_normal_header, null);

        // Passes false for hasMenuIcon, so the service header's link area is hidden and the
        // "allServiceUrl" link is never made clickable.
        bindHeader(context.getResources().getString(R.string.service), PreloadData.getInstance().getUrl("allServiceUrl"), serviceListView, "Shopzone's service>More",false);

        ViewGroup listContainer = (ViewGroup)serviceListView.findViewById(R.id.section_list_container);

        if(null != serviceMap)
        {
            for (int i = 0; i < serviceMap.size(); i += 2)
            {
                SideService obj = serviceMap.get(i);

                SideService obj2 = null;
                if(i + 1 < serviceMap.size())
                {
                    obj2 = serviceMap.get(i + 1);
                }

                View serviceRowView = buildServiceRow(context, inflater, obj, obj2, "", "");
                listContainer.addView(serviceRowView);
            }
        }
        return serviceListView;
    }


    /**
     * Fills the two banner slots of one row; a null service hides its slot.
     */
    protected View buildServiceRow(Context context, LayoutInflater inflater, SideService service1 , SideService service2, String viewMore1 , String viewMore2)
    {
        ViewGroup serviceRowView = (ViewGroup)inflater.inflate(R.layout.left_menu_service_row, null);
        View serviceBanner1 = serviceRowView.findViewById(R.id.service_banner_1);
        if(null != service1)
        {
            bindServiceBanner(context, serviceBanner1, service1, viewMore1);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the slot's space, so a lone banner keeps its
            // position in the row.
            serviceBanner1.setVisibility(View.INVISIBLE);
        }

        View serviceBanner2 = serviceRowView.findViewById(R.id.service_banner_2);

        if(null != service2)
        {
            bindServiceBanner(context, serviceBanner2, service2, viewMore2);
        }
        else
        {
            serviceBanner2.setVisibility(View.INVISIBLE);
        }

        return serviceRowView;
    }


    /**
     * Always shows the service name when present, but makes the banner clickable only for a
     * non-empty link. Its access code is the fixed prefix plus the service name.
     */
    protected View bindServiceBanner(Context context, View rootView, SideService service, String viewMoreLink)
    {

        String url = service.dispObjLnkUrl;
        if(null != url && url.length() > 0)
        {
            rootView.setTag(R.id.app_ga_screen_tag, service.dispObjNm);
            rootView.setTag(new MenuItemTag(url, "Shopzone's serice>" + service.dispObjNm) );
            rootView.setFocusable(true);
            rootView.setClickable(true);
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String category = (String) v.getTag(R.id.app_ga_screen_tag);
                    if(null != category){
                        GaWrapper.getInstance().sendEventWithScreen("LeftMenu", "ServiceBanner","View", category);
                    }
                    LeftMenuView.this.onClick(v);

                }
            });

        }

        String serviceName = service.dispObjNm;
        if(null != serviceName)
        {
            TextView text = (TextView)rootView.findViewById(R.id.service_text);
            text.setText(serviceName);
        }

        return rootView;
    }



    /**
     * At animation start, scrolls so the expanded row sits at the top. getTop is relative to the
     * row's parent, so categoryContainer's own top is added. For example, a row top of 120 and a
     * container top of 300 give a scroll of 420.
     */
    Animation.AnimationListener scrollAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (null != selectedView) {
                final int top = selectedView.getTop();
                final int topOffset;
                if (null != categoryContainer) {
                    topOffset = top + categoryContainer.getTop();
                } else {
                    topOffset = top;
                }
                binding.scrollView.scrollTo(0, topOffset);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };



    /**
     * Same accordion logic as getLeftCategoryClick, but without its tracking call.
     */
    private View.OnClickListener selectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean selected = v.isSelected();

            if (null != categoryContainer) {
                int count = categoryContainer.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View item = categoryContainer.getChildAt(i);
                    item.setSelected(false);

                    View children = item.findViewById(R.id.etcr_list_container);
                    if (null != children) {
                        children.setVisibility(View.GONE);
                    }

                    View icon = item.findViewById(R.id.left_menu_plus_icon);
                    if (null != icon) {
                        icon.setSelected(false);
                    }

                    View nextIcon = item.findViewById(R.id.next_category_icon);
                    if (null != nextIcon) {
                        nextIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Only a previously collapsed row is expanded; tapping the open row leaves all rows
            // collapsed and resets the scroll to the top.
            if (!selected) {
                v.setSelected(true);

                View children = v.findViewById(R.id.etcr_list_container);
                View nextIcon = v.findViewById(R.id.next_category_icon);
                if (null != children) {
                    children.setVisibility(View.VISIBLE);
                    children.setSelected(false);
                }
                if (null != nextIcon) {
                    nextIcon.setVisibility(View.GONE);
                }
                selectedView = v;

                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.pull_in_from_top);
                anim.setAnimationListener(scrollAnimationListener);
                children.startAnimation(anim);
            } else {
                binding.scrollView.scrollTo(0,0);
            }
        }
    };

    /**
     * Inner, non-static class. Its fields are mutable.
     */
    public class MenuItemTag
    {
        /**
         * url may be null or empty, in which case onClick skips navigation; accessCode may be
         * null, in which case nothing is reported.
         */
        public MenuItemTag(String itemUrl, String accessCode)
        {
            url = itemUrl;
            this.accessCode = accessCode;
        }

        public String url;
        public String accessCode;
    }

    /**
     * Each show builds a new looping AnimationDrawable of eight frames at 300 ms each, so one
     * cycle takes 2400 ms. Hiding only sets the image to GONE.
     */
    public void setLoading(boolean show) {
        if (show) {
            binding.imageView.setVisibility(VISIBLE);
            AnimationDrawable animationDrawable = new AnimationDrawable();
            // From Lollipop, the two-argument getDrawable resolves the frames against the current
            // theme; older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_01, getContext().getTheme()), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_02, getContext().getTheme()), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_03, getContext().getTheme()), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_04, getContext().getTheme()), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_05, getContext().getTheme()), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_06, getContext().getTheme()), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_07, getContext().getTheme()), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_08, getContext().getTheme()), 300);
            } else {
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_01), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_02), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_03), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_04), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_05), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_06), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_07), 300);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_08), 300);
            }
            animationDrawable.setOneShot(false);
            binding.imageView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {

            binding.imageView.setVisibility(GONE);
        }
    }

}
