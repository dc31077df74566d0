package th.co.lorlelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.activity.WorkThroughActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.InitActivity;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.ServerHost;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void aFirstStartWalksThroughToTheHomeTabWithTheFrontAdAndTheNextStartGoesStraightHome() throws Exception {
        LocalServers.start();
        AppDriver.framesFollowTheClock();
        Robolectric.buildActivity(InitActivity.class).setup();

        Intent next = AppDriver.nextStarted();
        assertEquals(WorkThroughActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(PreloadData.getInstance().getPreloadJson().optJSONObject("appMenuLink"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppDriver.walkThrough(next)).setup().get();
        AppDriver.waitFor("the home tab's products", () -> AppDriver.texts(main.getWindow().getDecorView()).contains("Trail Running Shoes"));
        View ad = AppDriver.frontAd(main);
        assertEquals("http://" + ServerHost.getHost() + "/m/ad?id=AD-2024-01", shadowOf((WebView) ad.findViewById(R.id.ads_web_view)).getLastLoadedUrl());
        ad.findViewById(R.id.ads_check_box).performClick();
        AppDriver.tap(ad.findViewById(R.id.ads_close_button));

        Robolectric.buildActivity(InitActivity.class).setup();
        Intent again = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The ad that the user chose not to see again stays away (the local server answers well within the wait).
        MainActivity second = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        long end = System.currentTimeMillis() + 2000;
        AppDriver.waitFor("two seconds", () -> System.currentTimeMillis() > end);
        assertNull(second.getFragmentManager().findFragmentByTag("ADVERTISEMENT"));
    }
}
