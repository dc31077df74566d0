/*
 * Keeps one shared copy of the app's preload JSON and answers URL, tab and feature-switch lookups
 * from it. setPreloadJson stores the object, reads featureSwitch and derives tabs and pagers from
 * mainTabTitles, so it must run before any getter that reads data. setMemberInfo copies login
 * status, name and buyer grade into AppPreferences. isCacheAvailable and saveToSharedPreference
 * keep the raw text with a timestamp for three hours.
 */
package th.co.lorlelin.app.data;

import com.facebook.login.LoginManager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.models.preload.BestMetaInfo;

import unnamed.ServerHost;
import unnamed.AppPreferences;
import unnamed.DebugLog2;
import unnamed.JsonMapper;
import unnamed.ValueUtil;

public class PreloadData {
	private static final String TAG = PreloadData.class.getSimpleName();

	/**
	 * 1000*60*60*3 = 10,800,000 ms, which fits in an int.
	 */
	private final int CACHE_TIME = 1000*60*60*3;	// 3시간

	/**
	 * Created by the first getInstance call. The constructor is public, so separate instances can
	 * also exist.
	 */
	static PreloadData instance;
	JSONObject data = null;
	JSONArray tabs;
	JSONArray pagers;	
	JSONObject memberInfo = null;

	public static PreloadData getInstance() {
		if (instance == null) {
			instance = new PreloadData();
		}
		return instance;
	}

	public PreloadData() {
	}

