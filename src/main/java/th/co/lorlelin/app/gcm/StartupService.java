/*
 * On any broadcast it receives, schedules GCMRegistrationIntentService to start 60000 ms later
 * through a non-waking RTC alarm. FLAG_CANCEL_CURRENT with request code 144322 replaces any
 * earlier PendingIntent, so repeated broadcasts leave one pending start.
 */
package th.co.lorlelin.app.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent pendingIntent = PendingIntent.getService(context, 144322, new Intent(context, GCMRegistrationIntentService.class), PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * 60, pendingIntent);
	}
}
