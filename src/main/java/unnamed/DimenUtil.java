/*
 * Gathers unrelated static helpers: link routing, grid cell bounds, dp-to-pixel conversion, Wi-Fi
 * and battery checks, HTTP date formatting, a logged-in test on preloaded member data and a
 * text-appearance shim. None keeps state apart from the isLollipop flag, fixed when the class
 * loads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.util.Pair;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import th.co.lorlelin.app.data.PreloadData;

public class DimenUtil {

	public static final boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

	public static void openLink(View view, String link, Activity activity) {
		// The hybrid scheme handler gets the link first; only when it returns false is the link
		// passed on as a deep link.
		if (!HybridSchemeManager.getInstance().openHybridScheme(view, link, activity)) {
			HBComponentManager.getInstance().handleDeepLink(link);
		}
	}

	public static Pair<Double, Double> computeLinearBounds(int gridWidth, int positionX, int span) {
		// Example: gridWidth 300, span 3, positionX 0 gives x 400 and y 100, so the pair is (300,
		// 100); positionX 2 gives y 300 and (100, 300). A span of 0 divides by zero in double
		// arithmetic.
		double x = ((span + 1) * gridWidth) / (double) span;
		double y = ((positionX + 1.0) / (double) span) * gridWidth;
		return new Pair<Double, Double>(x - y, y);
	}

	public static int dpToPx(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// At a density of exactly 3.5 the factor 4 is used, so 10 dp gives 40 px rather than 35;
		// other densities multiply and truncate, so 10 dp at 2.75 gives 27.
		if (density != 3.5) {
			return (int) (dp * density);
		} else {
			return dp * 4;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean isConnected = ni != null && ni.isConnectedOrConnecting();
		// Returns true only for a connected or connecting Wi-Fi network; mobile data yields false.
		return isConnected && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isBatteryAbove(Context context, int threshold) {
		// Passing a null receiver just reads the sticky battery broadcast without registering
		// anything.
		Intent batteryIntent = context.registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (null == batteryIntent) {
			return false;
		}

		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
				status == BatteryManager.BATTERY_STATUS_FULL;
		// Charging or full counts as above any threshold.
		if (isCharging) {
			return true;
		}

		int rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (rawlevel == -1 || scale == -1) {
			return false;
		}

		// Level as a percentage, so 45 of 50 gives 90; the check is strictly greater, so 90
		// against a threshold of 90 is false.
		float level = (float) rawlevel / scale * 100.0f;

		DebugLog.logVerbose("Common", "battery is at " + level);
		return level > (float) threshold;
	}

	public static String formatHttpDate(Date date) {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
		// US locale keeps day and month names in English as HTTP dates require.
		SimpleDateFormat fmt = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		return fmt.format(date);
	}

	public static boolean isMemberLoggedIn() {
		PreloadData preloadData = PreloadData.getInstance();
		if (preloadData != null) {
			JSONObject memberJson = preloadData.getMemberInfo();
			if (memberJson != null) {
				String isAuthYn = memberJson.optString("isAuthYn");
				String memNo = memberJson.optString("memNo");
				// Logged in means a non-empty memNo and an isAuthYn of Y in either case.
				if (memNo != null && !memNo.isEmpty() &&
						isAuthYn != null && isAuthYn.equalsIgnoreCase("Y")) {
					return true;
				}
			}
		}
		return false;
	}

	public static int dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	public static void setTextAppearanceCompat(Context context, TextView tv, int textAppearance) {
		// The single-argument setTextAppearance exists from API 23; earlier versions need the form
		// taking a context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			tv.setTextAppearance(textAppearance);
		} else {
			tv.setTextAppearance(context, textAppearance);
		}
	}

}
