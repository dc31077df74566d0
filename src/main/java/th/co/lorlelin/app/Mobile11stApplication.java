/*
 * Sets up the app process once at start: on the first launch where the BOOLEAN_11_TO_411_MIGRATION
 * preference is not set it clears the cache directory and all preferences, then fixes the server
 * host, records the first-run time, starts the analytics and crash SDKs, measures the screen and
 * initialises cookie and user-agent helpers. It then loads recent searches on a background thread,
 * asks a public IP-geolocation endpoint for a country code and builds a Criteo EventService. The
 * static fields hold the singleton and screen metrics that other code reads. The steps in init()
 * depend on their order, and the country request is asynchronous, so initEventService usually
 * reads a COUNTRY_CODE stored on an earlier launch, or "TH" if none was stored.
 */
package th.co.lorlelin.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.criteo.events.EventService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.igaworks.IgawCommon;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.InitActivity;

import unnamed.ApiHelper;
import unnamed.AppConfig2;
import unnamed.ServerHost;
import unnamed.AppPreferences;
import unnamed.CriteoEventHelper;
import unnamed.DebugLog;
import unnamed.DomainStore;
import unnamed.EventServiceHandler;
import unnamed.FacebookPixelUtil;
import com.google.gson.JsonObject;
import unnamed.HCookieManager;
import unnamed.LocaleUtil;
import unnamed.RakeHelper;
import unnamed.RecentSearchManager;
import unnamed.ScreenUtil2;
import unnamed.UserAgentGenerator;

