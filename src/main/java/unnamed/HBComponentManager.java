/*
 * Keeps the app's browsing stack in one singleton. Hybrid browsers are keyed by number: 0 for a
 * main browser, and -1, -2 and so on for each deeper sub-browser. Native fragment pages pushed
 * over them are recorded as HistoryEntry objects, tagged with the browser number and back-forward
 * index they were opened at. Back and forward commands interleave WebView history, saved snapshots
 * of closed sub-browsers and that entry list. Links from pages, deep links and external URLs are
 * routed here to a browser, a native fragment, the hybrid scheme handler or another app. Many
 * methods cast or dereference the stored activity and gnbTop, so setActivity, with a MainActivity,
 * and setGnbTop must be called before them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.activity.promo.shoots.BattleIntroActivity;
import th.co.lorlelin.app.activity.promo.supers.SuperIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.gnb.GnbTop;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.product.OptionManager;
import th.co.lorlelin.app.subfragment.ProductListFragment;
import th.co.lorlelin.app.subfragment.product.ProductOptionDrawer;
import th.co.lorlelin.app.test.TestActivity;

@SuppressLint("NewApi")
public class HBComponentManager {

	/**
	 * Created by getInstance on first use and shared by its callers; releaseComponents resets the
	 * fields but keeps this object.
	 */
	private static HBComponentManager instance = null;
	private GnbTop gnbTop;
	/**
	 * markPending stores request strings here as keys with null values; releaseComponents replaces
	 * the map with a new one.
	 */
	private Map<String, Object> urlMap = new HashMap<String, Object>();
	/**
	 * Browsers by number: 0 is the main browser and -1, -2, ... form the sub-browser stack, deeper
	 * browsers having more negative numbers. countSubBrowsers relies on those keys being
	 * contiguous from -1.
	 */
	private Map<Integer, HybridBrowser> browserMap = new HashMap<Integer, HybridBrowser>();
	/**
	 * The browser whose view is in the container, which back, forward, reload and script calls act
	 * on; null while only native pages or tabs are shown.
	 */
	private HybridBrowser currentBrowser = null;
	private Activity activity = null;

	/**
	 * Native pages in push order. pruneHistory drops the entries ahead of the current position,
	 * and every lookup matches entries by their pageNo and backIndex pair.
	 */
	private List<HistoryEntry> historyList = new ArrayList<HistoryEntry>();
	/**
	 * The entry whose fragment is on screen; null while a browser page or the tab screen is shown
	 * instead.
	 */
	private HistoryEntry currentHistory = null;

	/**
	 * Snapshot of a sub-browser's back-forward list, taken in closeSubBrowser and keyed by that
	 * browser's number, so navigateForward can reopen it from its first item.
	 */
	protected Map<Integer, WebBackForwardList> backForwardLists = new HashMap<Integer, WebBackForwardList>();
	/**
	 * For each browser number, the back-forward index it was at when a deeper sub-browser was
	 * opened over it; canGoForward and navigateForward read it as pageClosed. showSubBrowser seeds
	 * key 0 with 0 to mark the tab screen as the parent.
	 */
	protected Map<Integer, Integer> backIndexMap = new HashMap<Integer, Integer>();

	/**
	 * Number of the browser most recently closed or left; navigateForward compares it with the
	 * current browser to choose how to reopen a closed one.
	 */
	public int lastBrowserNo = 0;
	/**
	 * Time of the last delayed tab switch. It starts at construction time, and selectTab measures
	 * a 30 minute window from it.
	 */
	private long lastPushTime = System.currentTimeMillis();

	/**
	 * Position and state of one native page. pageNo and backIndex place it relative to browser
	 * history, while subIndex, productIndex and flagValue are replayed into a reused fragment by
	 * restoreHistory.
	 */
	public class HistoryEntry {
		public int pageNo;
		public String pageName;
		public String url;
		public String originalUrl;
		public String extraInfo;
		public int subIndex;
		public int productIndex;
		public boolean flagValue;
		public String extraData;
		/**
		 * Back-forward index of the browser at push time; 0 when no browser was open.
		 */
		public int backIndex;
		/**
		 * The fragment shown for this entry; several entries can share one instance when pushView
		 * reuses the fragment already on screen.
		 */
		public NativeFragment fragment;
	}

	private HBComponentManager() {
	}

	/**
	 * The first call creates the instance; later calls return the same object.
	 */
	public static HBComponentManager getInstance() {
		if (instance == null) {
			DebugLog2.debug("HBComponentManager",
					"create sVeryVeryBadMainInstance !!!!!!!!!!!!!");
			instance = new HBComponentManager();
		}
		return instance;
	}

	/**
	 * Drops browsers, pending requests, history and the activity reference. The saved back-forward
	 * snapshots and backIndexMap are left as they are, and no WebView is released here;
	 * destroyAllBrowsers does that.
	 */
	public void releaseComponents() {
		DebugLog.warnWithTrace("HBComponentManager", "releaseComponents");

		if (this.browserMap != null) {
			this.browserMap.clear();
		}
		if (this.urlMap != null) {
			this.urlMap.clear();
		}
		this.browserMap.clear();
		this.urlMap = new HashMap<String, Object>();
		this.activity = null;
		this.currentBrowser = null;
		this.historyList.clear();
		this.currentHistory = null;
	}

	/**
	 * True only for the extra-large screen size bucket; large screens count as phones here.
	 */
	public static boolean isTabletLayout(Context context) {
		boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		return isTablet;
	}

	/**
	 * Returns browserMap.get(at) only when the map holds more than at entries, otherwise null. For
	 * example, with two browsers an at of 2 gives null, while -1 passes the size check and gives
	 * the browser numbered -1.
	 */
	public HybridBrowser getBrowser(int at) {
		if (this.browserMap != null && this.browserMap.size() > at) {
			return this.browserMap.get(at);
		}
		return null;
	}

	public HybridBrowser getCurrentBrowser() {
		return currentBrowser;
	}

	public List<HistoryEntry> getHistoryList() {
		return historyList;
	}

	public HistoryEntry getCurrentHistory() {
		return currentHistory;
	}

	public WebView getCurrentWebView() {
		if (this.currentBrowser != null) {
			return this.currentBrowser.getWebView();
		}
		return null;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * An optional listener sees the component first, then the component's view and request string
	 * go to the hybrid scheme handler with the stored activity.
	 */
	public void handleRequest(HybridLayoutComponent component) {
		if (listener != null) {
			listener.onRequest(component);
		}
		HybridSchemeManager.getInstance().openHybridScheme(component.getView(),
				component.getRequest(), this.activity);
	}

	/**
	 * Records the request string as a key with a null value in urlMap.
	 */
	public void markPending(HybridLayoutComponent component, String request) {
		urlMap.put(request, null);
	}

	/**
	 * Tells MainActivity its sticky state changed, then opens the tab 200 ms later through a
	 * Handler on the calling thread's looper. It stamps lastPushTime, so selectTab skips the delay
	 * for the next 30 minutes.
	 */
	public void selectTabDelayed(final int index, final int subIndex) {
		Activity activity = this.activity;
		if (activity != null && activity instanceof MainActivity) {
			((MainActivity) activity).onStickStateChanged(true);
		}

		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				openTab(index, subIndex);
			}
		}, 200);

		lastPushTime = System.currentTimeMillis();
	}

	/**
	 * Uses the delayed path only when more than 30 minutes (1,800,000 ms) have passed since
	 * lastPushTime; for example, a tab tapped 10 minutes after the last delayed switch opens at
	 * once. Event 18 is sent either way.
	 */
	public void selectTab(int index) {
		RakeHelper.getInstance().sendEvent(18, new Object[0]);

		if (lastPushTime + 30 * 60 * 1000 < System.currentTimeMillis()) {
			selectTabDelayed(index, 0);
		} else {
			openTab(index, 0);
		}
	}

	/**
	 * Opens the tab index of the first preloaded pager entry whose name equals name, with sub-tab
	 * 0; if no name matches, nothing happens.
	 */
	public void selectPagerItem(String name, String url) {
		JSONArray pagerArray = PreloadData.getInstance().getPager();
		for (int i = 0; i < pagerArray.length(); i += 1) {
			JSONObject elem = pagerArray.optJSONObject(i);

			String iname = elem.optString("name");
			if (iname.equals(name)) {
				openTab(i, 0);
				break;
			}
		}
	}

	/**
	 * Tears down any browser and native page first so nothing covers the tab, then lets
	 * MainActivity switch. activity must be a MainActivity or the cast throws.
	 */
	public void openTab(final int index, final int subIndex) {
		closeCurrentBrowser();

		final MainActivity mainActivity = (MainActivity) activity;
		mainActivity.selectTab(index, subIndex);
	}

	/**
	 * Returns the screen to the tab view: removes browser -1 when it is on top, hides the browser
	 * container, discards the current native page and resets the top bar.
	 */
	public void closeCurrentBrowser() {

		ViewGroup containerView = (ViewGroup) activity
				.findViewById(R.id.browser_container);
		// Cancels a pending delayed attach from showSubBrowser, which would otherwise re-add the
		// browser view after the container is hidden.
		containerView.removeCallbacks(subBrowserRunnable);

		// Only browser -1 is removed from browserMap here; deeper sub-browsers stay in the map,
		// and currentBrowser is set to null further down in every case.
		if (this.currentBrowser != null && this.currentBrowser.getBrowserNo() == -1) {
			// With no main browser, -1 is released fully, and the popover, product options,
			// analytics screen and search state are reset with it.
			if (this.browserMap.get(0) == null) {
				this.browserMap.remove(this.currentBrowser.getBrowserNo());
				containerView.removeView(this.currentBrowser.getView());
				PopoverManager.getInstance().dismiss();
				OptionManager.getInstance().hideOption();
				GaWrapper.getInstance().restoreLastScreen();

				HybridBrowser temp = this.currentBrowser;
				this.currentBrowser = null;
				temp.releaseWebView();
				containerView.removeView(temp.getView());
				SearchValidator.getInstance().reset();
			} else {
				// With a main browser present, -1 is detached, and browser 0 and the top bar are
				// made visible again.
				this.browserMap.remove(this.currentBrowser.getBrowserNo());
				containerView.removeView(this.currentBrowser.getView());

				this.browserMap.get(0).getView().setVisibility(View.VISIBLE);
				getGnbTop().setVisibility(View.VISIBLE);

				SubToolbarManager.getInstance().hide(activity);
				this.currentBrowser = this.browserMap.get(0);
				OptionManager.getInstance().hideOption();
			}
		}

		SubToolbarManager.getInstance().hide(activity);
		hideProductOption();

		// Hiding the container and nulling currentBrowser together mean no browser is shown, which
		// is the state the history and back logic test for.
		containerView.setVisibility(View.GONE);
		this.currentBrowser = null;
		((MainActivity) activity).restoreViewPager();

		// discardHistory also nulls currentHistory, and because currentBrowser is already null it
		// restores the view pager again.
		if (currentHistory != null) {
			discardHistory(currentHistory, false);
		}

		getGnbTop().setVisibility(View.VISIBLE);
		// Resets the top bar to mode "1" with no title or category, and clears its back target.
		getGnbTop().setMode("1", null, null);
		getGnbTop().setBackMode(null);
		hideProductOption();
	}

	/**
	 * Counts keys -1, -2, ... downward until the first missing one. With -1 and -2 present and -3
	 * absent, the loop stops at -3 and returns 2. A gap stops the count, so browsers beyond a gap
	 * are not counted.
	 */
	public int countSubBrowsers() {
		int count;
		for (count = -1; this.browserMap.get(count) != null; count--) {
		}
		return -count - 1;
	}

	/**
	 * Back-key entry point. false means neither native history nor a sub-browser had anything to
	 * go back to.
	 */
	public boolean consumeBackPressed() {
		DebugLog2.debug("HBComponentManager", "consumeBackPressed");
		return handleBack();
	}

	/**
	 * Steps back while the entry is still in historyList, because handleBack searches the list for
	 * the entry before it; only then is the entry removed.
	 */
	public void removeCurrentHistory() {
		HistoryEntry entry;
		if (currentHistory != null) {
			entry = currentHistory;
			handleBack();
			historyList.remove(entry);
		}
	}

	/**
	 * Shows the native page named by pageName over the current browser position and records it in
	 * history. pageName can carry arguments after "&": "gocategory&3" gives subIndex 3, and
	 * "golistproduct&2&false" gives productIndex 2 and flagValue false. An originalUrl ending in
	 * "nopush" skips tracking and history, and one ending in "noreset" keeps the product side menu
	 * as it is.
	 */
	public void pushView(String pageName, String url, String originalUrl)
			throws UnsupportedEncodingException {

		int subIndex = -1;

		// A missing or non-numeric index leaves subIndex at -1.
		if (pageName.startsWith("gocategory")) {
			String[] piece = pageName.split("&");
			pageName = piece[0];
			if (piece.length > 1) {
				try {
					subIndex = Integer.parseInt(piece[1]);
				} catch (NumberFormatException e) {
					subIndex = -1;
				}
			}
		}

		int productIndex = 0;
		boolean flagValue = true;

		// productIndex defaults to 0 and flagValue to true, and parse failures keep those
		// defaults.
		if (pageName.startsWith("golistproduct")) {
			String[] piece = pageName.split("&");
			pageName = piece[0];
			if (piece.length > 1) {
				try {
					productIndex = Integer.parseInt(piece[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (piece.length > 2) {
				try {
					flagValue = Boolean.parseBoolean(piece[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		NativeFragment fragment = null;

		if (!originalUrl.endsWith("nopush")) {
			if (originalUrl.startsWith("app://")
					&& !originalUrl.contains("goproduct")) {
				GATracker.trackScreen(url);
			}
		}

		// When the page type is the one already showing, the existing fragment is reused and given
		// the new URL instead of a new transaction. A category page gets mode -1, and a product
		// list gets its index and flag.
		if (currentHistory != null && currentHistory.pageName.equals(pageName)) {
			currentHistory.fragment.showLoading();
			if (currentHistory.fragment instanceof CategoryFragment) {
				currentHistory.subIndex = subIndex;
				currentHistory.fragment.onEvent(url, -1);
			} else if (currentHistory.fragment instanceof ProductListFragment) {
				currentHistory.flagValue = flagValue;
				currentHistory.fragment.onEventDetailed(url, productIndex,
						flagValue, false);
			} else {
				currentHistory.fragment.onEvent(url, 1);
			}
			fragment = currentHistory.fragment;
		} else {
			// Only the gocategory, goproduct or opendetail, and golistproduct prefixes create a
			// fragment. Any other page name is logged, and the method returns before history or UI
			// change.
			if (pageName.startsWith("gocategory")) {
				fragment = new CategoryFragment();
			} else if (pageName.startsWith("goproduct")
					|| pageName.startsWith("opendetail")) {
				DebugLog.errorWithTrace("HBComponentManager",
						"ProductFragment create +++++++++++++++++++++++++++++++++++++++++++++++");
				fragment = new ProductFragment();
			} else if (pageName.startsWith("golistproduct")) {
				// The list type goes into a static field on ProductListFragment rather than into
				// the argument bundle.
				ProductListFragment.currentListType = productIndex;
				fragment = new ProductListFragment();
			}

			if (fragment == null) {
				Log.e("HBComponentManager", "pushView: fragment is null");
				return;
			}

			// The target URL travels in the ARG_STRING argument, the same key restoreHistory
			// rewrites later.
			Bundle bundle = new Bundle();
			bundle.putString("ARG_STRING", url);
			fragment.setArguments(bundle);

			FragmentManager manager = MainActivity.instance
					.getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.activity_main_v4_content_frame, fragment);
			ft.commit();
		}

		// The entry is stamped with the browser number and its current back-forward index, or 0
		// and 0 when no browser is open; every history lookup matches on that pair.
		HistoryEntry entry = new HistoryEntry();
		if (this.currentBrowser == null) {
			entry.pageNo = 0;
			entry.backIndex = 0;
		} else {
			entry.pageNo = this.currentBrowser.getBrowserNo();
			entry.backIndex = this.currentBrowser.getWebView()
					.copyBackForwardList().getCurrentIndex();
		}
		entry.fragment = fragment;

		entry.originalUrl = originalUrl;
		entry.pageName = pageName;
		entry.url = url;
		entry.subIndex = subIndex;
		entry.productIndex = productIndex;
		entry.flagValue = flagValue;

		// Drops entries ahead of the current position and the saved state of deeper browsers
		// before appending, so the new entry becomes the last one reachable going forward.
		pruneHistory();
		clearHistoryFrom(entry.pageNo);

		// With "nopush", the fragment is still shown, but currentHistory stays on the previous
		// entry.
		if (!originalUrl.endsWith("nopush")) {
			historyList.add(entry);
			currentHistory = entry;
		}

		if (!originalUrl.endsWith("noreset")) {
			SideMenuManager.getInstance().resetProductMenu();
		}

		if (!pageName.startsWith("goproduct")) {
			hideProductOption();
		}

		((MainActivity) activity).detachTabs();
		// The top bar's back mode is tied to the fragment just shown.
		getGnbTop().setBackMode(entry.fragment);
		getGnbTop().setVisibility(View.VISIBLE);

	}

	/**
	 * From pageNo down to -9, removes the saved snapshots one level deeper and the recorded back
	 * indexes. For pageNo -1, that clears snapshots -2 to -10 and indexes -1 to -9.
	 */
	public void clearHistoryFrom(int pageNo) {
		for (int browserNo = pageNo; browserNo > -10; browserNo--) {
			backForwardLists.remove(browserNo - 1);
			backIndexMap.remove(browserNo);
		}
	}

	/**
	 * Removes the history that lies ahead of the current position, which is the current browser's
	 * number and history index, or 0 and 0 without a browser. That covers entries in deeper
	 * browsers (smaller pageNo), entries later in the same browser (larger backIndex), and, at
	 * exactly this position, those after currentHistory, or all of them when none is current. For
	 * example, at browser -1 index 2, with currentHistory E1, entries E1 and E2 at -1/2, and E3 at
	 * -1/4, E2 and E3 are removed.
	 */
	public void pruneHistory() {
		int currentPageNo, backIndex;

		if (currentBrowser != null) {
			currentPageNo = currentBrowser.getBrowserNo();
			backIndex = currentBrowser.getHistoryIndex();
		} else {
			currentPageNo = 0;
			backIndex = 0;
		}

		List<HistoryEntry> removeList = new ArrayList<HBComponentManager.HistoryEntry>();
		boolean ok = false;

		// Entries are visited in push order, so ok only turns true once currentHistory itself has
		// been passed.
		for (HistoryEntry entry : historyList) {
			if (entry.pageNo < currentPageNo
					|| (entry.pageNo == currentPageNo && entry.backIndex > backIndex)) {

				removeList.add(entry);

			} else if (entry.pageNo == currentPageNo
					&& entry.backIndex == backIndex) {

				if (currentHistory == null) {
					removeList.add(entry);
				} else {
					if (ok) {
						removeList.add(entry);
					}

					if (currentHistory == entry) {
						ok = true;
					}
				}

			}
		}

		// Entries are collected first and removed after the loop, because removing them inside the
		// for-each would throw ConcurrentModificationException.
		historyList.removeAll(removeList);
	}

	/**
	 * Used when moving forward. A page with the same name reuses the visible fragment with mode 1;
	 * otherwise the entry's stored fragment is put back in the content frame. Unlike
	 * restoreHistory, it leaves the top bar, options and browsers alone.
	 */
	public void showFragment(HistoryEntry entry) {

		if (currentHistory != null
				&& currentHistory.pageName.equals(entry.pageName)) {
			currentHistory.fragment.showLoading();
			currentHistory.fragment.onEvent(entry.url, 1);
		} else {
			FragmentManager manager = MainActivity.instance
					.getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();

			ft.replace(R.id.activity_main_v4_content_frame, entry.fragment);
			ft.commit();
		}
		currentHistory = entry;
	}

	/**
	 * Used when moving back; brings an earlier entry on screen. When the page name matches, the
	 * visible fragment is reused, replaying subIndex, or productIndex and flagValue with the
	 * restore flag true. Otherwise the entry's own fragment is re-added with its URL. A
	 * sub-browser deeper than the entry is then closed, and the top bar, popover, options and
	 * tracking are reset.
	 */
	public void restoreHistory(HistoryEntry entry) {

		if (currentHistory != null
				&& currentHistory.pageName.equals(entry.pageName)) {

			currentHistory.fragment.showLoading();

			if (currentHistory.fragment instanceof CategoryFragment) {
				currentHistory.fragment.onEvent(entry.url, entry.subIndex);
			} else if (currentHistory.fragment instanceof ProductListFragment) {
				currentHistory.fragment.onEventDetailed(entry.url,
						entry.productIndex, entry.flagValue, true);
			} else {
				currentHistory.fragment.onEvent(entry.url, 1);
			}

		} else {
			// A fragment that is already attached has its existing bundle updated in place instead
			// of being given a new one.
			if (entry.fragment != null && entry.fragment.isAdded()) {
				Bundle bundle = entry.fragment.getArguments();
				if (bundle != null) {
					bundle.putString("ARG_STRING", entry.url);
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("ARG_STRING", entry.url);
				entry.fragment.setArguments(bundle);
			}

			FragmentManager manager = MainActivity.instance
					.getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.activity_main_v4_content_frame, entry.fragment);
			ft.commit();
		}
		currentHistory = entry;

		// Browser numbers grow more negative with depth, so a current number below the entry's
		// pageNo means the browser was opened after the entry; it is closed.
		if (currentBrowser != null
				&& currentBrowser.getBrowserNo() < currentHistory.pageNo) {
			closeSubBrowser();
		}

		getGnbTop().setBackMode(entry.fragment);
		getGnbTop().setVisibility(View.VISIBLE);
		MainActivity.instance.onPagerReady();
		SubToolbarManager.getInstance().updateNavButtons(activity);

		if (PopoverManager.getInstance().isShowing()) {
			PopoverManager.getInstance().dismiss();
		}

		if (OptionManager.getInstance().isOptionShown()) {
			OptionManager.getInstance().hideOption();
		}
		GaWrapper.getInstance().restoreLastScreen();

		if (!(entry.fragment instanceof ProductFragment)) {
			hideProductOption();
		}

		// Tracking failures are ignored so that they cannot interrupt navigation.
		try {
			GATracker.getInstance();
			GATracker.trackScreen(entry.url);
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the entry's fragment and clears currentHistory, returning to what lies under it.
	 * With no browser open, that is the view pager. Otherwise the top bar mode is rebuilt from the
	 * mallType, mallTitle and mallCtgrNo query values of the browser's current URL. With withShow
	 * true, hideWebView is called on the browser. Any exception is logged and swallowed, leaving
	 * the remaining steps undone.
	 */
	public void discardHistory(HistoryEntry entry, boolean withShow) {
		try {
			FragmentManager manager = MainActivity.instance
					.getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.remove(entry.fragment);
			ft.commit();

			currentHistory = null;

			if (currentBrowser == null) {
				((MainActivity) activity).restoreViewPager();
			}
			if (withShow && currentBrowser != null) {
				currentBrowser.hideWebView();
			}

			MainActivity.instance.onPagerReady();

			if (currentBrowser != null) {
				WebBackForwardList webBackForwardList = this.currentBrowser
						.getWebView().copyBackForwardList();
				if (webBackForwardList.getCurrentItem() != null) {

					String mallType = HybridBrowser.getQueryParameter(
							webBackForwardList.getCurrentItem().getUrl(),
							"mallType");
					String mallTitle = HybridBrowser.getQueryParameter(
							webBackForwardList.getCurrentItem().getUrl(),
							"mallTitle");
					HybridBrowser.getQueryParameter(
							webBackForwardList.getCurrentItem().getUrl(),
							"commContNo");
					String mallCtgrNo = HybridBrowser.getQueryParameter(
							webBackForwardList.getCurrentItem().getUrl(),
							"mallCtgrNo");

					getInstance().getGnbTop()
							.setMode(mallType, mallTitle, mallCtgrNo);

					SubToolbarManager.getInstance().initView(activity);

					try {
						GATracker.getInstance();
						GATracker.trackScreen(webBackForwardList
								.getCurrentItem().getUrl());
					} catch (Exception e) {
					}
				}
				// Stops any running top bar animation and resets its margins to 0, 0.
				gnbTop.clearAnimation();
				MarginAnimation.animateMargins(gnbTop, 0, 0);
			}

			hideProductOption();
		} catch (Exception e) {
			DebugLog.errorWithException("HBComponentManager", e);
		}
	}

	/**
	 * Among entries at the given position, returns the one pushed just before historyEntry, or
	 * null when historyEntry is the first there. If historyEntry is not at that position, the last
	 * matching entry is returned. With A, B and C at (-1, 2), C gives B and A gives null.
	 */
	public HistoryEntry findHistoryBefore(int pageNo, int backIndex,
			HistoryEntry historyEntry) {
		HistoryEntry prev = null;
		for (HistoryEntry entry : historyList) {
			if (entry.pageNo == pageNo && entry.backIndex == backIndex) {
				if (historyEntry == entry) {
					return prev;
				}
				prev = entry;
			}
		}
		return prev;
	}

	/**
	 * Returns the entry pushed right after historyEntry at the same position, or null when
	 * historyEntry is the last there or is absent. With A, B and C, A gives B and C gives null.
	 */
	public HistoryEntry findHistoryAfter(int pageNo, int backIndex,
			HistoryEntry historyEntry) {
		boolean flagIsAfter = false;
		for (HistoryEntry entry : historyList) {
			if (entry.pageNo == pageNo && entry.backIndex == backIndex) {
				if (flagIsAfter) {
					return entry;
				}
				if (historyEntry == entry) {
					flagIsAfter = true;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the last-pushed entry at the position. Null arguments count as 0, which covers
	 * backIndexMap lookups that have no value.
	 */
	public HistoryEntry findHistoryEntry(Integer pageNo, Integer backIndex) {
		if (pageNo == null) {
			pageNo = 0;
		}
		if (backIndex == null) {
			backIndex = 0;
		}
		HistoryEntry prev = null;
		for (HistoryEntry entry : historyList) {
			if (entry.pageNo == pageNo && entry.backIndex == backIndex) {
				prev = entry;
			}
		}
		return prev;
	}

	/**
	 * Returns the earliest entry at the position; resumeHistoryEntry uses it when no native page
	 * is current.
	 */
	public HistoryEntry findFirstHistory(int pageNo, int backIndex) {
		for (HistoryEntry entry : historyList) {
			if (entry.pageNo == pageNo && entry.backIndex == backIndex) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * The last entry pushed, used by navigateBackOrPop; null when the list is empty.
	 */
	public HistoryEntry getTopHistory() {
		if (historyList.size() > 0) {
			return historyList.get(historyList.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * Forward is possible when the WebView can go forward, when a closed deeper sub-browser was
	 * saved at this exact index, or when a native entry lies ahead. Without a browser, the entries
	 * at position (0, 0) and the backIndexMap key 0 decide it.
	 */
	public boolean canGoForward() {
		if (this.currentBrowser == null) {
			if (currentHistory == null) {
				HistoryEntry historyEntry = findHistoryEntry(0, 0);
				if (historyEntry != null) {
					return true;
				} else {
					return false;
				}
			} else {
				// backIndexMap key 0 is set by showSubBrowser, so a sub-browser was opened from
				// the tab screen and navigateForward can try to reopen it from its saved list.
				if (backIndexMap.get(0) != null) {
					return true;
				}
				HistoryEntry historyEntry = findHistoryAfter(0, 0,
						currentHistory);
				if (historyEntry != null) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			WebBackForwardList backForwardList = this.currentBrowser
					.getWebView().copyBackForwardList();
			boolean flagUse = false;
			// pageClosed is the index at which this browser opened a deeper one. Only when the
			// browser sits exactly at that index does forward mean reopening the closed browser,
			// and that needs its snapshot under browserNo - 1. Any other index uses the WebView's
			// own forward list.
			Integer pageClosed = backIndexMap.get(this.currentBrowser
					.getBrowserNo());
			if (pageClosed == null) {
				if (!(backForwardList.getCurrentIndex() + 1 < backForwardList
						.getSize())) {
					flagUse = false;
				} else {
					flagUse = true;
				}
			} else if (backForwardList.getCurrentIndex() > pageClosed) {
				if (!(backForwardList.getCurrentIndex() + 1 < backForwardList
						.getSize())) {
					flagUse = false;
				} else {
					flagUse = true;
				}
			} else if (backForwardList.getCurrentIndex() < pageClosed) {
				if (!(backForwardList.getCurrentIndex() + 1 < backForwardList
						.getSize())) {
					flagUse = false;
				} else {
					flagUse = true;
				}
			} else {
				if (backForwardLists.get(this.currentBrowser.getBrowserNo() - 1) != null) {
					flagUse = true;
				} else {
					flagUse = false;
				}
			}

			// When browser history offers no way forward, native entries decide. With none
			// current, any entry at the browser's position counts. Otherwise forward is possible
			// when the shown entry is earlier than the browser's position or another entry follows
			// it there.
			if (!flagUse) {

				HistoryEntry historyEntry;

				if (currentHistory == null) {

					historyEntry = findHistoryEntry(
							this.currentBrowser.getBrowserNo(),
							this.currentBrowser.getHistoryIndex());
					if (historyEntry != null) {
						flagUse = true;
					} else {
						flagUse = false;
					}
				} else {

					if (isBefore(currentHistory.pageNo,
							currentHistory.backIndex,
							this.currentBrowser.getBrowserNo(),
							this.currentBrowser.getHistoryIndex())
							|| findHistoryAfter(
									this.currentBrowser.getBrowserNo(),
									this.currentBrowser.getHistoryIndex(),
									currentHistory) != null) {
						flagUse = true;
					} else {
						flagUse = false;
					}
				}
			}

			return flagUse;

		}
	}

	/**
	 * Tries, in order, a native entry ahead at the current position, then the WebView's forward
	 * step. At the recorded pageClosed index, the second step is instead a fresh sub-browser
	 * loaded with the first URL of the snapshot for browserNo - 1. shouldPrune is false there, so
	 * deeper saved state survives the reopening. Does nothing when canGoForward is false.
	 */
	public void navigateForward() {
		if (!canGoForward()) {
			return;
		}
		if (this.currentBrowser != null) {
			WebBackForwardList webBackForwardList = this.currentBrowser
					.getWebView().copyBackForwardList();

			Integer pageClosed = backIndexMap.get(this.currentBrowser
					.getBrowserNo());
			if (pageClosed == null) {
				if (!resumeHistoryEntry()) {
					if (currentHistory != null) {
						discardHistory(currentHistory, true);
					}
					this.currentBrowser.getWebView().goForward();
				}
			} else if (webBackForwardList.getCurrentIndex() == pageClosed) {
				// The two branches differ only in withShow: when the browser last left is this
				// one, hideWebView is not called before reopening.
				if (lastBrowserNo == this.currentBrowser.getBrowserNo()) {
					if (!resumeHistoryEntry()) {
						if (currentHistory != null) {
							discardHistory(currentHistory, false);
						}
						openSubBrowserClearing(
								backForwardLists.get(
										this.currentBrowser.getBrowserNo() - 1)
										.getItemAtIndex(0).getUrl(), false,
								null);
					}
				} else {
					if (!resumeHistoryEntry()) {
						if (currentHistory != null) {
							discardHistory(currentHistory, true);
						}
						openSubBrowserClearing(
								backForwardLists.get(
										this.currentBrowser.getBrowserNo() - 1)
										.getItemAtIndex(0).getUrl(), false,
								null);
					}
				}
			} else {
				if (!resumeHistoryEntry()) {
					if (currentHistory != null) {
						discardHistory(currentHistory, true);
					}
					this.currentBrowser.getWebView().goForward();
				}
			}

		} else {
			// With no browser, forward can only reopen the first sub-browser from its snapshot
			// under key -1, and only when backIndexMap holds key 0.
			Integer pageClosed = backIndexMap.get(0);

			if (!resumeHistoryEntry()) {
				if (pageClosed != null) {
					if (currentHistory != null) {
						discardHistory(currentHistory, false);
					}
					openSubBrowserClearing(
							backForwardLists.get(-1).getItemAtIndex(0)
									.getUrl(), false, null);
				}
			}
		}

		SubToolbarManager.getInstance().updateNavButtons(this.activity);
	}

	/**
	 * Shows the next native entry at the current position: the first one when none is current,
	 * otherwise the one after currentHistory. Returns false, changing nothing, when there is none.
	 */
	public boolean resumeHistoryEntry() {
		int pageNo;
		int backIndex;

		if (currentBrowser != null) {
			pageNo = currentBrowser.getBrowserNo();
			backIndex = currentBrowser.getHistoryIndex();
		} else {
			pageNo = 0;
			backIndex = 0;
		}

		HistoryEntry historyEntry;

		if (currentHistory == null) {
			historyEntry = findFirstHistory(pageNo, backIndex);
		} else {
			historyEntry = findHistoryAfter(pageNo, backIndex, currentHistory);
		}

		if (historyEntry == null) {
			return false;
		}
		showFragment(historyEntry);
		return true;
	}

	/**
	 * Steps the browser back, or closes it when it is at index 0. The only sub-browser is closed
	 * through closeCurrentBrowser, which also returns to tabs, and a deeper one through
	 * closeSubBrowser. Returns true only when a browser was closed, and false when no browser is
	 * current.
	 */
	public boolean navigateBack() {
		if (this.currentBrowser == null) {
			return false;
		}

		boolean closed = false;
		int browserCount = countSubBrowsers();

		if (browserCount == 1) {
			if (this.currentBrowser.getWebView().copyBackForwardList()
					.getCurrentIndex() != 0) {
				// go back in current browser
				this.currentBrowser.getWebView().goBack();
			} else {
				lastBrowserNo = this.currentBrowser.getBrowserNo();
				closeCurrentBrowser();
				closed = true;
			}
		} else if (browserCount > 1) {
			if (this.currentBrowser.getWebView().copyBackForwardList()
					.getCurrentIndex() != 0) {
				this.currentBrowser.getWebView().goBack();
			} else {
				lastBrowserNo = this.currentBrowser.getBrowserNo();
				closeSubBrowser();
				closed = true;
			}
		}

		SubToolbarManager.getInstance().updateNavButtons(this.activity);
		return closed;
	}

	/**
	 * Handles back in priority order: first the native page stack, then an earlier native entry
	 * below the browser's position, then the browser's own history, then closing browsers. Returns
	 * false only when no native page is shown and no sub-browser is open, leaving the press to the
	 * caller. Event 19 is sent on each call.
	 */
	public boolean handleBack() {
		RakeHelper.getInstance().sendEvent(19, new Object[0]);

		int browserCount = countSubBrowsers();
		HistoryEntry historyEntry;

		// With a native page shown, an earlier page at the same position is restored. If there is
		// none, the page is dropped to reveal the browser; when the page was pushed at a different
		// position, the browser first steps back itself.
		if (currentHistory != null) {
			historyEntry = findHistoryBefore(currentHistory.pageNo,
					currentHistory.backIndex, currentHistory);
			if (historyEntry == null) {

				boolean flagNavigateBackResult = false;

				if (currentBrowser != null
						&& currentHistory.pageNo == currentBrowser
								.getBrowserNo()
						&& currentHistory.backIndex == currentBrowser
								.getHistoryIndex()) {
					discardHistory(currentHistory, false);
					currentBrowser.getWebView().setVisibility(View.VISIBLE);
					String currentUrl = currentBrowser.getWebView().getUrl();
					// If the revealed page is a login page, the WebView goes back once more.
					if (currentUrl.contains("/login.do")) {
						currentBrowser.getWebView().goBack();
					}
				} else {

					flagNavigateBackResult = navigateBack();

					discardHistory(currentHistory, !flagNavigateBackResult);
				}

				// If stepping back closed the last browser, closeCurrentBrowser returns to the tab
				// screen. Otherwise the top bar is made opaque on API 11 and above, where setAlpha
				// exists.
				if (currentBrowser == null) {
					closeCurrentBrowser();
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getInstance().getGnbTop().setAlpha(1.0f);
					}
				}
			} else {
				restoreHistory(historyEntry);
			}

			return true;
		}

		// With no native page shown, looks for an entry pushed just below the browser's position:
		// the previous index of this browser, or at index 0 the parent (browserNo + 1) at the
		// index it opened this one from. For example, browser -2 at index 0 with backIndexMap[-1]
		// = 3 looks at (-1, 3).
		if (currentBrowser == null) {
			historyEntry = findHistoryEntry(0, 0);
		} else {
			if (currentBrowser.getHistoryIndex() == 0) {
				historyEntry = findHistoryEntry(
						currentBrowser.getBrowserNo() + 1,
						backIndexMap.get(currentBrowser.getBrowserNo() + 1));
			} else {
				historyEntry = findHistoryEntry(currentBrowser.getBrowserNo(),
						currentBrowser.getHistoryIndex() - 1);
			}
		}

		// With one sub-browser, it is closed when it is at its first page and no entry was found.
		// Otherwise the entry is restored and the browser moved off this position, or the WebView
		// simply goes back.
		if (browserCount == 1) {
			if (currentBrowser.getWebView().copyBackForwardList()
					.getCurrentIndex() <= 0 && historyEntry == null) {
				lastBrowserNo = currentBrowser.getBrowserNo();
				closeCurrentBrowser();
			} else {
				if (historyEntry != null) {
					restoreHistory(historyEntry);
					// go back in current browser
					if (currentBrowser != null
							&& currentBrowser.getHistoryIndex() == 0) {
						closeSubBrowser();
					} else if (currentBrowser != null
							&& currentBrowser.getHistoryIndex() > 0) {
						currentBrowser.getWebView().goBack();
					}
				} else {
					currentBrowser.getWebView().goBack();
				}
			}

			SubToolbarManager.getInstance().updateNavButtons(this.activity);

			return true;
		} else if (browserCount > 1) {
			// With deeper sub-browsers, a found entry is restored; otherwise the browser goes
			// back, or at index 0 closes in favour of its parent.
			WebBackForwardList backForwardList = currentBrowser.getWebView()
					.copyBackForwardList();

			if (historyEntry == null) {

				if (backForwardList.getCurrentIndex() == 0) {
					lastBrowserNo = currentBrowser.getBrowserNo();
					closeSubBrowser();
				} else {
					currentBrowser.getWebView().goBack();
				}
			} else {
				restoreHistory(historyEntry);
			}

			SubToolbarManager.getInstance().updateNavButtons(this.activity);
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Closes the top sub-browser and returns to its parent, first saving its back-forward list
	 * under its number so navigateForward can reopen it. Below -1, the parent is found by counting
	 * what remains: closing -3 of -1 to -3 leaves a count of 2, and -2 is reattached with its top
	 * bar mode. Browser -1 is destroyed, and the tab pager comes back. For browser 0, only the
	 * snapshot and lastBrowserNo are taken.
	 */
	public synchronized void closeSubBrowser() {
		if (currentBrowser == null) {
			return;
		}
		ViewGroup containerView = (ViewGroup) activity
				.findViewById(R.id.browser_container);

		WebBackForwardList backForwardList = currentBrowser.getWebView()
				.copyBackForwardList();
		backForwardLists.put(this.currentBrowser.getBrowserNo(),
				backForwardList);
		this.lastBrowserNo = currentBrowser.getBrowserNo();

		if (this.currentBrowser.getBrowserNo() < -1) {
			this.browserMap.remove(this.currentBrowser.getBrowserNo());
			containerView.removeView(this.currentBrowser.getView());
			hideProductOption();
			this.currentBrowser.releaseWebView();
			this.currentBrowser = this.browserMap.get(-countSubBrowsers());
			if (this.currentBrowser != null
					&& this.currentBrowser.getWebView() != null) {
				WebBackForwardList backForwardList2 = this.currentBrowser
						.getWebView().copyBackForwardList();
				String mallType = HybridBrowser.getQueryParameter(
						backForwardList2.getCurrentItem().getUrl(), "mallType");
				String mallTitle = HybridBrowser.getQueryParameter(
						backForwardList2.getCurrentItem().getUrl(),
						"mallTitle");
				String mallCtgrNo = HybridBrowser.getQueryParameter(
						backForwardList2.getCurrentItem().getUrl(),
						"mallCtgrNo");

				getInstance().getGnbTop().setMode(mallType, mallTitle,
						mallCtgrNo);
				containerView.addView(this.currentBrowser.getView());
			}

			// The product option drawer stays open only when the parent is on a product detail
			// URL.
			if (this.currentBrowser == null
					|| this.currentBrowser.getWebView() == null
					|| !ServerHost.isProductDetailUrl(currentBrowser.getWebView().getUrl())) {
				hideProductOption();
			}
			if (this.currentBrowser != null) {
				getGnbTop().setHint(currentBrowser.getUrl());
			}
		} else if (this.currentBrowser.getBrowserNo() == -1) {
			this.browserMap.remove(this.currentBrowser.getBrowserNo());
			containerView.removeView(this.currentBrowser.getView());

			getGnbTop().setVisibility(View.VISIBLE);
			MainActivity.instance.onPagerReady();

			this.currentBrowser.destroy();
			this.currentBrowser = null;
		}
	}

	/**
	 * Opens a new sub-browser on top with pruning, which discards forward history and deeper saved
	 * state.
	 */
	public void openSubBrowser(String url, Map<String, String> addHeaders) {
		openSubBrowserClearing(url, true, addHeaders);
	}

	/**
	 * Pushes a new sub-browser one level deeper, numbered -1 - countSubBrowsers (-3 when two
	 * exist), loads url in it and swaps its view in for the current one. With shouldPrune,
	 * currentBrowser must be non-null, and the history ahead plus the saved state from the new
	 * number down to -9 are cleared.
	 */
	public void openSubBrowserClearing(String url, boolean shouldPrune,
			Map<String, String> addHeaders) {
		DebugLog.error("HBComponentManager",
				"toSubBrowserMore!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		int newBrowserNo;
		HybridBrowser hBrowser;
		ViewGroup containerView = (ViewGroup) activity
				.findViewById(R.id.browser_container);
		newBrowserNo = -1 - countSubBrowsers();
		if (shouldPrune) {
			getInstance().pruneHistory();
			lastBrowserNo = currentBrowser.getBrowserNo();
			for (int i = newBrowserNo; i > -10; i--) {
				backForwardLists.remove(i);
				backIndexMap.remove(i);
			}
		}

		// load your url
		hBrowser = this.browserMap.get(newBrowserNo);
		// A browser still in the map at this number is reused; otherwise a new one is built and
		// configured.
		if (hBrowser == null) {
			hBrowser = new HybridBrowser(activity);
			hBrowser.setBrowserNo(newBrowserNo);
			hBrowser.init(activity);

			hBrowser.setBuiltInZoomControls(true);

			hBrowser.setupScrollButtons();

			hBrowser.setupActionButton();
			hBrowser.setupReloadButton();

			// Turns on remote WebView debugging for every WebView in the app when
			// TestActivity.webViewDebugEnabled is set, on API 19 and above, where the call exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && TestActivity.webViewDebugEnabled) {
				hBrowser.getWebView();
				WebView.setWebContentsDebuggingEnabled(true);
			}

			this.browserMap.put(newBrowserNo, hBrowser);
		}

		hBrowser.loadUrl(url);

		// Records the index at which the parent opened the new browser, the point forward
		// navigation returns to, and detaches the parent's view. The parent stays in browserMap
		// for closeSubBrowser to restore.
		if (currentBrowser != null) {
			WebBackForwardList backForwardList = this.currentBrowser
					.getWebView().copyBackForwardList();
			this.backIndexMap.put(this.currentBrowser.getBrowserNo(),
					backForwardList.getCurrentIndex());
			((ViewGroup) this.currentBrowser.getView().getParent())
					.removeView(this.currentBrowser.getView());
		}
		this.currentBrowser = hBrowser;
		containerView.addView(hBrowser.getView());
	}

	/**
	 * Same as openSubBrowserClearing with pruning, except that the page is loaded through postUrl
	 * with the extra headers.
	 */
	public void loadSubBrowserWithHeaders(String url,
			Map<String, String> addHeaders) {
		DebugLog.error("HBComponentManager",
				"toSubBrowserMore!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		int newBrowserNo;
		HybridBrowser hBrowser;
		ViewGroup containerView = (ViewGroup) activity
				.findViewById(R.id.browser_container);
		newBrowserNo = -1 - countSubBrowsers();

		getInstance().pruneHistory();
		lastBrowserNo = currentBrowser.getBrowserNo();
		for (int i = newBrowserNo; i > -10; i--) {
			backForwardLists.remove(i);
			backIndexMap.remove(i);
		}

		// load your url
		hBrowser = this.browserMap.get(newBrowserNo);
		if (hBrowser == null) {
			hBrowser = new HybridBrowser(activity);
			hBrowser.setBrowserNo(newBrowserNo);
			hBrowser.init(activity);

			hBrowser.setBuiltInZoomControls(true);

			hBrowser.setupScrollButtons();

			hBrowser.setupActionButton();
			hBrowser.setupReloadButton();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && TestActivity.webViewDebugEnabled) {
				hBrowser.getWebView();
				WebView.setWebContentsDebuggingEnabled(true);
			}

			this.browserMap.put(newBrowserNo, hBrowser);
		}

		hBrowser.postUrl(url, addHeaders);

		if (currentBrowser != null) {
			WebBackForwardList backForwardList = this.currentBrowser
					.getWebView().copyBackForwardList();
			this.backIndexMap.put(this.currentBrowser.getBrowserNo(),
					backForwardList.getCurrentIndex());
			((ViewGroup) this.currentBrowser.getView().getParent())
					.removeView(this.currentBrowser.getView());
		}
		this.currentBrowser = hBrowser;
		containerView.addView(hBrowser.getView());
	}

	/**
	 * Starts browsing from the tab screen. When browser 0 exists, the URL is loaded into the
	 * current browser. Otherwise saved snapshots and back indexes are reset, and backIndexMap gets
	 * 0 at 0 to mark the tab screen as parent. Browser -1 is then reused or created, loaded, and
	 * attached 250 ms later by subBrowserRunnable.
	 */
	public void showSubBrowser(String url) {
		DebugLog2.debugFormat("HBComponentManager",
				"toSubBrowser(url: %s)", url);

		final int browserCount = browserMap.size();

		DebugLog2.debugFormat("HBComponentManager",
				"toSubBrowser -> browserCount -> %s", browserCount);

		// History ahead of the current position is dropped before navigating.
		pruneHistory();

		if (browserCount >= 1 && this.browserMap.get(0) != null) {
			this.currentBrowser.loadUrl(url);
			SubToolbarManager.getInstance().initView(activity);
		} else {
			// load your url
			final ViewGroup containerView = (ViewGroup) activity
					.findViewById(R.id.browser_container);

			backForwardLists.clear();
			backIndexMap.clear();
			backIndexMap.put(0, 0);

			HybridBrowser newBrowser = this.browserMap.get(-1);
			if (newBrowser == null) {
				DebugLog2.debug("HBComponentManager", "create new Sub-Browser");

				newBrowser = new HybridBrowser(activity);
				newBrowser.setBrowserNo(-1);
				newBrowser.init(activity);

				newBrowser.setBuiltInZoomControls(true);
				newBrowser.setupScrollButtons();
				newBrowser.setupActionButton();
				newBrowser.setupReloadButton();
			}

			this.browserMap.put(-1, newBrowser);
			this.currentBrowser = newBrowser;

			DebugLog2.debug("HBComponentManager",
					"SubBrowser Is Loading url");
			newBrowser.loadUrl(url);

			// The view is attached after a delay instead of here; closeCurrentBrowser cancels this
			// callback if the browser is closed first.
			containerView.postDelayed(subBrowserRunnable, 250);
		}

		((MainActivity) activity).detachTabs();
		MainActivity.instance.hideFabMenu();
	}

	/**
	 * Header variant of showSubBrowser: with a test host configured, the host is rewritten first,
	 * and the page is loaded with postUrl. When browser 0 exists, this only hides the current
	 * browser view and does not load url.
	 */
	public void showSubBrowserWithHeaders(String url,
			Map<String, String> addHeaders) {
		DebugLog2.debug("HBComponentManager",
				"toSubBrowser!@#!#@!#@!#!@#!@#!@#@!#@!#!@#!@#!@");

		if (ServerHost.useTestHost) {
			url = ServerHost.replaceHost(url);
		}

		DebugLog2.debug("HBComponentManager", "toSubBrowser(url: " + url + ")");

		pruneHistory();

		final int browserCount = browserMap.size();

		if (browserCount >= 1 && this.browserMap.get(0) != null) {
			this.currentBrowser.getView().setVisibility(View.GONE);
			SubToolbarManager.getInstance().initView(activity);
		} else {
			// load your url
			final ViewGroup containerView = (ViewGroup) activity
					.findViewById(R.id.browser_container);

			backForwardLists.clear();
			backIndexMap.clear();
			backIndexMap.put(0, 0);

			HybridBrowser newBrowser = this.browserMap.get(-1);
			if (newBrowser == null) {
				newBrowser = new HybridBrowser(activity);
				newBrowser.setBrowserNo(-1);
				newBrowser.init(activity);

				newBrowser.setBuiltInZoomControls(true);
				newBrowser.setupScrollButtons();
				newBrowser.setupActionButton();
				newBrowser.setupReloadButton();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && TestActivity.webViewDebugEnabled) {
					newBrowser.getWebView();
					WebView.setWebContentsDebuggingEnabled(true);
				}

				DebugLog2
						.debug("devtrace",
								"toSubBrowser - mapBrowser put : newBrowserNo="
										+ -1);
				this.browserMap.put(-1, newBrowser);
			}

			this.currentBrowser = newBrowser;
			newBrowser.postUrl(url, addHeaders);
			containerView.postDelayed(subBrowserRunnable, 250);
		}

		((MainActivity) activity).detachTabs();
		MainActivity.instance.hideFabMenu();
	}

	/**
	 * Delayed attach for both showSubBrowser variants: sets up the sub toolbar, makes the
	 * container visible and adds the current browser's view. Does nothing if the browser was
	 * closed meanwhile; an exception, such as adding a view that already has a parent, is logged
	 * and swallowed.
	 */
	private Runnable subBrowserRunnable = new Runnable() {
		@Override
		public void run() {
			if (currentBrowser == null) {
				DebugLog2.error("HBComponentManager",
						"subBrowserRunnable, mCurrentBrowser == null");
				return;
			}

			try {
				ViewGroup containerView = (ViewGroup) activity
						.findViewById(R.id.browser_container);

				SubToolbarManager.getInstance().initView(activity);
				activity.findViewById(R.id.browser_container).setVisibility(
						View.VISIBLE);
				containerView.addView(currentBrowser.getView());
				DebugLog2.debug("HBComponentManager", "New Browser is added");
			} catch (Exception e) {
				DebugLog2.error("HBComponentManager",
						"subBrowserRunnable, Exception: " + e.getLocalizedMessage());
			}
		}
	};

	/**
	 * Turns a URL into an action. Product links are translated first. Promotion page links with a
	 * recognised id start an intro activity, and deal-tag links go to the scheme handler. Links
	 * with the app's custom scheme are rewritten according to their host: opendetail,
	 * openpromotion, opentab or loadurl. Whatever URL remains is loaded by loadUrlWithHeaders
	 * without headers.
	 */
	public synchronized void handleDeepLink(String url) {

		String transed = ServerHost.toProductAppLink(url);
		DebugLog2
				.debug("HBComponentManager", "loadUrl: " + url + " transed: " + transed);

		if (transed != null) {
			url = transed;
		}

		final Uri uri = Uri.parse(url);

		// Each intro activity is matched by either of two ids, case-insensitively. An unmatched id
		// falls through to the scheme checks and to loading.
		if (url.startsWith("http://promo.shop.example/m/promo/")) {
			String id = uri.getLastPathSegment();
			if (id != null) {
				if (id.equalsIgnoreCase("9825")
						|| id.equalsIgnoreCase("shakeSummer")) {
					GameIntroActivity.start(activity);
					return;
				}
				if (id.equalsIgnoreCase("9826")
						|| id.equalsIgnoreCase("shootbattle")) {
					BattleIntroActivity.start(activity);
					return;
				}
				if (id.equalsIgnoreCase("9846")
						|| id.equalsIgnoreCase("shootsuper")) {
					SuperIntroActivity.start(activity);
					return;
				}
			}
		} else if (HybridSchemeManager.getInstance().hasDealsTag(url)) {
			HybridSchemeManager.getInstance().applyDealsTag(url);
			return;
		}

		final String scheme = uri.getScheme();
		final String host = uri.getHost();
		// Path with its first slash removed; for the custom scheme it can hold a full URL or a
		// product path.
		final String p = uri.getPath().replaceFirst("/", "");
		final String l = uri.getLastPathSegment();
		final String q = uri.getQuery();

		if (scheme != null && host != null && scheme.startsWith("elevenstth")) {
			if (host.equalsIgnoreCase("opendetail")) {
				if (p.startsWith("http")) {
					if (p.contains("/productdetail/")) {
						// A last segment containing a hyphen keeps only the text after the last
						// hyphen as the product number, so "shoe-red-12345" gives prdNo 12345;
						// otherwise the whole segment is used.
						if (l.matches(".+-.+")) {
							String[] piece = l.split("-");
							String t = "";
							t += piece[piece.length - 1];
							url = "http://" + ServerHost.getHost()
									+ "api/product/getProductDetail.do?prdNo=" + t;
						} else {
							url = "http://" + ServerHost.getHost()
									+ "api/product/getProductDetail.do?prdNo=" + l;
						}
					}
					// The scheme and host text are swapped in place to make the link an app
					// goproduct link.
					url = url.replaceFirst("elevenstth", "app").replaceFirst(
							"opendetail", "goproduct");
				} else {
					// For a path without http, the product number is taken from the path the same
					// way. The detail API URL is then URL-encoded and becomes the path of an app
					// goproduct link.
					String ss = "";
					if (p.matches(".+-.+")) {
						String[] piece = p.split("-");
						String t = "";
						t += piece[piece.length - 1];
						ss = "http://" + ServerHost.getHost()
								+ "api/product/getProductDetail.do?prdNo=" + t;
					} else {
						ss = "http://" + ServerHost.getHost()
								+ "api/product/getProductDetail.do?prdNo=" + p;
					}

					try {
						ss = URLEncoder.encode(ss, "utf-8");
					} catch (UnsupportedEncodingException e) {
						// On an encoding failure, the exception is reported and the link is
						// dropped.
						Crashlytics.logException(e);
						return;
					}
					url = "app://goproduct/" + ss;
				}
			} else if (host.equalsIgnoreCase("openpromotion")){
				if (url.startsWith("http://promo.shop.example/m/promo/")
						|| scheme.equalsIgnoreCase("elevenstth")
						&& host.equalsIgnoreCase("openpromotion") && l != null) {
					if (l.equalsIgnoreCase("shakeSummer")
							|| l.equalsIgnoreCase("9825")) {
						GameIntroActivity.start(activity);
						return;
					}
					if (l.equalsIgnoreCase("shootbattle")
							|| l.equalsIgnoreCase("9826")) {
						BattleIntroActivity.start(activity);
						return;
					}
					if (l.equalsIgnoreCase("shootsuper")
							|| l.equalsIgnoreCase("9846")) {
						SuperIntroActivity.start(activity);
						return;
					}
				}
				// Any other promotion id becomes a promotion page URL with the last segment
				// appended.
				url = "http://promo.shop.example/m/promo/" + l;
			} else if (host.equalsIgnoreCase("opentab")) {
				// The tab path is "tab" or "tab/subtab": "2/1" selects tab 2, sub-tab 1, and "2"
				// selects sub-tab 0. Non-numeric parts are logged and abort. When the activity is
				// not a MainActivity, the link falls through to loading unchanged.
				if (MainActivity.class.isAssignableFrom(activity.getClass())) {
					MainActivity mainActivity = (MainActivity) activity;
					int tabIndex, subTabIndex;
					String[] parts = p.split("/");
					try {
						tabIndex = Integer.parseInt(parts[0]);
						if (parts.length > 1) {
							subTabIndex = Integer.parseInt(parts[1]);
						} else {
							subTabIndex = 0;
						}
					} catch (NumberFormatException e) {
						DebugLog.logError("HBComponentManager",
								"Cannot open deep link");
						DebugLog.logError("HBComponentManager",
								"DeepLink: %s", url);
						DebugLog.logException(e);
						return;
					}
					mainActivity.selectTab(tabIndex, subTabIndex);
					return;
				}
			} else if (host.equalsIgnoreCase("loadurl")) {
				// The loadurl host carries the real URL in its path, and the query is re-appended
				// with "?" only when non-empty.
				url = p + (q == null || q.isEmpty() ? "" : ("?" + q));
			}
		}

		loadUrlWithHeaders(url, null);
	}

	/**
	 * Loads straight into the browser stack with no headers, without the app-link translation that
	 * loadUrlWithHeaders does.
	 */
	public void loadUrl(Activity activity, String url)
	{
		DebugLog2.debug("HBComponentManager", "loadUrl(Activity, url: " + url + ")" );
		loadUrlInBrowser(activity, url, null);
	}

	public synchronized void loadUrlWithHeaders(String url, Map<String, String> addHeaders) {

		DebugLog.debugWithTrace("HBComponentManager", "loadUrl with addHeaders: " + url);

		String transed = ValueUtil.toStringOrDefault(ServerHost.toProductAppLink(url), url);

		if (transed.startsWith("app://")) {
			HybridSchemeManager.getInstance().openHybridScheme(null, transed, activity);
		} else {
			View gnbTop = getInstance().getGnbTop();
			gnbTop.clearAnimation();
			MarginAnimation.animateMargins(gnbTop, 0, 0);

			loadUrlInBrowser(activity, transed, addHeaders);
		}
	}

	/**
	 * Same routing as loadUrlWithHeaders, but web URLs go to loadUrlInSubBrowser, which loads them
	 * with postUrl and addHeaders.
	 */
	public synchronized void loadUrlWithMap(String url, Map<String, String> addHeaders) {

		DebugLog.debugWithTrace("HBComponentManager", "loadUrl with addHeaders: " + url);

		String transed = ValueUtil.toStringOrDefault(ServerHost.toProductAppLink(url), url);

		if (transed.startsWith("app://")) {
			HybridSchemeManager.getInstance().openHybridScheme(null, transed, activity);
		} else {
			View gnbTop = getInstance().getGnbTop();
			gnbTop.clearAnimation();
			MarginAnimation.animateMargins(gnbTop, 0, 0);

			loadUrlInSubBrowser(activity, transed, addHeaders);
		}
	}

	/**
	 * Picks the top browser of the stack, key -countSubBrowsers(), which is browser 0 when no
	 * sub-browsers exist. With none, a sub-browser is started. Product detail pages open a new
	 * sub-browser on top while fewer than 7 exist, and other URLs replace the page in the top
	 * browser. The native page is then discarded, with withShow true only for that last case. The
	 * sub toolbar is hidden for mallType "life", and exceptions are logged.
	 */
	public synchronized void loadUrlInBrowser(Activity activity, String url, Map<String, String> addHeaders)
	{
		DebugLog.debugWithTrace("HBComponentManager", "loadUrl: " + url + " mActivity: " + activity);

		try {

			boolean shouldPrune = true;

			OptionManager.getInstance().disableOption();

			HybridBrowser hBrowser = null;

			int browserCount = browserMap.size();

			DebugLog2.debugFormat("HBComponentManager", "loadUrl -> mapBrowserCount = %s", browserCount);

			if (browserCount > 0) {

				hBrowser = browserMap.get(-countSubBrowsers());
			}


			if (hBrowser == null) {

				showSubBrowser(url);
				shouldPrune = false;

			} else {

				// The limit of 7 bounds the stack depth: with 7 sub-browsers open, a product page
				// loads into the deepest browser instead.
				if (ServerHost.isProductDetailUrl(url)
						&& countSubBrowsers() < 7) {

					shouldPrune = false;
					openSubBrowser(url, addHeaders);

				} else {

					hBrowser.loadUrl(url);
				}
			}

			// Without a native page, the history ahead is pruned here; with one, discardHistory
			// handles the screen change.
			if (currentHistory == null) {

				pruneHistory();

			}

			if (currentHistory != null) {

				discardHistory(currentHistory, shouldPrune);

			}

			String mallType = HybridBrowser.getQueryParameter(url, "mallType");
			HybridBrowser.getQueryParameter(url, "commContNo");

			if ("life".equals(mallType)) {

				SubToolbarManager.getInstance().hide(activity);

			} else {

				SubToolbarManager.getInstance().initView(activity);
			}

			hideProductOption();
		} catch (Exception e) {
			DebugLog.error("HBComponentManager",
					"Fail to loadUrl: " + url + " mActivity: " + activity + e.getMessage(), e);
		}
	}

	/**
	 * Header variant of loadUrlInBrowser. The top browser is looked up directly, and a missing one
	 * goes to showSubBrowserWithHeaders. Product detail pages stack a new browser through
	 * loadSubBrowserWithHeaders, and other pages are posted into the top browser with the headers.
	 */
	public synchronized void loadUrlInSubBrowser(Activity activity, String url, Map<String, String> addHeaders) {
		DebugLog.debugWithTrace("HBComponentManager", "loadUrl: " + url + " mActivity: " + activity);

		boolean shouldPrune = false;

		try {

			OptionManager.getInstance().disableOption();

			HybridBrowser hBrowser = this.browserMap.get(-countSubBrowsers());

			if (hBrowser == null) {

				showSubBrowserWithHeaders(url, addHeaders);

			} else if (hBrowser != null) {

				if (ServerHost.isProductDetailUrl(url)
						&& countSubBrowsers() < 7) {

					loadSubBrowserWithHeaders(url, addHeaders);

				} else {

					shouldPrune = true;
					hBrowser.postUrl(url, addHeaders);
				}
			}

			if (currentHistory == null) {
				pruneHistory();
			}

			if (currentHistory != null) {

				discardHistory(currentHistory, shouldPrune);

			}

			String mallType = HybridBrowser.getQueryParameter(url, "mallType");
			HybridBrowser.getQueryParameter(url, "commContNo");

			if ("life".equals(mallType)) {

				SubToolbarManager.getInstance().hide(activity);

			} else {

				SubToolbarManager.getInstance().initView(activity);
			}
			hideProductOption();

		} catch (Exception e) {
			DebugLog.error("HBComponentManager",
					"Fail to loadUrl: " + url + " mActivity: " + activity + e.getMessage(), e);
		}
	}

	/**
	 * Wraps script so that a JavaScript error is caught in the page: every "javascript:" is
	 * removed and the rest placed in a try block, so "javascript:f()" becomes
	 * "javascript:try{f()}catch(e){};". While a product page is shown with no browser, the command
	 * goes to the top popup; other native pages without a browser drop it.
	 */
	public void loadScript(String script) {
		DebugLog.debugWithTrace("HBComponentManager", "loadScript: " + script);

		if (script == null) {
			DebugLog.error("HBComponentManager",
					"Fail to load script because of script is null.");
			return;
		}
		String command = "javascript:try{"
				+ script.replaceAll("javascript:", "") + "}catch(e){};";

		if (currentHistory != null && this.currentBrowser == null) {
			if (currentHistory.fragment instanceof ProductFragment) {

				BrowserPopupManager.getInstance().updateTopPopup(command);
			}
		} else {
			if (this.currentBrowser == null) {
				DebugLog.error("HBComponentManager",
						"Fail to load script because of browser is null.");
				return;
			}
			this.currentBrowser.loadScript(command);
		}
	}

	/**
	 * Releases each browser's WebView and then empties the map; iterating over a copied key array
	 * leaves the map untouched during the loop.
	 */
	public void destroyAllBrowsers() {
		if (this.browserMap != null) {
			for (Object key : this.browserMap.keySet().toArray()) {
				HybridBrowser browser = this.browserMap.get(key);
				if (browser != null) {
					browser.releaseWebView();
				}
			}
			this.browserMap.clear();
		}
	}

	/**
	 * Optional observer for handleRequest; while null, requests go straight to the scheme handler.
	 */
	private RequestListener listener = null;

	public interface RequestListener {
		public void onRequest(HybridLayoutComponent component);
	}

	public GnbTop getGnbTop() {
		return gnbTop;
	}

	public void setGnbTop(GnbTop gnbTop) {
		this.gnbTop = gnbTop;
	}

	/**
	 * Opens an intent: URI in another app. Component and selector are cleared and BROWSABLE is
	 * added, so the URI resolves only through normal intent matching. When no activity matches an
	 * intent: URI, the store page for its package opens instead. Returns false only when the URI
	 * cannot be parsed.
	 */
	public boolean openIntentUri(Activity activity, String targetUrl) {
		boolean result = true;
		try {
			Intent intent = Intent.parseUri(targetUrl, 0);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);

			boolean hasActivity = false;

			List<ResolveInfo> resolveInfos = activity.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);

			if (resolveInfos != null && resolveInfos.size() > 0) {

				hasActivity = true;
			}

			if (hasActivity) {
				activity.startActivity(intent);
			} else {
				if (intent != null && targetUrl.startsWith("intent:")) {
					String packName = intent.getPackage();
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + packName)));
				}
			}
		} catch (URISyntaxException e) {
			DebugLog.error("HBComponentManager",
					"Fail to load uri: " + targetUrl + " " + e.toString());
			result = false;
		}

		return result;
	}

	/**
	 * Routes a URL the page did not handle, checking in order. .apk files and video suffixes open
	 * in other apps, and URLs with one fixed host prefix open externally on API 19 and above.
	 * Other http URLs go to handleDeepLink, and tel: opens the dialer. Anything else goes to the
	 * hybrid scheme handler and, if that does not take it, to openIntentUri. Null or empty URLs
	 * are ignored.
	 */
	public void openExternalUrl(String url) {

		if (url == null || url.equalsIgnoreCase("")) {

			return;

		}

		final Activity activity = this.activity;

		if (url.endsWith(".apk")) {

				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

		} else if (url.endsWith(".mp4") || url.endsWith(".m3u8") || url.endsWith(".3gp") || url.endsWith(".ts") || url.endsWith(".webm") || url.endsWith(".mkv")) {

			try {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
				activity.startActivity(intent);

			} catch (Exception e) {
				DebugLog.error("HBComponentManager", "Fail to play video." + e.toString(), e);
			}

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && url.startsWith("http://tsto.re")) {

			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

		} else if (url.startsWith("http")) {

			getInstance().handleDeepLink(url);

		} else if (url.startsWith("tel:")) {

			final TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

			// Devices without telephony get a toast instead of the dial screen; a missing dialer
			// app gets the same toast.
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {

				Toast.makeText(activity, R.string.phone_call_notsupport,
						Toast.LENGTH_SHORT).show();

			} else {

				try {

					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					activity.startActivity(intent);

				} catch (ActivityNotFoundException e) {

					Toast.makeText(activity, R.string.phone_call_notsupport,
							Toast.LENGTH_SHORT).show();

				}
			}

		} else if (!HybridSchemeManager.getInstance().openHybridScheme(null, url, this.activity)) {

			getInstance().openIntentUri(getActivity(), url);

		}
	}

	/**
	 * Reloads whatever is in front. A native page is re-sent the URL from its current state with
	 * mode 1; otherwise the current browser reloads, which needs a browser to be open.
	 */
	public void refreshCurrent() {

		if (this.currentHistory != null) {

			currentHistory.fragment.showLoading();
			currentHistory.fragment.onEvent(
					currentHistory.fragment.getState().url, 1);

		} else {

			this.currentBrowser.reload();

		}
	}

	public void hideProductOption() {
		// The drawer is looked up on MainActivity.instance, not on the stored activity.
		DebugLog.errorWithTrace("HBComponentManager", "hideProductOption");
		((ProductOptionDrawer) MainActivity.instance.findViewById(R.id.option_drawer)).hide();
	}

	/**
	 * Index of the language preselected in the open dialog, or -1 when the current language is
	 * neither choice; reset on each showLanguageDialog call.
	 */
	private int languageIndex = -1;

	/**
	 * Offers a single choice between the local language and English, with titles and codes in
	 * parallel arrays, index 0 "th" and index 1 "en". Picking the language in use only closes the
	 * dialog; picking the other saves it, clears singletons and restarts the app.
	 */
	public void showLanguageDialog(final Activity activity) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity, R.style.App_withTitle_Dialog_AlertDialog);

		builder.setCancelable(true);
		builder.setIcon(R.drawable.tab_setting_small);
		builder.setTitle(R.string.m_title_select_language);

		final CharSequence[] titles = { this.activity.getString(R.string.language_local),
				this.activity.getString(R.string.language_lang_en) };

		CharSequence[] languages = { "th", "en" };

		languageIndex = -1;

		DebugLog2.debug("HBComponentManager", "LanguageUtil.getCurrentLanguage() : "
				+ LocaleUtil.getLanguageId());

		for (int i = 0; i < titles.length; i++) {
			if (languages[i].equals(LocaleUtil.getLanguageId())) {
				languageIndex = i;
			}
		}

		final CharSequence[] finalLanguags = languages;

		builder.setSingleChoiceItems(titles, languageIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int item) {
						dialog.dismiss();
						if (languageIndex != item) {
							LocaleUtil.setLanguage(activity,
									finalLanguags[item].toString());
							MainActivity.clearSingletons(activity);
							Mobile11stApplication.getInstance().restartApp();
							activity.finish();
						}
					}
				});

		builder.create().show();
	}

	/**
	 * Switches "en" to "th" and any other language to "en", then restarts the app the same way the
	 * dialog does.
	 */
	public void toggleLanguage(Activity activity) {
		String language;
		if (LocaleUtil.getLanguageId().equals("en")) {
			language = "th";
		} else {
			language = "en";
		}
		LocaleUtil.setLanguage(activity, language);
		MainActivity.clearSingletons(activity);
		Mobile11stApplication.getInstance().restartApp();
		activity.finish();
	}

	/**
	 * Back command that prefers the most recently pushed native page. With no browser, it returns
	 * to tabs. At the browser's first page with no history, it closes the browser, and with no
	 * history otherwise it goes back in the WebView. Else it restores the top entry and moves the
	 * WebView by backIndex + 1 - historyIndex steps (entry at 3, browser at 2 moves 2 forward). It
	 * then asks that page's option drawer to order now.
	 */
	public void navigateBackOrPop() {

		HistoryEntry historyEntry = getTopHistory();

		if (currentBrowser == null) {

			closeCurrentBrowser();

		} else if (currentBrowser.getWebView().copyBackForwardList()
				.getCurrentIndex() <= 0 && historyEntry == null) { // no backward in browser

			lastBrowserNo = currentBrowser.getBrowserNo();

			closeCurrentBrowser();

		} else if (historyEntry == null) { // normal goback operation

			currentBrowser.getWebView().goBack();

		} else { // resume

			restoreHistory(historyEntry);

			if (currentBrowser != null) {

				currentBrowser.getWebView().goBackOrForward(
						historyEntry.backIndex + 1 - currentBrowser.getHistoryIndex());

			}

			// Any exception here, including the cast failing for a page that is not a
			// ProductFragment, is logged and shown as the option-not-selected dialog.
			try {

				((ProductFragment)historyEntry.fragment).getOptionDrawer().orderNow();

			} catch (Exception e) {
				DebugLog.errorWithException("HBComponentManager", e);
				DialogHelper.showActionDialog(activity, activity.getString(R.string.app_name),
						activity.getString(R.string.product_option_not_selected_msg),
						activity.getString(R.string.product_option_btn_close), null, null, true, null);
			}
		}

		SubToolbarManager.getInstance().updateNavButtons(activity);
	}

	/**
	 * Orders positions by pageNo, then by backIndex: (-2, 5) is before (-1, 0), and (-1, 2) is
	 * before (-1, 3). Equal positions are not before each other.
	 */
	public boolean isBefore(int pageNo, int backIndex, int pageNo2,
			int backIndex2) {
		if (pageNo < pageNo2) {
			return true;
		} else if (pageNo == pageNo2 && backIndex < backIndex2) {
			return true;
		} else {
			return false;
		}
	}
}
