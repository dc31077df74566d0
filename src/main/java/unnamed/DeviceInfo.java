/*
 * Collects fixed facts about the device and install once, in a lazily created singleton: root
 * traces, SIM operator, installer package and referrer, emulator hint, Bluetooth and Wi-Fi
 * features, total memory and Play services version. The constructor fills public fields by calling
 * the static probes in order and logs them as JSON. Because the whole sequence sits in one try
 * block, a failure in any probe leaves that field and every later one at its default and passes
 * the exception to Crashlytics.logException.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;

import java.io.File;

import th.co.lorlelin.app.installreferrer.MyInstallReferrerReceiver;

public class DeviceInfo {

	public static DeviceInfo instance = null;

	/**
	 * Not synchronized; the context passed on the first call is the only one ever used for
	 * probing.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	// /////////////////////////////////////////////////////////////////
	/*
	 * device data is fixed data, so all of it is read once at construction
	 */

	// ROOTED
	public boolean isRooted = false;

	// SIM CARD
	public String simOperatorName = null;

	// PACKAGE INSTALLER
	public String installerPackage = null;

	// IS_EMULATOR
	public boolean isEmulator = false;

	// HAS BLUETOOTH
	public boolean hasBluetooth = false;

	// HAS BLUETOOTH LE
	public boolean hasBluetoothLe = false;

	// HAS WIFI
	public boolean hasWifi = false;

	// HAS WIFI_DIRECT
	public boolean hasWifiDirect = false;

	// TOTAL_MEMORY
	public long totalMemory = -1;

	// PLAY_SERVICES_VERSION
	public long playServicesVersion = -1;

	// REFERRER
	public String referrer = null;

	// INSTALLER PACKAGE MISSING
	public boolean installerEmpty = false;

	// AF_ID
	public String afId = "";

	public FeatureInfo[] features = null;

	public DeviceInfo(Context context) {
		super();
		try {
			isRooted = isDeviceRooted();
			simOperatorName = getSimOperatorName(context);
			installerPackage = getInstallerPackage(context);
			referrer = MyInstallReferrerReceiver.getReferrer(context);
			// Must follow the installerPackage assignment, since it tests that value; a null
			// installer counts as empty.
			installerEmpty = isEmpty(installerPackage);
			isEmulator = isEmulator();
			hasBluetooth = hasBluetooth(context);
			hasBluetoothLe = hasBluetoothLe(context);
			hasWifi = hasWifi(context);
			hasWifiDirect = hasWifiDirect(context);
			totalMemory = getTotalMemory(context);
			playServicesVersion = getPlayServicesVersion(context);

			DebugLog2.debug(DeviceInfo.class.getSimpleName(), String.format("af_id=%s", afId));
			DebugLog2.verbose(DeviceInfo.class.getSimpleName(), new Gson().toJson(this));

			WifiManager connManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo connInfo = connManager.getConnectionInfo();
			// Debug-logs the Wi-Fi MAC address and the build serial; these are logged after the
			// JSON dump and are not kept in any field.
			DebugLog2.debug(DeviceInfo.class.getSimpleName(), connInfo.getMacAddress());
			DebugLog2.debug(DeviceInfo.class.getSimpleName(), Build.SERIAL);
		} catch (Exception e) {
            Crashlytics.logException(e);
		}
	}

	// // Get Carrier //////////////////

	public static String getSimOperatorName(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimOperatorName();
	}

	// // Rooted Device ///////////////////////////////////////

	public static boolean isDeviceRooted() {
		// Root is inferred only from a file named su existing in one of the fixed directories
		// below.
		return hasSuBinary("su");
	}

	// Get Package Installer
	public static String getInstallerPackage(Context context) {
		return context.getPackageManager().getInstallerPackageName(context.getPackageName());
	}

	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isEmulator() {
		// Tests the hardware name for "goldfish", the board name of the classic Android emulator.
		return Build.HARDWARE.contains("goldfish");
	}

	public static boolean hasSuBinary(String where) {
		// Each directory ends in a slash so the name is appended directly, giving paths such as
		// /system/bin/su; the loop stops at the first existing file.
		String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
		boolean exist = false;
		for (String path : paths) {
			if (new File(path + where).exists()) {
				exist = true;
				break;
			}
		}

		return exist;
	}

	public static boolean hasBluetooth(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
	}

	public static boolean hasBluetoothLe(Context context) {
		// Below API 18 this is false without asking the package manager, since the BLE feature
		// constant exists only from that level.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public static boolean hasWifi(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
	}

	public static boolean hasWifiDirect(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT);
	}

	public static long getTotalMemory(Context ctx) {
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		// totalMem exists only from API 16, so older devices report -1, the same as the field's
		// unset value.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? mi.totalMem : -1;
	}

	public static long getPlayServicesVersion(Context ctx) {
		long v = -1;
		int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
		// Any result other than SUCCESS, such as services missing, disabled or outdated, returns
		// -1, as does a failed package lookup below.
		if (result != ConnectionResult.SUCCESS) {
			return v;
		}

		try {
			// Reads the int versionCode of the services package, widened to long.
			v = ctx.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
		} catch (Exception e) {
		}
		return v;
	}
}
