package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.MainActivity;

/** J24: a native product page shares its link (which opens the product's page) through the share sheet, Facebook and Twitter; a web page shares its address. */
@RunWith(RobolectricTestRunner.class)
public class ProductShareTest {

    /**
     * Leaves the home screen after each test.
     */
    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void shareSendsTheProductLinkToTheChosenApp() throws Exception {
        // Registers the share target before the app starts, so the share sheet can list it.
        addShareTarget();
        MainActivity main = AppDriver.openHome();
        String detail = "http://" + ServerHost.getHost() + "/api/product/getProductDetail.do?prdNo=1002";
        HBComponentManager.getInstance().handleDeepLink("app://goproduct/" + URLEncoder.encode(detail, "utf-8"));
        AppDriver.waitFor("the product", () -> AppDriver.texts(main.getWindow().getDecorView()).contains("Black Mini Dress"));
        ListView page = (ListView) main.findViewById(R.id.list_main);
        // Scrolling to the wish-list cell makes the list lay out the row holding the share
        // buttons; findViewById only sees rows that exist.
        page.setSelection(page.getHeaderViewsCount() + ((ProductDetailAdapter) ((HeaderViewListAdapter) page.getAdapter()).getWrappedAdapter()).getViewTypes().indexOf(ProductCellViewTypes.VIEW_TYPE_WISH_LIST));
        View[] share = new View[1];
        AppDriver.waitFor("the share button", () -> (share[0] = page.findViewById(R.id.product_share_etc)) != null);
        share[0].performClick();
        ShareSheet[] sheet = new ShareSheet[1];
        // find only returns a shown sheet, and the LINE label shows that the registered share
        // target was loaded into it.
        AppDriver.waitFor("the share sheet with LINE", () -> (sheet[0] = find(main.getWindow().getDecorView(), ShareSheet.class)) != null
                && AppDriver.texts(sheet[0]).contains("LINE"));
        ListView targets = find(sheet[0], ListView.class);
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        Intent sent = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("jp.naver.line.android", sent.getComponent().getPackageName());
        assertEquals(ServerHost.getHost() + "/product/getProductDetail.do?prdNo=1002  Black Mini Dress", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The first space-separated token is the link; opening it must return the product's page
        // on the server.
        try (Scanner shared = new Scanner(new URL("http://" + sent.getStringExtra(Intent.EXTRA_TEXT).split(" ")[0]).openStream(), "UTF-8")) {
            assertTrue(shared.useDelimiter("\\A").next().contains("<h1>Black Mini Dress</h1>"));
        }

        // Facebook and Twitter (through the URL shortener) get the product's link from the server's share entries.
        String link = "http://" + ServerHost.getHost() + "/productdetail/black-mini-dress-1002";
        page.findViewById(R.id.product_share_facebook).performClick();
        // The product_share_facebook button is checked through its first log line under the
        // ShareDialog tag.
        assertEquals("share " + link, ShadowLog.getLogsForTag("ShareDialog").get(0).msg);
        page.findViewById(R.id.product_share_twitter).performClick();
        // The product_share_twitter button must start an intent whose text is the same product
        // link.
        assertEquals(link, AppDriver.nextStarted().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aWebPageSharesItsAddressWithoutTheAppsOwnParameters() throws Exception {
        AppDriver.openHome();
        HBComponentManager.getInstance().handleDeepLink("http://" + ServerHost.getHost() + "/m/event?id=1");
        AppDriver.waitFor("the page", () -> HBComponentManager.getInstance().getCurrentWebView() != null
                && HBComponentManager.getInstance().getCurrentWebView().getUrl().contains("/m/event?id=1"));
        HBComponentManager.getInstance().handleDeepLink("app://share/page");
        // The share intent comes wrapped in a chooser, so the text is read from the inner intent
        // in EXTRA_INTENT.
        String shared = AppDriver.nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The trailing & requires at least one further parameter to remain after id=1, while the
        // regex below rules out the app's own parameters.
        assertTrue(shared, shared.startsWith("http://" + ServerHost.getHost() + "/m/event?id=1&"));
        assertFalse(shared, shared.matches(".*(appId|appType|appVCA|deviceId|tStoreYN|deviceType)=.*"));
    }

    /** A messaging app that takes shared text, as a device has. */
    static void addShareTarget() {
        ResolveInfo line = new ResolveInfo();
        line.activityInfo = new ActivityInfo();
        line.activityInfo.packageName = "jp.naver.line.android";
        line.activityInfo.name = "jp.naver.line.android.ShareActivity";
        line.nonLocalizedLabel = "LINE";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), line);
    }

    /**
     * Searches depth-first in child order and returns the first view of the type that isShown()
     * accepts, meaning the view and its ancestors are visible. Returns null when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
