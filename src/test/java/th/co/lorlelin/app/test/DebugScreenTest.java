/*
 * Checks that the test screen's domain dialog switches the server host to the dev domain and
 * restarts the app. The screen first shows the current host. Choosing the dev radio button and
 * confirming must store the new domain, point ServerHost at it, finish MainActivity, schedule an
 * alarm that relaunches MainActivity and end the process. The live host is saved first and written
 * back in a finally block, whatever the assertions do.
 */
package th.co.lorlelin.app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.DomainStore;
import unnamed.ServerHost;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void theTestScreenSwitchesTheDomainAndRestartsTheApp() throws Exception {
        MainActivity main = AppDriver.openHome();
        // The permission is granted before the screen is built, so its setup runs with the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(AppDriver.texts(test.getWindow().getDecorView()).contains("http://" + ServerHost.getHost()));

        // Read before the switch, so the finally block can restore it.
        String live = ServerHost.getHost();
        test.findViewById(R.id.button_domain).performClick();
        Dialog domains = ShadowDialog.getLatestDialog();
        ((RadioGroup) domains.findViewById(R.id.radio_group_domain)).check(R.id.radiobtn_dev);
        try {
            domains.findViewById(R.id.dialog_positive2).performClick();
            assertEquals("dev-m.shop.example", DomainStore.getInstance().getDomain(null));
            assertEquals("dev-m.shop.example", ServerHost.getHost());
            assertTrue(ServerHost.useTestHost && main.isFinishing());
            AlarmManager alarms = (AlarmManager) test.getSystemService(Context.ALARM_SERVICE);
            // The restart alarm's PendingIntent must target MainActivity, which relaunches the app
            // after the process ends.
            assertEquals(MainActivity.class.getName(),
                    shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
            // Robolectric only records the end of the process; the JVM goes on.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            DomainStore.getInstance().setDomain(live); // the app's preferences outlive this test
        }
    }
}
