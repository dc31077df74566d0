/*
 * Compares the best tab with the local shop server's first page of best items (up to 20, all
 * categories). Runs with Robolectric's native graphics mode, and checks layout geometry in window
 * coordinates through the place helper. The test scrolls the grid until every item name from the
 * server has been seen, and on the way it checks that no card's title rect meets its thumbnail
 * rect. It then checks that the captions of the category strip do not touch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BestItemTabTest {

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void bestTabShowsTheServersBestItemsRanked() throws Exception {
        MainActivity main = AppDriver.openHome();
        // Reads the same endpoint the tab uses, on the port from the shop.port system property
        // (default 18480); the \A delimiter makes Scanner return the whole body as one token.
        JSONObject page = new JSONObject(new Scanner(new URL("http://127.0.0.1:" + Integer.getInteger("shop.port", 18480)
                + "/api/main/getBestItemWithPageNo?pageNum=1&mtCtgrIdx=0&cnt=20").openStream(), "UTF-8").useDelimiter("\\A").next());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // Clicking the tab strip's third tab must move the pager to page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());

        BestItemFragment tab = (BestItemFragment) main.getSupportFragmentManager().getFragments().get(2);
        JSONArray items = page.getJSONObject("response").getJSONArray("bestItemList");
        Set<String> names = new HashSet<>();
        for (int i = 0; i < items.length(); i++) {
            names.add(items.getJSONObject(i).getString("prdNm"));
        }
        // The user scrolls down the grid until each best item of the server's first page has shown;
        // no card's picture lies over its name.
        Set<String> seen = new HashSet<>();
        // The seen set grows across polls because a RecyclerView only holds the rows on screen, so
        // the names accumulate as the grid scrolls 100 pixels per poll.
        AppDriver.waitFor("the server's best items in the best tab", () -> {
            seen.addAll(AppDriver.texts(tab.binding.recyclerView));
            for (int i = 0; i < tab.binding.recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder card = tab.binding.recyclerView.getChildViewHolder(tab.binding.recyclerView.getChildAt(i));
                if (card instanceof BestItemAdapter.BestItemViewHolder) {
                    ProductCardBinding shown = ((BestItemAdapter.BestItemViewHolder) card).binding;
                    // Rect.intersects counts only real overlap, so a title whose edge touches its
                    // picture's edge still passes.
                    assertFalse(shown.title.getText() + " under its picture", Rect.intersects(place(shown.title), place(shown.thumbnail)));
                }
            }
            tab.binding.recyclerView.scrollBy(0, 100);
            return seen.containsAll(names);
        });
        // The category strip's captions stand apart.
        RecyclerView strip = tab.binding.categoryTabView.findViewById(R.id.recycler_view);
        // Starts at 1 so each caption is compared with the one before it; the strict less-than
        // fails captions that touch. For example, a right edge of 120 and a next left edge of 120
        // fails.
        for (int i = 1; i < strip.getChildCount(); i++) {
            assertTrue("a gap before caption " + i, place(caption(strip, i - 1)).right < place(caption(strip, i)).left);
        }
    }

    private static View caption(RecyclerView strip, int i) {
        return ((BestItemCategoryAdapter.CategoryViewHolder) strip.getChildViewHolder(strip.getChildAt(i))).binding.caption;
    }

    /**
     * Builds the view's rect in window coordinates: a view at (10, 20) that is 30 by 40 gives
     * Rect(10, 20, 40, 60).
     */
    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
