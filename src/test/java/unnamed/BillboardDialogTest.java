/*
 * Opens the home tab, waits for its billboard and opens the full billboard list, which Robolectric
 * reports as the latest dialog. It waits for the list to hold the server's three banners, then
 * taps the third one. It checks that this starts the game intro activity and that the list closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BillboardDialogTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void theHomeTabOpensTheBillboardListAndABannerOpensItsPromotion() throws Exception {
        MainActivity main = AppDriver.openHome();
        HomeTabFragment home = null;
        // The home fragment is found by type rather than by position; if several match, the last
        // one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment) {
                home = (HomeTabFragment) f;
            }
        }
        HomeBindingBase binding = home.binding;
        AppDriver.waitFor("the billboard", () -> binding.billboardLayout.getVisibility() == View.VISIBLE);
        binding.billboardAllButton.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BillboardDialog && dialog.isShowing());
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.billboard_recycler_view);
        // Child count stands for the banners laid out, so this waits until all three are shown.
        AppDriver.waitFor("the three banners of the server", () -> list.getChildCount() == 3);

        // The third banner is the shake game's promotion.
        list.getChildAt(2).performClick();
        // The click must start GameIntroActivity; the dialog is expected to close afterwards,
        // which the test waits for instead of checking at once.
        assertEquals(GameIntroActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AppDriver.waitFor("the list to close", () -> !dialog.isShowing());
    }
}
