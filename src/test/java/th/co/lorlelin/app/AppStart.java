package th.co.lorlelin.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import th.co.lorlelin.app.intro.InitActivity;
import th.co.lorlelin.app.intro.MainActivity;

/**
 * The start: the replacement servers, then the app from its launcher under Robolectric. Each screen
 * it shows is saved to target/screens and its texts are printed. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServers.start();
        AppDriver.framesFollowTheClock();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        System.out.println("InitActivity: " + AppDriver.screenshot(init, "1-init"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup().get();
        AppDriver.waitFor("the home tab", () -> AppDriver.texts(main.getWindow().getDecorView()).size() > 10);
        System.out.println("MainActivity: " + AppDriver.screenshot(main, "2-main-home"));
    }
}
