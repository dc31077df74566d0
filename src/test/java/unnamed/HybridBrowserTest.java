/*
 * Logs a member in, taps the cart button and checks that the hybrid browser opens inside
 * MainActivity's browser container. The loaded URL must be the configured cart URL with the app's
 * common query parameters. The member's cookies must be set for it, and the XSITE cookie is added
 * once the page-start callback runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HybridBrowserTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void theCartButtonOpensTheMembersCartPageInMainActivityWithTheCommonParamsAndCookies() throws Exception {
        MainActivity main = AppDriver.openHome();
        AppDriver.logIn("somchai@example.com", "pass1234");
        String cart = PreloadData.getInstance().getUrl("cartUrl");
        main.findViewById(R.id.cartButton).performClick();
        View container = main.findViewById(R.id.browser_container);
        // The browser counts as opened in MainActivity only when its view's parent is
        // browser_container.
        AppDriver.waitFor("the browser in MainActivity", () -> HBComponentManager.getInstance().getCurrentBrowser() != null
                && HBComponentManager.getInstance().getCurrentBrowser().getView().getParent() == container);
        assertEquals(View.VISIBLE, container.getVisibility());

        WebView web = HBComponentManager.getInstance().getCurrentWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        Uri uri = Uri.parse(loaded);
        // Requiring cart + "?" checks that the common parameters come as a query on the configured
        // URL itself.
        assertTrue(loaded, loaded.startsWith(cart + "?"));
        assertEquals("01", uri.getQueryParameter("appId"));
        assertEquals("appmw", uri.getQueryParameter("appType"));
        assertEquals("android", uri.getQueryParameter("deviceType"));

        // The page gets the member's session, and at its start (as the WebView tells the app) the XSITE cookie.
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("JSESSIONID="));
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded, null);
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("XSITE=" + ServerHost.appKey));
    }
}
