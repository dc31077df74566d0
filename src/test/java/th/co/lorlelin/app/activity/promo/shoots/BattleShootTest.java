package th.co.lorlelin.app.activity.promo.shoots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import unnamed.BattleInstructFragment;
import unnamed.BattleIntroFragment;
import unnamed.BasketBallView;
import unnamed.HBComponentManager;

@RunWith(RobolectricTestRunner.class)
public class BattleShootTest {

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void promotionLinkOpensTheBattleWhoseRoundIsPlayedToTheServersResult() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver.openHome();
        AppDriver.logIn("somchai@example.com", "pass1234");

        HBComponentManager.getInstance().handleDeepLink("elevenstth://openpromotion/9826");
        BattleIntroActivity intro = Robolectric.buildActivity(BattleIntroActivity.class, AppDriver.nextStarted()).setup().get();
        View screen = intro.getWindow().getDecorView();
        AppDriver.waitFor("the terms", () -> AppDriver.texts(screen).toString().contains("Shoot battle"));
        ((BattleIntroFragment) shown(intro)).binding.howToPlayButton.performClick();
        AppDriver.waitFor("the rounds", () -> AppDriver.texts(screen).toString().contains("Round 2: the top 20 total scores win 1,000 points."));
        ((BattleInstructFragment) shown(intro)).binding.descriptionText.performClick();

        Intent play = AppDriver.nextStarted();
        assertEquals(BattleActivity.class.getName(), play.getComponent().getClassName());
        assertTrue("lives from the server", play.getIntExtra("LIFE_AMOUNT", 0) > 0);
        BattleActivity battle = Robolectric.buildActivity(BattleActivity.class, play).setup().get();
        assertTrue(AppDriver.texts(battle.getWindow().getDecorView()).contains("60:00"));

        // The ball lands, the clock starts and a token comes; a ball thrown straight up scores.
        AppDriver.waitFor("the game token", () -> battle.findViewById(R.id.finish_button).getVisibility() == View.VISIBLE);
        throwBall(battle.findViewById(R.id.game_view));
        TextView score = battle.findViewById(R.id.score_text);
        AppDriver.waitFor("a basket", () -> "1".contentEquals(score.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(AppDriver.texts(battle.getWindow().getDecorView()).contains("00:00"));
        View action = battle.findViewById(R.id.action_button);
        AppDriver.waitFor("the submitted score", () -> action.getVisibility() == View.VISIBLE && action.hasOnClickListeners());
        action.performClick();
        Intent result = AppDriver.nextStarted();
        assertEquals(BattleResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("SHOOT_COUNT", 0));
        assertEquals("a life used", play.getIntExtra("LIFE_AMOUNT", 0) - 1, result.getIntExtra("LIFE_REMAIN", 0));
        BattleResultActivity end = Robolectric.buildActivity(BattleResultActivity.class, result).setup().get();
        assertTrue(AppDriver.texts(end.getWindow().getDecorView()).contains("Best score: 1"));
    }

    @Test
    public void theShootGameOnTheSameEngineIsPlayedToItsResult() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver.framesFollowTheClock();
        ShootActivity shoot = Robolectric.buildActivity(ShootActivity.class).setup().get();
        View screen = shoot.getWindow().getDecorView();
        TextView clock = shoot.findViewById(R.id.timer_text);
        AppDriver.waitFor("the clock", () -> !"11:00".contentEquals(clock.getText()));
        throwBall(shoot.findViewById(R.id.game_view));
        AppDriver.waitFor("a basket", () -> "1".contentEquals(((TextView) shoot.findViewById(R.id.score_text)).getText()));
        // The clock runs out while the ball still bounces on the far line; the result comes once it is down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(AppDriver.texts(screen).contains(shoot.getString(R.string.mission_close_button)));
    }

    /** Flings the resting ball upwards, as a finger does. */
    private static void throwBall(ViewGroup game) {
        View ball = null;
        for (int i = 0; i < game.getChildCount(); i++) {
            ball = game.getChildAt(i) instanceof BasketBallView ? game.getChildAt(i) : ball;
        }
        float x = ball.getX() + ball.getWidth() / 2f, y = ball.getY() + ball.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y - 80, 0));
    }

    private static Fragment shown(BattleIntroActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.transaction_container);
    }
}
