/*
 * Shows the result of a battle round. start puts shot count, total shots, highest score and
 * remaining lives into an Intent and finishes the caller. onCreate reads the four values from
 * saved state or that Intent and hands them to BattleResultFragment. Leaving the screen either
 * finishes it or starts a new battle first.
 */
package th.co.lorlelin.app.activity.promo.shoots;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import th.co.lorlelin.app.R;

import unnamed.BaseUpdateActivity;
import unnamed.BattleResultFragment;
import unnamed.DataBindingUtil;

public class BattleResultActivity extends BaseUpdateActivity {

    /**
     * Boxed so a missing key leaves null, which is then passed on to the fragment and skipped when
     * saving.
     */
    private Integer shootCount;
    private Integer totalShoot;
    private Integer highestScore;
    private Integer lifeRemain;

    public static void start(final FragmentActivity aActivity, final int shootCount, final int totalShoot, final int lifeRemain, final int highestScore) {
        final Intent intent = new Intent(aActivity, BattleResultActivity.class);

        intent.putExtra("SHOOT_COUNT", shootCount);
        intent.putExtra("TOTAL_SHOOT", totalShoot);
        intent.putExtra("HIGHEST_SCORE", highestScore);
        intent.putExtra("LIFE_REMAIN", lifeRemain);

        aActivity.startActivity(intent);
        // The caller finishes right after starting this screen, so back from the result does not
        // return to it.
        aActivity.finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.activity_shake);

        // Saved state wins over the Intent; the 0 defaults below only apply when a key exists with
        // a non-int value.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SHOOT_COUNT")) {
                shootCount = savedInstanceState.getInt("SHOOT_COUNT");
            }

            if (savedInstanceState.containsKey("TOTAL_SHOOT")) {
                totalShoot = savedInstanceState.getInt("TOTAL_SHOOT");
            }

            if (savedInstanceState.containsKey("HIGHEST_SCORE")) {
                highestScore = savedInstanceState.getInt("HIGHEST_SCORE");
            }

            if (savedInstanceState.containsKey("LIFE_REMAIN")) {
                lifeRemain = savedInstanceState.getInt("LIFE_REMAIN");
            }

        } else {
            final Intent intent = getIntent();

            if (intent.hasExtra("SHOOT_COUNT")) {
                shootCount = intent.getIntExtra("SHOOT_COUNT", 0);
            }

            if (intent.hasExtra("TOTAL_SHOOT")) {
                totalShoot = intent.getIntExtra("TOTAL_SHOOT", 0);
            }

            if (intent.hasExtra("HIGHEST_SCORE")) {
                highestScore = intent.getIntExtra("HIGHEST_SCORE", 0);
            }

            if (intent.hasExtra("LIFE_REMAIN")) {
                lifeRemain = intent.getIntExtra("LIFE_REMAIN", 0);
            }
        }

        // Arguments follow newInstance's order, which puts lifeRemain before highestScore, unlike
        // the order of the extras in start.
        replaceFragment(BattleResultFragment.newInstance(shootCount,totalShoot,lifeRemain,highestScore), true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (shootCount != null) {
            outState.putInt("SHOOT_COUNT", shootCount);
        }

        if (totalShoot != null) {
            outState.putInt("TOTAL_SHOOT", totalShoot);
        }

        if (highestScore != null) {
            outState.putInt("HIGHEST_SCORE", highestScore);
        }

        if (lifeRemain != null) {
            outState.putInt("LIFE_REMAIN", lifeRemain);
        }
    }

    @Override
    public Integer getContainerId() {
        return R.id.transaction_container;
    }

    @Override
    public void onBackPressed() {
        openBattleOrFinish(false, null);
    }

    /**
     * With open true, BattleActivity starts with 1 and playTimeId before this screen finishes;
     * with false, as from a back press, it only finishes.
     */
    public void openBattleOrFinish(final boolean open, final Integer playTimeId) {
        if (open) {
            BattleActivity.start(this, 1, playTimeId);
        }
        finish();
    }
}
