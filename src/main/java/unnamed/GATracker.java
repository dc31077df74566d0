/*
 * Sends Google Analytics screen-view and click-event hits through one lazily created tracker, and
 * records the last screen for product stamps. trackScreenWithTitle normalizes a URL or screen
 * name, adds a cached title, the one-time new-install flag and any queued product impressions,
 * then sends the hit and updates the last screen on LastStampManager's template stamp.
 * trackClickFull builds a click event whose custom dimensions carry position numbers, the search
 * keyword when the current screen is a search input, up to three label values and an optional
 * product. Both need the static context to be set first; until then getTracker returns null and no
 * hit is sent.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GATracker {
	static final String pageCodes[] = new String[] { "00", "01", "02", "03", "04",
			"05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
			"16", "17", "18", "19", "50", "35", "40" };

	static final String eventLabels[] = new String[] { "앱푸시_마케팅",
			"앱푸시_배송시작", "앱푸시_구매확정", "앱푸시_상품Q&A", "앱푸시_모바일댓글상담", "앱푸시_특별한혜택",
			"앱푸시_구매등급", "앱푸시_생일자", "앱푸시_주문완료", "앱푸시_주문취소", "앱푸시_주문취소", "앱푸시_소멸예정혜택",
			"앱푸시_무통장입금안내", "앱푸시_무통장,편의점결제완료", "앱푸시_편의점입금안내", "앱푸시_은행변경",
			"앱푸시_해외쇼핑발송준비", "앱푸시_해외쇼핑물류센터이동", "앱푸시_해외쇼핑발송완료", "앱푸시_클레임접수", "앱푸시_마케팅",
			"포인트플러스", "11톡" };

	/**
	 * Must be set before the first tracking call; it feeds the analytics instance and the debug
	 * toasts.
	 */
	static Context context = null;

	static boolean debugMode;

	Tracker tracker;
	static GATracker instance = null;

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized GATracker getInstance() {
		if (instance == null) {
			instance = new GATracker();
		}
		return instance;
	}

	/**
	 * Creates the tracker once a context is known and caches it; debug builds flush queued hits
	 * every second, other builds every 100 seconds.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null && context != null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			if (DebugLog.enabled) {
				analytics.setLocalDispatchPeriod(1);
			} else {
				analytics.setLocalDispatchPeriod(100);
			}
			if (DebugLog.enabled) {
				tracker = analytics.newTracker("UA-XXXXXXXX-9");
			} else {
				tracker = analytics.newTracker("UA-XXXXXXXX-1");
			}
		}
		return tracker;

	}

	/**
	 * Parallel lists: entry i of customDimensionValues is the impression list name for product i,
	 * and both are drained into the next screen-view hit.
	 */
	List<Product> customDimensions = new ArrayList<Product>();
	List<String> customDimensionValues = new ArrayList<String>();
	/**
	 * Last normalized screen name, read by click tracking to decide whether to send the search
	 * keyword.
	 */
	private static String currentScreen;
	private static String searchKeyword;
	static boolean newInstall;
	/**
	 * Cache from screen to title, so a screen tracked once with a title keeps sending that title
	 * on later hits that have none.
	 */
	static Map<String, String> referrerTitles = new HashMap<String, String>();

	public static void trackScreen(String screen) {
		trackScreenWithTitle(screen, "");
	}

	private static long lastTime = 0;

	public static void trackScreenWithTitle(String screen, String title) {
		try {
			String rawScreen = screen;
			// Only full URLs are rewritten: scheme, host and path are kept, app and device query
			// parameters are dropped, and the scheme prefix and every ".tmall" are removed. For
			// example, a URL with host h, path /p and query appId=1&x=2 ends as h/p?x=2. A URL
			// that fails to parse throws into the catch below, so no hit is sent.
			if (screen.startsWith("http://") || screen.startsWith("https://")) {
				URI uri = new URI(UrlUtils.encodeInvalidChars(screen, "UTF-8"));
				List<QueryParam> params = UrlUtils.parseQueryParams(uri);
				String url = uri.getScheme() + "://" + uri.getHost()
						+ uri.getPath();

				String qs = null;
				for (QueryParam param : params) {
					// drop empty keys and app/device parameters
					if ("".equals(param.getName())
							|| "appId".equals(param.getName())
							|| "appId".equals(param.getName())
							|| "appType".equals(param.getName())
							|| "appVCA".equals(param.getName())
							|| "deviceID".equals(param.getName())
							|| "tStoreYN".equals(param.getName()) || "deviceType"
								.equals(param.getName())) {
						continue;
					}

					// The first kept parameter opens the query with "?" and later ones are joined
					// with "&"; if every parameter is dropped, qs stays null and no "?" is added.
					if (qs == null) {
						qs = "?";
					} else {
						qs += "&";
					}
					qs += param.getName();
					qs += "=";
					qs += param.getValue();
				}

				screen = url + (qs == null ? "" : qs);
				screen = screen.replaceAll("http://", "");
				screen = screen.replaceAll("https://", "");
				screen = screen.replace(".tmall", "");
			}

			// Decoding twice undoes double-encoded text: "%2520" becomes "%20" and then a space. A
			// malformed escape throws, and the hit is skipped.
			screen = URLDecoder.decode(
					URLDecoder.decode(screen, "utf-8"), "utf-8");
			currentScreen = screen;
			if (getInstance().getTracker() != null) {
				HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
				// newInstall marks only the first screen hit sent after it is set: it is cleared
				// after the send below, and it stays set while no tracker is available.
				if (newInstall) {
				    builder.setCustomDimension(19, "Y");
				}
			
				// A non-empty title is cached for this screen and sent as dimension 9; otherwise a
				// title cached earlier for the same screen is reused.
				if (title != null && !"".equals(title)) {
					referrerTitles.put(screen, title);
					builder.setCustomDimension(9, (title));
				} else if (referrerTitles.get(screen) != null) {
					builder.setCustomDimension(9, referrerTitles.get(screen));
				}
				addScreenParams(builder);
				// The product number is read from rawScreen because the normalized screen has been
				// decoded and stripped; a URL without prdNo stamps under a null tag.
				if (screen.contains("MW/api/app/elevenst/product/getProductDetail")) {
				    // stamp the product number of the product detail screen
				    Uri uri = Uri.parse(rawScreen);
				    String prdNo = uri.getQueryParameter("prdNo");
				    LastStampManager.getInstance().stamp(prdNo);
				}
				
				// Queued impressions go out with this hit only and are then cleared, so each is
				// sent once.
				for (int i = 0; i < getInstance().customDimensions.size(); i++) {
					builder.addImpression(getInstance().customDimensions.get(i),
							getInstance().customDimensionValues.get(i));
				}
				getInstance().customDimensions.clear();
				getInstance().customDimensionValues.clear();

				Map<String, String> hitParam = builder.build();
				// The screen name is set on the shared tracker, so later hits also carry it until
				// the next screen view changes it.
				getInstance().getTracker().setScreenName(screen);
				getInstance().getTracker().send(hitParam);
				
				if (DebugLog.enabled && debugMode) {
					String msg = "screenView " + screen;
					if (newInstall) msg += " 신규설치자";
					Toast.makeText(context, msg,
							Toast.LENGTH_LONG).show();
				}
				newInstall = false;
			}

			// save last stamp for reference
			if (screen.contains("포인트플러스>대기화면")) {
				LastStampManager.getInstance().getStampFactory().setLastScreen("포인트플러스>대기화면");
			} else if (screen.contains("MW/api/app/elevenst/search/listing")) { 
				LastStampManager.getInstance().getStampFactory().setLastScreen("검색>키워드");
			} else if (screen.contains("MW/api/app/elevenst/category/listing")) {
				LastStampManager.getInstance().getStampFactory().setLastScreen("검색>카테고리");
			} else if (screen.startsWith("메인>")) {
				// remember the main screen name
				LastStampManager.getInstance().getStampFactory().setLastScreen(screen);
			} else if (screen.contains("/PageDataAjax")) {
				LastStampManager.getInstance().getStampFactory().setLastScreen("카테고리");
			} else if (screen.contains("/department/subTab")) {
				LastStampManager.getInstance().getStampFactory().setLastScreen("백화점");
			} else if (screen.contains("/tour/main/getNewMainJSON")) {
			    LastStampManager.getInstance().getStampFactory().setLastScreen("여행>메인");
			} else {
				LastStampManager.getInstance().getStampFactory().setLastScreen(null);
			}

		} catch (Exception e) {
			DebugLog.errorWithException("GATracker", e);
		}

	}
	
	/**
	 * Sends a click with no position values, no label values and no product.
	 */
	public static void trackClick(String action, String value) {
		trackClickWithValues(action, value, -1, -1, null);
	}

	public static void trackClickWithValues(String action, String value, int p,
			int s, List<String> labelValues) {
		trackClickFull(action, value, p, s, null, null, labelValues);
	}

	/**
	 * p and s go to dimensions 13 and 12 when they are zero or more, and as empty strings when
	 * negative, so trackClick's -1 clears them.
	 */
	public static void trackClickFull(String action, String value, int p,
			int s, String contentId, ClickInfo clickInfo, List<String> labelValues) {
		// Any exception in here is swallowed, so a click call never throws to its caller.
		try {
			if (getInstance().getTracker() != null) {
				HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

				builder.setCategory("click").setAction(action).setLabel(value);

				addEventParams(builder);

				if (p >= 0) {
					builder.setCustomDimension(13, String.valueOf(p));
				} else {
					builder.setCustomDimension(13, String.valueOf(""));
				}

				if (s >= 0) {
					builder.setCustomDimension(12, String.valueOf(s));
				} else {
					builder.setCustomDimension(12, String.valueOf(""));
				}

				// The keyword is sent only while the current screen name contains the search-input
				// marker; otherwise dimension 10 is sent empty.
				if (currentScreen != null && currentScreen.contains("검색입력")) {
					builder.setCustomDimension(10, searchKeyword);
				} else {
					builder.setCustomDimension(10, "");	
				}
				
				// Up to three label values fill dimensions 25 to 27 in order; any further values
				// are ignored.
				if (labelValues != null) {
					if (labelValues.size() > 0) {
						builder.setCustomDimension(25, labelValues.get(0));
					}
					if (labelValues.size() > 1) {
						builder.setCustomDimension(26, labelValues.get(1));
					}
					if (labelValues.size() > 2) {
						builder.setCustomDimension(27, labelValues.get(2));
					}
				}
				
				// With a ClickInfo, the hit also carries a product click action whose list name is
				// contentId, plus that product.
				if (clickInfo != null) {
					ProductAction hit = new ProductAction("click");
					hit.setProductActionList(contentId);
					builder.setProductAction(hit);
					builder.addProduct(clickInfo.dimension);
					 
				}
				
				Map<String, String> params = builder.build();
				if (clickInfo != null) {
					DebugLog.infoWithTrace("GATracker", params.toString());
				}
				getInstance().getTracker().send(params);

				// In debug builds with debugMode on, a short toast shows the action, the label and
				// any position values.
				if (DebugLog.enabled && debugMode) {
					String msg = "GA click action = " + action + " label = "
							+ value;
					if (p >= 0)
						msg = msg + " p = " + p;
					if (s >= 0)
						msg = msg + " s = " + s;
					Toast.makeText(context, msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {

		}
	}
	
	
	public static void addEventParams(HitBuilders.EventBuilder event) {
	}

	public static void addScreenParams(HitBuilders.ScreenViewBuilder builder) {
	}
}
