/*
 * Holds a single map from key names to endpoint URLs, filled once in the constructor. getUrl
 * returns the stored URL, swapping the default host name for host when host is not blank.
 * preloadUrl is kept in its own field and is not in the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class UrlConfig {
	private static UrlConfig instance;
	private final String tag = UrlConfig.class.getSimpleName();
	
	/**
	 * Empty host means getUrl returns the stored URLs unchanged.
	 */
	private String host = "";
	private Map<String, String> urls = new HashMap<String, String>();
	
	private String preloadUrl = "https://m.shop.example/api/main/getAppPreloadData.do";
	private UrlConfig(){
		//push
		urls.put("key", "https://m.shop.example/api/push/key.do");
		urls.put("set", "https://m.shop.example/api/push/set.do");
		
		//login
		urls.put("loginInfo", "https://m.shop.example/api/device/getMemberInfoData.do");
		urls.put("noticeInfo", "https://m.shop.example/api/push/noticeInfo.do");
		urls.put("inAppPop", "https://m.shop.example/api/main/inAppPop.do");
		urls.put("URL_PRIVATE", "https://m.shop.example/api/mypage/getAppMyPage.do");
		urls.put("URL_MENU", "https://m.shop.example/api/main/getAppSideMenu.do");
		urls.put("URL_SEARCH_POPULAR", "https://m.shop.example/api/search/getTopKeyword.do");
		urls.put("URL_NOTICE", "https://s3-ap-southeast-1.amazonaws.com/shop-public-prd/notice.json");
		urls.put("URL_HOME_LANDING_PAGE", "https://m.shop.example/api/main/getTabDataJson.do?tabName=homeTab");
		urls.put("URL_DEALS_LANGING_PAGE", "https://m.shop.example/api/main/getTabDataJson.do?tabName=dealsTab");
		urls.put("URL_DEALS_PAGE", "https://m.shop.example/api/main/getDealsDataAdd.do");
		urls.put("URL_HOT_SELLING_LANDING_PAGE", "https://m.shop.example/api/main/getTabDataJson.do?tabName=bestTab");
		urls.put("mainHotSelling", "https://m.shop.example/api/main/getBestItemDataAdd.do");
		urls.put("URL_EVENT_LANDING_PAGE", "https://m.shop.example/api/main/getTabDataJson.do?tabName=eventTab");
		urls.put("mainEvent", "https://m.shop.example/api/main/getEventData.do");
		urls.put("recommendKeyword", "https://m.shop.example/api/search/getSearchAutoComplete.do");
		
		// The one http entry; host replacement in getUrl applies to it as well.
		urls.put("URL_PSEUDO_CATEGORY_SCHEME", "http://m.shop.example/category/");
	}
	public static UrlConfig getInstance(){
		if(instance == null){
			instance = new UrlConfig();
		}
		return instance;
	}
	
	/**
	 * key should be one put in the constructor: an unknown key gives null when host is blank, and
	 * with a host set, replace on null throws NullPointerException.
	 */
	public String getUrl(String key){
		String url = urls.get(key);
		// trim makes a whitespace-only host count as empty; replace swaps every occurrence of the
		// default host name, leaving the path and query as they are.
		if(host != null && host.trim().length() > 0){
			return url.replace("m.shop.example", host);
		} else {
			return url;
		}
	}
}