	/**
	 * Does nothing until a non-null object has been stored. A JSONException from put is printed
	 * and dropped.
	 */
	public void setPreloadData(String key, JSONArray val) {
		if (data != null) {
			try {
				data.put(key, val);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setPreloadJson(Context context, JSONObject json) {
		String[] DEFAULT_TITLES = {
			context.getResources().getString(R.string.main_tab_order).toUpperCase(),	
			context.getResources().getString(R.string.main_tab_order_sub).toUpperCase(),	
			context.getResources().getString(R.string.main_tab_order_2).toUpperCase(),	
			context.getResources().getString(R.string.main_tab_order_sub_2).toUpperCase()
		};
		
		this.data = json;
		// A null JSON also clears tabs, pagers, member info and feature switches, so none of them
		// outlive the data they came from.
		if(this.data==null){
			tabs = null;
			pagers = null;	
			memberInfo = null;
			featureSwitch = null;
			return;
		}
		// Null when the key is missing or is not an object, in which case isSmartOptionCoachMarkOn
		// returns false.
		featureSwitch = data.optJSONObject("featureSwitch");

		// Tabs and pagers are recomputed only here, so they follow the most recent JSON.
		constructTabAndPager();
	}

	public JSONObject getPreloadJson() {
		return this.data;
	}

	/**
	 * Needs data to be set first: with null data, put throws a NullPointerException, which is not
	 * caught here.
	 */
	public void setPreloadJson(String key, Object val) {
		try {
			data.put(key, val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With null data or no appMenuLink, the NullPointerException is caught and null is returned. A
	 * missing homeUrl gives "".
	 */
	public String getHomeUrl() {
		try {
			JSONObject appMenuLink = data.optJSONObject("appMenuLink");
			return appMenuLink.optString("homeUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The autologin status becomes 1 only when isAuthYn is "Y" and either isSocial is true or
	 * info's own isAutoLoginYn is "Y". Otherwise it is 0, and a stored FACEBOOK login type also
	 * logs out of Facebook.
	 */
	public void setMemberInfo(JSONObject info , Boolean isSocial) {
		if(info != null){
			DebugLog2.debug(TAG, "setMemberInfo: "+info.toString() );
		}
		try {
			memberInfo = info;
			// get returns an Object, so only a string "Y" matches.
			if (info != null && info.has("isAuthYn") && info.get("isAuthYn").equals("Y")){
				DebugLog2.debug(TAG, "setMemberInfo() called with: memberinfo = [" + info.toString() + "], isSocial = [" + isSocial + "]");
				// A null Boolean counts as false here.
				if(isSocial != null && isSocial == true){
					// memberInfo is the same object as info, so the caller's JSON also gains
					// isAutoLoginYn.
					memberInfo.put("isAutoLoginYn", "Y");
					AppPreferences.setInt("INT_AUTOLOGIN_STATUS", 1);
				} else {
					AppPreferences.setInt("INT_AUTOLOGIN_STATUS", memberInfo.optString("isAutoLoginYn").equals("Y") ? 1 : 0);
				}
			} else {
                // 페이스북 로그인이면 로그아웃 처리하고 자동로그인 상태 초기화
                if(AppPreferences.getString("LOGIN_TYPE","").equals("FACEBOOK")){
                    LoginManager.getInstance().logOut();
                }
                AppPreferences.setInt("INT_AUTOLOGIN_STATUS", 0);
			}
		} catch(JSONException e){
			DebugLog2.error(TAG, e.getMessage());
			AppPreferences.setInt("INT_AUTOLOGIN_STATUS", 0);
		}
		

		// A null info or a missing key clears USER_NAME to null and INT_BUYER_GRADE to 0. A grade
		// that is not an int also becomes 0.
		if (info != null && info.has("name")) {
			try {
				AppPreferences.setString("USER_NAME", info.getString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			AppPreferences.setString("USER_NAME", null);
		}

		if (info != null && info.has("buyerGrade")) {		
			try {
				AppPreferences.setInt("INT_BUYER_GRADE", info.getInt("buyerGrade"));
			} catch (Exception e) {
				e.printStackTrace( );
				AppPreferences.setInt("INT_BUYER_GRADE", 0);
			}
		} else {
			AppPreferences.setInt("INT_BUYER_GRADE", 0);
		}

	}
	
	public JSONObject getMemberInfo(){
		return memberInfo;
	}	
	
	public boolean isHomeUrl(String url) {
		
		
		if (url == null) return false;
		if(url.trim().equals("")) return false;
		
		String[] homeUrls = getHomeUrls();
		
		for(int i =0,
				length = homeUrls.length; i<length; i++) {
			// Entries can be null, for example the first fallback slot when there is no homeUrl.
			if (homeUrls[i] == null)
				continue;
			

			if (url.equals(homeUrls[i])) {
				return true;
			}
			if (matched(homeUrls[i] + "#[1-4]" , url)) {
				return true;
			}
		}
		


		return false;
	}
	
	
	private boolean matched(String pattern, String value) {
		return Pattern.matches(pattern, value);
	}
	
	/**
	 * Copies ProcessURL.MainURL into an array. A missing key throws JSONException, which leaves
	 * the result null and selects the fallback.
	 */
	public String[] getHomeUrls() {
		

		String[] mainTabUrls = null;
		
		if( data != null ){
			JSONObject processUrl;
			try {

				if( ( processUrl = data.getJSONObject("ProcessURL") ) != null){

					JSONArray mainTabs;
					
					if( ( mainTabs = processUrl.getJSONArray("MainURL")) !=null ) {
						mainTabUrls = new String[mainTabs.length()];
						
						for( int idx = 0 ; idx < mainTabs.length() ; idx++ ) {
							mainTabUrls[idx] =  mainTabs.getString(idx);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (mainTabUrls == null) {
			mainTabUrls = new String[4];
			
			
			String homeUrl = this.getHomeUrl();
			
			String main1 = null;
			if (homeUrl != null && homeUrl.equals("http://" + ServerHost.getHost())) {
				main1 = this.getHomeUrl()+"/";
			}else if (homeUrl != null && homeUrl.equals("http://" + ServerHost.getHost() + "/")) {				
				main1 = "http://" + ServerHost.getHost();
			}else{
				main1 = "http://" + ServerHost.getHost();
			}
			
			mainTabUrls[0] = homeUrl;
			mainTabUrls[1] = main1;
			mainTabUrls[2] = "http://m.shop.example/main/showMain.do";
			mainTabUrls[3] = "http://m.shop.example/html/main.html";
		}
		return mainTabUrls;
	}

	/**
	 * A prefix check on the http and https www host. Null or blank input gives false.
	 */
	public boolean isExceptionalUrl(String url) {
		if(url == null || "".equals(url.trim())) return false;
		if( url.startsWith("http://www.shop.example") ) return true;
		if( url.startsWith("https://www.shop.example") ) return true;
		return false;
	}

	public JSONArray getPager() {
		return pagers;
	}

	public JSONArray getTab() {
		return tabs;
	}

	private void constructTabAndPager() {
		DebugLog2.debug(TAG, "constructTabAndPager()");
		tabs = getPageInfoArray();

		// Pagers and tabs point to the same JSONArray.
		pagers = tabs;
	}

	public JSONArray getPageInfoArray() {
		return (data == null)? null : data.optJSONArray("mainTabTitles");
	}
	
	/**
	 * With a null or empty pager, restarts the app, finishes the given activity and returns false.
	 */
	public static boolean validatePreloadData(Activity activity) {
		if (getInstance().getPager() == null || getInstance().getPager().length() < 1) {
			DebugLog2.error(TAG, "**** PreloadData.validatePreloadData(Context) .. PreloadData is invalid, going to restart APP !!!");
			Mobile11stApplication.getInstance().restartApp();
			activity.finish();
			return false;
		}
		DebugLog2.debug(TAG, "validatePreloadData(Activity) :: valid !!!");
		return true;
	}

	/**
	 * 정상적인 데이터가 있는지를 모든 탭을 루프 돌면서 체크
	 */
	public boolean isDataValidate() {
		// Each entry must be an object with a non-empty title. A non-object entry makes
		// optJSONObject return null, and the resulting exception gives false. An empty array gives
		// true.
		try {
			if(   data == null
					||   getPageInfoArray() == null   ){
				return false;
			}
			JSONArray array = getInstance().getPageInfoArray();
			for (int i = 0; i < array.length(); i++) {
				String title = array.optJSONObject(i).optString("title");
				if (title.length() == 0) return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Needs non-null data. With no appMenuLink the result is null. A missing product key gives a
	 * default template with a {{prdNo}} placeholder, and any other missing key gives "".
	 */
	public String getUrl(String key) {
		JSONObject urls = data.optJSONObject("appMenuLink");
		if (urls == null)
			return null;
		if(key.equals("product")&& !urls.has("product")){
			return "http://" + ServerHost.getHost() + "/productdetail/{{prdNo}}";
		}
		return urls.optString(key);
	}

	public String getImageUrl() {
		if (data != null) {
			JSONObject urls = data.optJSONObject("ProcessURL");
			// Returns "" when ProcessURL or ImgURL is missing.
			return (urls==null)? "" : urls.optString("ImgURL");
		}
		return "";
	}

    public String getProductNativeYn() {
        if (data != null) {
            return ValueUtil.toStringOrDefault(data.optString("productNativeYn"),"Y");
        }
        return "Y";
    }

	/**
	 * Returns "" when there is no data, no appApiLink or no such key.
	 */
	public String getApiLinkUrl(final String Key) {
		if (data != null) {
			JSONObject appApiLink = data.optJSONObject("appApiLink");
			return appApiLink == null ? "" : appApiLink.optString(Key);
		}
		return "";
	}

	public int getTabPositionFromViewPagerPosision(int pagerPosition){
		JSONArray pageInfoArray = PreloadData.getInstance().getPageInfoArray();
		// Wraps the pager position around the tab count: with 4 tabs, position 9 reads entry 1 and
		// returns its index, or 0 if absent. Needs a non-empty mainTabTitles array, since an empty
		// one makes the modulo divide by zero.
		JSONObject pageObject = pageInfoArray.optJSONObject(pagerPosition%pageInfoArray.length());

		return pageObject.optInt("index");
	}

	public boolean isCacheAvailable() {
		// True only when the saved time plus three hours is later than now and the stored text is
		// non-empty. Saved at T, the cache is valid at T+2h59m and expired at T+3h. The default
		// time of 0 always counts as expired, and the text is not parsed.
		if ( ( AppPreferences.getLong("KEY_PRELOADDATA_UPDATE",0) + CACHE_TIME) > System.currentTimeMillis() ) {	// cache not expired

			String preloadDataText;
			if( (preloadDataText = AppPreferences.getString("STRING_KEY_PRELOAD_DATA", "")).length() > 0) {
				DebugLog2.debug("PRELOAD_CACHE","PreloadData exist in SharedPreference");
				return true;	// cached data available
				
			}else{
				DebugLog2.debug("PRELOAD_CACHE","PreloadData date is valid but PreloadData is EMPTY");
			}

		}else{
			DebugLog2.debug("PRELOAD_CACHE","last cache PreloadData was expired");
		}

		DebugLog2.debug("PRELOAD_CACHE","isCacheAvailable return false due to not exist / expired");

		return false;	// cache is null or not valid
	}

	/**
	 * Saves the text and the current time together, so each save restarts the three-hour window.
	 */
	public void saveToSharedPreference(String preloadDataStr) {
		DebugLog2.info("PRELOAD_CACHE","save PreloadData into SharedPreference");
		
		// PreloadData Str 저장
		AppPreferences.setString( "STRING_KEY_PRELOAD_DATA", preloadDataStr );
		// 생성 일자 저장
		AppPreferences.setLong( "KEY_PRELOADDATA_UPDATE", System.currentTimeMillis() );
	}

	private JSONObject featureSwitch;
	public boolean isSmartOptionCoachMarkOn()
	{
		try {
			// "on" is compared ignoring case, so "ON" or "On" also enable the coach mark.
			if( featureSwitch != null && featureSwitch.has("prdDtlSmartOptionSwitch") &&
				"on".equalsIgnoreCase( featureSwitch.optString("prdDtlSmartOptionSwitch") ) )
				return true;
		}catch( Exception e){}

		return false;
	}

	/**
	 * Throws when data is null or bestMetaInfo is missing. Each element is mapped from its text
	 * into a new BestMetaInfo, so each call builds a fresh list.
	 */
	public ArrayList<BestMetaInfo> getBestItemCategoryList() throws Exception {

		JsonMapper mapper = new JsonMapper();
		JSONArray bestItemCategoryArray = data.getJSONArray("bestMetaInfo");

		ArrayList<BestMetaInfo> bestMetaInfoArrayList = new ArrayList<BestMetaInfo>();

		for( int i=0; i<bestItemCategoryArray.length(); i++) {
			BestMetaInfo bestMetaInfo = mapper.fromJson(bestItemCategoryArray.get(i).toString(), BestMetaInfo.class);
			bestMetaInfoArrayList.add(bestMetaInfo);
		}

		return bestMetaInfoArrayList;
	}

	public ArrayList<BestMetaInfo> getDealCategoryList() throws Exception {

		// The list is fresh, so converting its first item does not change later results of
		// getBestItemCategoryList. Only the first item is converted, and an empty list is returned
		// unchanged.
		ArrayList<BestMetaInfo> bestItemCategoryList = getBestItemCategoryList();

		if( bestItemCategoryList.size() >= 1 )
			bestItemCategoryList.get(0).convertToDeal();

		return bestItemCategoryList;
	}
}
