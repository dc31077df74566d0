/*
 * Drives a native product page's option drawer as a logged-in member, through add to cart and buy
 * now. openHomeLoggedIn signs in through the real login screen and hands the result back to the
 * home activity. chooseOptions opens a product by deep link, opens the drawer and picks one value
 * per option level; row() finds list rows by position or text. The buy-now test replaces
 * Robolectric's WebView shadow with ShadowPostingWebView so it can check the posted order URL and
 * body.
 */
package th.co.lorlelin.app.subfragment.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.LoginActivity;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.view.CartView;
import unnamed.ApiHelper;
import unnamed.AuthenticationHelper;
import unnamed.HBComponentManager;
import unnamed.LoginBaseBinding;
import unnamed.LoginFragment;
import unnamed.ServerHost;

/** J15: the option drawer of a native product page, add to cart and buy now, as a logged-in member; the drawer shared by product pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductOptionDrawerTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void addToCartGrowsTheMembersCartAndTheBadgeFollows() throws Exception {
        MainActivity main = openHomeLoggedIn();
        // The count is read from the API before and after, so the check compares server state and
        // not the badge.
        int before = ApiHelper.getInstance().getCartCount().execute().body().entries.cartCount;
        ProductOptionDrawer drawer = chooseOptions(main, "1003", "Black", "M");
        AppDriver.waitFor("the line's price", () -> AppDriver.texts(drawer).contains("250 THB"));
        drawer.findViewById(R.id.buttonQuote).performClick();
        AppDriver.waitFor("the server's answer", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("added to your cart"));
        assertEquals(before + 1, (int) ApiHelper.getInstance().getCartCount().execute().body().entries.cartCount);
        CartView badge = (CartView) main.findViewById(R.id.cartView);
        // The badge is checked separately, after the server count, and may update later, so the
        // test waits for it.
        AppDriver.waitFor("the badge", () -> badge.amount == before + 1);
    }

    @Test
    public void theNextProductsDrawerOffersItsOwnOptions() throws Exception {
        MainActivity main = openHomeLoggedIn();
        chooseOptions(main, "1003", "Black", "M");
        // Going back first lets the second product load into the same drawer; chooseOptions then
        // waits for that product's number, so values left from 1003 cannot pass.
        main.onBackPressed();
        ProductOptionDrawer drawer = chooseOptions(main, "1002", "M");
        AppDriver.waitFor("the line's price", () -> AppDriver.texts(drawer).contains("990 THB"));
    }

    /** Robolectric's WebView keeps no record of postUrl, which the sub-browser opens pages with. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Holds the URL and the body joined by a space; it stays null until postUrl is called.
         */
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // The body is decoded with the platform's default charset.
            posted = url + " " + new String(postData);
        }
    }

    @Test
    @Config(shadows = ShadowPostingWebView.class)
    public void buyNowOpensTheOrderUrlThatTheServerGives() throws Exception {
        MainActivity main = openHomeLoggedIn();
        ProductOptionDrawer drawer = chooseOptions(main, "1001", "Blue", "S");
        drawer.findViewById(R.id.buttonBuy).performClick();
        // String.valueOf turns a null field into "null" while the page is still loading. The
        // pattern expects the order sheet URL for product 1001, a space, then a body that starts
        // with a numeric ordNo.
        AppDriver.waitFor("the order sheet", () -> HBComponentManager.getInstance().getCurrentBrowser() != null
                && String.valueOf(((ShadowPostingWebView) Shadow.extract(HBComponentManager.getInstance().getCurrentBrowser().getWebView())).posted)
                        .matches("http://" + ServerHost.getHost() + "/order/orderSheet\\.do\\?&prdNo=1001 ordNo=\\d+&prdNo=1001&.*"));
    }

    /** Opens the product, opens the drawer with its cart button (a second tap, with no option chosen, asks for one) and picks a value on each option level. */
    static ProductOptionDrawer chooseOptions(MainActivity main, String prdNo, String... choices) throws Exception {
        String detail = "http://" + ServerHost.getHost() + "/api/product/getProductDetail.do?prdNo=" + prdNo;
        HBComponentManager.getInstance().handleDeepLink("app://goproduct/" + URLEncoder.encode(detail, "utf-8"));
        ProductOptionDrawer drawer = (ProductOptionDrawer) main.findViewById(R.id.option_drawer);
        // The product number is compared too, because the drawer can still hold the previous
        // product's data.
        AppDriver.waitFor("the product", () -> drawer.productData != null
                && prdNo.equals(drawer.productData.optJSONObject("prdInfo").optJSONObject("prdBasic").optString("prdNo")));
        // The first tap loads the options; the second, with nothing chosen, must raise the prompt
        // that asks for an option.
        drawer.findViewById(R.id.buttonQuote).performClick();
        AppDriver.waitFor("the product's options", () -> drawer.getOptData() != null && prdNo.equals(drawer.getOptData().optString("prdNo")));
        drawer.findViewById(R.id.buttonQuote).performClick();
        AppDriver.waitFor("the ask for an option", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please select an option."));
        ShadowDialog.getLatestDialog().dismiss();
        ListView options = (ListView) drawer.findViewById(R.id.bottomPopupList), values = (ListView) drawer.findViewById(R.id.cartPopupList);
        for (int level = 0; level < choices.length; level++) {
            // Each level is chosen in two steps: tap the level's row by position, then the value
            // by its text. For "Black", "M" that is row 0 then "Black", then row 1 then "M".
            row(options, level).performClick();
            row(values, choices[level]).performClick();
        }
        AppDriver.waitFor("the chosen line", drawer::hasSelectedOption);
        return drawer;
    }

    static View row(ListView list, Object textOrIndex) throws Exception {
        // A one-element array lets the lambda hand the row out; if several rows match, the last
        // one is kept.
        View[] found = new View[1];
        AppDriver.waitFor("row " + textOrIndex, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // An Integer argument matches by position and a String by text, since a String
                // never equals a boxed index.
                if (textOrIndex.equals(i) || AppDriver.texts(list.getChildAt(i)).contains(textOrIndex)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null && list.isShown();
        });
        return found[0];
    }

    /**
     * Logs the member in through the app's login screen, as requireLogin opens it. The session of an
     * earlier test may be known to PreloadData but not to this test's cookie store, so it is dropped first.
     */
    static MainActivity openHomeLoggedIn() throws Exception {
        MainActivity main = AppDriver.openHome();
        AuthenticationHelper.clearSession();
        AuthenticationHelper.requireLogin(null, main);
        // Builds the login screen from the intent that requireLogin started for a result.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        AppDriver.waitFor("the login form", () -> login.getSupportFragmentManager().findFragmentById(R.id.fragment_content) != null);
        LoginBaseBinding form = ((LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).binding;
        form.emailField.setText("somchai@example.com");
        form.passwordField.setText("pass1234");
        form.loginButton.performClick();
        AppDriver.waitFor("the login", login::isFinishing);
        // Returning the login result to the home activity lets it continue as the logged-in
        // member.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return main;
    }
}
