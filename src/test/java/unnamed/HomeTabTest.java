/*
 * Checks that the home tab was filled from the local server's home tab data, with no network-error
 * text. The first deal's name and the first best item's name must appear, and the event list must
 * hold exactly as many rows as there are event banners. The tab's three more buttons must then
 * move the pager to pages 1, 2 and 3 in turn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void homeTabShowsTheServersSectionsAndItsMoreButtonsOpenTheTabs() throws Exception {
        MainActivity main = AppDriver.openHome();
        // Only the "response" object of the endpoint's JSON is kept; the assertions below read its
        // arrays.
        JSONObject home = new JSONObject(new Scanner(new URL("http://127.0.0.1:" + Integer.getInteger("shop.port", 18480)
                + "/api/main/getTabDataJson.do?tabName=homeTab").openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("response");
        HomeTabFragment tab = (HomeTabFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<String> texts = AppDriver.texts(tab.getView());
        // Passing the collected texts as the message shows what was on screen when a check fails.
        assertFalse(texts.toString(), texts.contains("Could not connect. Check the network connection and tap to retry."));
        assertTrue(texts.toString(), texts.contains(home.getJSONArray("mainDealListJson").getJSONObject(0).getString("productName")));
        assertTrue(texts.toString(), texts.contains(home.getJSONArray("bestItemList").getJSONObject(0).getString("prdNm")));
        // Unlike the events tab, this list is expected to have no extra footer row, so its count
        // equals the banner count.
        assertEquals(home.getJSONArray("eventBanners").length(), tab.binding.eventList.getAdapter().getItemCount());

        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        tab.binding.dealMoreButton.performClick();
        assertEquals(1, pager.getCurrentItem());
        tab.binding.bestItemMoreButton.performClick();
        assertEquals(2, pager.getCurrentItem());
        tab.binding.eventMoreButton.performClick();
        assertEquals(3, pager.getCurrentItem());
    }
}
