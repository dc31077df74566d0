/*
 * Feeds a push message intent to the listener service and checks both the notification it posts
 * and the launch intent behind it. The message carries only a sender, an id and a type. The
 * notification is looked up by the hash of that id. Its content intent, once sent, must open the
 * launch activity with the push extras copied over. The expected title and text are not in the
 * message itself.
 */
package th.co.lorlelin.app.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.LocalServers;
import th.co.lorlelin.app.intro.InitActivity;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aPushMessageBecomesANotificationWhoseTapOpensTheLauncherWithThePushExtras() throws Exception {
        LocalServers.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("msgID", "MSG-1002").putExtra("msgType", "2");
        // startCommand(0, 1) delivers the message with no flags and start id 1, after create as
        // the system would.
        Robolectric.buildService(LorleLinGCMListenerService.class, message).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits until exactly one notification has been posted.
        AppDriver.waitFor("the notification", () -> notifications.size() == 1);
        // The notification's id is the hash code of the message id, so the lookup uses that same
        // hash.
        Notification shown = notifications.getNotification("MSG-1002".hashCode());
        assertEquals("Your cart misses you", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Items in your cart are selling fast.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the PendingIntent records the started activity in the shadow application instead
        // of launching it.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), opened.getComponent().getClassName());
        // start_option marks the launch as coming from a push, and the message's id and type ride
        // along as extras.
        assertEquals("push", opened.getStringExtra("start_option"));
        assertEquals("MSG-1002", opened.getStringExtra("msgID"));
        assertEquals("2", opened.getStringExtra("msgType"));
    }
}
