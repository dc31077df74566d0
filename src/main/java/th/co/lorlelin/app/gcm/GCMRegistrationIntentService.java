/*
 * Fetches a push registration token from InstanceID, packs it with device and app details into a
 * PushSettingRootData, and sends it to the server through ApiHelper in one blocking call. The
 * "sent successfully" flag in AppPreferences is cleared first and written again only at the end. A
 * run therefore leaves it false after any failure, including an early return. The token itself is
 * stored only when the server reply carries errCode "200". Each failure path calls scheduleRetry,
 * which sets an alarm to start this same service again 30 to 60 minutes later.
 */
package th.co.lorlelin.app.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

import skt.tmall.mobile.push.domain.PushSettingRootData;

import th.co.lorlelin.app.Mobile11stApplication;

import unnamed.ApiHelper;
import unnamed.DebugLog;
import unnamed.AppPreferences;
import unnamed.DebugLog2;

public class GCMRegistrationIntentService extends IntentService {
	private static final String TAG = GCMRegistrationIntentService.class.getSimpleName();

	public GCMRegistrationIntentService() {
		super(TAG);
		DebugLog2.debug(TAG, "RegistrationIntentService() constructor");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		InstanceID instanceId = InstanceID.getInstance(GCMRegistrationIntentService.this);
		String token = null;
		String pushSettingString = "";
		String errorCode = "";
		boolean isTokenSentSuccessfully = false;

		// Reset before any work, so an early return after a failed token fetch leaves the flag
		// false, because that return skips the final store.
		AppPreferences.setBoolean("BOOLEAN_GCM_TOKEN_PUSH_KEY_IS_SENT_TO_SERVER_SUCCESSFULLY", false);

		try {
			String senderId = "YOUR_GCM_SENDER_ID";
			// getToken blocks on the network, which is acceptable here because IntentService runs
			// onHandleIntent on a worker thread.
			token = instanceId.getToken(senderId, "GCM", null);
		} catch (IOException ex) {
			DebugLog2.error(TAG, "onHandleIntent(Intent), Failed instanceID.getToken, Exception: " + ex.getLocalizedMessage());
			DebugLog.logError(TAG, "onHandleIntent(Intent), Failed instanceID.getToken, Exception: " + ex.getMessage());

			scheduleRetry();
			return;
		}

		DebugLog2.debugFormat(TAG, "onHandleIntent(Intent), GCM Registration Token: %s", (token != null ? token : "null"));
		// A null token skips the send entirely; isTokenSentSuccessfully stays false, so a retry is
		// scheduled below.
		if (token != null) {
			HashMap<String, String> map = new HashMap<>();
			PushSettingRootData data = new PushSettingRootData();

			data.setErrCode("200");
			data.setAppId("01");
			data.setDeviceId(AppPreferences.getString("ADS_ID", ""));
			data.setAppVersion(String.valueOf(239));
			data.setAutoLogin(AppPreferences.getBoolean("LOGIN_AUTO", false));
			data.setOsName("Android");
			data.setOsVersion(Build.VERSION.RELEASE);
			data.setPushKey(token);

			// If serialization throws, "groups" is simply absent from the map and the request is
			// still sent without it.
			try {
				map.put("groups", ApiHelper.getInstance().getRetrofit().getGson().toJson(data));
			} catch (JsonParseException e) {
				DebugLog2.errorFormat(TAG, "parsing 'groups' failed -> %s", e.getMessage());
				Crashlytics.logException(e);
			}

			try {
				Call<PushSettingRootData> httpClient = ApiHelper.getInstance().pushGcmToken(token, map);
				// A synchronous execute is used because this method already runs off the main
				// thread.
				Response<PushSettingRootData> resp = httpClient.execute();
				// Success needs both an HTTP 2xx status and the body's own errCode "200"; a 2xx
				// reply carrying any other errCode, or no body, still counts as a failure.
				if (resp.isSuccessful() && resp.code() >= 200 && resp.code() < 300) {
					PushSettingRootData rootData = resp.body();
					if (rootData != null) {
						pushSettingString = rootData.toString();
						DebugLog2.debugFormat(TAG, "pushSettingString:\n%s", pushSettingString);
						String code = rootData.getErrCode();
						errorCode = code;
						if (code != null) {
							isTokenSentSuccessfully = code.equalsIgnoreCase("200");
						}
					}
				}
			} catch (IOException e) {
				String errorMessage = e.getMessage();
				DebugLog2.errorFormat(TAG, "Failed sending GCM Token. Error:\n%s", errorMessage);
				DebugLog.logError(TAG, "Failed sending GCM Token. Error:\n%s", errorMessage);
				// The exception message stands in as errorCode so the failure log below shows it.
				errorCode = errorMessage;
			}
		}

		if (!isTokenSentSuccessfully) {
			DebugLog.logInfo(TAG, "error: %s\ntoken: %s\npushSettingString: %s\n", (errorCode == null ? "null" : errorCode), (token == null ? "null" : token), (pushSettingString == null ? "null" : pushSettingString));

			scheduleRetry();
		} else {
			AppPreferences.setString("STRING_GCM_TOKEN_PUSH_KEY_VALUE", token); // store token
		}
		AppPreferences.setBoolean("BOOLEAN_GCM_TOKEN_PUSH_KEY_IS_SENT_TO_SERVER_SUCCESSFULLY", isTokenSentSuccessfully); // store success
	}

	private void scheduleRetry() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent startServiceIntent = new Intent(Mobile11stApplication.getInstance(), GCMRegistrationIntentService.class);
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, startServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Random rand = new Random(Calendar.getInstance().getTimeInMillis());
		// nextInt(1800001) yields 0 to 1800000, so the delay is 1800000 to 3600000 ms; a draw of
		// 600000 gives 2400000 ms, which is 40 minutes.
		int interval = rand.nextInt(1800001) + 1800000; // 0.5 - 1 hr
		DebugLog2.debugFormat(TAG, "Retry Registering GCM Again in %s sec", String.valueOf(interval));
		// Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every call, so
		// a new alarm replaces an earlier pending retry instead of stacking; RTC_WAKEUP fires even
		// while the device sleeps.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
	}
}
