/*
 * Two tests drive the product option drawer from the page's side, playing the page's script by
 * calling the hybrid JavaScript interface directly. They share the page and lastAnswered fields.
 * pageAnswers, called inside each wait, answers each new option request the app loaded into the
 * page with the OPTIONS JSON, so the drawer fills as if the page had replied. dragOpen then drags
 * the drawer handle up and waits for the options. The second test also picks a colour and checks
 * that the choice goes back to the page as a script call.
 */
package th.co.lorlelin.app.product;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.BrowserPopupManager;
import unnamed.HBComponentManager;
import unnamed.ServerHost;
import unnamed.WebViewJsBridge;

/** J16: a web page in a popup over a product, or a web product page in the main browser, hands its options to the app's option drawer through window.hybrid and hears the choice. */
@RunWith(RobolectricTestRunner.class)
public class WebOptionDrawerTest {

    /**
     * Closes the home after each test.
     */
    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    /**
     * Two select options, Color and Size, with Red and M preselected; Blue's value 102 is what the
     * choice test expects back.
     */
    static final String OPTIONS = "{\"code\":200,\"prdName\":\"Floral Maxi Dress\",\"optionName\":\"2 options\",\"options\":["
            + "{\"idx\":0,\"label\":\"Color\",\"dispType\":\"select\",\"selectedText\":\"Red\",\"option\":[{\"text\":\"Red\",\"value\":\"101\"},{\"text\":\"Blue\",\"value\":\"102\"}]},"
            + "{\"idx\":1,\"label\":\"Size\",\"dispType\":\"select\",\"selectedText\":\"M\",\"option\":[{\"text\":\"S\",\"value\":\"201\"},{\"text\":\"M\",\"value\":\"202\"}]}]}";

    /**
     * The WebView whose script the test plays; each test sets it before any wait that calls
     * pageAnswers.
     */
    WebView page;
    /**
     * The last request string answered, so each request gets a single answer.
     */
    String lastAnswered;

    /** The page's script answers each getAppInitOptionData()/getAppOptionData() the app runs with hybrid.setAppOptionData. */
    boolean pageAnswers() {
        // The app's script calls are read from the last URL the shadow WebView recorded.
        String asked = shadowOf(page).getLastLoadedUrl();
        if (asked != lastAnswered && asked != null && asked.contains("OptionData()")) { // each request is a new string
            lastAnswered = asked;
            ((WebViewJsBridge) shadowOf(page).getJavascriptInterface("hybrid")).setAppOptionData(OPTIONS);
        }
        // Always returns true, so it can stand first in a wait's condition and run on every poll.
        return true;
    }

    @Test
    public void pageOptionsShowInTheDrawerTheUserDragsOpen() throws Exception {
        MainActivity main = AppDriver.openHome();
        String host = "http://" + ServerHost.getHost();
        // Opens the product page for prdNo 1001 through the goproduct link, the page URL encoded
        // into its path.
        HBComponentManager.getInstance().handleDeepLink("app://goproduct/" + URLEncoder.encode(host + "/api/product/getProductDetail.do?prdNo=1001", "utf-8"));
        AppDriver.waitFor("the product", () -> AppDriver.texts(main.getWindow().getDecorView()).contains("Floral Maxi Dress"));
        // The popup JSON names the layer, its page and showOption set to true.
        String popup = "{\"layerName\":\"Options\",\"layerURL\":\"" + host + "/productdetail/floral-maxi-dress-1001\",\"showOption\":true}";
        HBComponentManager.getInstance().handleDeepLink("app://popupBrowser/open/" + URLEncoder.encode(popup, "utf-8"));
        // Waits until the popup manager has a top popup, whose WebView is then played.
        AppDriver.waitFor("the popup page", () -> BrowserPopupManager.getInstance().getTopPopup() != null);
        page = BrowserPopupManager.getInstance().getTopPopup().getWebView();
        ((WebViewJsBridge) shadowOf(page).getJavascriptInterface("hybrid")).setAppOptionData(OPTIONS); // the loaded page hands its options
        View drawer = main.findViewById(R.id.openDrawer);
        // pageAnswers runs on each poll, so requests the app makes while the wait runs are
        // answered too.
        AppDriver.waitFor("the drawer's product name", () -> pageAnswers() && AppDriver.texts(drawer).contains("Floral Maxi Dress"));
        dragOpen(main);
    }

