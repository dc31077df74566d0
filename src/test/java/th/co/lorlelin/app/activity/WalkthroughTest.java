/*
 * Checks the walkthrough a first start opens. It has four pages and a four-dot indicator whose lit
 * dot follows the page, then the notification prompt, then MainActivity, which receives the start
 * option unchanged. Two preferences are removed first so the run counts as a first open even after
 * earlier tests.
 */
package th.co.lorlelin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.LocalServers;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.InitActivity;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {

    @Test
    public void theFirstStartOpensFourPagesFollowedByTheIndicatorThenTheFirstOpenPromptThenTheMainScreen() throws Exception {
        LocalServers.start();
        AppDriver.framesFollowTheClock();
        // A first open: the prompt has not been answered yet (the preferences outlive earlier tests).
        AppPreferences.remove("BOOLEAN_NOTIFICATION_PERMISSION");
        AppPreferences.remove("BOOLEAN_HAS_SHOWN_FIRST_RUN");
        // The first start hands its intent to the walkthrough.
        Robolectric.buildActivity(InitActivity.class, new Intent().putExtra("start_option", "walk")).setup();
        WorkThroughActivity walk = Robolectric.buildActivity(WorkThroughActivity.class, AppDriver.nextStarted()).setup().get();
        assertEquals(4, walk.binding.viewPager.getAdapter().getCount());
        assertEquals(4, walk.binding.indicatorLayout.getChildCount());
        // Pages 1 to 3 are visited, and on each only the dot at the current index may use the on
        // drawable. For example, on page 2, dot 2 is on and dots 0, 1 and 3 are off.
        for (int page = 1; page < 4; page++) {
            walk.binding.viewPager.setCurrentItem(page);
            for (int dot = 0; dot < 4; dot++) {
                int drawn = shadowOf(walk.binding.indicatorLayout.getChildAt(dot).getBackground()).getCreatedFromResId();
                assertEquals(dot == page ? R.drawable.ovl_bg_indicator_on : R.drawable.ovl_bg_indicator_off, drawn);
            }
        }

        // Tapping the third image leaves the pages and asks for notification permission. The
        // prompt is found under the fragment tag PURCHASE_EVENT and waited on until its view
        // exists, since its message is read from that view.
        walk.binding.imageThird.performClick();
        DialogFragment[] prompt = new DialogFragment[1];
        AppDriver.waitFor("the notification prompt", () -> (prompt[0] = (DialogFragment) walk.getSupportFragmentManager().findFragmentByTag("PURCHASE_EVENT")) != null && prompt[0].getView() != null);
        assertEquals(walk.getString(R.string.noti_permission_first_open), ((TextView) prompt[0].getView().findViewById(R.id.txt_message)).getText().toString());
        prompt[0].getView().findViewById(R.id.txt_not_now).performClick();

        Intent main = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The start option given to InitActivity travels through the walkthrough into the intent
        // for MainActivity.
        assertEquals("walk", main.getStringExtra("start_option"));
        assertTrue(walk.isFinishing());
    }
}
