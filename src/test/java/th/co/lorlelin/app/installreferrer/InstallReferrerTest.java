/*
 * Sends the install referrer broadcast to the app's own package and checks that the receiver
 * stores the referrer string exactly as it was sent.
 */
package th.co.lorlelin.app.installreferrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void theInstallReferrerBroadcastStoresTheReferrer() {
        Context app = RuntimeEnvironment.getApplication();
        String referrer = "utm_source=partner&utm_medium=banner&utm_campaign=launch";
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
        // Receivers run on the main looper, so it is idled before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(referrer, MyInstallReferrerReceiver.getReferrer(app));
    }
}
