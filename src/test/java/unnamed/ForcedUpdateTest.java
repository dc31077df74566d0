/*
 * Checks the forced-update path from the game intro screen against a shop server started with
 * version "240". The game intro intent that the home screen starts is built into a live activity.
 * The test waits for a dialog showing the need-update message and checks that the user cannot
 * cancel it. Its positive button must open the store URL from the preload data and finish the game
 * screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.ShopServer;
import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.LocalServers;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    @Test
    public void aGameScreenAnsweredUpdateType1SendsTheUserToTheStoreAndExits() throws Exception {
        MainActivity main = AppDriver.openHome();
        // The store URL is read from the preload data before the second server starts, so the
        // expected value comes from the app's preloaded config.
        String updateUrl = PreloadData.getInstance().getPreloadJson().getJSONObject("updateInfo").getString("androidUpdateUrl");
        ShopServer server = LocalServers.startWithVersion("240");
        try {
            GameIntroActivity.start(main);
            // start() only records an intent under Robolectric, so the activity is built from that
            // intent and taken through its lifecycle by setup().
            GameIntroActivity game = Robolectric.buildActivity(GameIntroActivity.class, AppDriver.nextStarted()).setup().get();
            AppDriver.waitFor("the forced update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && game.getString(R.string.app_need_update).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A non-cancelable dialog means back or an outside tap cannot dismiss it, so the
            // answer is forced.
            assertFalse(shadowOf(dialog).isCancelable());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent store = AppDriver.nextStarted();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(updateUrl, store.getDataString());
            assertTrue(game.isFinishing());
        } finally {
            // The extra server is stopped in finally, so a failed assertion does not leave it
            // running.
            server.stop();
        }
    }
}
