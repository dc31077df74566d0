package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.subfragment.product.ProductOptionDrawer;

/** J14: a product link opens the native product page filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Leaves the home screen after the test.
     */
    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void productLinkOpensTheNativeDetailWithTheServersNameAndPrice() throws Exception {
        MainActivity main = AppDriver.openHome();
        String detail = "http://" + ServerHost.getHost() + "/api/product/getProductDetail.do?prdNo=1001";
        // A goproduct deep link carries the URL-encoded detail API URL for product 1001.
        HBComponentManager.getInstance().handleDeepLink("app://goproduct/" + URLEncoder.encode(detail, "utf-8"));
        AppDriver.waitFor("the product page", () -> AppDriver.texts(main.getWindow().getDecorView()).contains("Floral Maxi Dress"));
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        // Checks the category name, both prices and the two action buttons.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Maxi Dresses", "1,290", "890", "Add to cart", "Buy now")));
        // Nothing of the side menu paints over the left edge of the product's name.
        int[] name = new int[2];
        AppDriver.withText(main.getWindow().getDecorView(), "Floral Maxi Dress").getLocationInWindow(name);
        // Probes one pixel below the name's top-left corner, so a side menu lying over the name's
        // left edge would be reported.
        assertFalse(paintsAt(main.findViewById(R.id.side_menu_frame), name[0], name[1] + 1));

        // Scrolled past the tabs, their floating copy paints over the page under it.
        ListView list = main.findViewById(R.id.list_main);
        // Footers taken off the list come back when attached again.
        ProductFragment product = (ProductFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProductFragment).findFirst().get();
        int footers = list.getFooterViewsCount();
        // A detach followed by an attach must leave the footer count as it was, with no footers
        // lost or doubled.
        product.detachFooters(list);
        product.attachFooters(list);
        assertEquals(footers, list.getFooterViewsCount());
        // The selection index skips the headers, then goes to the tab cell's position and one row
        // past it (+1), so the tabs are scrolled out of view.
        list.setSelection(list.getHeaderViewsCount() + 1 + ((ProductDetailAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getViewTypes().indexOf(ProductCellViewTypes.VIEW_TYPE_TAB));
        // A small smooth scroll makes the list send scroll callbacks, which is when the floating
        // copy of the tabs appears.
        list.smoothScrollBy(10, 100);
        View tabs = main.findViewById(R.id.bottom_sheet_content);
        AppDriver.waitFor("the floating tabs", () -> tabs.isShown() && tabs.getHeight() > 0);
        tabs.getLocationInWindow(name);
        assertTrue(paintsAt(tabs, name[0] + 1, name[1] + 1));

        // The closed option drawer shows its buttons: a tap where "Add to cart" is drawn opens it.
        View cart = main.findViewById(R.id.buttonQuoteTextName);
        cart.getLocationInWindow(name);
        long now = SystemClock.uptimeMillis();
        // A DOWN then UP at the center of the Add to cart button is sent through the decor view,
        // so whatever is drawn on top receives the tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, name[0] + cart.getWidth() / 2f, name[1] + cart.getHeight() / 2f, 0));
        }
        // Runs the queued main-looper work, such as the drawer opening, before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ProductOptionDrawer) main.findViewById(R.id.option_drawer)).isOpen());
    }

    /**
     * Reports whether anything visible paints at window point (x, y). It returns false if the view
     * is not VISIBLE or the point lies outside its rect; the right and bottom edges are exclusive,
     * so x = left + width is outside. Otherwise any child that paints there gives true, and
     * failing that only the view's own background counts. Only each view's own visibility is
     * checked, not its parents'.
     */
    private static boolean paintsAt(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return false;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (paintsAt(((ViewGroup) view).getChildAt(i), x, y)) {
                return true;
            }
        }
        return view.getBackground() != null;
    }
}
