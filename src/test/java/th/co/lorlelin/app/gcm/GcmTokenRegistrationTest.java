/*
 * Runs the token registration service once on its intent. It then checks that a push token was
 * stored in preferences and marked as sent, and that the local server reports the same token as
 * the device's push key.
 */
package th.co.lorlelin.app.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.co.lorlelin.app.LocalServers;
import unnamed.ApiHelper;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class GcmTokenRegistrationTest {

    @Test
    public void theRegistrationServiceGetsATokenAndTheServerKeepsItAsTheDevicesPushKey() throws Exception {
        // The local servers must be up before the service runs.
        LocalServers.start();
        AppPreferences.setString("ADS_ID", "gcm-registration-test");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GCMRegistrationIntentService.class);
        // create() and then handleIntent() run the service's work on the test thread, so the
        // checks below need no wait.
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, start).create().handleIntent();

        assertTrue(AppPreferences.getBoolean("BOOLEAN_GCM_TOKEN_PUSH_KEY_IS_SENT_TO_SERVER_SUCCESSFULLY", false));
        String token = AppPreferences.getString("STRING_GCM_TOKEN_PUSH_KEY_VALUE", null);
        assertNotNull(token);
        // Reads the push settings back from the server and compares their push key with the stored
        // token.
        assertEquals(token, ApiHelper.getInstance().selectPushSettings().execute().body().getPushKey());
    }
}
