package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ShockingDealLoadFailureTest {

    @After
    public void leaveTheApp() {
        // The address uses the shop.port system property, or 18480 when it is unset, the same one
        // the test restores before retrying; without this, a failed run would leave later tests
        // calling port 1.
        ApiHelper.getInstance().init(AppConfig2.getHttpUrl() + "127.0.0.1:" + Integer.getInteger("shop.port", 18480) + AppConfig2.getApiUrl());
        AppDriver.closeHome();
    }

    @Test
    public void theNextPageFailingWhileTheServerIsUnreachableShowsTheRetryViewAndRetryBringsTheDealsBack() throws Exception {
        MainActivity main = AppDriver.openHome();
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.main_tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        ShockingDealFragment tab = (ShockingDealFragment) main.getSupportFragmentManager().getFragments().get(1);
        AppDriver.waitFor("the deals", () -> tab.binding.recyclerView.getAdapter() != null);

        // The server can no longer be reached; the user scrolls to the end of the list for the next page.
        ApiHelper.getInstance().init(AppConfig2.getHttpUrl() + "127.0.0.1:1" + AppConfig2.getApiUrl());
        View error = tab.binding.errorLayout.getRoot();
        AppDriver.waitFor("the retry view", () -> {
            // Each pass scrolls again, so the wait does not depend on one scroll reaching the end
            // of the list.
            tab.binding.recyclerView.scrollBy(0, 100);
            return error.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, tab.binding.contentLayout.getVisibility());
        assertFalse("the retry view says nothing", AppDriver.texts(error).isEmpty());

        ApiHelper.getInstance().init(AppConfig2.getHttpUrl() + "127.0.0.1:" + Integer.getInteger("shop.port", 18480) + AppConfig2.getApiUrl());
        tab.binding.errorLayout.firstText.performClick();
        AppDriver.waitFor("the deals again", () -> tab.binding.contentLayout.getVisibility() == View.VISIBLE
                && error.getVisibility() == View.GONE && !AppDriver.texts(tab.binding.recyclerView).isEmpty());
    }
}
