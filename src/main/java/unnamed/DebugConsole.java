/*
 * Shows a live debug overlay of network traffic, memory, carrier, device, current URL, user agent
 * and cookies. One shared DebugConsole holds the current activity and a TextView, and its
 * DebugInfoUpdater rebuilds the text and reposts itself on that view every 200 ms until destroy
 * removes the pending callback and detaches the view. getInstance replaces the activity reference
 * on every call, so the updater reads from the most recently passed activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DebugConsole {

	private static DebugConsole instance = null;
	/**
	 * Loaded from the INT_DEBUG_CONSOLE preference only when the singleton is first created; 1
	 * means enabled, any other value disabled.
	 */
	public static boolean isDebugEnabled = false;
	/**
	 * Baseline that the updater subtracts the current available memory from; this class only gives
	 * it the initial -1.
	 */
	public static long initialAvailMem = -1;

	public static DebugConsole getInstance(Activity activity) {
		if (instance == null) {
			DebugLog2.debug("DebugConsole", "DebugConsole.getInstance()");
			instance = new DebugConsole(activity);

			// Read debug mode from settings
			if (AppPreferences.getInt("INT_DEBUG_CONSOLE", 0) == 1) {
				isDebugEnabled = true;
			} else {
				isDebugEnabled = false;
			}
		}

		// Update activity
		instance.activity = activity;
		return instance;
	}

	public DebugConsole(Activity activity) {
		super();
		this.activity = activity;
	}

	Activity activity = null;
	/**
	 * Overlay view the updater writes into and posts itself on; it must be set before the updater
	 * first runs.
	 */
	TextView textView = null;

	public void destroy() {
		DebugLog2.info("DebugConsole", "DebugConsole.destroy()");
		// Stop messaging
		if (textView != null) {
			// Removing the pending updater stops the 200 ms loop, since the updater reposts itself
			// only through this view.
			textView.removeCallbacks(updater);

			// Remove from view
			if (textView != null && textView.getParent() != null) {
				((ViewGroup) textView.getParent()).removeView(textView);
			}
			// Clearing the reference lets a later destroy call see that nothing is attached.
			textView = null;
		}
	}

	DebugInfoUpdater updater = new DebugInfoUpdater();

	public class DebugInfoUpdater implements Runnable {

		/**
		 * -1 marks that the traffic baseline has not been taken; the first run records it so later
		 * figures count only bytes since then.
		 */
		long initialRxBytes = -1;
		long initialTxBytes = -1;
		int uid;

		@Override
		@SuppressLint("NewApi")
		public void run() {
			String messageText = "";

			if (initialRxBytes == -1) {
				PackageManager packageManager = activity.getPackageManager();
				// Finds this app's uid by scanning installed packages for a fixed package name; if
				// none matches, uid keeps its default 0.
				for (ApplicationInfo packageInfo : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
					// compare with the app's package name
					if (packageInfo.packageName.equals("th.co.lorlelin.app")) {
						uid = packageInfo.uid;
						break;
					}
				}
				initialRxBytes = TrafficStats.getUidRxBytes(uid);
				initialTxBytes = TrafficStats.getUidTxBytes(uid);
			}

			long progressRxBytes = TrafficStats.getUidRxBytes(uid) - initialRxBytes;
			long progressTxBytes = TrafficStats.getUidTxBytes(uid) - initialTxBytes;

			// Byte deltas use integer division by 1000, so 1,999 received bytes shows as 1k.
			messageText += "수신 데이터 : " + NumberFormatUtil.addThousandSeparators(String.valueOf(progressRxBytes / 1000)) + "k";
			messageText += "  송신 데이터 : " + NumberFormatUtil.addThousandSeparators(String.valueOf(progressTxBytes / 1000)) + "k";
			messageText += "\n";

			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);

			// JAVA//////////
			double javaHeap = new Double(Debug.getNativeHeapAllocatedSize()) / (1024.0 * 1024.0);
			double nativeHeap = new Double(Debug.getNativeHeapSize()) / (1024.0 * 1024.0);
			double nativeHeapFree = new Double(Debug.getNativeHeapFreeSize()) / (1024.0 * 1024.0);

			messageText += "메모리(JAVA) 할당량 : " + df.format(javaHeap) + "MB";
			messageText += "\n";

			// Native//////////
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);

			// The drop in available system memory since the initialAvailMem baseline, in bytes,
			// feeds both the native line and the total line, where the heap figure is added.
			long allMemorySize = initialAvailMem - mi.availMem;
			long usedMemorySize = initialAvailMem - mi.availMem;

			double nativeUsedMemory = allMemorySize / (1024.0 * 1024.0);
			messageText += "메모리(Native) 할당량(추정치) : " + df.format(nativeUsedMemory) + "MB";
			messageText += "\n";

			// Total//////////
			messageText += "메모리 총 사용량(추정치) : " + df.format((usedMemorySize / (1024.0 * 1024.0)) + javaHeap) + "MB";
			messageText += "\n";

			// telephony////////////////
			TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = telephonyManager.getNetworkOperatorName();
			String numOpr = telephonyManager.getNetworkOperator();
			String simOpr = telephonyManager.getSimOperator();

			messageText += "통신사 : " + networkOperator + " / " + numOpr + " / " + simOpr;

			// device////////////
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			messageText += "생산자 : " + manufacturer + " 모델 : " + model;
			messageText += "\n";

			// URL////////////
			try {
				// Any failure getting the current browser or its URL is swallowed, which only
				// leaves the URL line out.
				messageText += "현재 URL " + HBComponentManager.getInstance().getCurrentBrowser().getUrl();
				messageText += "\n";
			} catch (Exception e) {
			}

			// UA
			messageText += UserAgentGenerator.getInstance().getUserAgent();
			messageText += "\n";

			// Cookie////////////
			String cookieString = CookieManager.getInstance().getCookie(ServerHost.getHost());

			messageText += "쿠키(" + ServerHost.getHost() + ")----------------------------------\n";
			messageText += cookieString;

			textView.setText(messageText);
			// Reposting here keeps the refresh running every 200 ms; destroy removes this callback
			// to end it.
			textView.postDelayed(updater, 200);
		}
	}
}
