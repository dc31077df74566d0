/*
 * Checks that the deals tab lists what the test server serves. The test reads page 1 of
 * getShockingDealCategory straight from the shop server and collects every productName in its
 * deals array. It then opens the second tab and scrolls its RecyclerView 100 px at a time,
 * gathering on-screen texts until all names have shown. On each pass it also checks each visible
 * card's layout: the original price must start right of the discount rate.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ShockingDealTabTest {

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void dealsTabShowsTheServersDeals() throws Exception {
        MainActivity main = AppDriver.openHome();
        // The \\A delimiter makes Scanner return the whole response body as one token.
        JSONObject page = new JSONObject(new Scanner(new URL("http://127.0.0.1:" + Integer.getInteger("shop.port", 18480)
                + "/api/main/getShockingDealCategory?pageNo=1&metaCtgrNo=0").openStream(), "UTF-8").useDelimiter("\\A").next());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());

        ShockingDealFragment tab = (ShockingDealFragment) main.getSupportFragmentManager().getFragments().get(1);
        JSONArray deals = page.getJSONArray("deals");
        Set<String> names = new HashSet<>();
        for (int i = 0; i < deals.length(); i++) {
            names.add(deals.getJSONObject(i).getString("productName"));
        }
        // This first waits for any deal name to show, so the scroll loop below starts only once
        // the list has bound its first page.
        AppDriver.waitFor("a deal on the first screen", () -> !Collections.disjoint(AppDriver.texts(tab.binding.recyclerView), names));
        // The user scrolls down the list until each deal of the server's first page has shown.
        Set<String> seen = new HashSet<>();
        AppDriver.waitFor("the server's deals in the deals tab", () -> {
            seen.addAll(AppDriver.texts(tab.binding.recyclerView));
            for (int i = 0; i < tab.binding.recyclerView.getChildCount(); i++) {
                // A card's discount and its struck-out old price stand apart, not as one number.
                View rate = tab.binding.recyclerView.getChildAt(i).findViewById(R.id.discount_rate_text);
                // The check is strictly greater, so a price starting at or left of the rate's
                // right edge fails as an overlap; cards whose rate is absent or hidden are
                // skipped.
                if (rate != null && rate.isShown()) assertTrue(((View) rate.getParent()).findViewById(R.id.original_price_text).getLeft() > rate.getRight());
            }
            tab.binding.recyclerView.scrollBy(0, 100);
            return seen.containsAll(names);
        });
    }
}
