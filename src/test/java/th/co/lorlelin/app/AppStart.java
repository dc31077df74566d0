package th.co.lorlelin.app;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import th.co.lorlelin.app.activity.WorkThroughActivity;
import th.co.lorlelin.app.intro.InitActivity;
import th.co.lorlelin.app.intro.MainActivity;

/**
 * The start: the replacement servers, then the app from its launcher under Robolectric, as a new
 * user's first start (the walkthrough and its push prompt, then the home tab and its front ad). Each
 * screen it shows is saved to target/screens and its texts are printed. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServers.start();
        AppDriver.framesFollowTheClock();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        System.out.println("InitActivity: " + AppDriver.screenshot(init.getWindow().getDecorView(), "1-init"));
        WorkThroughActivity walk = Robolectric.buildActivity(WorkThroughActivity.class, AppDriver.nextStarted()).setup().get();
        System.out.println("WorkThroughActivity: " + AppDriver.screenshot(walk.getWindow().getDecorView(), "2-walkthrough"));
        AppDriver.tap(walk.findViewById(R.id.walkthrough_image_third));
        View prompt = AppDriver.pushPrompt(walk);
        System.out.println("Push prompt: " + AppDriver.screenshot(prompt.getRootView(), "3-push-prompt"));
        AppDriver.tap(prompt.findViewById(R.id.txt_not_now));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup().get();
        AppDriver.waitFor("the home tab", () -> AppDriver.texts(main.getWindow().getDecorView()).size() > 10);
        System.out.println("MainActivity: " + AppDriver.screenshot(main.getWindow().getDecorView(), "4-main-home"));
        System.out.println("Front ad: " + AppDriver.screenshot(AppDriver.frontAd(main).getRootView(), "5-front-ad"));
    }
}
