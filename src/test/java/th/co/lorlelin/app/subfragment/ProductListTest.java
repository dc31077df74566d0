package th.co.lorlelin.app.subfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.search.SearchActivity;

import unnamed.HBComponentManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductListTest {

    /**
     * The Mobile category's four products in the order the default sort lists them; shown() keeps
     * only these texts, so other labels on the page do not count.
     */
    private static final List<String> MOBILE = Arrays.asList("Clear Phone Case", "Fast Charger 30W", "Nova X1 Smartphone", "Rugged Outdoor Phone R5");

    @After
    public void leave() {
        AppDriver.closeHome();
    }

    /** The products of the Mobile category that the list shows, in its order (the screen is tall enough for all). */
    private static List<String> shown(View page) {
        // The texts are copied first because retainAll changes the list it is called on; what
        // remains keeps the order texts() returned.
        List<String> shown = new ArrayList<>(AppDriver.texts(page));
        shown.retainAll(MOBILE);
        return shown;
    }

    /** Each row shows its price: a discounted one its rate apart from its old price, the plain R5 its price under its name. */
    private static void pricesShown(RecyclerView rows) {
        boolean plainSeen = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i), oldPrice = row.findViewById(R.id.tv_product_item_original_price);
            // Rows without an old-price view are not product rows and are skipped.
            if (oldPrice == null) {
                continue;
            }
            TextView price = row.findViewById(R.id.tv_product_item_final_price);
            View name = row.findViewById(R.id.tv_product_item_name), rate = row.findViewById(R.id.rl_product_item_dc_container);
            assertTrue("a price in row " + i, price.isShown() && price.getHeight() > 0);
            if (AppDriver.texts(row).contains("Rugged Outdoor Phone R5")) {
                plainSeen = true;
                assertEquals("5,490", price.getText().toString());
                assertFalse(oldPrice.isShown());
                // The price must start exactly where the name ends, which places it directly under
                // the name with nothing between them.
                assertEquals(top(name) + name.getHeight(), top(price));
            } else {
                assertTrue("rate and old price in row " + i, rate.isShown() && oldPrice.isShown());
                // Strictly less, so a rate that touches the old price fails.
                assertTrue("a gap after the rate in row " + i, rate.getRight() < oldPrice.getLeft());
            }
        }
        assertTrue(plainSeen);
    }

    /** A view's top within its product cell. */
    private static int top(View view) {
        // Adds up getTop from the view up to the cell root, whose own top counts as 0. For
        // example, a price at 12 inside a container at 40 in the cell gives 52. The view must lie
        // inside an rl_product_item cell, or the walk would climb to a parent that is not a View.
        return view.getId() == R.id.rl_product_item ? 0 : view.getTop() + top((View) view.getParent());
    }

    @Test
    public void sortAndBrandFilterAfterPagingChangeTheCategoryListAndTheActionBarOpensItsPages() throws Exception {
        MainActivity main = AppDriver.openHome();
        // Pages of two, so that the list pages before the sort and the filter.
        String list = PreloadData.getInstance().getApiLinkUrl("categoryPrdList") + "dispCtgrNo=30&pageSize=2";
        // The API link is URL-encoded so that it travels as one path segment of the deep link.
        HBComponentManager.getInstance().handleDeepLink("app://golistproduct/" + URLEncoder.encode(list, "utf-8"));
        View page = main.findViewById(R.id.activity_main_v4_content_frame);
        AppDriver.waitFor("both pages, the most sold first", () -> shown(page).equals(MOBILE));
        RecyclerView rows = page.findViewById(R.id.rv);
        pricesShown(rows);
        // With all four in, the list asks for no page past the end.
        int[] changes = {0};
        ((RecyclerView) page.findViewById(R.id.rv)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Only time passing is awaited here, which gives any request for a further page a second
        // to arrive and change the adapter.
        long end = System.currentTimeMillis() + 1000;
        AppDriver.waitFor("a second", () -> System.currentTimeMillis() > end);
        assertEquals(0, changes[0]);

        // The layout button opens two columns of cells that show picture, name, rate, old price and price apart.
        AppDriver.tap(page.findViewById(R.id.iv_deals_layout_change));
        AppDriver.waitFor("two columns", () -> rows.getLayoutManager() instanceof GridLayoutManager && rows.getChildCount() > 2);
        assertEquals(2, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
        pricesShown(rows);
        for (int i = 1; i < 3; i++) {
            View cell = rows.getChildAt(i);
            // Each cell must be narrower than half the list, so two fit side by side.
            assertTrue("half a row", cell.getWidth() < rows.getWidth() / 2);
            View[] parts = {cell.findViewById(R.id.iv_product_item_image), cell.findViewById(R.id.tv_product_item_name),
                    cell.findViewById(R.id.tv_product_item_original_price), cell.findViewById(R.id.tv_product_item_final_price)};
            for (int j = 1; j < parts.length; j++) {
                // The parts must be stacked top to bottom in the order image, name, old price,
                // price, each starting at or below the bottom of the one before.
                assertTrue("cell " + i + " part " + j + " below the last", top(parts[j]) >= top(parts[j - 1]) + parts[j - 1].getHeight());
                assertTrue("cell " + i + " part " + j + " inside", parts[j].getWidth() > 0 && parts[j].getRight() <= cell.getWidth());
            }
        }

        // Sorted in two columns, the list pages there too.
        ((Spinner) page.findViewById(R.id.sp_cate_filter_sort)).setSelection(3);
        AppDriver.waitFor("the dearest first, from the first page", () -> shown(page).equals(Arrays.asList("Nova X1 Smartphone", "Rugged Outdoor Phone R5", "Fast Charger 30W", "Clear Phone Case")));

        AppDriver.tap(page.findViewById(R.id.tv_cate_filter_price_title));
        // A maximum below the minimum gets the error that says so.
        EditText min = page.findViewById(R.id.et_cate_filter_price_min), max = page.findViewById(R.id.et_cate_filter_price_max);
        min.setText("900");
        max.setText("300");
        AppDriver.tap(page.findViewById(R.id.tv_cate_filter_search));
        // This is checked right after the tap, without waiting, so the dialog must already be
        // showing.
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The minimum price must be lower than the maximum price."));
        ShadowDialog.getLatestDialog().dismiss();
        // The fields are emptied so the next search is not stopped by the price check again.
        min.setText("");
        max.setText("");
        ((Spinner) page.findViewById(R.id.sp_cate_filter_brand)).setSelection(1);
        AppDriver.tap(page.findViewById(R.id.tv_cate_filter_search));
        AppDriver.waitFor("only Nova's products, dearest first", () -> shown(page).equals(Arrays.asList("Nova X1 Smartphone", "Clear Phone Case")));
        // The filter keeps the two-column layout.
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);
        AppDriver.tap(page.findViewById(R.id.iv_deals_layout_change));
        // GridLayoutManager extends LinearLayoutManager, so the check must also exclude the grid;
        // a second row as wide as the list confirms a single column.
        AppDriver.waitFor("one column again", () -> rows.getLayoutManager() instanceof LinearLayoutManager
                && !(rows.getLayoutManager() instanceof GridLayoutManager) && rows.getChildCount() > 1 && rows.getChildAt(1).getWidth() == rows.getWidth());

        AppDriver.tap(page.findViewById(R.id.tv_actionbar_search));
        assertEquals(SearchActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        int[] buttons = {R.id.tv_actionbar_wishlist, R.id.tv_actionbar_history, R.id.tv_actionbar_scart};
        String[] pages = {"wishListUrl", "recentlyViewUrl", "cartUrl"};
        for (int i = 0; i < buttons.length; i++) {
            AppDriver.tap(page.findViewById(buttons[i]));
            String url = PreloadData.getInstance().getUrl(pages[i]);
            // String.valueOf turns a missing URL into "null", so the check fails instead of
            // throwing; startsWith allows extra parameters after the configured page URL.
            AppDriver.waitFor(pages[i], () -> HBComponentManager.getInstance().getCurrentWebView() != null
                    && String.valueOf(shadowOf(HBComponentManager.getInstance().getCurrentWebView()).getLastLoadedUrl()).startsWith(url));
        }
    }
}
