/*
 * Opens the deal corner's video from the home screen. ShockingDealBannerList.launchYoutubeActivity
 * starts YoutubeActivity for a result with the corner's video id. The video screen shows the
 * product's name and both prices and cues the video, and a tap on the product hands its link back.
 * MainActivity receives that result and is expected to put the product page into
 * HBComponentManager's current history.
 */
package th.co.lorlelin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.ShockingDealBannerList;
import th.co.lorlelin.app.data.ShockingDealProductsJSON;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.HBComponentManager;
import unnamed.JsonMapper;
import unnamed.ServerHost;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlaybackTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void theDealCornerPlaysItsVideoAndItsProductOpensInMainActivity() throws Exception {
        MainActivity main = AppDriver.openHome();
        String product = "http://" + ServerHost.getHost() + "/productdetail/nova-x1-smartphone-1008";
        // The corner is built from a JSON literal through JsonMapper, giving it a video id, a
        // product link, a name and two prices without any server call.
        ShockingDealProductsJSON.Response.DisplayCorner corner = new JsonMapper().fromJson("{\"youtube\":\"vid-1008\",\"URL\":\"" + product
                + "\",\"PRDNM\":\"Nova X1 Smartphone\",\"PRC1\":\"8,990\",\"PRC2\":\"7,990\"}", ShockingDealProductsJSON.Response.DisplayCorner.class);
        // No view of the tree calls this yet: the deals tab's corner would, with its corner data.
        ShockingDealBannerList.launchYoutubeActivity(main, corner, null, null, null, null);

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(YoutubeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(122, started.requestCode);
        assertEquals("vid-1008", started.intent.getStringExtra("EXTRA_VIDEO_ID"));

        YoutubeActivity video = Robolectric.buildActivity(YoutubeActivity.class, started.intent).setup().get();
        assertTrue(AppDriver.texts(video.getWindow().getDecorView()).containsAll(Arrays.asList("Nova X1 Smartphone", "7,990", "8,990")));
        // The first log under the YouTubePlayer tag shows that the player cued, rather than
        // played, the given video.
        assertEquals("cued vid-1008", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
        // Tapping the product under the player hands its link back, and MainActivity opens it.
        video.findViewById(R.id.youtube_product_layout).performClick();
        // Robolectric does not deliver results between separately built activities, so the video's
        // result code and intent are passed to the home by hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        // The product link ends in -1008, and the page opened from it must carry prdNo=1008 in its
        // ARG_STRING argument.
        AppDriver.waitFor("the product's page", () -> HBComponentManager.getInstance().getCurrentHistory() != null
                && HBComponentManager.getInstance().getCurrentHistory().fragment.getArguments().getString("ARG_STRING").contains("prdNo=1008"));
    }
}
