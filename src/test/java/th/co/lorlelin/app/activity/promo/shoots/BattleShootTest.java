/*
 * Plays the basketball games that share one engine. These are the battle reached through a
 * promotion deep link, three rounds of the plain shoot game, and a shoot mission whose ten baskets
 * earn the server's prize. Balls are thrown with real touch events on the game view through
 * throwBall, and throwBaskets waits for each score before the next throw. The clocks run on
 * Robolectric's main looper, so idleFor carries a game to its end. Each next screen is built from
 * the intent AppDriver.nextStarted() reports.
 */
package th.co.lorlelin.app.activity.promo.shoots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;
import unnamed.AesCipher;
import unnamed.ApiHelper;
import unnamed.BattleInstructFragment;
import unnamed.BattleIntroFragment;
import unnamed.BasketBallView;
import unnamed.GameApiHelper;
import unnamed.GameResultFragment;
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
        // A fresh battle shows 60:00 before its clock starts.
        assertTrue(AppDriver.texts(battle.getWindow().getDecorView()).contains("60:00"));

        // The ball lands, the clock starts and a token comes; each ball thrown at the hoop scores.
        AppDriver.waitFor("the game token", () -> battle.findViewById(R.id.finish_button).getVisibility() == View.VISIBLE);
        throwBaskets(battle, 3);
        // Sixty seconds of looper time run the clock down to 00:00, ending the round with the
        // three baskets scored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(AppDriver.texts(battle.getWindow().getDecorView()).contains("00:00"));
        View action = battle.findViewById(R.id.action_button);
        // The action button counts as ready only once it is both visible and has a click listener,
        // after the score has been submitted.
        AppDriver.waitFor("the submitted score", () -> action.getVisibility() == View.VISIBLE && action.hasOnClickListeners());
        action.performClick();
        Intent result = AppDriver.nextStarted();
        assertEquals(BattleResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra("SHOOT_COUNT", 0));
        // The result's remaining lives are one less than the lives the battle started with; for
        // example, 3 at the start gives 2 remaining.
        assertEquals("a life used", play.getIntExtra("LIFE_AMOUNT", 0) - 1, result.getIntExtra("LIFE_REMAIN", 0));
        BattleResultActivity end = Robolectric.buildActivity(BattleResultActivity.class, result).setup().get();
        assertTrue(AppDriver.texts(end.getWindow().getDecorView()).contains("Best score: 3"));
        // The Facebook share gets a link with one query, its language.
        end.findViewById(R.id.top_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shared = ShadowLog.getLogsForTag("ShareDialog").get(0).msg;
        assertTrue(shared, shared.matches("share http://[^?]*\\?lang=\\w+"));

        // A battle left from its pause screen while the score is on its way ends quietly.
        ActivityController<BattleActivity> again = Robolectric.buildActivity(BattleActivity.class, play).setup();
        AppDriver.waitFor("the next clock", () -> !AppDriver.texts(again.get().getWindow().getDecorView()).contains("60:00"));
        again.pause();
        shadowOf(Looper.getMainLooper()).idle();
        GameResultFragment paused = (GameResultFragment) again.get().getSupportFragmentManager().findFragmentByTag(GameResultFragment.TAG);
        paused.binding.priceLabel.performClick();
        again.stop().destroy();
        // Answers for the abandoned battle are waited out so they cannot land in a later test.
        AppDriver.waitForLateAnswers();
    }

    @Test
    public void theShootGameOnTheSameEngineIsPlayedToItsResultRoundAfterRound() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver.framesFollowTheClock();
        // The first round starts from a bare intent; each later round starts from the intent that
        // the previous round's close started.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), ShootActivity.class);
        for (int round = 1; round <= 3; round++) {
            ActivityController<ShootActivity> game = Robolectric.buildActivity(ShootActivity.class, play).setup();
            ShootActivity shoot = game.get();
            View screen = shoot.getWindow().getDecorView();
            TextView clock = shoot.findViewById(R.id.timer_text);
            // The round's clock starts at 11:00, and the wait ends once it has moved.
            AppDriver.waitFor("the clock", () -> !"11:00".contentEquals(clock.getText()));
            throwBaskets(shoot, 2);
            // The clock runs out while the last balls are in the air; the result comes once they are down.
            AppDriver.waitFor("the last second", () -> clock.getText().toString().startsWith("00:"));
            // Two balls are thrown in the last second, so the result must wait for them to come
            // down.
            throwBall(shoot.findViewById(R.id.game_view));
            throwBall(shoot.findViewById(R.id.game_view));
            String close = shoot.getString(R.string.mission_close_button);
            AppDriver.waitFor("the result of round " + round, () -> AppDriver.texts(screen).contains(close));
            // Rounds one and two are closed with a tap on the close button. Round three is left
            // alone to check the button's own countdown.
            if (round < 3) {
                AppDriver.withText(screen, close).performClick();
            } else {
                // Left alone, the button counts down ten seconds and then taps itself.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                assertTrue(AppDriver.texts(screen).toString().contains("Starting in "));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
            play = AppDriver.nextStarted();
            // The finished round is torn down only after its next intent is taken, so a single
            // game is live at a time.
            game.pause().stop().destroy();
        }
    }

    @Test
    public void aShootMissionThatScoresItsCountShowsTheServersPrize() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver.openHome();
        AppDriver.logIn("somchai@example.com", "pass1234");
        String member = PreloadData.getInstance().getMemberInfo().optString("memNo");
        // The prize list is fetched directly: the answer's data is decrypted with AesCipher and
        // parsed with the API's Gson into the response type that the mission intent carries.
        GamePrizeInfoResponse prizes = ApiHelper.getInstance().getRetrofit().getGson().fromJson(
                new AesCipher().decrypt(new GameApiHelper().getPrizeInfo(member).blockingGet().data), GamePrizeInfoResponse.class);
        // The prize with a wish count of 10 matches the ten baskets thrown below.
        GamePrizeInfo prize = prizes.gamePrizeInfoList.stream().filter(p -> "10".equals(p.wishCount)).findFirst().get();
        // Play type 1 together with the chosen prize and the full prize response sets up the
        // mission game, unlike the bare intent of the plain shoot test.
        Intent mission = new Intent(RuntimeEnvironment.getApplication(), ShootActivity.class).putExtra("EXTRA_PLAY_TYPE", 1)
                .putExtra("GamePrizeInfo", prize).putExtra("EXTRA_GAME_PRIZE_INFO_RESPONSE", prizes);
        ShootActivity shoot = Robolectric.buildActivity(ShootActivity.class, mission).setup().get();
        TextView clock = shoot.findViewById(R.id.timer_text);
        AppDriver.waitFor("the clock", () -> !"30:00".contentEquals(clock.getText()));
        throwBaskets(shoot, 10);
        // Thirty seconds of looper time run the 30:00 clock out, after which the result activity
        // is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        Intent result = AppDriver.nextStarted();
        assertEquals(ShootResultActivity.class.getName(), result.getComponent().getClassName());
        ShootResultActivity end = Robolectric.buildActivity(ShootResultActivity.class, result).setup().get();
        String shown = AppDriver.texts(end.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("You scored 10 and won 50 points.\nYour points are in My Points."));
        // Shop-now opens the home; close opens the intro, as back does.
        end.findViewById(R.id.shop_now_button).performClick();
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        end.findViewById(R.id.close_button).performClick();
        assertEquals(GameIntroActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(end.isFinishing());
    }

    /** Throws COUNT balls at the hoop, one after another, each once the one before has scored. */
    private static void throwBaskets(Activity game, int count) throws Exception {
        // The score text is compared with the throw count as text; for example, after the second
        // throw it must read 2. A ball that misses leaves the wait unmet.
        TextView score = game.findViewById(R.id.score_text);
        for (int i = 1; i <= count; i++) {
            throwBall(game.findViewById(R.id.game_view));
            String basket = String.valueOf(i);
            AppDriver.waitFor("basket " + basket, () -> basket.contentEquals(score.getText()));
        }
    }

    /** Flings the resting ball up towards the hoop, as a finger does. */
    private static void throwBall(ViewGroup game) {
        View ball = null;
        // The loop keeps the last BasketBallView among the children, and ball stays null if the
        // game view holds none.
        for (int i = 0; i < game.getChildCount(); i++) {
            ball = game.getChildAt(i) instanceof BasketBallView ? game.getChildAt(i) : ball;
        }
        // The gesture starts at the ball's centre.
        float x = ball.getX() + ball.getWidth() / 2f, y = ball.getY() + ball.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // dx is the horizontal distance from the ball to the middle of the game view. The move
        // goes half of it and 40 px up, and the release goes all of it and 80 px up. For example,
        // a ball at x 100 in a 600-wide view is released at x 300.
        float dx = game.getWidth() / 2f - x;
        // Looper time advances 20 ms between events, matching the event times, so the engine sees
        // a consistent fling speed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y - 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y - 80, 0));
        // A last 100 ms lets the engine handle the release before the caller starts checking the
        // score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Fragment shown(BattleIntroActivity activity) {
        // The intro's current step is the fragment in transaction_container, cast by the test to
        // the step it expects.
        return activity.getSupportFragmentManager().findFragmentById(R.id.transaction_container);
    }
}
