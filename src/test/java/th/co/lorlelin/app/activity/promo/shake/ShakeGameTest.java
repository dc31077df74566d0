/*
 * Plays the shake promotion end to end. After login, a promotion deep link opens
 * GameIntroActivity, and choosing the ten-wish prize opens ShakeActivity. Twelve simulated shakes
 * then lead to the result screen with its points and controls. The test adds an accelerometer to
 * Robolectric's SensorManager and gives every media player a one-second sound, recording each
 * player created. The fragment in transaction_container tells which step of the game is showing.
 */
package th.co.lorlelin.app.activity.promo.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.fragments.promo.shakes.ShakingFragment;
import unnamed.GameResultFragment2;
import unnamed.HBComponentManager;
import unnamed.ShakeIntroFragment;

@RunWith(RobolectricTestRunner.class)
public class ShakeGameTest {

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void promotionLinkOpensTheShakeGameWhereTenShakesWinThePointPrize() throws Exception {
        AppDriver.openHome();
        AppDriver.logIn("somchai@example.com", "pass1234");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Each sound gets a one-second length, since the shadow player needs media info before it
        // can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every new player is kept so the latest one can be checked for playing after the button
        // tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        HBComponentManager.getInstance().handleDeepLink("elevenstth://openpromotion/9825");
        GameIntroActivity intro = Robolectric.buildActivity(GameIntroActivity.class, AppDriver.nextStarted()).setup().get();
        View screen = intro.getWindow().getDecorView();
        AppDriver.waitFor("the intro and its terms", () -> AppDriver.texts(screen).toString().contains("Shake and win"));
        ((ShakeIntroFragment) shown(intro)).binding.btnLetsShake.performClick();
        assertTrue("the button's sound plays", players.get(players.size() - 1).isPlaying());
        AppDriver.waitFor("the prize list", () -> AppDriver.withText(screen, "Wish (10)") != null);
        AppDriver.withText(screen, "Wish (10)").performClick();

        ShakeActivity game = Robolectric.buildActivity(ShakeActivity.class, AppDriver.nextStarted()).setup().get();
        AppDriver.waitFor("the count down", () -> shown(game) instanceof ShakingFragment);
        SensorManager gameSensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        // Twelve shakes are sent, two more than the prize needs, and the result below still
        // reports a score of 10.
        for (int i = 0; i < 12; i++) {
            // A shake of about 3 g; the detector counts shakes 130 ms apart.
            shadowOf(gameSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {30, 0, 9.8f}).build());
            // Each shake waits 150 ms of both wall time and looper time, more than the 130 ms gap,
            // so every shake is counted apart from the one before.
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        AppDriver.waitFor("the result", () -> shown(game) instanceof GameResultFragment2);
        String result = AppDriver.texts(game.getWindow().getDecorView()).toString();
        assertTrue(result, result.contains("You scored 10 and won 50 points.\nYour points are in My Points."));
        // Each of the prize screen's controls shows; close still opens the intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int control : new int[] {R.id.close_button, R.id.shop_now_button, R.id.share_facebook_button, R.id.share_twitter_button}) {
            // A width above zero means the control was laid out; the resource entry name labels
            // any failing control.
            assertTrue(game.getResources().getResourceEntryName(control), game.findViewById(control).getWidth() > 0);
        }
        assertTrue(result, result.contains("Shop now"));
        game.findViewById(R.id.close_button).performClick();
        assertEquals(GameIntroActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    private static Fragment shown(FragmentActivity activity) {
        // The current step's fragment is whatever transaction_container holds, null before any is
        // added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.transaction_container);
    }
}
