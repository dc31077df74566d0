package th.co.lorlelin.app.activity.promo.shoots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import unnamed.BattleInstructFragment;
import unnamed.BattleIntroFragment;
import unnamed.HBComponentManager;

@RunWith(RobolectricTestRunner.class)
public class BattleShootTest {

    @After
    public void leaveTheApp() {
        AppDriver.closeHome();
    }

    @Test
    public void promotionLinkOpensTheBattleWhoseTermsRoundsAndLivesComeFromTheServer() throws Exception {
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
    }

    private static Fragment shown(BattleIntroActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.transaction_container);
    }
}
