/*
 * Two start-up flows against the local servers. The first is a first start that goes from
 * InitActivity through the walkthrough to MainActivity and its front ad, followed by a second
 * start that goes straight home without the ad the user dismissed. The second is a front ad whose
 * answer arrives after the home has saved its state. Each activity is built one at a time with
 * Robolectric, from the intent that AppDriver.nextStarted() reports. Preferences survive between
 * tests, so the second test clears the stored ad id and takes the walkthrough only when
 * InitActivity still routes there.
 */
package th.co.lorlelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import th.co.lorlelin.app.activity.WorkThroughActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.InitActivity;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.AppPreferences;
import unnamed.ServerHost;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void aFirstStartWalksThroughToTheHomeTabWithTheFrontAdAndTheNextStartGoesStraightHome() throws Exception {
        // LocalServers.start returns at once after its first call, so each test can call it first
        // whatever the order of the tests.
        LocalServers.start();
        AppDriver.framesFollowTheClock();
        Robolectric.buildActivity(InitActivity.class).setup();

        Intent next = AppDriver.nextStarted();
        assertEquals(WorkThroughActivity.class.getName(), next.getComponent().getClassName());
        // InitActivity has loaded the preload by the time it hands over, so the appMenuLink block
        // and the coach-mark switch can be checked before any later screen runs.
        assertNotNull(PreloadData.getInstance().getPreloadJson().optJSONObject("appMenuLink"));
        assertTrue("the preload's feature switch", PreloadData.getInstance().isSmartOptionCoachMarkOn());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppDriver.walkThrough(next)).setup().get();
        AppDriver.waitFor("the home tab's products", () -> AppDriver.texts(main.getWindow().getDecorView()).contains("Trail Running Shoes"));
        View ad = AppDriver.frontAd(main);
        assertEquals("http://" + ServerHost.getHost() + "/m/ad?id=AD-2024-01", shadowOf((WebView) ad.findViewById(R.id.ads_web_view)).getLastLoadedUrl());
        // Ticking the check box before closing is what keeps this ad away on the second start
        // checked below.
        ad.findViewById(R.id.ads_check_box).performClick();
        AppDriver.tap(ad.findViewById(R.id.ads_close_button));

        Robolectric.buildActivity(InitActivity.class).setup();
        Intent again = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The ad that the user chose not to see again stays away (the local server answers well within the wait).
        MainActivity second = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // The wait's condition is wall-clock time only, so the looper keeps being run for two real
        // seconds and any ad answer is handled before the null check.
        long end = System.currentTimeMillis() + 2000;
        AppDriver.waitFor("two seconds", () -> System.currentTimeMillis() > end);
        assertNull(second.getFragmentManager().findFragmentByTag("ADVERTISEMENT"));
    }

    @Test
    public void aFrontAdThatComesWhileTheHomeIsInTheBackgroundShowsWhenTheHomeComesBack() throws Exception {
        LocalServers.start();
        AppDriver.framesFollowTheClock();
        Robolectric.buildActivity(InitActivity.class).setup();
        Intent next = AppDriver.nextStarted();
        // Which screen comes next depends on preferences an earlier test may have set, so the
        // walkthrough is passed only when InitActivity chose it.
        if (next.getComponent().getClassName().equals(WorkThroughActivity.class.getName())) {
            next = AppDriver.walkThrough(next);
        }

        AppPreferences.remove("STRING_ADVERTISEMENT_ID"); // as a test before may have left it
        // The ad's answer comes while the looper rests; it is handled after the home has saved its state.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).create().start().postCreate(null).resume();
        Thread.sleep(2000);
        // The home saves its state while the ad's answer is still waiting on the looper, so the
        // wait below needs the ad fragment to be added while the home is stopped.
        home.pause().stop().saveInstanceState(new Bundle());
        AppDriver.waitFor("the ad", () -> home.get().getFragmentManager().findFragmentByTag("ADVERTISEMENT") != null);
        // The home is brought back to the front so that AppDriver.frontAd can find the ad on
        // screen.
        home.start().resume().visible();
        AppDriver.frontAd(home.get());
        home.pause().stop().destroy();
    }
}
