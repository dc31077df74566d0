package th.co.lorlelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.InitActivity;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void launcherLoadsThePreloadAndOpensTheHomeTabFilledFromTheServer() throws Exception {
        LocalServers.start();
        AppDriver.framesFollowTheClock();
        Robolectric.buildActivity(InitActivity.class).setup();

        Intent next = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(PreloadData.getInstance().getPreloadJson().optJSONObject("appMenuLink"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppDriver.waitFor("the home tab's products", () -> AppDriver.texts(main.getWindow().getDecorView()).contains("Trail Running Shoes"));
    }
}