    @Test
    public void aWebProductPageInTheMainBrowserOpensTheDrawerByScriptAndHearsTheChoice() throws Exception {
        MainActivity main = AppDriver.openHome();
        // productNativeYn is set to N in the preload JSON before the link, and the next wait
        // expects the product page in the main browser.
        PreloadData.getInstance().getPreloadJson().put("productNativeYn", "N");
        HBComponentManager.getInstance().handleDeepLink("http://" + ServerHost.getHost() + "/productdetail/floral-maxi-dress-1001");
        // The assignment inside the condition keeps page pointing at the current WebView for the
        // steps after the wait.
        AppDriver.waitFor("the page in the main browser", () -> (page = HBComponentManager.getInstance().getCurrentWebView()) != null
                && page.getUrl().contains("/productdetail/floral-maxi-dress-1001"));
        shadowOf(page).getWebViewClient().onPageStarted(page, page.getUrl(), null); // as the WebView tells the app
        page.scrollTo(0, 500); // the user scrolls down the page, whose script then shows the app's option drawer
        ((WebViewJsBridge) shadowOf(page).getJavascriptInterface("hybrid")).showOption();
        View drawer = main.findViewById(R.id.openDrawer);
        AppDriver.waitFor("the drawer's product name", () -> pageAnswers() && AppDriver.texts(drawer).contains("Floral Maxi Dress"));
        dragOpen(main);
        // Once the drawer is open, its footer shows both buying buttons.
        assertTrue(AppDriver.texts(main.findViewById(R.id.opendrawer_footer)).containsAll(Arrays.asList("Buy now", "Add to cart")));
        // Tapping the preselected Red brings up the list that the next wait searches for Blue.
        AppDriver.tap(AppDriver.withText(drawer, "Red"));
        View[] blue = new View[1];
        // The one-element array lets the lambda hand back the view it found.
        AppDriver.waitFor("the colours", () -> (blue[0] = AppDriver.withText(main.findViewById(R.id.selectbox_list), "Blue")) != null);
        AppDriver.tap(blue[0]);
        // The choice goes back to the page as getAppOptionData with option idx 0 and value 102,
        // Blue's value in OPTIONS.
        AppDriver.waitFor("the choice in the page", () -> shadowOf(page).getLastLoadedUrl()
                .contains("getAppOptionData({\"selectOptions\":[{\"option\":[{\"idx\":0,\"dispType\":\"select\",\"value\":\"102\"}]}]"));
    }

    /** The user drags the handle up slowly, without a fling, past the drawer's peek height; the page's options show. */
    void dragOpen(MainActivity main) throws Exception {
        View drawer = main.findViewById(R.id.openDrawer), handle = main.findViewById(R.id.opendrawer_handle);
        int[] at = new int[2], base = new int[2];
        handle.getLocationInWindow(at);
        drawer.getLocationInWindow(base);
        // The handle's centre is taken relative to the drawer, since events go to the drawer; for
        // example a handle at window y 900 with height 40 over a drawer at y 600 gives y = 320.
        float x = at[0] - base[0] + handle.getWidth() / 2f, y = at[1] - base[1] + handle.getHeight() / 2f;
        // One down time is shared by every event of the gesture.
        long down = SystemClock.uptimeMillis();
        // Down, moves of 30, 150 and 260 pixels, then up at 260; the 300 ms idle after each step
        // keeps the gesture slow.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 260}, {MotionEvent.ACTION_UP, 260}}) {
            // Each offset is subtracted from y, since moving up the screen lowers y.
            drawer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), move[0], x, y - move[1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The drawer counts as open once the option labels and their selected values show.
        AppDriver.waitFor("the options in the drawer", () -> pageAnswers() && AppDriver.texts(drawer).containsAll(Arrays.asList("Color", "Red", "Size", "M")));
    }
}
