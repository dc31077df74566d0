/*
 * Shows the outcome of an issued prize. The issue result, prize info, image, detail text and score
 * arrive from ShootActivity as intent extras and are kept across recreation in the saved bundle.
 * Only a fresh launch adds a GameResultFragment2 built from them, since on recreation the fragment
 * manager restores existing fragments. A back press opens the intro screen and finishes this
 * activity.
 */
package th.co.lorlelin.app.activity.promo.shoots;

import android.content.Intent;
import android.os.Bundle;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeIssueResponse;

import unnamed.BaseUpdateActivity;
import unnamed.GameResultFragment2;
import unnamed.DataBindingUtil;

public class ShootResultActivity extends BaseUpdateActivity
{
  private GamePrizeIssueResponse result;
  private GamePrizeInfo prizeInfo;

  private String prizeImage;
  private String prizeDetail;
  /**
   * Defaults to 0 when no score is passed in.
   */
  private Integer scoreCount = 0;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DataBindingUtil.setContentView(this, R.layout.activity_shoot_result);

    // Restored values are kept for the next save, but no fragment is added on this path.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("EXTRA_RESULT")) {
        result = savedInstanceState.getParcelable("EXTRA_RESULT");
      }
      
      if (savedInstanceState.containsKey("GAME_PRIZE_INFO")) {
        prizeInfo = savedInstanceState.getParcelable("GAME_PRIZE_INFO");
      }

      if (savedInstanceState.containsKey("PRIZE_IMAGE")) {
        prizeImage = savedInstanceState.getString("PRIZE_IMAGE");
      }
      
      if (savedInstanceState.containsKey("PRIZE_DETAIL")) {
        prizeDetail = savedInstanceState.getString("PRIZE_DETAIL");
      }

      if (savedInstanceState.containsKey("SCORE_COUNT")) {
        scoreCount = savedInstanceState.getInt("SCORE_COUNT");
      }
    } else {
      Intent intent = getIntent();

      if (intent.hasExtra("EXTRA_RESULT")) {
        result = intent.getParcelableExtra("EXTRA_RESULT");
      }

      if (intent.hasExtra("GAME_PRIZE_INFO")) {
        prizeInfo = intent.getParcelableExtra("GAME_PRIZE_INFO");
      }

      if (intent.hasExtra("PRIZE_IMAGE")) {
        prizeImage = intent.getStringExtra("PRIZE_IMAGE");
      }

      if (intent.hasExtra("PRIZE_DETAIL")) {
        prizeDetail = intent.getStringExtra("PRIZE_DETAIL");
      }

      if (intent.hasExtra("SCORE_COUNT")) {
        scoreCount = intent.getIntExtra("SCORE_COUNT", 0);
      }

      // Any missing extra is passed on as null, or as 0 for the score.
      replaceFragment(GameResultFragment2.newInstance(result, prizeInfo, prizeImage, prizeDetail, scoreCount), true);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (result != null) {
      outState.putParcelable("EXTRA_RESULT", result);
    }

    if (prizeInfo != null) {
      outState.putParcelable("GAME_PRIZE_INFO", prizeInfo);
    }

    if (prizeImage != null) {
      outState.putString("PRIZE_IMAGE", prizeImage);
    }

    if (prizeDetail != null) {
      outState.putString("PRIZE_DETAIL", prizeDetail);
    }

    if (scoreCount != null) {
      outState.putInt("SCORE_COUNT", scoreCount);
    }
  }

  @Override
  public Integer getContainerId() {
    // The container id handed to the base class for placing fragments.
    return R.id.frame_container;
  }

  @Override
  public void onBackPressed() {
    // Back always leads to the intro screen, never back to the game.
    finishWithIntro(true);
  }

  public void finishWithIntro(boolean showPrizes) {
    if (showPrizes) {
      startActivity(new Intent(ShootResultActivity.this, GameIntroActivity.class));
    }

    finish();
  }
}
