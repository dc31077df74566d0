/*
 * Drives the promotion game end to end. A deep link leads to the intro screen, whose title and
 * prize list lead to the game. Twenty taps on the game area and an idle of the main looper lead to
 * the result screen, whose text the test checks. Robolectric records started activities instead of
 * launching them, so each screen is built by hand from the intent that AppDriver.nextStarted
 * returns. The last steps check that a tap on the result screen, followed at once by its teardown,
 * starts nothing.
 */
package th.co.lorlelin.app.activity.promo.supers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import unnamed.GameHomeFragment;
import unnamed.HBComponentManager;

@RunWith(RobolectricTestRunner.class)
public class SuperGameTest {

    /**
     * Runs after each test, pass or fail, and closes the home that the test opened.
     */
    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void promotionLinkOpensTheSuperGameWhereTwentyTapsWinTheCoupon() throws Exception {
        // The home is opened before the login, and the whole promotion is played as a logged-in
        // member.
        AppDriver.openHome();
        AppDriver.logIn("somchai@example.com", "pass1234");

        // The deep link only leads to a started intent; the next line takes that intent and turns
        // it into a live activity with setup(), which runs create, start and resume.
        HBComponentManager.getInstance().handleDeepLink("elevenstth://openpromotion/9846");
        SuperIntroActivity intro = Robolectric.buildActivity(SuperIntroActivity.class, AppDriver.nextStarted()).setup().get();
        View screen = intro.getWindow().getDecorView();
        // The intro's text may not be there right after setup, so the test waits for it before the
        // title tap.
        AppDriver.waitFor("the home and its terms", () -> AppDriver.texts(screen).toString().contains("Shake and win"));
        ((GameHomeFragment) intro.getSupportFragmentManager().findFragmentById(R.id.frame_container)).binding.titleText.performClick();
        // The prize list shows only after the title tap; the entry labelled Wish (20) is the prize
        // the test name ties to twenty taps.
        AppDriver.waitFor("the prizes", () -> AppDriver.withText(screen, "Wish (20)") != null);
        AppDriver.withText(screen, "Wish (20)").performClick();

        SuperActivity game = Robolectric.buildActivity(SuperActivity.class, AppDriver.nextStarted()).setup().get();
        // Exactly twenty clicks on the game area, the count the chosen prize asks for.
        for (int i = 0; i < 20; i++) {
            game.findViewById(R.id.game_layout).performClick();
        }
        // Advances the main looper by 11 seconds so that work the game posted with a delay up to
        // that time runs; a started result screen is expected only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent result = AppDriver.nextStarted();
        // The next started activity must be the result screen.
        assertEquals(SuperResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen shows the prize that the server issued.
        ActivityController<SuperResultActivity> end = Robolectric.buildActivity(SuperResultActivity.class, result).setup();
        SuperResultActivity shown = end.get();
        List<String> texts = AppDriver.texts(shown.getWindow().getDecorView());
        // One text must begin with the score and prize line and go on after a line break.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("You scored 20 and won 100 baht off.\n")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Share on Facebook", "Share a link")));
        // A link asked for just before the screen is left opens nothing.
        shown.findViewById(R.id.content_layout).performClick();
        // Pause, stop and destroy follow the click at once, so anything the click scheduled comes
        // due after the screen is gone.
        end.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing may have been started after the teardown, including during the extra second of
        // idle.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
