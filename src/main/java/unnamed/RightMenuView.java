package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.BasicResponse.ErrorResponse;
import th.co.lorlelin.app.models.rightmenu.MyPageMenuInfo;
import th.co.lorlelin.app.models.rightmenu.RecentlyViewedProductList;
import th.co.lorlelin.app.models.rightmenu.RightMenuData;
import th.co.lorlelin.app.view.HorizontalListView;

public class RightMenuView extends FrameLayout {

    private TextView titleText;

    /**
     * Set to true when the user leaves through an account menu link or a recently viewed product;
     * this class never sets it back to false.
     */
    public static boolean navigated = false;

    public RightMenuView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A view has no parent or saved state here, so both are passed as null.
        createView(inflater, null, null);
    }

    private RightMenuData menuData;
    /**
     * The three arrays run in parallel: index 0 is the Thai language entry and index 1 the English
     * one. This matches the tags set in createView and the indexes passed to setMenuSelected.
     */
    private LinearLayout[] menuLayouts = new LinearLayout[2];
    private int[] menuLayoutIds = new int[] {R.id.menu_lang_th, R.id.menu_lang_en};
    private ImageView[] menuIcons = new ImageView[2];
    private int[] menuIconIds = new int[] {R.id.menu1_icon, R.id.menu2_icon};
    private TextView[] menuLabels = new TextView[2];
    private int[] menuLabelIds = new int[] {R.id.menu1_label, R.id.menu2_label};

    private TextView couponText;
    private TextView pointText;

    /**
     * Counts above these limits show a fixed resource string instead of the number; see
     * bindMenuData.
     */
    private int maxCouponCount=999;
    private int maxPointCount=999999;

    private Activity activity = null;
    public void setActivity(Activity activity){
        this.activity = activity;
    }
    
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then added with MATCH_PARENT on both axes so the layout fills
        // this frame.
        View rootView = inflater.inflate(R.layout.right_menu_view, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleText = (TextView)findViewById(R.id.title);

        findViewById(R.id.btn_benefit).setOnClickListener(clickListener);
        findViewById(R.id.btn_push_manage).setOnClickListener(clickListener);
        findViewById(R.id.mycoupon).setOnClickListener(clickListener);
        findViewById(R.id.mypoint).setOnClickListener(clickListener);

        findViewById(R.id.recent_all).setOnClickListener(clickListener);
        findViewById(R.id.menu_my_preference).setOnClickListener(clickListener);
        findViewById(R.id.menu_mypage).setOnClickListener(clickListener);
        findViewById(R.id.mypage_login).setOnClickListener(clickListener);

        findViewById(R.id.mypage_username).setOnClickListener(clickListener);
        findViewById(R.id.mypage_username_icon).setOnClickListener(clickListener);

        // The tags carry a language id. The click handler compares it with
        // LocaleUtil.getLanguageId to ignore a tap on the language already active.
        for (int i = 0; i < menuLayouts.length; i++) {
            menuLayouts[i] = (LinearLayout)findViewById(menuLayoutIds[i]);
            menuLabels[i] = (TextView)findViewById(menuLabelIds[i]);
            menuIcons[i] = (ImageView)findViewById(menuIconIds[i]);
            menuLayouts[i].setOnClickListener(clickListener);
            if (i == 0) {
                menuLayouts[i].setTag("th");
            }else{
                menuLayouts[i].setTag("en");
            }
        }

        // The retry view shows only after a failed load or bind, and a tap restarts the whole
        // request.
        findViewById(R.id.retry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMenuData();
            }
        });

        return rootView;
    }

    /**
     * Shared by all the static buttons. Each case picks a URL and an analytics event; a null URL
     * means the id is not handled, and requiresLogin decides whether navigation goes through a
     * login prompt. Any exception, such as reading menuData before the first load has finished, is
     * caught and logged, and the drawer then stays open.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = null;
            boolean requiresLogin = true;
            
            try {
	            switch (v.getId()) {
	                case R.id.mypage_login:
                        // an empty url only asks for login
                        url = "";
	                    break;
	                case R.id.menu_mypage:
	                    url = menuData.response.linkInfo.myPageUrl;
	                    GaWrapper.getInstance().sendEventWithScreen("RightMenu", "Footer", "View", "My Page");
	                    break;
	                case R.id.mypage_username:
	                case R.id.mypage_username_icon:
	                    url = menuData.response.linkInfo.myPageUrl;
                        GaWrapper.getInstance().sendEventWithScreen("RightMenu", "Header", "View", "My Page");
	                    break;
	                case R.id.mycoupon:
	                    url = menuData.response.benefitInfo.couponUrl;
                        GaWrapper.getInstance().sendEventWithScreen("RightMenu", "TopMenu", "View", "Coupon");
	                    break;
	                case R.id.mypoint:
	                    url = menuData.response.benefitInfo.pointUrl;
                        GaWrapper.getInstance().sendEventWithScreen("RightMenu", "TopMenu", "View", "Point");
	                    break;
	                case R.id.btn_push_manage:
	                    url = menuData.response.gradeInfo.alimiUrl;
                        GaWrapper.getInstance().sendEventWithScreen("RightMenu", "Header", "View", "Push");
	                    break;
	                case R.id.btn_benefit:
	                    url = menuData.response.gradeInfo.benefitUrl;
                        GaWrapper.getInstance().sendEventWithScreen("RightMenu", "Header", "View", "Benefit");
	                    break;
	                case R.id.recent_all:
	                    url = menuData.response.linkInfo.recentlyViewUrl;
	                    GaWrapper.getInstance().sendEventChecked("RightMenu", "RecentlyViewed", "ViewAll");
	                    break;
	                case R.id.menu_my_preference:
	                    url = "app://user/preference";
                        GaWrapper.getInstance().sendEventWithScreen("RightMenu", "Footer", "View", "Settings");
	                    requiresLogin = false;
	                    break;
	                // Tapping the active language returns before any highlight change, event or
	                // navigation. Otherwise the highlight moves at once, before the scheme runs.
	                case R.id.menu_lang_th:
	                case R.id.menu_lang_en:
	                    url = "app://setting/changelang";
	                    String lang = (String)v.getTag();
	                    if (lang.equals(LocaleUtil.getLanguageId())) {
	                        return;
	                    }
	                    String label = null;
	                    if (lang.equals("th")) {
	                        label = getContext().getString(R.string.language_thai);
	                        setMenuSelected(0, true);
	                        setMenuSelected(1, false);
	                    } else {
	                        label = getContext().getString(R.string.language_english);
	                        setMenuSelected(1, true);
	                        setMenuSelected(0, false);
	                    }
                        GaWrapper.getInstance().sendEventWithScreen("RightMenu", "MiddleMenu", "View", label);
	                    requiresLogin = false;
	                    break;
	            }
	            // Reached for ids with no case, so nothing opens and the drawer stays open.
	            if (url == null) {
	                return;
	            }
	
	            DebugLog2.debug("RightMenu",  "onClick: " + url);
	            if (requiresLogin) {
	                final String url2 = url;
                        
                        // The navigation is deferred into a Callable passed to
                        // AuthenticationHelper.requireLogin with the context. For the login
                        // button, the empty URL makes the Callable return without opening
                        // anything.
                        AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                if (url2 == null || url2.equals("")) {
                                    return "";
                                }
                                if (url2.startsWith("app://")) {
                                    // MainActivity.instance is handed to the scheme handler as the
                                    // activity, not this view's context.
                                    HybridSchemeManager.getInstance().openHybridScheme(v, url2, MainActivity.instance);
                                } else {
                                    HBComponentManager.getInstance().handleDeepLink(url2);
                                }
                                return "";
                            }
                        }), getContext());
	            } else {
	                if (url.startsWith("app://")) {
	                    HybridSchemeManager.getInstance().openHybridScheme(v, url, MainActivity.instance);
	                } else {
	                    HBComponentManager.getInstance().handleDeepLink(url);
	                }
	            }
	            // Runs for every handled id, right after the URL has been opened or handed to the
	            // login helper.
	            SideMenuManager.getInstance().closeRightMenu();
            } catch (Exception e){
	            DebugLog2.error("RightMenu",  "Exception: " + e.getLocalizedMessage());
            }
        }
    };

    /**
     * Applies the same selected state to the label, icon and container of one language entry.
     */
    private void setMenuSelected(int index, boolean selected) {
        menuLabels[index].setSelected(selected);
        menuIcons[index].setSelected(selected);
        menuLayouts[index].setSelected(selected);
    }

    /**
     * Puts the view into its loading state and starts the request; the callback then moves it to
     * the normal or retry state.
     */
    public void loadMenuData() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        ImageView loadingImageView = (ImageView)findViewById(R.id.loading_view);

        // Eight frames at 300 ms each make a 2.4 second loop, repeated because setOneShot is
        // false. API 21 and above use the theme-aware getDrawable overload; older versions use the
        // one-argument form.
        AnimationDrawable loadingMonkey = new AnimationDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_01, getContext().getTheme()), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_02, getContext().getTheme()), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_03, getContext().getTheme()), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_04, getContext().getTheme()), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_05, getContext().getTheme()), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_06, getContext().getTheme()), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_07, getContext().getTheme()), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_08, getContext().getTheme()), 300);
        } else {
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_01), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_02), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_03), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_04), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_05), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_06), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_07), 300);
            loadingMonkey.addFrame(getResources().getDrawable(R.drawable.loading_08), 300);
        }
        loadingMonkey.setOneShot(false);

        loadingImageView.setImageDrawable(loadingMonkey);
        loadingMonkey.start();

        findViewById(R.id.normal).setVisibility(View.GONE);
        findViewById(R.id.retry_view).setVisibility(View.GONE);

        // Retrofit runs enqueue off the calling thread and, on Android, delivers the callback on
        // the main thread, so the view updates below run on the UI thread.
        Call<RightMenuData> call = ApiHelper.getInstance().getRightMenu();
        call.enqueue(new Callback<RightMenuData>() {
            @Override
            public void onResponse(Call<RightMenuData> call, Response<RightMenuData> response) {
                // Binding is skipped when the view has no context. On a non-2xx response,
                // Retrofit's body() is null, so bindMenuData throws inside its try and shows the
                // retry view.
                if (getContext()==null)
                    return;
                menuData = response.body();
                bindMenuData(menuData);
            }

            @Override
            public void onFailure(Call<RightMenuData> call, Throwable t) {
                Crashlytics.logException(t);
                if (getContext()!=null)
                    showError();
                // The failure is converted to an ErrorResponse for logging only; the retry view
                // has already been shown.
                ErrorResponse error = ApiHelper.getInstance().getRetrofit().toErrorResponse(t);
                DebugLog.logException(new Exception(error.toString()));
                DebugLog2.error("RightMenu", error.toString());
            }
        });
    }

    /**
     * Switches to the normal state and fills every section from the response. Any exception,
     * including a null body or a missing nested field, is logged and the retry view is shown
     * instead.
     */
    private void bindMenuData(RightMenuData menuData) {
        try {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
            findViewById(R.id.normal).setVisibility(View.VISIBLE);
            findViewById(R.id.retry_view).setVisibility(View.GONE);

            TextView mypage_login = (TextView)findViewById(R.id.mypage_login);
            ImageView username_icon = (ImageView) findViewById(R.id.mypage_username_icon);
            TextView username = (TextView) findViewById(R.id.mypage_username);
            View benefit = findViewById(R.id.my_benefit);
            // Looked up once and cached, because both count views are written in both branches
            // below.
            if (couponText == null) {
                couponText = (TextView) findViewById(R.id.mycoupon_count);
                pointText = (TextView) findViewById(R.id.mypoint_count);
            }

            // A value of "Y" takes the member branch with name, grade icon and counts; any other
            // value shows the login entry and zero counts.
            if (menuData.response.memberInfo.isAuthYn.equals("Y")) {
                mypage_login.setVisibility(View.GONE);
                username_icon.setVisibility(View.VISIBLE);
                benefit.setVisibility(View.VISIBLE);

                username.setText(menuData.response.memberInfo.name);

                String buyGrdCd = menuData.response.gradeInfo.buyGrdCd;
                // Grade codes "1" to "5" each pick an icon; any other code leaves the previous
                // background in place.
                if ("5".equals(buyGrdCd)) {
                    username_icon.setBackgroundResource(R.drawable.icon_normal_grade);
                } else if ("4".equals(buyGrdCd)) {
                    username_icon.setBackgroundResource(R.drawable.icon_s_grade);
                } else if ("3".equals(buyGrdCd)) {
                    username_icon.setBackgroundResource(R.drawable.icon_f_grade);
                } else if ("2".equals(buyGrdCd)) {
                    username_icon.setBackgroundResource(R.drawable.icon_v_grade);
                } else if ("1".equals(buyGrdCd)) {
                    username_icon.setBackgroundResource(R.drawable.icon_vv_grade);
                }

                // A null count hides the coupon entry but keeps its space, since an INVISIBLE view
                // still takes part in layout.
                if (menuData.response.benefitInfo.couponCnt==null) {
                    findViewById(R.id.mycoupon).setVisibility(View.INVISIBLE);
                }
                else {
                    findViewById(R.id.mycoupon).setVisibility(View.VISIBLE);
                    // Commas are stripped before conversion. "1,234" becomes 1234, which is above
                    // 999, so the max_coupon_count string is shown; "850" is shown as given,
                    // commas included.
                    if (ValueUtil.toInt((Object) menuData.response.benefitInfo.couponCnt.replaceAll("[,]",""))>maxCouponCount)
                        couponText.setText(getContext().getResources().getString(R.string.max_coupon_count));
                    else
                        couponText.setText(menuData.response.benefitInfo.couponCnt);
                }

                if (menuData.response.benefitInfo.pointCnt ==null){
                    findViewById(R.id.mypoint).setVisibility(View.INVISIBLE);
                }
                else {
                    findViewById(R.id.mypoint).setVisibility(View.VISIBLE);
                    // Same rule with a 999999 limit: "1,000,000" converts to 1000000 and shows
                    // max_point_count.
                    if (ValueUtil.toInt((Object) menuData.response.benefitInfo.pointCnt.replaceAll("[,]",""))>maxPointCount)
                        pointText.setText(getContext().getResources().getString(R.string.max_point_count));
                    else
                        pointText.setText(menuData.response.benefitInfo.pointCnt);
                }
            } else {
                mypage_login.setVisibility(View.VISIBLE);
                username_icon.setVisibility(View.GONE);
                benefit.setVisibility(View.GONE);
                couponText.setText("0");
                pointText.setText("0");
                mypage_login.requestFocus();
            }

            // Only "en", in any letter case, selects the English entry; any other id selects index
            // 0.
            String lang = LocaleUtil.getLanguageId();
            if (lang.equalsIgnoreCase("en")) {
                setMenuSelected(1, true);
                setMenuSelected(0, false);
            } else {
                setMenuSelected(0, true);
                setMenuSelected(1, false);
            }

            // Each dynamic menu text carries its MyPageMenuInfo as a tag, and this listener reads
            // the link from it. It opens the link directly when DimenUtil reports a logged-in
            // member, otherwise defers it through the login prompt. It then closes the drawer and
            // sends an event named by dispObjNm.
            final View.OnClickListener myPageMenuListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // The screen is popped and the navigated flag set before the link opens,
                        // whether or not login is needed.
                        GaWrapper.getInstance().popScreen();
                        RightMenuView.navigated = true;
                    MyPageMenuInfo menuInfo = (MyPageMenuInfo) v.getTag();
                    final String url = menuInfo.dispObjLnkUrl;

                    if (DimenUtil.isMemberLoggedIn()) {
                        if (url.startsWith("app://")) {
                            HybridSchemeManager.getInstance().openHybridScheme(v, url, MainActivity.instance);
                        } else {
                            HBComponentManager.getInstance().handleDeepLink(url);
                        }
                    } else {
                        AuthenticationHelper.requireLogin(Observable.fromCallable(
                                new Callable<Object>() {
                                    @Override
                                    public Object call() throws Exception {
                                        if (url.startsWith("app://")) {
                                            HybridSchemeManager.getInstance().openHybridScheme(v, url, MainActivity.instance);
                                        } else {
                                            HBComponentManager.getInstance().handleDeepLink(url);
                                        }
                                        return "";
                                    }
                                }
                        ), getContext());
                    }
                    SideMenuManager.getInstance().closeRightMenu();
                    String dispObjNm = menuInfo.dispObjNm;
                        if(dispObjNm!=null)
                            GaWrapper.getInstance().sendEventWithScreen("RightMenu", "MiddleMenu", "View", dispObjNm);
                        else
                            DebugLog.logError("RightMenu","dispObjNm is null");
                }
            };
            LinearLayout menus = (LinearLayout)findViewById(R.id.menu2_panel);
            // Items are appended only while the panel has fewer than three children. A later
            // rebind with items already present adds none, so the first set of tags and listeners
            // stays.
            if (menus.getChildCount() < 3) {
                for (int i = 0; i < menuData.response.myPageMenuInfo.size(); i++) {
                    View menuItem = LayoutInflater.from(getContext()).inflate(R.layout.right_menu_dynamic_item, null, false);
                    MyPageMenuInfo menuInfo = menuData.response.myPageMenuInfo.get(i);
                    TextView menuText = (TextView) menuItem.findViewById(R.id.dynamic_menu_text);
                    menuText.setText(menuInfo.dispObjNm);
                    menuText.setTag(menuInfo);
                    menuText.setOnClickListener(myPageMenuListener);
                    // Every item is added with MATCH_PARENT width and height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    menus.addView(menuItem, params);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            HorizontalListView recentlyList = (HorizontalListView)findViewById(R.id.recently_list);
            View emptyRecently = findViewById(R.id.recently_empty);

            DebugLog2.debug("RightMenu",  "requestFinished: " + this.menuData.response.toString());

            // A null or empty list shows the empty placeholder instead of the horizontal list.
            if (menuData.response.recentlyViewedProductList != null && menuData.response.recentlyViewedProductList.size() > 0) {
                recentlyList.setVisibility(View.VISIBLE);
                emptyRecently.setVisibility(View.GONE);
                recentlyList.setAdapter(new RecentlyViewedAdapter(getContext(), menuData.response.recentlyViewedProductList));
                recentlyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GaWrapper.getInstance().popScreen();
                        RightMenuView.navigated = true;
                        // Looks the item up by position in the menuData field, the same list the
                        // adapter was built from after the response arrived.
                        RecentlyViewedProductList value = RightMenuView.this.menuData.response.recentlyViewedProductList.get(position);
                        // UrlUtils adds shared parameters to the product URL before the deep-link
                        // handler gets it, and the event below reports that extended URL.
                        String url = UrlUtils.addCommonParams(getContext(), value.prdDtUrl);
                        HBComponentManager.getInstance().handleDeepLink(url);
                        SideMenuManager.getInstance().closeRightMenu();
                        // The product-name event is skipped for a null or empty name, while the
                        // view event is always sent.
                        if(value.prdNm != null && !value.prdNm.equals("")){
                            GaWrapper.getInstance().sendEventNoValue("Right menu", "Recently viewed>Product", value.prdNm);
                        }
                        GaWrapper.getInstance().sendEventWithScreen("RightMenu", "RecentlyViewed", "View", url);
                    }
                });
            } else {
                recentlyList.setVisibility(View.GONE);
                emptyRecently.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            DebugLog2.error("RightMenu", e.getMessage());
            showError();
        }
    }

    /**
     * Hides loading and content and shows the retry view; any failure while finding the views is
     * only logged.
     */
    private void showError() {
        try {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
            findViewById(R.id.normal).setVisibility(View.GONE);
            findViewById(R.id.retry_view).setVisibility(View.VISIBLE);
        } catch (Exception e){
            DebugLog2.error("RightMenu",  "Exception: " + e.getLocalizedMessage());
        }
    }


    /**
     * Supplies one recently viewed product per position. getContext inside it resolves to the
     * enclosing RightMenuView, because BaseAdapter has no such method.
     */
    public class RecentlyViewedAdapter extends BaseAdapter {

        private ArrayList<RecentlyViewedProductList> items = null;
        private Context context = null;

        public RecentlyViewedAdapter(Context context, ArrayList<RecentlyViewedProductList> array) {
            this.context = context;
            this.items = array;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is not asked for any position.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused; for a non-null item, its image and price are replaced
            // below.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.right_menu_recent_item, null, false);
            }
            RecentlyViewedProductList item = items.get(i);
            if (items.get(i) != null) {


                if (item.prdImgUrl != null && !item.prdImgUrl.isEmpty() ) {
                    Picasso.with(getContext()).load(item.prdImgUrl).placeholder(R.drawable.placeholder_banner).into((ImageView) view.findViewById(R.id.recent_img));
                } else {
                    ImageView recentImg = (ImageView) view.findViewById(R.id.recent_img);
                    // Cancelling first stops a pending load started for the earlier item in this
                    // recycled view from replacing the placeholder.
                    Picasso.with(getContext()).cancelRequest(recentImg);
                    recentImg.setImageResource(R.drawable.placeholder_banner);
                }

                // The price text from ValueUtil.toStringOrEmpty replaces any price left from an
                // earlier item.
                String price = ValueUtil.toStringOrEmpty(item.prdPrc);

                ((TextView)view.findViewById(R.id.text)).setText(price);
            }

            return view;
        }
    }
}