public class Mobile11stApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance() returns null to anything that calls it earlier.
	 */
	private static Mobile11stApplication instance;
	/**
	 * Passed to ScreenUtil2.getScreenSizeInInches together with displayPixels when initDisplay
	 * runs.
	 */
	public static double[] displaySizes = new double[2];
	public static double screenInches = 0;
	public static int[] displayPixels = new int[2];
	/**
	 * Zero means logStep has not run yet; the first call stamps this and lastStepTime with the
	 * same time.
	 */
	private static long firstStartTime = 0;
	private static long lastStepTime = System.currentTimeMillis();


	/**
	 * Set by initDisplay only when the measured size is strictly above 6 inches, so 7.0 counts as
	 * a tablet and 6.0 does not.
	 */
	public static boolean isTablet = false;

	public static boolean loggingEnabled = false;

	private final String logTag = Mobile11stApplication.class.getSimpleName();

	private boolean started = false;

	public static Mobile11stApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		logStep("Application.onCreate start");

		// The instance must be assigned before init(), because init() and its helpers pass the
		// static instance to clearCache, Fabric and HCookieManager.
		super.onCreate();
		instance = this;

		init();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// Installed here, before onCreate, so classes in secondary dex files can be loaded by the
		// SDK set-up that init() performs.
		MultiDex.install(this);
	}

	/**
	 * Removes the cache directory and its contents; the boolean result is dropped, and any
	 * exception is printed and swallowed so a failure here never stops start-up.
	 */
	public static void clearCache(Context activity) {
		try {
			deleteRecursive(activity.getCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works depth first, because File.delete fails on a non-empty directory. For dir/a.txt it
	 * deletes a.txt, then dir, and returns true. It stops at the first child that fails and
	 * returns false, leaving the rest in place. A null or missing path returns false.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(fileOrDirectory,
						children[i]));
				if (!success) {
					return false;
				}
			}

			return fileOrDirectory.delete();
		} else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
			return fileOrDirectory.delete();
		} else {
			return false;
		}
	}

	private void init() {

		// This runs once per install. The flag is written after clear(), because clear() would
		// otherwise wipe it and the cache would be cleared on every launch.
		if (!AppPreferences
				.getBoolean("BOOLEAN_11_TO_411_MIGRATION", false)) {
			// Relies on instance having been assigned in onCreate; before that it would be null.
			clearCache(instance);
			AppPreferences.clear();
			AppPreferences.setBoolean("BOOLEAN_11_TO_411_MIGRATION", true);
		}
		markStarted();
		// This must run before fetchCountryCode(), which builds the API base URL from
		// ServerHost.getHost().
		initEnvironment();
		recordFirstRunTime();
		initAnalytics(); // starts analytics
		initDisplay();
		initTrackers();
		startInitThread();
		fetchCountryCode();
		 initEventService();
	}

	private void recordFirstRunTime() {
		// Written only on the first launch; later launches keep the original value, which is epoch
		// milliseconds stored as a string.
		if (!AppPreferences.contains("STRING_APP_FIRST_RUN_TIME")) {
			AppPreferences.setString("STRING_APP_FIRST_RUN_TIME",
					String.valueOf(System.currentTimeMillis()));
		}
	}

	private void initDisplay() {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		displayPixels = ScreenUtil2.getScreenResolution(this);
		screenInches = ScreenUtil2.getScreenSizeInInches(this, displayPixels,
				displaySizes);
		// For example, 5.5 gives false and 7.9 gives true.
		isTablet = screenInches > 6;
	}

	private void initAnalytics() {

		// IGAWorks session tracking
		IgawCommon.autoSessionTracking(this);

		// Crashlytics client
		Fabric.with(instance, new Crashlytics());

		FacebookSdk.sdkInitialize(this);
		
		//Facebook Event
		AppEventsLogger.activateApp(Mobile11stApplication.getInstance());
		FacebookPixelUtil.init(this);
		
		RakeHelper.init(this);
		GaWrapper.init(this);
		GaWrapper.getInstance().getDefaultTracker().enableAdvertisingIdCollection(true);
	}

	private void initTrackers() {
		HCookieManager.init(instance);
		HCookieManager.getInstance().configure(instance);
		UserAgentGenerator.getInstance().generateUserAgent();
	}

	/**
	 * Reads the stored domain through DomainStore using AppConfig2.getPlainValue(), writes it back
	 * and hands it to ServerHost. useTestHost is forced to false first, so the device-info log
	 * runs only if setDomain or setHost switch it back on.
	 */
	private void initEnvironment() {

		// initialize with live
		String previousHost = DomainStore.getInstance().getDomain(
				AppConfig2.getPlainValue());

		ServerHost.useTestHost = false;
		DomainStore.getInstance().setDomain(previousHost);

		ServerHost.setHost(DomainStore.getInstance().getDomain(previousHost));

		if (ServerHost.useTestHost) {
			DebugLog.logDeviceInfo("11st-Test", this);
		}
	}

	private void startInitThread() {
		// Runs the recent-search load off the main thread so onCreate does not wait for it; the
		// thread name makes it easy to spot in thread dumps.
		Thread initThread = new Thread(new Runnable() {

			@Override
			public void run() {
				RecentSearchManager.getInstance().loadRecentSearches();
			}
		});
		initThread.setName("initThread");
		initThread.start();
	}

	private void markStarted() {
		if (!started) {
			started = true;
		}
	}

	private void logStep(String name) {

		// Only the first call sets firstStartTime, so every later call updates lastStepTime alone.
		if (firstStartTime == 0) {
			lastStepTime = firstStartTime = System.currentTimeMillis();
		}
		lastStepTime = System.currentTimeMillis();
	}

	private void fetchCountryCode() {
		ApiHelper apiHelper = ApiHelper.getInstance();
		// The base URL is the concatenation of the HTTP prefix, the host set by initEnvironment
		// and the API path, which is why initEnvironment must run first.
		apiHelper.init(AppConfig2.getHttpUrl()
				+ ServerHost.getHost() + AppConfig2.getApiUrl());
		apiHelper.downloadDynamicUrl("http://ip-api.com/json").enqueue(
				new Callback<JsonObject>() {
					@Override
					public void onResponse(Call<JsonObject> call,
							Response<JsonObject> response) {
						JsonObject countryResponse = response.body();
						// Falls back to "TH" when the body is null, has no countryCode key or
						// holds JSON null; a body of {"countryCode":"MY"} stores "MY".
						String countryCode = countryResponse != null
								&& countryResponse.has("countryCode")
								&& !countryResponse.get("countryCode").isJsonNull() ? countryResponse
								.get("countryCode").getAsString()
								: "TH";
						AppPreferences.setString("COUNTRY_CODE",
								countryCode);
					}

					@Override
					public void onFailure(Call<JsonObject> call,
							Throwable t) {
						// A failed request, such as no network, also stores "TH", so COUNTRY_CODE
						// is written after every launch's response or failure.
						AppPreferences.setString("COUNTRY_CODE",
								"TH");
					}
				});
	}

	private void initEventService() {
		EventService eventService = new EventService(this);
		// This reads the value stored before this launch's country request completes, or "TH" if
		// none was stored.
		eventService.setCountry(AppPreferences.getString("COUNTRY_CODE",
				"TH"));
		eventService.setLanguage(LocaleUtil.getLanguageId());
		eventService.setAccountName("th.co.lorlelin.app");
		eventService.a(new EventServiceHandler());
		CriteoEventHelper.setEventService(eventService);
	}

	

	/**
	 * CLEAR_TASK together with NEW_TASK starts InitActivity as the only activity in a new task.
	 * System.exit(0) then ends the process, so the next start runs Application.onCreate and init()
	 * again.
	 */
	public void restartApp() {
		Intent mStartActivity = new Intent(this, InitActivity.class);
		mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mStartActivity);
		System.exit(0);
	}
}
