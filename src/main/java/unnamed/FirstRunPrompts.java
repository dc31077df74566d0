/*
 * Decides when to show a NotificationPermissionFragment, based on flags kept in AppPreferences.
 * The constructor stores the activity in a static weak reference that askNotificationAfterPurchase
 * and askNotificationAfterTwoDays read through activityRef.get(), so an instance has to be created
 * before those are called; askNotificationOnFirstOpen takes its activity as a parameter. The
 * first-open prompt records the user's answer and, on refusal, the time of refusal, which the
 * two-day prompt later compares against. All three prompts show the fragment under
 * purchaseEventTag.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import th.co.lorlelin.app.util.NotificationPermissionFragment;

public class FirstRunPrompts{
	private static final String logTag = "cdj";
	/**
	 * Weak, so holding it does not keep the activity alive. askNotificationAfterPurchase and askNotificationAfterTwoDays
	 * show nothing once that activity has been collected.
	 */
	public static WeakReference<FragmentActivity> activityRef;

	public static String purchaseEventTag = "PURCHASE_EVENT";
	
	public FirstRunPrompts(FragmentActivity activity) {
		FirstRunPrompts.activityRef = new WeakReference<>(activity);
	}
	
	public static void askNotificationAfterPurchase() {
		FragmentActivity activity = activityRef.get();
		// Shown only if neither the purchased flag nor the notification permission flag is set;
		// any answer then sets the purchased flag, which stops this prompt from being shown again.
		if (activity != null && !AppPreferences.getBoolean("BOOLEAN_HAS_USER_PURCHASED", false) && !AppPreferences.getBoolean("BOOLEAN_NOTIFICATION_PERMISSION", false)) {
			DebugLog.logVerbose(logTag, "purchaseEvent()");
			NotificationPermissionFragment npf = NotificationPermissionFragment.newInstance(NotificationPermissionFragment.Type.FIRSTPURCHASE, new NotificationPermissionFragment.ResultListener() {
				@Override
				public void onResult(Boolean isPermissionGranted) {
					AppPreferences.setBoolean("BOOLEAN_HAS_USER_PURCHASED", true);
				}
			});
			
			npf.show(activity.getSupportFragmentManager(), purchaseEventTag);
		}
	}
	
	public static void askNotificationOnFirstOpen(FragmentActivity activity, final NotificationPermissionFragment.ResultListener listener) {
		// When the prompt is skipped, the listener gets null instead of true or false, so callers
		// must handle a null Boolean.
		if (activity != null && !AppPreferences.getBoolean("BOOLEAN_NOTIFICATION_PERMISSION", false) && !AppPreferences.getBoolean("BOOLEAN_HAS_SHOWN_FIRST_RUN", false)) {
			DebugLog.logVerbose(logTag, "firstOpenEvent()");
			NotificationPermissionFragment npf = NotificationPermissionFragment.newInstance(NotificationPermissionFragment.Type.FIRSTOPEN, new NotificationPermissionFragment.ResultListener() {
				@Override
				public void onResult(Boolean isPermissionGranted) {
					listener.onResult(isPermissionGranted);
					AppPreferences.setBoolean("BOOLEAN_NOTIFICATION_PERMISSION", isPermissionGranted);
					if (isPermissionGranted) {
						// Storing 0 makes isTwoDaysPassed return false, so after a grant the
						// two-day prompt is not shown.
						AppPreferences.setLong("LONG_DISALLOW_NOTIFICATION", 0L);
					} else {
						// The refusal time starts the two-day wait checked by askNotificationAfterTwoDays.
						AppPreferences.setLong("LONG_DISALLOW_NOTIFICATION", Calendar.getInstance().getTimeInMillis());
					}
					AppPreferences.setBoolean("BOOLEAN_HAS_SHOWN_FIRST_RUN", true);
				}
			});
			npf.show(activity.getSupportFragmentManager(), purchaseEventTag);
		} else {
			listener.onResult(null);
		}
	}
	
	public static void askNotificationAfterTwoDays() {
		FragmentActivity activity = activityRef.get();
		// If no refusal time was ever stored, the default is the current time, which is never more
		// than two days ago, so the prompt is not shown.
		if (activity != null && !AppPreferences.getBoolean("BOOLEAN_NOTIFICATION_PERMISSION", false) && isTwoDaysPassed(AppPreferences.getLong("LONG_DISALLOW_NOTIFICATION", System.currentTimeMillis()))) {
			DebugLog.logVerbose(logTag, "afterTwoDayEvent()");
			NotificationPermissionFragment npf = NotificationPermissionFragment.newInstance(NotificationPermissionFragment.Type.AFTERTWODAY, new NotificationPermissionFragment.ResultListener() {
				@Override
				public void onResult(Boolean isPermissionGranted) {
				}
			});
			npf.show(activity.getSupportFragmentManager(), purchaseEventTag);
		}
	}
	
	public static boolean isTwoDaysPassed(long firstRunMillis) {
		if (firstRunMillis != 0) {
			// Example: a refusal at time T shows the prompt only once the current time is greater
			// than T + 172,800,000 ms; a value of 0 returns false at once.
			long after48FromFirstRun = firstRunMillis + TimeUnit.DAYS.toMillis(2);
			long now = System.currentTimeMillis();
			DebugLog.logVerbose(logTag, "now: " + now + " after48FromFirstRun: " + after48FromFirstRun);
			Calendar.getInstance().setTimeInMillis(now);
			Calendar.getInstance().setTimeInMillis(after48FromFirstRun);
			if (now > after48FromFirstRun) {
				return true;
			}
		}
		return false;
	}
}
