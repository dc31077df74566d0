/*
 * Drives the running app to check that one adult-only best item stays closed for a guest and for
 * one member account, but opens for another account. The shared tap helper finds a row by its text
 * in a RecyclerView, scrolling as it looks, and then clicks the whole row. The ViewPager's
 * visibility is the signal: it stays VISIBLE while the item is refused and turns GONE once the
 * item's page covers the tabs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BestItemAdultGateTest {

    private static final String ADULT_ONLY = "Aged Rice Wine Gift Set";

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void anAdultOnlyBestItemOpensForAnAdultMemberButNotForAGuestOrAMinor() throws Exception {
        MainActivity main = AppDriver.openHome();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // Fragments are taken by position: index 0 is the home tab and index 2 is the best tab.
        HomeTabFragment home = (HomeTabFragment) tabs.get(0);
        RecyclerView best = ((BestItemFragment) tabs.get(2)).binding.recyclerView;
        // Starts as a guest, whatever an earlier test left logged in.
        if (DimenUtil.isMemberLoggedIn()) {
            home.logout();
        }

        // A guest: it stays closed on the home tab (among the Home & Living best items) and on the best tab.
        tap(home.binding.bestItemCategoryList, "Home & Living");
        tap(home.binding.bestItemList, ADULT_ONLY);
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.main_tab_layout)).getChildAt(0)).getChildAt(2).performClick();
        // The click above opens the tab strip's third tab (index 2), so this tap is the guest's
        // try on the best tab.
        tap(best, ADULT_ONLY);

        AppDriver.logIn("malee@example.com", "malee5678");
        tap(best, ADULT_ONLY);
        // No earlier tap has its own check; this one covers all three, since any opening would
        // have set the pager to GONE.
        assertEquals("a guest or a minor opened it", View.VISIBLE, pager.getVisibility());

        home.logout();
        AppDriver.logIn("somchai@example.com", "pass1234");
        tap(best, ADULT_ONLY);
        AppDriver.waitFor("its page over the tabs for an adult", () -> pager.getVisibility() == View.GONE);

        // Closes the item page, logs out and puts the home tab's category back to All, so the next
        // test starts from the default category.
        main.onBackPressed();
        home.logout();
        tap(home.binding.bestItemCategoryList, "All");
    }

    /** Scrolls LIST from its start until a row shows TEXT, and taps that row. */
    private static void tap(RecyclerView list, String text) throws Exception {
        // Starting from the top lets the helper find a row that lies above the current scroll
        // position.
        list.scrollToPosition(0);
        View[] found = new View[1];
        AppDriver.waitFor(text + " in the list", () -> {
            found[0] = AppDriver.withText(list, text);
            if (found[0] == null) {
                list.scrollBy(100, 100);
            }
            return found[0] != null;
        });
        View row = found[0];
        // The match may be a text view deep inside a row; climbing to the list's direct child
        // clicks the row itself.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
    }
}
