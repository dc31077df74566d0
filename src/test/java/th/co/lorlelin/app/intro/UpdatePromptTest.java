/*
 * Starts the launch screen against a server set to report version 240, a version the test name
 * places above the app's. It checks that the optional update prompt shows, that its positive
 * button opens the server's update page with ACTION_VIEW, and that the launch screen then
 * finishes.
 */
package th.co.lorlelin.app.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.ShopServer;
import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.LocalServers;
import th.co.lorlelin.app.data.PreloadData;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Test
    public void aServerVersionAboveTheAppsAsksForTheUpdateAndOpensTheStore() throws Exception {
        ShopServer server = LocalServers.startWithVersion("240");
        // Preload data is cleared before the launch and again in finally, so no preload data set
        // before or during this test carries over.
        PreloadData.getInstance().setPreloadJson(RuntimeEnvironment.getApplication(), null);
        try {
            AppDriver.framesFollowTheClock();
            InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
            // Polls until Robolectric has recorded an alert dialog, which appears only after the
            // launch work.
            AppDriver.waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(init.getString(th.co.godic.lorlelin.R.string.error_optional_update), shadowOf(prompt).getMessage().toString());

            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent store = AppDriver.nextStarted();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The update page lives on the local server, on whatever port it got.
            assertEquals("http://127.0.0.1:" + server.port() + "/m/appUpdate", store.getDataString());
            // After the positive button, the launch screen must be finishing.
            assertTrue(init.isFinishing());
        } finally {
            // Runs even when a check fails, so the server is stopped and the preload data cleared
            // in every case.
            server.stop();
            PreloadData.getInstance().setPreloadJson(RuntimeEnvironment.getApplication(), null);
        }
    }
}
