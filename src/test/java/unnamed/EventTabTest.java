/*
 * Checks that the events tab (pager page 3) lists every promotion from the local server's first
 * events page, plus one footer row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class EventTabTest {

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void eventsTabShowsTheServersEventBanners() throws Exception {
        MainActivity main = AppDriver.openHome();
        JSONObject page = new JSONObject(new Scanner(new URL("http://127.0.0.1:" + Integer.getInteger("shop.port", 18480)
                + "/api/main/getEventData.do?pageNum=1").openStream(), "UTF-8").useDelimiter("\\A").next());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());

        EventFragment tab = (EventFragment) main.getSupportFragmentManager().getFragments().get(3);
        int banners = page.getJSONObject("response").getJSONArray("promotionList").length();
        // the banners and the footer row
        AppDriver.waitFor("the events tab's banners", () -> tab.binding.recyclerView.getAdapter() != null
                && tab.binding.recyclerView.getAdapter().getItemCount() == banners + 1);
    }
}
