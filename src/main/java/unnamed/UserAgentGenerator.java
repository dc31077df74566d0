package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

import th.co.lorlelin.app.Mobile11stApplication;

/**
 * User-Agent 생성하는 Class
 */
public class UserAgentGenerator {
	/**
	 * defaultUserAgent is the system string; userAgent is the app string, built once and then
	 * reused for the whole process.
	 */
	private String defaultUserAgent = null;
	private String userAgent = null;

	public static String appStore = "playstore";

	public static final String TAG = "bqc";
	private static UserAgentGenerator instance;

	private UserAgentGenerator() {
	}

	public static UserAgentGenerator getInstance() {
		if (instance == null)
			instance = new UserAgentGenerator();
		return instance;
	}

	/**
	 * 호출부에서 파라미터 없이 User-Agent를 초기화할 경우 사용되는 기본값을 생성하는 함수
	 */
	public void generateUserAgent() {

		final Mobile11stApplication app = Mobile11stApplication.getInstance();

		// API 17 and above read the default through the static call. Older releases call the
		// hidden WebSettings constructor by reflection, falling back to a real WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DebugLog2.verbose(TAG, "Generate User-Agent with new API above Android verion 16.");

			defaultUserAgent = queryDefaultUserAgent(app);
			userAgent = buildUserAgent(app, defaultUserAgent, "CP_SHOPAPP", "01", appStore);

			DebugLog2.error(TAG, "generateUserAgentForApp: " + userAgent);
		} else {
			try {
				Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
				constructor.setAccessible(true);
				try {
					WebSettings webSettings = constructor.newInstance(app, null);
					defaultUserAgent = webSettings.getUserAgentString();
					DebugLog2.verbose(TAG, "Generate User-Agent using reflection.");
				} finally {
					constructor.setAccessible(false);
				}
			} catch (RuntimeException e) {
				DebugLog2.verbose(TAG, "Generate User-Agent with WebView. RuntimeException occured.");
				// This fallback creates a WebView, which Android only allows on the main thread.
				defaultUserAgent = new WebView(app).getSettings().getUserAgentString();
			} catch (Exception ex) {
				DebugLog2.verbose(TAG, "Generate User-Agent with WebView. Exception occured.");
				defaultUserAgent = new WebView(app).getSettings().getUserAgentString();
			} finally {
				// Runs on every path, but builds only once a system string was read.
				if (defaultUserAgent != null)
					userAgent = buildUserAgent(app, defaultUserAgent, "CP_SHOPAPP", "01", appStore);
			}
		}
	}

	public void applyToWebView(WebView webview) {
		WebSettings settings = webview.getSettings();
		// Only the first call builds the string; later WebViews get the cached value.
		if (userAgent == null) {
			defaultUserAgent = settings.getUserAgentString();
			userAgent = buildUserAgent(webview.getContext(), defaultUserAgent, "CP_SHOPAPP", "01", appStore);
		}
		settings.setUserAgentString(userAgent);
	}

	/**
	 * Append Application specific user agent information.
	 *
	 * @param context     Context
	 * @param strAgent    Android default User Agent string.
	 * @param strName     Application name
	 * @param strVersion  version token of the User-Agent
	 * @param strStoreKey String for the store.
	 */
	private String buildUserAgent(Context context, String strAgent, String strName, String strVersion, String strStoreKey) {

		// Once userAgent is set, the arguments are ignored and the cached string is returned. The
		// result looks like "<system UA> CP_SHOPAPP (01; <versionName>; playstore; 480)".
		// versionName stays "1.0.0" when the package lookup fails.
		if (userAgent == null) {
			String versionName = "1.0.0";
			try {
				if (context != null) {
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					versionName = packageInfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				DebugLog.error(TAG, "Fail to getVersionName.", e);
			}
			this.userAgent = String.format("%s %s (%s; %s; %s; %s)",
					strAgent,
					strName,
					strVersion,
					versionName,
					strStoreKey,
					String.valueOf(context.getResources().getDisplayMetrics().densityDpi));
		}
		DebugLog2.debug(TAG, "mUserAgent : " + userAgent);
		return this.userAgent;
	}

	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * 실제 NetworkAPI등에서 세팅할 최종 User-Agent를 결정하는 함수
	 *
	 * @return 최종 User-Agent
	 * @throws IllegalAccessException Android 4.2(API 17) 미만에서 generateUserAgent()를 먼저 호출하지 않았을 경우
	 */
	public String resolveUserAgent(Context context) throws IllegalAccessException {
		if (userAgent == null) {
			defaultUserAgent = getSystemUserAgent(context);
			userAgent = buildUserAgent(context, defaultUserAgent, "CP_SHOPAPP", "01", appStore);
		}
		return userAgent;
	}

	/**
	 * 디바이스의 시스템 레벨 User-Agent를 조회하는 함수.
	 *
	 * @return 시스템 User-Agent. Android 4.2(API 17) 미만에서 generateUserAgent() 함수를 호출하지 않았을 경우 IllegalAccessException 예외 발생.
	 * @throws IllegalAccessException calling below API 17 before generating the userAgent string.
	 */
	private String getSystemUserAgent(Context context) throws IllegalAccessException {
		if (defaultUserAgent == null) {
			// Below API 17 there is no static query. generateUserAgent must run first; it sets
			// userAgent, so resolveUserAgent never reaches here.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				throw new IllegalAccessException("Must call generateUserAgentForApp function before use.");
			}

			defaultUserAgent = queryDefaultUserAgent(context);
		}
		return defaultUserAgent;
	}

	/**
	 * Android Api 17이상에서만 getDefaultUserAgent를 노출하며 그 하위에서는 WebSettings의 생성자가 public이 아니기 때문에 WebView 생성자 호출.
	 *
	 * @return Android System 단위의 기본 User-Agent
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private String queryDefaultUserAgent(Context context) {
		return WebSettings.getDefaultUserAgent(context);
	}
}
