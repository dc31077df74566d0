package th.co.lorlelin.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.ApiHelper;
import unnamed.AppPreferences;
import unnamed.HybridSchemeManager;

@RunWith(RobolectricTestRunner.class)
public class PushConsentPromptTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void afterTheFirstPurchaseThePromptAsksAndAllowSendsTheAgreementToTheServer() throws Exception {
        MainActivity main = AppDriver.openHome();
        // A device that has bought nothing and answered no prompt yet (the preferences outlive earlier tests).
        AppPreferences.setString("ADS_ID", UUID.randomUUID().toString());
        AppPreferences.remove("BOOLEAN_HAS_USER_PURCHASED");
        AppPreferences.remove("BOOLEAN_NOTIFICATION_PERMISSION");
        assertEquals(false, pushAllowedOnTheServer());

        // A purchase event for one item, sent as JSON URL-encoded into one path segment of the
        // hybrid scheme.
        String purchase = "{\"title\":\"Order complete\",\"items\":[{\"productId\":\"1001\",\"productName\":\"Floral Maxi Dress\",\"price\":890.0,\"quantity\":1}],"
                + "\"productAction\":{\"action\":\"purchase\",\"couponCode\":\"ORDER-1\"}}";
        HybridSchemeManager.getInstance().openHybridScheme(main.getWindow().getDecorView(), "app://ga/ecommerce/" + URLEncoder.encode(purchase, "UTF-8"), main);
        NotificationPermissionFragment[] prompt = new NotificationPermissionFragment[1];
        // The fragment is stored from inside the lambda, and the wait also needs its view, so the
        // message can be read right after.
        AppDriver.waitFor("the notification prompt", () -> (prompt[0] = (NotificationPermissionFragment) main.getSupportFragmentManager().findFragmentByTag("PURCHASE_EVENT")) != null && prompt[0].getView() != null);
        View view = prompt[0].getView();
        assertEquals(main.getString(R.string.noti_permission_firstpurchase), ((TextView) view.findViewById(R.id.txt_message)).getText().toString());

        view.findViewById(R.id.txt_allow).performClick();
        AppDriver.waitFor("the prompt to close", () -> main.getSupportFragmentManager().findFragmentByTag("PURCHASE_EVENT") == null);
        // Tapping allow must also record that the user has purchased, with false as the default if
        // the flag is absent.
        assertTrue(AppPreferences.getBoolean("BOOLEAN_HAS_USER_PURCHASED", false));
        assertEquals(true, pushAllowedOnTheServer());
    }

    /** What the server keeps for this device, read as the settings screen reads it. */
    private static Object pushAllowedOnTheServer() throws Exception {
        // Returns Object, so the asserts compare against boxed Booleans and a null value fails
        // instead of throwing.
        return ApiHelper.getInstance().selectPushSettings().execute().body().getGroups().get(0).getItems().get(0).getValue();
    }
}
