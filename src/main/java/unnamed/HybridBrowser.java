/*
 * Hosts one WebView inside an inflated layout and links it to the app's native navigation.
 * HybridBrowser builds the views, configures the WebView and offers load, post, back and reload
 * operations, while the inner ViewClient and ChromeClient react to navigation, page lifecycle,
 * JavaScript dialogs, storage quotas, geolocation and file uploads. Navigations the WebView
 * reports pass through ViewClient.shouldOverrideUrlLoading, which either lets the WebView load the
 * URL or hands it to HybridSchemeManager, HBComponentManager, another activity or an intent. init
 * must run before the setup and show methods, because they look up buttons in rootView and
 * configureWebView needs the WebView. The touched flag, lastUrl, pageLoadCount and the pending
 * geolocation fields are shared between the public methods and both clients, and the static
 * cacheManager is shared by every instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import skt.tmall.mobile.view.ControlWebView;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.activity.promo.shoots.BattleIntroActivity;
import th.co.lorlelin.app.activity.promo.supers.SuperIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.product.OptionManager;

public class HybridBrowser extends HybridLayoutComponent {

	/**
	 * The activity passed to the constructor; it is the context for the dialogs, intents, toasts
	 * and manager calls made from here.
	 */
	private Activity activity2 = null;

	/**
	 * Last URL that got past the early checks in shouldOverrideUrlLoading. It is compared with the
	 * next URL so that a repeated cart app link switches tabs instead of navigating again.
	 */
	private String lastUrl;

	protected ViewGroup rootView = null;

	private ProgressBar progressBar = null;

	private ControlWebView webView = null;

	private ImageButton scrollTopButton = null;
	private ImageButton actionButton = null;
	private ImageButton reloadButton = null;
	private ImageButton closeButton = null;

	private View placeholderView = null;

	/**
	 * This browser's index among the browsers HBComponentManager tracks; shouldOverrideUrlLoading
	 * uses it to clear shared history from this browser onward.
	 */
	private int browserNo = 0;

	/**
	 * Static, so one CacheManager is shared by all browsers; getCacheManager creates it lazily.
	 */
	private static CacheManager cacheManager = null;

	/**
	 * Assigned in onPageStarted, so it holds the URL of the page now loading rather than the last
	 * finished one; it stays empty until the first page starts.
	 */
	private String currentUrl = "";

	/**
	 * True once the user has touched the WebView since the last loadUrlWithHeaders call;
	 * shouldOverrideUrlLoading calls pruneHistory only while it is set.
	 */
	private boolean touched = false;

	/**
	 * Attributes are parsed only when given. parseAttributes is empty here, so a subclass that
	 * overrides it receives them during construction, before its own fields are initialised.
	 */
	public HybridBrowser(Activity activity, JSONObject attrs) {
		super(activity, attrs);

		activity2 = activity;

		if (attrs != null) {
			parseAttributes(activity, attrs);
		}
	}

	public HybridBrowser(Activity activity) {
		this(activity, null);
	}

	@Override
	public void parseAttributes(Activity activity, JSONObject attrs) {
	}

	@Override
	public void destroy() {
		ControlWebView wv = webView;
		// After cleanup the reference is dropped, so later calls that check webView for null do
		// nothing.
		WebViewCleaner.destroy(wv);
		webView = null;
	}

	public void releaseWebView() {
		ControlWebView wv = webView;
		// On API 19 and above the WebView is released instead of destroyed, and older versions
		// destroy it. In both cases the field is cleared afterwards.
		if (Build.VERSION.SDK_INT >= 19) {
			WebViewCleaner.release(wv);
		} else {
			WebViewCleaner.destroy(wv);
		}
		webView = null;
	}

	@Override
	public View getView() {
		return rootView;
	}

	public void init(Activity activity) {
		initViews(activity);
	}

	public CacheManager getCacheManager() {
		// Created only once a WebView exists, because the path comes from its package name; before
		// init this returns null. Example: package "a.b" gives "/data/data/a.b/cache", which
		// serves as both the cache and the database directory.
		if (cacheManager == null && webView != null) {
			String cachePath = "/data/data/" + webView.getContext().getPackageName() + "/cache";
			cacheManager = new CacheManager(activity2, new CacheManager.CacheDirectory(cachePath), new CacheManager.DatabaseDirectory(cachePath));
		}
		return cacheManager;
	}

	public int getBrowserNo() {
		return browserNo;
	}

	public void setBrowserNo(int index) {
		browserNo = index;
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Static and set by every initViews call, so it only shows that some browser has been
	 * initialised, not this particular one.
	 */
	static public boolean initialized = false;

	protected void initViews(Activity activity) {

		// Thirty density-independent pixels converted to pixels. At density 2.0 this gives 60, the
		// scroll offset past which the option panel and scroll-to-top button appear.
		scrollThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getApplicationContext().getResources().getDisplayMetrics());
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so whoever calls getView must attach rootView.
		View hybridView = inflater.inflate(R.layout.hybrid_browser, null);
		rootView = (ViewGroup) hybridView;

		this.webView = (ControlWebView) hybridView.findViewById(R.id.hybrid_web_view);

		this.progressBar = (ProgressBar) hybridView.findViewById(R.id.hybrid_progress_bar);

		// Must follow the lookup above, because configureWebView dereferences webView at once.
		configureWebView();

		disableOverscroll(webView);

		initialized = true;

		// When SubToolbarManager reports status 1 the close button is created and shown; clicking
		// it sets the status back to 0.
		if (SubToolbarManager.getInstance().getStatus(activity) == 1) {
			setupCloseButton();
			showCloseButton();
		}
	}

	/**
	 * Incremented in onPageStarted, so every started load counts, including redirects, not just
	 * finished pages.
	 */
	private int pageLoadCount = 0;

	public int getPageLoadCount() {
		return pageLoadCount;
	}

	/**
	 * Whenever scrollTopButton exists, the listener also touches actionButton and reloadButton
	 * without null checks, so setupActionButton and setupReloadButton are expected to have run
	 * first.
	 */
	public void setupScrollButtons() {

		if (scrollTopButton == null) {
			scrollTopButton = (ImageButton) rootView.findViewById(R.id.hybrid_scroll_top_button);

			scrollTopButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					scrollToTop();
				}
			});
		}

		webView.setOnScrollChangedListener(new ControlWebView.OnScrollChangedListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

				// The listener can outlive destroy or releaseWebView, which null the field.
				if (webView == null)
					return;

				int scrollY = webView.getScrollY();

				// At or above the threshold the option panel and both floating buttons are hidden.
				// Farther down the panel shows, and the scroll-to-top button appears only if
				// neither it nor the reload button is already on screen. With a threshold of 60,
				// scrollY 40 hides them and 200 shows them.
				if (scrollY <= scrollThreshold) {

					OptionManager.getInstance().hideIfEnabled();

					if (scrollTopButton != null) {
						scrollTopButton.setVisibility(View.GONE);
						actionButton.setVisibility(View.GONE);
					}

				} else {

					OptionManager.getInstance().showIfEnabled();

					if (scrollTopButton != null) {

						if (!scrollTopButton.isShown() && !reloadButton.isShown()) {
							scrollTopButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

	}

	private int scrollThreshold = 0;

	public int getScrollThreshold() {
		return scrollThreshold;
	}

	public boolean isCloseButtonVisible() {
		if (closeButton == null)
			return false;
		return closeButton.getVisibility() == View.VISIBLE;
	}

	/**
	 * Needs setupCloseButton first, since closeButton stays null until then.
	 */
	public void showCloseButton() {
		closeButton.setVisibility(View.VISIBLE);
	}

	public void setupCloseButton() {

		if (closeButton == null) {

			closeButton = (ImageButton) rootView.findViewById(R.id.hybrid_close_button);

			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing resets the sub toolbar status to 0 and recomputes the option panel's
					// bottom offset before the button hides itself.
					SubToolbarManager.getInstance().setStatus(activity2, 0);
					OptionManager.getInstance().updateBottomOffset();
					v.setVisibility(View.GONE);
				}
			});

		}

	}

	public void hideActionButton() {
		if (actionButton != null) {
			actionButton.setVisibility(View.GONE);
		}
	}

	public void setupActionButton() {

		if (actionButton == null) {

			actionButton = (ImageButton) rootView.findViewById(R.id.hybrid_action_button);

			actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The target URL comes from the button's tag, so whoever shows the button must
					// set a String tag; with any other tag or none, the click does nothing.
					Object tag = v.getTag();
					if (tag != null) {
						if (tag instanceof String) {

							String url = (String) tag;
							HybridSchemeManager.getInstance().openPopupBrowser(url, activity2);

						}
					}
				}
			});
		}
	}

	public void setupReloadButton() {

		if (reloadButton == null) {

			reloadButton = (ImageButton) rootView.findViewById(R.id.hybrid_reload_button);

			reloadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The click only disables the button for 1500 ms and then enables and redraws
					// it through a Handler on the current thread. The listener starts no reload
					// itself.
					reloadButton.setEnabled(false);
					final Handler h = new Handler();
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							reloadButton.setEnabled(true);
							reloadButton.invalidate();
						}
					}, 1500);
				}
			});
		}
	}

	public void hideReloadButton() {

		if (reloadButton != null) {
			reloadButton.setVisibility(View.GONE);
		}
	}

	public void hideScrollTopButton() {
		if (scrollTopButton != null) {
			scrollTopButton.setVisibility(View.GONE);
		}
	}

	public void setBuiltInZoomControls(boolean visibility) {
		if (webView != null) {
			WebSettings settings = webView.getSettings();
			settings.setBuiltInZoomControls(visibility);
		}
	}

	public void scrollToTop() {
		if (webView != null) {
			webView.scrollTo(0, 0);
		}
	}

	/**
	 * The string goes straight to WebView.loadUrl, without the app:/ routing or the common
	 * parameters that loadUrlWithHeaders applies.
	 */
	public void loadScript(String script) {
		if (webView != null) {
			DebugLog.infoWithTrace("HBBrowser", "loadScript: " + script + " browserNo = " + getBrowserNo());
			webView.loadUrl(script);
		}
	}

	public void loadUrl(String url) {

		DebugLog2.debug("HBBrowser", "loadUrl: " + url);
		loadUrlWithHeaders(url, null);
	}

	public void loadUrlWithHeaders(String url, Map<String, String> additionalHttpHeaders) {

		DebugLog2.debug("HBBrowser", "loadUrl: " + url);

		if (webView != null) {

			// URLs starting with "app:/" never reach the WebView. HybridSchemeManager handles
			// them, and any headers are ignored.
			if (url.startsWith("app:/")) {
				DebugLog2.debug("HBBrowser", "loadUrl: " + "opening HybridScheme");
				HybridSchemeManager.getInstance().openHybridScheme(webView, url, activity2);
			} else {

				url = UrlUtils.addCommonParams(activity2, url);

				DebugLog2.debugFormat("HBBrowser", "loadUrl: opening %s", url);
				// Clearing touched marks the coming navigation as started by the program, so
				// shouldOverrideUrlLoading skips pruneHistory until the user touches the page
				// again.
				touched = false;

				if (additionalHttpHeaders == null)
					webView.loadUrl(url);
				else
					webView.loadUrl(url, additionalHttpHeaders);

			}
		}

	}

	public void postUrl(String strUrl, Map<String, String> additionalHttpHeaders) {

		try {
			DebugLog2.debug("HBBrowser", "postUrl : " + strUrl);

			if (strUrl.startsWith("app:/")) {
				HybridSchemeManager.getInstance().openHybridScheme(webView, strUrl, activity2);
			} else {
				strUrl = UrlUtils.addCommonParams(activity2, strUrl);

				String queryString2 = "";
				String post = "";
				String url = strUrl;
				if (strUrl.contains("?")) {
					String[] split = strUrl.split("\\?");
					url = split[0];
					post = split[1];
					queryString2 = UrlUtils.filterQueryParams(strUrl, new String[]{"prdNo", "incommingCode", "fromUrl", "optCnt"});
				}

				url += "?" + queryString2;

				webView.postUrl(url, post.getBytes("utf-8"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void disableOverscroll(View hybridView) {

		Class<?> viewClass = hybridView.getClass();
		try {

			// The method and the OVER_SCROLL_NEVER constant are looked up by reflection on the
			// view's runtime class. Where they are missing the lookup throws and only an error is
			// logged.
			Method method = viewClass.getMethod("setOverScrollMode", int.class);
			Field overscrollNeverField = viewClass.getField("OVER_SCROLL_NEVER");
			int overscrollNever = (Integer) overscrollNeverField.get(hybridView);
			if (method != null) {
				method.invoke(hybridView, overscrollNever);
			}
		} catch (Exception e) {
			DebugLog.error("HBBrowser", "Fail to disableOverscroll. " + e.getMessage());
		}
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	/**
	 * The option drawer takes the back press first; back moves through WebView history only when
	 * the drawer is closed. A false result tells the caller the press was not consumed.
	 */
	public boolean onBackPressed() {
		DebugLog2.debug("HBBrowser", "consumeBackPressed");
		if (OptionManager.getInstance().isOpened()) {
			OptionManager.getInstance().closeDrawer();
			return true;
		}

		return goBackInHistory();
	}

	public boolean goBackInHistory() {

		if (webView == null)
			return false;

		if (webView.canGoBack()) {

			webView.goBack();
			// Runs after goBack so the sub toolbar's navigation buttons reflect the new history
			// position.
			SubToolbarManager.getInstance().updateNavButtons(activity2);

			return true;
		}
		return false;
	}

	public String getUrl() {
		if (webView != null) {
			return webView.getUrl();
		}
		return null;
	}

	public void reload() {

		if (webView != null) {
			webView.reload();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void configureWebView() {

		webView.setWebViewClient(new ViewClient());
		webView.setWebChromeClient(new ChromeClient());

		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus(View.FOCUS_DOWN);

		// A down or up touch marks the page as touched and restores focus. Returning false leaves
		// the event to the WebView, so scrolling and taps still work.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_DOWN:
						touched = true;

						if (!v.hasFocus())
							v.requestFocus();
						break;

					default:
						break;
				}

				return false;
			}

		});

		WebSettings settings = webView.getSettings();

		UserAgentGenerator.getInstance().applyToWebView(webView);

		settings.setJavaScriptEnabled(true);
		settings.setNeedInitialFocus(false);
		settings.setGeolocationEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportMultipleWindows(false);

		settings.setLoadsImagesAutomatically(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(false);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		// Web databases go under the app's data folder, beside the cache directory that
		// getCacheManager uses.
		settings.setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/database");

		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setVerticalScrollbarOverlay(true);

		// WebViewSetup runs after the settings above and may override them, while the app cache
		// and cache mode set below come after it.
		WebViewSetup.getInstance().applyToWebView(webView);

		settings.setAppCacheEnabled(false);

		// LOAD_NO_CACHE sends every load to the network instead of the HTTP cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The JavaScript bridges "Android" and "hybrid" are registered only on API 17 and above,
		// so pages on older devices see neither.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new WebAppInterface(activity2), "Android");
			webView.addJavascriptInterface(new WebViewJsBridge(activity2, webView), "hybrid");
		}

		int sdk = Build.VERSION.SDK_INT;
		// Fixing text zoom at 100 keeps page text from following the system font scale.
		if (Build.VERSION.SDK_INT > 14) {
			settings.setTextZoom(100);
		}

		// The Lollipop-only cookie and mixed-content calls are wrapped so that a failure there
		// does not undo the rest of the configuration.
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		} catch (Exception e) {
			// pass
		}
	}

	public void startActivityWithService(Intent intent) {

		DebugLog.error("HBBrowser", "startActivityWithService intent: " + intent.toString());

		// PaymentService is stopped before the external activity starts; every intent that
		// openIntentUrl launches passes through here.
		ServiceStopUtil.stopService(activity2, PaymentService.class);

		activity2.startActivity(intent);

	}

	public void hideWebView() {
		// Undone by ChromeClient.onProgressChanged, which shows the WebView again once progress
		// reaches 80.
		webView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Created on the first file chooser request and kept, so onActivityResult delivers the picked
	 * files to the same instance.
	 */
	private FileChooser fileChooser = null;

	/**
	 * Handles page-level browser events by reading and writing the outer browser's fields, so it
	 * belongs to this instance's WebView only.
	 */
	class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {

			// A WebView hidden by hideWebView reappears once progress reaches 80, while the bar
			// follows every value.
			if (progress >= 80 && webView != null) {
				webView.setVisibility(View.VISIBLE);
			}

			progressBar.setProgress(progress);
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {

			DebugLog.error("HBBrowser", "onExceededDatabaseQuota" + " url:" + url + " databaseIdentifier:" + databaseIdentifier + " quota:" + quota + " estimatedDatabaseSize:" + estimatedDatabaseSize
					+ " totalQuota:" + totalQuota);

			String msg = "데이터베이스 용량이 초과되어 메모리를 확보합니다.\n메시지가 지속적으로 발생 시 내장 메모리 확보 후 사용해보시기 바랍니다.";

			Toast.makeText(activity2, msg, Toast.LENGTH_LONG).show();

			// CacheManager decides whether the quota can grow. Only when it reports success are
			// all web storage, saved geolocation permissions and the cache wiped.
			boolean expanded = getCacheManager().handleExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
			if (expanded) {
				WebStorage.getInstance().deleteAllData();
				GeolocationPermissions.getInstance().clearAll();
				getCacheManager().clear();
			}
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

			// The default handling runs first, then the user is told and CacheManager is asked to
			// make room, with the same wipe on success as for database quota.
			super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);

			String msg = "어플리케이션 캐시 용량이 초과되어 메모리를 확보합니다.\n메시지가 지속적으로 발생 시 다른 앱을 종료 후 사용해보시기 바랍니다.";

			Toast.makeText(activity2, msg, Toast.LENGTH_LONG).show();

			boolean expanded = getCacheManager().handleReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
			if (expanded) {
				WebStorage.getInstance().deleteAllData();
				GeolocationPermissions.getInstance().clearAll();
				getCacheManager().clear();
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Returning true marks console messages as handled, so they go only to DebugLog.
			DebugLog.verboseWithTrace("HBBrowser", "console: " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
			return true;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

			DebugLog.error("HBBrowser", "onCreateWindow url: " + view.getUrl() + " isUserGesture: " + isUserGesture + " resultMsg: " + resultMsg);

			// Only logged; the default result applies, and configureWebView turns off multiple
			// windows.
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onCloseWindow(WebView window) {

			DebugLog.error("HBBrowser", "onCloseWindow");
			super.onCloseWindow(window);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// OK confirms the JsResult, and dismissing the dialog cancels it.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.PopupDialog);
			builder.setIcon(R.drawable.popup_error_icon);
			builder.setTitle(R.string.default_alert_title);
			builder.setMessage(message);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}

			});

			// The dialog is shown only when the WebView's context is an Activity that is not
			// finishing. The method returns true either way, so the WebView never shows its own
			// alert.
			boolean dry = !(view.getContext() instanceof Activity) || ((Activity) view.getContext()).isFinishing();
			if (!dry) {
				builder.create().show();
			}

			return true;

		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// OK confirms the JsResult; both Cancel and dismissing the dialog cancel it.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.PopupDialog);
			builder.setIcon(R.drawable.popup_error_icon);
			builder.setTitle(R.string.default_alert_title);
			builder.setMessage(message);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});

			boolean dry = !(view.getContext() instanceof Activity) || ((Activity) view.getContext()).isFinishing();
			if (!dry) {
				builder.create().show();
			}

			return true;

		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Location is only offered to the shop's own pages
			String originHost = origin != null ? Uri.parse(origin).getHost() : null;
			// A host passes when it equals the shop domain or ends with a dot plus that domain,
			// compared without case. Any other origin, or a null one, is denied at once with
			// nothing retained.
			boolean whiteListOrigin = originHost != null && (originHost.equalsIgnoreCase("storefront.example") || originHost.toLowerCase().endsWith(".storefront.example"));
			if (whiteListOrigin) {

				// On Android 6 and later the app's own fine-location permission must be granted
				// before the site prompt. If it is missing, the callback and origin are parked
				// until onLocationPermissionResult receives the user's answer.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Activity activity = getActivity();
					if (PermissionHelper.hasFineLocation(activity)) {
						showLocationPermissionDialog(origin, callback);
					} else {

						PermissionHelper.requestFineLocation(activity);
						pendingGeoCallback = callback;
						pendingGeoOrigin = origin;

					}
				} else {
					showLocationPermissionDialog(origin, callback);
				}
			} else {
				callback.invoke(origin, false, false);
			}

		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			// When the WebView withdraws the prompt, an open dialog is dismissed and any parked
			// request is dropped, so a late permission result does nothing.
			if (permissionDialog != null) {
				if (permissionDialog.isShowing()) {
					permissionDialog.dismiss();
				}
			}
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			DebugLog.logVerbose("uploadFile", "openFilechooser (api-21) has been called", new Object[0]);
			// The chooser is made lazily and reused; its return value tells the WebView whether
			// the upload request was taken.
			if (fileChooser == null) {
				fileChooser = new FileChooser(activity2);
			}
			return fileChooser.showFileChooser(filePathCallback, false);
		}

	}

	public void onActivityResult(int requestCode, Intent data) {
		// Forwarded by the hosting activity; results that arrive before any file chooser exists
		// are ignored.
		if (fileChooser != null) {
			fileChooser.onActivityResult(requestCode, data);
		}
	}

	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private AlertDialog permissionDialog = null;
	private String pendingGeoOrigin = null;

	public void onLocationPermissionResult(boolean allowed) {

		// Acts only on a request parked by onGeolocationPermissionsShowPrompt. A grant leads to
		// the site dialog, and a refusal denies the origin without retaining it.
		if (this.pendingGeoOrigin != null && this.pendingGeoCallback != null) {
			if (allowed) {
				showLocationPermissionDialog(this.pendingGeoOrigin, this.pendingGeoCallback);
			} else {
				this.pendingGeoCallback.invoke(this.pendingGeoOrigin, false, false);
			}
			GaWrapper.getInstance().sendEventWithScreen("WebPage", "Permission", allowed ? "Allow" : "Disallow", "LocationPermission");
		}

	}

	/**
	 * Either choice goes to the WebView callback with retain false, so the answer covers this
	 * request only. The dialog is kept in permissionDialog so onGeolocationPermissionsHidePrompt
	 * can dismiss it.
	 */
	public void showLocationPermissionDialog(final String origin, final GeolocationPermissions.Callback callback) {
		AlertDialogWrapper builder = new AlertDialogWrapper(activity2, activity2.getString(R.string.default_alert_title), Mobile11stApplication.getInstance().getString(R.string.location_permission_message));

		builder.setButton(R.string.button_allow, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.invoke(origin, true, false);
			}
		});

		builder.setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.invoke(origin, false, false);
			}
		});

		permissionDialog = builder.show(activity2);

	}

	public void showErrorPage() {
		webView.loadUrl("file:///android_asset/html/fail.html");
	}

	// Selects the tab given by a "#1".."#4" fragment, otherwise the first tab
	public void selectTabFromFragment(String url) {
		// Example: a fragment "#3" selects tab index 2, while "#7", "#12" or no fragment select
		// index 0. Only a fragment of exactly one character after "#" is parsed.
		int hashIndex = url.indexOf('#');
		if (hashIndex == -1) {
			HBComponentManager.getInstance().selectTab(0);
		} else {
			String fragment = url.substring(hashIndex);
			if (fragment.length() > 1 && fragment.length() < 3) {
				int tab = Integer.parseInt(fragment.replace("#", ""));
				if (tab >= 1 && tab <= 4) {
					HBComponentManager.getInstance().selectTab(tab - 1);
				} else {
					HBComponentManager.getInstance().selectTab(0);
				}
			} else {
				HBComponentManager.getInstance().selectTab(0);
			}
		}
	}

	/**
	 * Returns null when the key is absent or the parse throws; the error is logged, not rethrown.
	 */
	public static String getQueryParameter(String url, String key) {

		String value = null;

		try {
			Uri parse = Uri.parse(url);
			value = parse.getQueryParameter(key);
		} catch (Exception e) {
			DebugLog.errorWithException("HBBrowser", e);
		}
		return value;
	}

	/**
	 * Decides where each navigation goes and keeps cookies, the progress bar and the native chrome
	 * in step with page loads.
	 */
	class ViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);

			DebugLog.error("HBBrowser", "onReceivedError errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);

			// Any reported load error replaces the content with the bundled failure page.
			showErrorPage();
		}

		@Override
		public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
			DebugLog.error("HBBrowser", "onTooManyRedirects cancelMsg: " + cancelMsg + " continueMsg: " + continueMsg);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

			// Expired and untrusted certificates each get their own text, every other kind gets
			// the generic invalid text, and the continue prompt is appended to all of them.
			int primaryError = error.getPrimaryError();

			String message;

			switch (primaryError) {

				case SslError.SSL_EXPIRED:
					message = activity2.getString(R.string.webview_error_ssl_expired);
					break;
				case SslError.SSL_UNTRUSTED:
					message = activity2.getString(R.string.webview_error_ssl_untrusted);
					break;

				default:
					message = activity2.getString(R.string.webview_error_ssl_invalid);
					break;
			}

			message += activity2.getString(R.string.webview_error_ssl_continue_msg);

			AlertDialogWrapper builder = new AlertDialogWrapper(activity2, activity2.getString(R.string.default_alert_title), message);

			builder.setButton(R.string.default_proceed_button, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					progressBar.setVisibility(View.INVISIBLE);
					handler.cancel();
				}
			});

			builder.setNegativeButton(R.string.default_cancel_button, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					progressBar.setVisibility(View.INVISIBLE);
					handler.cancel();
				}
			});

			builder.show(activity2);

		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {

			// Resubmission is confirmed without asking, so going back to or reloading a POST page
			// resends its data.
			resend.sendToTarget();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		private boolean isMediaUrl(String url) {
			// Matches only at the very end of the URL string, so the extension must come last.
			return url.endsWith(".mp4") || url.endsWith(".m3u8") || url.endsWith(".3gp") || url.endsWith(".ts") || url.endsWith(".webm") || url.endsWith(".mkv");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			DebugLog2.error("HBBrowser", "shouldOverrideUrlLoading: " + url);

			if (url.equals("http:")) {
				url = "http://";
			}

			// A second request in a row for the cart app link does not navigate again. The tab
			// named by the home URL's fragment is selected instead and the URL is consumed.
			if (lastUrl != null && lastUrl.equalsIgnoreCase(url) && lastUrl.equalsIgnoreCase("app://gotocart/http://m.storefront.example/cart/cartList.do")) {
				selectTabFromFragment(PreloadData.getInstance().getHomeUrl());
				return true;
			}

			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();

			// The leading slash is stripped and the rest URL-decoded, so a custom-scheme path can
			// carry a whole encoded URL. If decoding fails, Crashlytics gets the exception and the
			// raw path is kept.
			String path = uri.getPath() != null ? uri.getPath().replaceFirst("/", "") : "";
			String lastPathSegment = uri.getLastPathSegment();

			try {
				path = URLDecoder.decode(path, "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				Crashlytics.logException(e);
			}

			// The custom-scheme load-URL link to the pay confirm page is only logged, with a stack
			// trace, and then consumed; lastUrl is not updated for it.
			if (scheme.equalsIgnoreCase("elevenstth") && host.equalsIgnoreCase("loadurl") && path.equalsIgnoreCase("https://m.storefront.example/pay/line/confirm.do")) {
				DebugLog2.debug("HBBrowser", "LinePay: " + url.split("\\?")[1] + "\n");
				DebugLog2.debug("HBBrowser", "******************************\n\n\n\n");
				for (StackTraceElement ste : new Throwable().getStackTrace()) {
					DebugLog2.debug("HBBrowser", ste.toString());
					DebugLog2.debug("HBBrowser", "##############################\n\n");
				}
				DebugLog2.debug("HBBrowser", "\n\n\n\n" + "******************************");

				return true;
			}

			// lastUrl changes only after the two early exits above.
			lastUrl = url;

			DebugLog.debugWithTrace("HBBrowser", "" + getBrowserNo() + " shouldOverrideUrlLoading url : " + url);

			// A prefix test, so both http and https count.
			boolean isHttp = scheme.startsWith("http");

			// Desktop promotion paths are rewritten to the mobile path, keeping the last segment
			// and the query. The WebView loads the result directly and none of the checks below
			// run.
			if (url.startsWith("http://promo.storefront.example/promo/")) {
				view.loadUrl("http://promo.storefront.example/m/promo/" + lastPathSegment + "?" + uri.getQuery());

				return true;

			}

			if (url.endsWith(".apk")) {

				// The .apk link goes to an ACTION_VIEW intent, and the URL is consumed by the
				// return at the end of the method.
				activity2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

			} else if (isMediaUrl(url)) {
				// A failure to start a player is only logged; the URL is still consumed.
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.parse(url), "video/*");
					activity2.startActivity(i);
				} catch (Exception e) {
					DebugLog.error("HBBrowser", "Fail to play video." + e.toString(), e);
				}

			} else if (scheme.startsWith("elevenstth") && host.equalsIgnoreCase("openpromotion")
					&& (lastPathSegment.equalsIgnoreCase("shakeSummer") || lastPathSegment.equalsIgnoreCase("9825") || lastPathSegment.equalsIgnoreCase("9826")
							|| lastPathSegment.equalsIgnoreCase("shootbattle") || lastPathSegment.equalsIgnoreCase("9846") || lastPathSegment.equalsIgnoreCase("shootsuper"))) {

				// Each recognised promotion, by name or number, starts its intro activity, then
				// steps back through the app history scheme and refreshes the nav buttons.
				if (lastPathSegment.equalsIgnoreCase("9825") || lastPathSegment.equalsIgnoreCase("shakeSummer")) {

					GameIntroActivity.start(activity2);
					HybridSchemeManager.getInstance().openHybridScheme(view, "app://history/back", activity2);
					SubToolbarManager.getInstance().updateNavButtons(activity2);

				} else if (lastPathSegment.equalsIgnoreCase("9826") || lastPathSegment.equalsIgnoreCase("shootbattle")) {

					BattleIntroActivity.start(activity2);
					HybridSchemeManager.getInstance().openHybridScheme(view, "app://history/back", activity2);
					SubToolbarManager.getInstance().updateNavButtons(activity2);

				} else if (lastPathSegment.equalsIgnoreCase("shootsuper") || lastPathSegment.equalsIgnoreCase("9846")) {

					SuperIntroActivity.start(activity2);
					HybridSchemeManager.getInstance().openHybridScheme(view, "app://history/back", activity2);
					SubToolbarManager.getInstance().updateNavButtons(activity2);
				}
				return true;

			} else if (url.startsWith("http")) {

				// Exactly one of three runs for http URLs: the deals tag is applied, non-main
				// pages set the analytics screen name, or main pages select the tab from their
				// fragment.
				if (HybridSchemeManager.getInstance().hasDealsTag(url)) {

					HybridSchemeManager.getInstance().applyDealsTag(url);

				} else if (!ApiHelper.isMainUrl(url)) {

					GaWrapper.getInstance().setScreenNameWithUrl(url);
				} else {

					selectTabFromFragment(url);

				}

				// On mobile promotion pages a recognised segment launches its intro and is
				// consumed. Any other returns false, so the WebView loads it and the login,
				// deep-link and history steps below are skipped.
				if (isHttp && url.startsWith("http://promo.storefront.example/m/promo/")) {

					if (lastPathSegment.equalsIgnoreCase("9825") || lastPathSegment.equalsIgnoreCase("shakeSummer")) {
						GameIntroActivity.start(activity2);
						HybridSchemeManager.getInstance().openHybridScheme(view, "app://history/back", activity2);
						SubToolbarManager.getInstance().updateNavButtons(activity2);
						return true;
					} else if (lastPathSegment.equalsIgnoreCase("9826") || lastPathSegment.equalsIgnoreCase("shootbattle")) {
						BattleIntroActivity.start(activity2);
						HybridSchemeManager.getInstance().openHybridScheme(view, "app://history/back", activity2);
						SubToolbarManager.getInstance().updateNavButtons(activity2);
						return true;
					} else if (lastPathSegment.equalsIgnoreCase("9846") || lastPathSegment.equalsIgnoreCase("shootsuper")) {

						SuperIntroActivity.start(activity2);
						HybridSchemeManager.getInstance().openHybridScheme(view, "app://history/back", activity2);
						SubToolbarManager.getInstance().updateNavButtons(activity2);
						return true;
					} else {

						return false;
					}
				}

				else if (url.contains("login") && !DimenUtil.isMemberLoggedIn()) {
					// A login URL while logged out is consumed and handed to requireLogin. The
					// deferred callable it receives re-applies WebViewSetup and loads the same URL
					// through loadUrl.
					final String finalUrl = url;
					AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable<String>() {

						@Override
						public String call() throws Exception {
							WebViewSetup.getInstance().applyToWebView(webView);
							loadUrl(finalUrl);
							return "";
						}
					}), activity2);
					return true;
				}

				// For this social-login URL with a hash= parameter, the sub toolbar is hidden and
				// re-initialised 100 ms later unless its status is 1; the navigation itself
				// continues.
				if (url.startsWith("https://m.facebook.com") && url.contains("hash=")) {
					if (SubToolbarManager.getInstance().getStatus(activity2) != 1) {
						SubToolbarManager.getInstance().hide(activity2);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								SubToolbarManager.getInstance().initView(activity2);
							}
						}, 100);
					}
				}

				else if (url.startsWith("https://accounts.google.com/o/oauth2/auth?")) {
					// The Google OAuth authorisation page is replaced by the app's native sign-in
					// scheme and consumed.
					HybridSchemeManager.getInstance().openHybridScheme(view, "app://signin/googleplus", activity2);
					return true;
				}

				// The pseudo-category prefix comes from ServerHost. The URL is consumed only if
				// CategoryFragment handles it, and otherwise falls through.
				String url2 = ServerHost.resolveUrl("URL_PSEUDO_CATEGORY_SCHEME");
				if (url.startsWith(url2)) {

					if (CategoryFragment.openPseudoCategory(url2, url, view)) {
						return true;
					}
				}

				// Own-host URLs get the common parameters unless they already carry appType=appmw.
				// The rewritten url is what toProductAppLink and the logout check below see.
				if ((url.startsWith("http://" + ServerHost.getHost())) || (url.startsWith("https://" + ServerHost.getHost())) || (url.startsWith("http://www.storefront.example"))
						|| (url.startsWith("https://www.storefront.example"))) {

					if (!url.contains("appType=appmw")) {

						url = UrlUtils.addCommonParams(activity2, url);
					}
				}

				// A non-null result is an app deep link for a product page, handled natively
				// instead of in the WebView.
				String transed = ServerHost.toProductAppLink(url);

				DebugLog.debugWithTrace("HBBrowser", "loadUrl: " + url + " transed: " + transed);

				if (transed != null) {

					if (getWebView() == null)
						return true;

					// A current index of -1 means this WebView has no history entry yet, and then
					// the sub browser is closed before the deep link is handled.
					if (getWebView().copyBackForwardList().getCurrentIndex() == -1) {
						HBComponentManager.getInstance().closeSubBrowser();
					}

					HBComponentManager.getInstance().handleDeepLink(transed);
					return true;
				}

				// Shared history is pruned only for navigations that follow a user touch.
				if (touched) {

					HBComponentManager.getInstance().pruneHistory();
				}

				if (HBComponentManager.getInstance().getCurrentBrowser() != null) {
					// The current browser's number is saved as lastBrowserNo before the shared
					// history from this browser's number onward is cleared.
					HBComponentManager.getInstance().lastBrowserNo = HBComponentManager.getInstance().getCurrentBrowser().getBrowserNo();
					HBComponentManager.getInstance().clearHistoryFrom(getBrowserNo());
				}

				// Logout is triggered, but the page load still goes ahead.
				if (url.contains("logout")) {
					AuthenticationHelper.logout(url, null);
				}

				// The default WebViewClient returns false, so the WebView loads the request
				// itself.
				return super.shouldOverrideUrlLoading(view, url);
			} else if (url.startsWith("javascript")) {

				// Script URLs are passed on to the default handling.
				return super.shouldOverrideUrlLoading(view, url);
			} else if (url.startsWith("tel:")) {

				// Devices without telephony get a toast. Others open the dialer with the number
				// filled in, and a missing dialer gives the same toast.
				TelephonyManager manager = (TelephonyManager) activity2.getSystemService(Context.TELEPHONY_SERVICE);
				if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
					Toast.makeText(activity2, R.string.phone_call_notsupport, Toast.LENGTH_SHORT).show();
				} else {
					try {
						Intent telIntent = new Intent(Intent.ACTION_DIAL);
						telIntent.setData(Uri.parse(url));
						activity2.startActivity(telIntent);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(activity2, R.string.phone_call_notsupport, Toast.LENGTH_SHORT).show();
					}
				}

			} else {

				// Other schemes go to HybridSchemeManager first, and only unhandled ones are
				// treated as intent URIs, whose result is returned to the WebView.
				if (!HybridSchemeManager.getInstance().openHybridScheme(view, url, activity2)) {
					return openIntentUrl(url);
				}

			}

			// Reaching this line means the app handled or dropped the URL, so the WebView does not
			// load it.
			return true;
		}

		// Sets the XSITE cookie for the app's host when it is missing or empty
		private void syncXsiteCookie(String url) {

			// Only http or https URLs on ServerHost's host get the cookie.
			if ((url.startsWith("http://" + ServerHost.getHost())) || (url.startsWith("https://" + ServerHost.getHost()))) {

				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);

				URL u = null;
				try {
					u = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				String trimmedHost = u.getHost();
				// The domain key is the host from its first dot, so "a.b.c" becomes ".b.c"; a host
				// without a dot is used whole.
				String host = trimmedHost.indexOf(".") >= 0 ? trimmedHost.substring(trimmedHost.indexOf(".")) : trimmedHost;

				String urlCookieString = cookieManager.getCookie(url);
				DebugLog2.debug("HBBrowser", "urlCookieString : " + urlCookieString);
				boolean existed = false;
				if (urlCookieString != null) {
					String splitCookies[] = urlCookieString.split(";");
					for (String splitCookie : splitCookies) {
						// Only the first XSITE entry is examined, and a bare "XSITE=" with no
						// value counts as missing and is rewritten.
						if (splitCookie.trim().startsWith("XSITE=")) {
							if (splitCookie.trim().length() > "XSITE=".length()) {
								existed = true;
							}
							break;
						}
					}
				}

				if (!existed) {
					// The cookie is set on the exact URL and on the dot-prefixed domain, then
					// persisted with CookieSyncManager before Lollipop or flush from Lollipop on.
					String xsite_cookie = "XSITE=" + ServerHost.appKey + ";";
					cookieManager.setCookie(url, xsite_cookie);
					cookieManager.setCookie(host, xsite_cookie);

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						CookieSyncManager.getInstance().sync();
					} else {
						CookieManager.getInstance().flush();
					}
				}
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			currentUrl = url;

			DebugLog2.error("HBBrowser", "onPageStarted: " + url);
			DebugLog.debugWithTrace("HBBrowser", "onPageStarted url : " + url);

			if (ServerHost.useTestHost) {
				logCookies("onPageStarted cookies", url);
			}

			AdbrixTracker.trackOpenUrl(url);

			// Counts every started load, including redirects and error pages.
			pageLoadCount++;

			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);

			try {

				// Inside the try, so a failure here or in any later step is logged and the rest of
				// this method is skipped.
				syncXsiteCookie(url);

				if (url.contains("getOrderDone.do?orderNo=")) {
					FirstRunPrompts.askNotificationAfterPurchase();
				}

				// loggingEnabled acts as a one-page flag: an order-info page sets it, and the next
				// page start clears it. If that next page is the delivery step, a back press is
				// also consumed first. The test runs before the set, so the order-info page itself
				// never triggers it.
				if (Mobile11stApplication.loggingEnabled) {
					if (url.contains("order/orderSheetDlvStep.do?")) {

						HBComponentManager.getInstance().consumeBackPressed();

						Mobile11stApplication.loggingEnabled = false;

					} else {
						Mobile11stApplication.loggingEnabled = false;
					}
				}

				if (url.contains("/order/getOrderInfo.do")) {
					Mobile11stApplication.loggingEnabled = true;
				}

				// Each page start turns off the option panel and hides the current browser's
				// floating buttons, which the scroll listener can show again later.
				OptionManager.getInstance().disableOption();

				if (HBComponentManager.getInstance().getCurrentBrowser() != null) {
					HBComponentManager.getInstance().getCurrentBrowser().hideAllButtons();
				}

				if (HBComponentManager.getInstance().getGnbTop() != null) {
					HBComponentManager.getInstance().getGnbTop().setHint(url);
				}

				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);

				if (Build.VERSION.SDK_INT >= 11) {
					HBComponentManager.getInstance().getGnbTop().setAlpha(1.0f);
				}

			} catch (Exception e) {
				DebugLog.errorWithException("HBBrowser", e);

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

			DebugLog.debugWithTrace("HBBrowser", "onPageFinished url : " + url);

			DebugLog2.error("HBBrowser", "onPageFinished: " + url);

			if (ServerHost.useTestHost) {
				logCookies("onPageFinished cookies", url);
			}

			// flush cookie
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.getInstance().sync();
			} else {
				CookieManager.getInstance().flush();
			}

			// Deleting from the cart posts a count of 1 to CartCountManager.
			if (url.contains("cart/getDeleteCart.do")) {
				CartCountManager.getInstance().postCount(1);
			}

			progressBar.setVisibility(View.INVISIBLE);

			// Has no effect; the cast result is unused.
			if (activity2 instanceof HybridActivity) {
				@SuppressWarnings("unused")
				HybridActivity main = (HybridActivity) activity2;
			}

			SubToolbarManager.getInstance().updateNavButtons(activity2);

			// Main pages select their tab again here. This covers loads started by loadUrl, which
			// the WebView does not route through shouldOverrideUrlLoading.
			if (ApiHelper.isMainUrl(url)) {

				selectTabFromFragment(url);

			}

		}

	}

	/**
	 * Tries to open a non-web URL as an Android intent and returns whether it was handled;
	 * shouldOverrideUrlLoading passes the result to the WebView, so false lets the WebView load
	 * the URL.
	 */
	private boolean openIntentUrl(String url) {

		try {

			Intent intent = null;

			try {

				intent = Intent.parseUri(url, 0);
				// With BROWSABLE added and the component and selector cleared, the intent can
				// reach only activities that declare themselves browsable for it, never a
				// component named in the URL.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					intent.setSelector(null);
				}

				PackageManager pm = activity2.getPackageManager();
				List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

				if (activities != null && activities.size() > 0) {

					// A resolvable intent is launched through startActivityWithService, which
					// stops PaymentService first.
					startActivityWithService(intent);

				} else if (intent != null && url.startsWith("intent:")) {

					// An unresolvable "intent:" URL opens the market page for the intent's
					// package, and the web store page when no market app exists.
					String str = intent.getPackage();

					try { // 마켓으로 이동 먼저 시도

						startActivityWithService(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str)));

					} catch (ActivityNotFoundException anfe2) { // 마켓 앱이 없으면 구글 스토어로 이동
						startActivityWithService(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + str)));

					}
				}

			} catch (URISyntaxException e) {
				DebugLog.error("HBBrowser", "Fail to load uri: " + url + " " + e.toString());
				// An unparseable URL returns false, so the WebView tries to load it itself.
				return false;
			} catch (ActivityNotFoundException anfe) {

				DebugLog.error("HBBrowser", "Fail to load uri: " + url + " " + anfe.toString());

				if (intent != null && url.startsWith("intent://")) {

					String str = intent.getPackage();

					try { // 마켓으로 이동 먼저 시도

						startActivityWithService(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str)));

					} catch (ActivityNotFoundException anfe2) { // 마켓 앱이 없으면 구글 스토어로 이동
						startActivityWithService(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + str)));

					}
				}
				return false;
			}

		} finally {
			// The progress bar is hidden on every exit, including the error returns.
			progressBar.setVisibility(View.INVISIBLE);
		}
		// Also reached when nothing resolved and the URL does not start with "intent:", so such
		// URLs are consumed silently.
		return true;

	}

	/**
	 * onPageStarted calls this on the current browser; the close button is not affected.
	 */
	public void hideAllButtons() {
		hideActionButton();
		hideScrollTopButton();
		hideReloadButton();
	}

	public void dumpPageDebugInfo() {

		if (webView == null)
			return;

		DebugLog.debugWithTrace("HBBrowser", "UserAgentString: " + webView.getSettings().getUserAgentString());

		logCookies("finished cookies", webView.getUrl());

		// Asks the page, through a script URL, to pass the procAppFrame frame's document to
		// window.android.showHTML.
		webView.loadUrl("javascript:window.android.showHTML(document.getElementById('procAppFrame').contentDocument);");

	}

	public void logCookies(String message, String url) {

		// Each cookie from the semicolon-separated string goes on its own line; a URL without
		// cookies is logged as an error.
		StringBuilder sb = new StringBuilder(message + "\n ");
		String cookieStr = CookieManager.getInstance().getCookie(url);
		if (cookieStr != null) {
			String[] cookies = cookieStr.split(";");
			for (String cookie : cookies) {

				sb.append(cookie + "\n");

			}
			DebugLog2.debug("HBBrowser", sb.toString());
		} else {
			DebugLog2.error("HBBrowser", sb.toString() + "Not exist cookie.");
		}

	}

	public int getHistoryIndex() {

		// An empty history, with current index -1, is reported as 0.
		return getWebView().copyBackForwardList().getCurrentIndex() != -1 ? getWebView().copyBackForwardList().getCurrentIndex() : 0;

	}

}
