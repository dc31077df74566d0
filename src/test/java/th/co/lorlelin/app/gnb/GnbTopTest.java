/*
 * Checks the home screen's top bar: its search box, its cart button and its cart badge. The test
 * first logs in over plain HTTP in a session of its own and adds an item, so the server's cart
 * count is above zero. It then opens the app as a guest, where the badge reads 0. A guest's cart
 * tap starts the login screen. After the login and the handed-back result, the main browser must
 * load the cart page and the badge must show the server's count. A logout returns the badge to 0.
 */
package th.co.lorlelin.app.gnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.LocalServers;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.LoginActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.search.SearchActivity;
import unnamed.DimenUtil;
import unnamed.HBComponentManager;
import unnamed.HomeTabFragment;

@RunWith(RobolectricTestRunner.class)
public class GnbTopTest {

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void searchOpensSearchAndAGuestsCartButtonLogsInOpensTheCartAndTheBadgeFollowsTheServersCount() throws Exception {
        // The member already has a line in the server's cart (put there on the web, in a session of its own).
        LocalServers.start();
        // The port comes from the shop.port system property, or 18480 when it is unset.
        String server = "http://127.0.0.1:" + Integer.getInteger("shop.port", 18480);
        OkHttpClient web = new OkHttpClient();
        // Keeps only the first cookie pair, up to the first semicolon of Set-Cookie; the calls
        // below send it as their session.
        String session = web.newCall(new Request.Builder().url(server + "/login/performNativeLogin.do?method=login&email=somchai%40example.com&ordScrtNO=pass1234")
                .build()).execute().header("Set-Cookie").split(";")[0];
        // Adds product 1014 in that session; the response is closed unread.
        web.newCall(new Request.Builder().url(server + "/api/product/getCartAddResult.do?prdNo=1014").header("Cookie", session).build()).execute().close();
        // Reads entries.cartCount from the JSON reply; this is the number later expected on the
        // badge.
        int count = new JSONObject(web.newCall(new Request.Builder().url(server + "/api/main/getCartCount").header("Cookie", session).build())
                .execute().body().string()).getJSONObject("entries").getInt("cartCount");
        assertTrue(count > 0);

        MainActivity main = AppDriver.openHome();
        GnbTop top = (GnbTop) main.findViewById(R.id.gnb_top);
        TextView badge = (TextView) top.findViewById(R.id.amount_text);
        HomeTabFragment home = (HomeTabFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Logs out only when a member is already logged in, so the checks below always start from
        // a guest.
        if (DimenUtil.isMemberLoggedIn()) {
            home.logout();
        }
        AppDriver.waitFor("an empty badge for a guest", () -> "0".contentEquals(badge.getText()));

        top.findViewById(R.id.search_box).performClick();
        // A tap on the search box must start the search screen.
        assertEquals(SearchActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        top.findViewById(R.id.cartButton).performClick();
        Intent request = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
        AppDriver.logIn("somchai@example.com", "pass1234");
        // Hands the login screen's result back to the home with the intent it was started by and
        // no data, as Robolectric does not deliver results itself.
        shadowOf(main).receiveResult(request, 2, null);
        String cart = PreloadData.getInstance().getUrl("cartUrl");
        // The cart URL comes from the preload data, and the loaded URL is matched by prefix, so
        // extra query text after it still passes.
        AppDriver.waitFor("the cart page", () -> HBComponentManager.getInstance().getCurrentWebView() != null
                && String.valueOf(shadowOf(HBComponentManager.getInstance().getCurrentWebView()).getLastLoadedUrl()).startsWith(cart));
        AppDriver.waitFor("the member's cart count on the badge", () -> String.valueOf(count).contentEquals(badge.getText()));

        // A logout must bring the badge back to 0.
        home.logout();
        AppDriver.waitFor("an empty badge after the logout", () -> "0".contentEquals(badge.getText()));
    }
}
