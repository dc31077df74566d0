/*
 * Runs a timed basketball-shooting round on a BasketBallController. A test round is scored on the
 * device, while a mission asks a server to issue a prize and hands the result to
 * ShootResultActivity. onCreate reads the play type, prize data and clock state from the saved
 * bundle or the launching intent, and setupGame wires up the controller and the first-time
 * tutorial. When the controller reports a ready ball, startCountDown runs the game clock; when it
 * ends it sets timeUp and WAITING, and onBallsFinished turns the hit count into a SHOOT_STATE that
 * picks a dialog, a test result or issuePrize. issuePrize chains two enqueued calls,
 * requestShakeToken and requestIssue, whose handles are cancelled in onDestroy.
 */
package th.co.lorlelin.app.activity.promo.shoots;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;
import th.co.lorlelin.app.models.shake.GamePrizeIssueResponse;
import th.co.lorlelin.app.models.shake.GameTokenResponse;

import unnamed.AesCipher;
import unnamed.ApiHelper;
import unnamed.GameCallback;
import net.analizer.physicmodule.basketball.PhysicsHitListener;
import unnamed.BasketBallController;
import unnamed.BasketBallView;
import net.analizer.physicmodule.basketball.PhysicEngine;
import org.jbox2d.dynamics.Body;
import unnamed.BaseUpdateActivity;
import unnamed.GameResultFragment;
import unnamed.ShootBinding;
import unnamed.GameApiHelper;
import unnamed.ActionListener;
import unnamed.DebugLog;
import unnamed.DialogHelper;
import unnamed.AppPreferences;
import unnamed.DebugLog2;
import unnamed.DataBindingUtil;

/**
 * Receives game events from the controller through GameCallback and pause-overlay actions through
 * ActionListener. playType 1 is a mission that can win a prize and playType 0 is a test round.
 */
public class ShootActivity extends BaseUpdateActivity
    implements GameCallback, ActionListener {

  /**
   * Outcome of a round. UNKNOWN is the idle value and WAITING is set when the clock runs out.
   * onBallsFinished only evaluates when the state is not UNKNOWN, and resets it to UNKNOWN
   * afterwards. The ordinal is what gets saved, so reordering the constants changes which state a
   * restored activity sees.
   */
  enum SHOOT_STATE {
    INVALID_SHOOT,
    NO_SHOOT,
    VALID_SHOOT,
    SHOOT_TEST_VALID,
    SHOOT_TEST_NOT_VALID,
    UNKNOWN,
    WAITING
  }

  private final static String TAG = "ShootActivity";

  /**
   * Preference key for the tutorial. It is read with a default of true, so the tutorial shows
   * until hideTutorial stores false.
   */
  private static final String BASKETBALL_FIRST_TIME = "IS_BASKETBALL_FIRST_TIME";

  /**
   * Clock length for a mission. onPause and onStop also compare the clock with this value to tell
   * whether play has begun.
   */
  private static final long MISSION_PLAY_MILLIS = 30000;  // 30 sec
  /**
   * Clock length for every play type other than a mission, compared in the same way for those
   * rounds.
   */
  private static final long DEFAULT_PLAY_MILLIS = 11000;  // 11 sec

  /**
   * Length of the second countdown, shown on the action button after time runs out; when it ends,
   * the button is clicked on the player's behalf.
   */
  private static final long TIME_UP_MILLIS = 10000;  // 10 sec
  private static final long TIME_UP_INTERVAL = 1000;  // 1 sec

  /**
   * These keys are used both for intent extras and for the saved bundle, so a launch and a
   * recreation read the same names.
   */
  private static final String KEY_GAME_PRIZE_INFO = "GamePrizeInfo";
  private static final String EXTRA_PLAY_TYPE = "EXTRA_PLAY_TYPE";
  private static final String EXTRA_PLAY_DAY = "EXTRA_PLAY_DAY";
  private static final String EXTRA_GAME_PRIZE_INFO_RESPONSE = "EXTRA_GAME_PRIZE_INFO_RESPONSE";

  private ShootBinding binding;
  private View tutorialView;

  private GamePrizeInfoResponse gamePrizeInfoResponse;
  private GamePrizeInfo gamePrizeInfo;

  /**
   * Hits needed for VALID_SHOOT in a mission, parsed from the prize's wishCount; other rounds use
   * 11.
   */
  private int maxCountPerPrize;
  /**
   * Milliseconds left on the game clock. It starts at the full length, is updated on every 10 ms
   * tick and is 0 once the clock ends. It is saved, so a paused round resumes from the time that
   * was left.
   */
  private long countDownTime;

  /**
   * Null until the first ball is ready. onBallReady uses this null to start the clock only once,
   * and continueGame only restarts a clock that already existed.
   */
  private CountDownTimer gameTimer;
  /**
   * Built together with each new game clock, but only started from that clock's onFinish.
   */
  private CountDownTimer timeUpTimer;
  private SHOOT_STATE shootState;

  private final int timeoutMillis = 10000;
  private boolean basketballFirstTime;

  private Call<GameEncryptResponse> encryptCall = null;
  private Call<GameEncryptResponse> prizeCall = null;

  private Integer playType = 0;
  private Integer playDay = 11;

  private BasketBallController shootGame;
  /**
   * The action dialog currently shown. onStop dismisses it and onResume shows it again, so a
   * pending choice survives the activity going to the background.
   */
  private AlertDialog dialog;

  /**
   * Set when the game clock finishes. It gates onBallsFinished and the end handling of the score
   * animation, and it lets a back press leave a test round without the confirm dialog.
   */
  private boolean timeUp = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The binding must exist before anything else, because setupGame and every view update go
    // through it.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_battle_shoot);

    // A recreated activity restores each field from the bundle and ignores the intent; any key
    // missing from the bundle leaves that field at its default.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey(KEY_GAME_PRIZE_INFO)) {
        gamePrizeInfo = savedInstanceState.getParcelable(KEY_GAME_PRIZE_INFO);
      }

      if (savedInstanceState.containsKey(EXTRA_PLAY_TYPE)) {
        playType = savedInstanceState.getInt(EXTRA_PLAY_TYPE);
      }

      if (savedInstanceState.containsKey(EXTRA_PLAY_DAY)) {
        playDay = savedInstanceState.getInt(EXTRA_PLAY_DAY);
      }

      if (savedInstanceState.containsKey(EXTRA_GAME_PRIZE_INFO_RESPONSE)) {
        gamePrizeInfoResponse = savedInstanceState.getParcelable(EXTRA_GAME_PRIZE_INFO_RESPONSE);
      }

      if (savedInstanceState.containsKey("mGameCountDownTime")) {
        countDownTime = savedInstanceState.getLong("mGameCountDownTime");
      }

      if (savedInstanceState.containsKey("mIsTimeUp")) {
        timeUp = savedInstanceState.getBoolean("mIsTimeUp");
      }

      if (savedInstanceState.containsKey("mMaxCountPerPrize")) {
        maxCountPerPrize = savedInstanceState.getInt("mMaxCountPerPrize");
      }

      if (savedInstanceState.containsKey("mShootState")) {
        int index = savedInstanceState.getInt("mShootState");
        // Maps the saved ordinal back to a constant; for example, 6 gives WAITING.
        shootState = SHOOT_STATE.values()[index];
      }

    } else {
      // A fresh launch starts idle and takes its inputs from the intent.
      shootState = SHOOT_STATE.UNKNOWN;
      Intent intent = getIntent();
      if (intent.hasExtra(KEY_GAME_PRIZE_INFO)) {
        gamePrizeInfo = intent.getParcelableExtra(KEY_GAME_PRIZE_INFO);
      }

      if (intent.hasExtra(EXTRA_PLAY_TYPE)) {
        playType = intent.getIntExtra(EXTRA_PLAY_TYPE, 0);
      }

      if (intent.hasExtra(EXTRA_PLAY_DAY)) {
        playDay = intent.getIntExtra(EXTRA_PLAY_DAY, 11);
      }

      if (intent.hasExtra(EXTRA_GAME_PRIZE_INFO_RESPONSE)) {
        gamePrizeInfoResponse = intent.getParcelableExtra(EXTRA_GAME_PRIZE_INFO_RESPONSE);
      }

      // In a mission an unparsable or missing wishCount is logged and the activity finishes.
      // onCreate still goes on to setupGame afterwards.
      if (playType == 1) {
        countDownTime = MISSION_PLAY_MILLIS;

        try {
          // For example, a wishCount of "5" makes five hits the target. A null gamePrizeInfo or a
          // non-numeric value lands in the catch.
          maxCountPerPrize =
              Integer.parseInt(gamePrizeInfo.wishCount);
        } catch (Exception e) {
          DebugLog.logException(e);
          DebugLog2.error(TAG, e.getMessage());
          finish();
        }
      } else {
        countDownTime = DEFAULT_PLAY_MILLIS;
        maxCountPerPrize = 11;  // default
      }
    }

    // Runs on both the fresh and the restored path, so the controller and views are rebuilt after
    // recreation.
    setupGame();
  }

  @Override public void onResume() {
    super.onResume();
    // The immersive flags are applied again each time the activity returns to the foreground.
    hideSystemUi();

    // A dialog dismissed in onStop is shown again here, so a pending result or retry choice is not
    // lost.
    if (dialog != null) {
      dialog.show();
    }
  }

  @Override public void onStart() {
    super.onStart();

    // Same controller call that continueGame makes when the pause overlay is hidden.
    if (!timeUp && !shootGame.isRunning()) {
      shootGame.pause();
    }
  }

  @Override public void onPause() {
    // A clock still at its full length means play has not started, so nothing is paused. Once a
    // tick has changed countDownTime, leaving the screen pauses the game. An activity that is
    // finishing skips this step.
    if (!isFinishing()) {
      if (playType == 1) {
        if (countDownTime != MISSION_PLAY_MILLIS) {
          pauseGame();
        }
      } else {
        if (countDownTime != DEFAULT_PLAY_MILLIS) {
          pauseGame();
        }
      }
    }

    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();

    // Uses the same full-length test as onPause: the controller is restarted only after play has
    // begun.
    if (playType == 1 ) {
      if (countDownTime != MISSION_PLAY_MILLIS) {
        shootGame.restart();
      }
    } else {
      if (countDownTime != DEFAULT_PLAY_MILLIS) {
        shootGame.restart();
      }
    }

    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override public void onDestroy() {
    DebugLog2.debug(TAG, "onDestroy");

    // Cancels both network calls and both timers and releases the controller before the activity
    // is destroyed.
    if (encryptCall != null) {
      encryptCall.cancel();
    }

    if (prizeCall != null) {
      prizeCall.cancel();
    }

    if (dialog != null) {
      dialog.dismiss();
    }

    if (gameTimer != null) {
      gameTimer.cancel();
    }

    if (timeUpTimer != null) {
      timeUpTimer.cancel();
    }

    if (shootGame != null) {
      shootGame.release();
    }

    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (gamePrizeInfo != null) {
      outState.putParcelable(KEY_GAME_PRIZE_INFO, gamePrizeInfo);
    }

    if (playType != null) {
      outState.putInt(EXTRA_PLAY_TYPE, playType);
    }

    if (playDay != null) {
      outState.putInt(EXTRA_PLAY_DAY, playDay);
    }

    if (gamePrizeInfoResponse != null) {
      outState.putParcelable(EXTRA_GAME_PRIZE_INFO_RESPONSE, gamePrizeInfoResponse);
    }

    // The clock, time-up flag, hit target and state are always written; the shoot state is stored
    // as its ordinal.
    outState.putLong("mGameCountDownTime", countDownTime);
    outState.putBoolean("mIsTimeUp", timeUp);
    outState.putInt("mMaxCountPerPrize", maxCountPerPrize);
    outState.putInt("mShootState", shootState.ordinal());
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Repeats the bundle reads from onCreate. It runs after onStart, so values restored here
    // replace anything changed in between.
    super.onRestoreInstanceState(savedInstanceState);

    if (savedInstanceState.containsKey(KEY_GAME_PRIZE_INFO)) {
      gamePrizeInfo = savedInstanceState.getParcelable(KEY_GAME_PRIZE_INFO);
    }

    if (savedInstanceState.containsKey(EXTRA_PLAY_TYPE)) {
      playType =  savedInstanceState.getInt(EXTRA_PLAY_TYPE);
    }

    if (savedInstanceState.containsKey(EXTRA_PLAY_DAY)) {
      playDay =  savedInstanceState.getInt(EXTRA_PLAY_DAY);
    }

    if (savedInstanceState.containsKey(EXTRA_GAME_PRIZE_INFO_RESPONSE)) {
      gamePrizeInfoResponse =  savedInstanceState.getParcelable(EXTRA_GAME_PRIZE_INFO_RESPONSE);
    }

    if (savedInstanceState.containsKey("mGameCountDownTime")) {
      countDownTime = savedInstanceState.getLong("mGameCountDownTime");
    }

    if (savedInstanceState.containsKey("mIsTimeUp")) {
      timeUp = savedInstanceState.getBoolean("mIsTimeUp");
    }

    if (savedInstanceState.containsKey("mMaxCountPerPrize")) {
      maxCountPerPrize = savedInstanceState.getInt("mMaxCountPerPrize");
    }

    if (savedInstanceState.containsKey("mShootState")) {
      int index = savedInstanceState.getInt("mShootState");
      shootState = SHOOT_STATE.values()[index];
    }
  }

  @Override
  public void onBackPressed() {
    // A back press has three outcomes. If the pause fragment is shown, it is removed and play
    // continues. If a test round's clock has ended, the activity simply closes. In every other
    // case the player must confirm leaving in a dialog.
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    Fragment fragment = supportFragmentManager.findFragmentByTag(GameResultFragment.TAG);

    if (fragment != null) {
      supportFragmentManager.beginTransaction()
          .remove(fragment)
          .commit();
      continueGame();
    } else if (timeUp && playType == 0) {
      if (timeUpTimer != null) {
        timeUpTimer.cancel();
      }
      finish();
    } else {
      // Button 1 is the confirm button; goToIntro(false) then only finishes the activity.
      DialogHelper.showActionDialog(ShootActivity.this, getString(R.string.app_name),
          getString(R.string.mission_breaking_alert_body),
          getString(R.string.mission_breaking_alert_confirm),
          null, getString(R.string.cancel), false,
          new DialogHelper.DialogCallback() {
            @Override
            public void onResult(int buttonTapped, Bundle payload) {
              if (buttonTapped == 1) {
                goToIntro(false);
              }
            }
          });
    }
  }

  @Override
  public void updateScore() {
    // Called by the controller on each hit. The text is reset to full size and opacity before the
    // pop animation runs.
    int currentScore = shootGame.getScore().getCount();

    binding.scoreText.setText(String.valueOf(currentScore));
    resetView(binding.scoreText);
    animateScore(binding.scoreText);
  }

  @Override
  public Integer getContainerId() {
    // Returns null; pauseGame adds its fragment by id to frame_container instead.
    return null;
  }

  @Override
  public void onBallThrown() {

  }

  @Override
  public void onBallsFinished() {
    // Runs when the controller has no balls left. A round is evaluated only after the clock has
    // ended and while the state is not UNKNOWN. For example, in a mission with maxCountPerPrize 5,
    // 0 hits gives NO_SHOOT, 3 hits gives INVALID_SHOOT and 7 hits gives VALID_SHOOT.
    if (timeUp && shootState !=SHOOT_STATE.UNKNOWN) {
      shootState = evaluateShoot();

      setTimerVisible(true);
      switch (shootState) {
        case INVALID_SHOOT:
          showRetryDialog(false);
          break;
        case NO_SHOOT:
          showRetryDialog(true);
          logDeviceInfo(5);
          break;
        case VALID_SHOOT:
          issuePrize();
          break;
        case SHOOT_TEST_VALID:
          showTestResult(SHOOT_STATE.SHOOT_TEST_VALID);
          break;
        case SHOOT_TEST_NOT_VALID:
          showTestResult(SHOOT_STATE.SHOOT_TEST_NOT_VALID);
          break;
      }

      // Resetting to UNKNOWN makes later calls skip evaluation until the clock sets WAITING again,
      // so each result is acted on once.
      shootState = SHOOT_STATE.UNKNOWN;
    }
  }

  @Override
  public void onBallReady() {
    // Only the first ready ball starts the clock. On a first play the tutorial is hidden instead,
    // and hideTutorial(true) starts the clock.
    if (gameTimer == null) {
      if(basketballFirstTime) {
        hideTutorial(true);
      } else {
        startCountDown(countDownTime);
      }
    }
  }

  @Override
  public void continueGame() {
    // Hides the pause overlay and makes the same controller call that setupGame ends with.
    binding.pauseOverlay.setVisibility(View.GONE);
    shootGame.pause();

    // The clock restarts from the saved remaining time, and only if a clock had already been
    // created; for example, a round paused at 4200 ms starts a new 4200 ms timer.
    if (countDownTime > 0 && gameTimer != null) {
      startCountDown(countDownTime);
    }
  }

  @Override
  public void quitGame() {
    finish();
  }

  private void setupGame() {
    // Mission rounds show the time-up image, and other rounds show the see-through text image.
    if (playType == 1) {
      binding.messageImage.setImageResource(R.drawable.ic_mission_message_time_up);
    } else {
      binding.messageImage.setImageResource(R.drawable.img_seethrough_text);
    }

    // The controller is created once per activity instance.
    if (shootGame == null) {
      shootGame = new BasketBallController(binding.gameView, this);
    }

    updateTimerText(countDownTime);
    resetView(binding.scoreText);

    binding.scoreText.setVisibility(View.GONE);
    binding.timeUpLayout.setVisibility(View.GONE);
    shootGame.setBallImage(R.drawable.image_basketball);

    basketballFirstTime = AppPreferences.getBoolean(
        BASKETBALL_FIRST_TIME, true);

    if (basketballFirstTime) {
      showTutorial();
    }

    startIdleAnimation();
    shootGame.pause();
  }

  private void showTutorial() {
    // Inflating the stub places the tutorial layout over the game. The tap-here button hides the
    // tutorial without starting the clock.
    tutorialView = binding.tutorialStub.getViewStub().inflate();

    tutorialView.findViewById(R.id.v_tap_here).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideTutorial(false);
      }
    });

    ImageView mSpinner = (ImageView) tutorialView.findViewById(R.id.iv_tatorial_hand);
    mSpinner.setImageResource(R.drawable.anim_tutoria_hand);
    AnimationDrawable mAnimSpinner = (AnimationDrawable) mSpinner.getDrawable();
    mAnimSpinner.start();

    // Temporarily replaces the physics hit listener. On the first hit (hitToHitCount 0), a still
    // copy of the ball is placed in the tutorial at two thirds of the floor offset above the
    // bottom; for example, an offset of 90 px gives a 60 px margin. The listener is then cleared,
    // so this runs only once.
    binding.gameView.getPhysicEngine().setHitListener(new PhysicsHitListener() {
      @Override
      public void onHit(View physicsView, Body physicsBody, int hitToHitCount) {
        if (hitToHitCount == 0) {
          PhysicEngine physicEngine = binding.gameView.getPhysicEngine();
          RelativeLayout root = (RelativeLayout) tutorialView;
          BasketBallView ballView = new BasketBallView(ShootActivity.this);
          ballView.setImageResource(R.drawable.image_basketball);
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) physicsView.getLayoutParams();
          params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          params.addRule(RelativeLayout.CENTER_HORIZONTAL);
          params.setMargins(0, 0, 0, (int)(shootGame.getFloorOffset() * 2.0f/3.0f));
          ballView.setLayoutParams(params);
          root.addView(ballView);
          // move this view back on top of the added ball
          View frontView = tutorialView.findViewById(R.id.tutorial_front_view);
          root.removeView(frontView);
          root.addView(frontView);
          root.invalidate();
          physicEngine.setHitListener((PhysicsHitListener) null);
        }
      }
    });
    binding.gameView.invalidate();
  }

  private void startIdleAnimation() {
    // The drawable set in the layout is started as a frame animation.
    AnimationDrawable animHand = (AnimationDrawable) binding.idleAnimationImage.getDrawable();
    animHand.start();
  }

  private void updateTimerText(long milis) {
    // Splits milliseconds into seconds and hundredths. For example, 4567 ms gives 4 and 56, shown
    // as "04" and "56". A value of 100 s or more prints three digits.
    long seconds = milis / 1000;
    long ms = (milis % 1000) / 10;
    String timeUpString = getString(R.string.mission_time,
        String.format("%02d", seconds), String.format("%02d", ms));

    binding.timerText.setText(timeUpString);
  }

  private void startCountDown(long millisInFuture) {
    // A positive time starts a new game clock that ticks every 10 ms, and builds the time-up timer
    // without starting it. A time of 0 or less only shows the time-up layout.
    if (millisInFuture > 0) {
      setTimerVisible(false);
      gameTimer = new CountDownTimer(millisInFuture, 10) {
        public void onTick(long millisLeft) {
          // Each tick stores the remaining time, which pausing and saving rely on.
          countDownTime = millisLeft;
          updateTimerText(countDownTime);
        }

        // The last tick may stop above zero, so "00:00" is written here. checkEnd leads to
        // onRoundEnd, which sees timeUp and WAITING. Then timeUpTimer counts down on the action
        // button and taps it.
        public void onFinish() {
          countDownTime = 0;
          shootState = SHOOT_STATE.WAITING;
          timeUp = true;
          binding.gameView.getPhysicEngine().stop();
          shootGame.checkEnd(true);
          String timeUpString = getString(R.string.mission_time, "00", "00");

          binding.timerText.setText(timeUpString);
          vibrate();
          playRingtone();
          timeUpTimer.start();
        }
      }.start();

      // Replaced on every call, so the newest game clock's onFinish starts the newest time-up
      // timer.
      timeUpTimer = new CountDownTimer(TIME_UP_MILLIS, TIME_UP_INTERVAL) {

        @Override
        public void onTick(long millisUntilFinished) {
          // Counts down once per second; for example, 7400 ms left shows 7.
          long timeInSeconds = millisUntilFinished / 1000;
          String timerText = getString(R.string.mission_countdown,
              timeInSeconds);

          binding.actionButton.setText(timerText);
        }

        @Override
        public void onFinish() {
          // If the player does not tap in time, the button's current click listener runs, such as
          // finish from showRetryDialog or restartGame from showTestResult.
          binding.actionButton.performClick();
        }
      };
    } else {
      setTimerVisible(true);
    }
  }

  private SHOOT_STATE evaluateShoot() {
    // Test rounds (playType 0) only check for any hit. Missions compare the count with
    // maxCountPerPrize, and reaching it exactly counts; for example, 5 hits out of 5 is
    // VALID_SHOOT.
    int hitCount = shootGame.getScore().getCount();

    if (playType != null && playType == 0) {
      if (hitCount == 0) {
        return ShootActivity.SHOOT_STATE.SHOOT_TEST_NOT_VALID;
      } else {
        return ShootActivity.SHOOT_STATE.SHOOT_TEST_VALID;
      }
    }

    if (hitCount == 0) {
      return ShootActivity.SHOOT_STATE.NO_SHOOT;
    } else if (hitCount >= maxCountPerPrize) {
      return ShootActivity.SHOOT_STATE.VALID_SHOOT;
    } else {
      return ShootActivity.SHOOT_STATE.INVALID_SHOOT;
    }
  }

  private void animateScore(final TextView scoreTextView) {
    resetView(scoreTextView);

    Animator animator = AnimatorInflater.loadAnimator(ShootActivity.this,
        R.animator.animation_basketball_score);
    animator.setTarget(scoreTextView);

    // After time is up, the score and time-up layout are brought back to full view when the pop
    // animation ends.
    if (timeUp) {
      animator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          resetView(binding.scoreText);
          resetView(binding.timeUpLayout);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          resetView(binding.scoreText);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
    }

    animator.start();
  }

  private void resetView(View view) {
    // Undoes any scale or fade left by the animator and makes the view visible.
    view.setScaleX(1);
    view.setScaleY(1);
    view.setAlpha(1);
    view.setVisibility(View.VISIBLE);
  }

  private void showRetryDialog(boolean isNoShoot) {
    String didNotEnoughDesription = getString(R.string.mission_last_shoot_message_1);
    // No hits gives the no-shoot text; any other count gives the not-enough-hits text.
    String desription = isNoShoot ? getString(R.string.mission_last_shoot_message_no_shoot) : didNotEnoughDesription;

    dialog =
    DialogHelper.showActionDialog(ShootActivity.this, getString(R.string.mission_last_shoot_title), desription,
        getString(R.string.mission_last_shoot_ok), null, null, false,
        new DialogHelper.DialogCallback() {
          @Override
          public void onResult(int buttonTapped, Bundle payload) {
            // Once the dialog is closed, the action button becomes an enabled OK button, and its
            // click finishes the activity.
            binding.actionButton.setText(R.string.missions_ok);
            binding.actionButton.setEnabled(true);
            binding.actionButton.setVisibility(View.VISIBLE);

            if (dialog != null) {
              dialog.dismiss();
              dialog = null;
            }
          }
        });

    // The listener is set right away, so the time-up timer's automatic click also finishes the
    // activity.
    binding.actionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void showErrorDialog() {
    // Shown for any failure in the token or issue request. Button 1 reruns the whole issuePrize
    // chain, and any other button finishes the activity.
    dialog =
    DialogHelper.showActionDialog(this, getString(R.string.mission_issue_prize_error_title),
        getString(R.string.mission_issue_prize_error_message),
        getString(R.string.mission_issue_prize_error_retry),
        getString(R.string.mission_issue_prize_error_cancel),
        null, false,
        new DialogHelper.DialogCallback() {
          @Override
          public void onResult(int buttonTapped, Bundle payload) {
            if (buttonTapped == 1) {
              issuePrize();
            } else {
              finish();
            }
          }
        });
  }

  private void showTestResult(SHOOT_STATE resultState) {
    // A valid test turns the action button into a restart button, while an invalid one asks in a
    // dialog whether to restart or exit. The number passed to logDeviceInfo is 1 for a valid test,
    // 3 for an invalid one and 5 for a mission with no hits.
    if (resultState == SHOOT_STATE.SHOOT_TEST_VALID) {
      logDeviceInfo(1);
      binding.actionButton.setVisibility(View.VISIBLE);
      binding.actionButton.setText(R.string.mission_close_button);
      binding.actionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          restartGame();
        }
      });
    } else {
      logDeviceInfo(3);
      dialog =
          DialogHelper.showActionDialog(this,
              getString(R.string.mission_test_shoot_not_valid_title),
              getString(R.string.mission_test_shoot_not_valid_message),
              getString(R.string.mission_close_button),
              getString(R.string.mission_exit_button),
              null, false,
              new DialogHelper.DialogCallback() {
                @Override
                public void onResult(int buttonTapped, Bundle payload) {
                  if (buttonTapped == 1) {
                    restartGame();
                  } else {
                    finish();
                  }
                }
              });
    }
  }

  // the collected values are not sent anywhere
  private void logDeviceInfo(int state) {
    GameApiHelper gameApiHelper = new GameApiHelper();
    String memNo ;
    String memId ;
    String adsId ;
    String deviceInfo ;

    // A member field missing from the JSON makes getString throw; the exception is logged and
    // swallowed here.
    try {
      memNo = PreloadData.getInstance().getMemberInfo().getString("memNo");
      memId = PreloadData.getInstance().getMemberInfo().getString("name");

      String androidId = Settings
          .Secure
          .getString(Mobile11stApplication.getInstance()
              .getContentResolver(), Settings.Secure.ANDROID_ID);
      // The ADS_ID preference is used when present, with ANDROID_ID as the default and also as the
      // value when the preference is empty.
      adsId = AppPreferences.getString("ADS_ID", androidId);

      if (adsId.isEmpty()) {
        adsId = androidId;
      }

      deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL;
    } catch (Exception e) {
      DebugLog2.error(TAG, e.getMessage());
      Crashlytics.logException(e);
    }
  }

  private void playRingtone() {
    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    // The cheer plays only in normal ringer mode; silent and vibrate modes play nothing.
    switch( audio.getRingerMode() ){
      case AudioManager.RINGER_MODE_NORMAL:
        // MediaPlayer.create returns a player that is already prepared, so it is started directly,
        // and it releases itself when playback completes.
        MediaPlayer mp = MediaPlayer.create(ShootActivity.this, R.raw.cheer);

        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
          @Override public void onPrepared(MediaPlayer mp) {
            mp.start();
          }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override public void onCompletion(MediaPlayer mp) {
            mp.release();
          }
        });
        mp.start();

        break;
      case AudioManager.RINGER_MODE_SILENT:
        break;
      case AudioManager.RINGER_MODE_VIBRATE:
        break;
    }
  }

  private void issuePrize() {
    // The progress dialog stays up until one of the request callbacks hides it, or is hidden right
    // away when there is no member number.
    showProgressDialog();

    String memId = null;

    JSONObject memberJson = PreloadData.getInstance().getMemberInfo();
    // Without a non-empty memNo in the preloaded member info, no request is made and only a logged
    // exception records the case.
    if (memberJson.has("memNo")) {
      memId = memberJson.optString("memNo");
    }

    if (memId != null && !memId.isEmpty()) {
      String androidId = Settings
          .Secure
          .getString(Mobile11stApplication.getInstance()
              .getContentResolver(), Settings.Secure.ANDROID_ID);
      // Uses the same ADS_ID-or-ANDROID_ID fallback as logDeviceInfo.
      String adsId = AppPreferences.getString("ADS_ID", androidId);
      if (adsId.isEmpty()) {
        adsId = androidId;
      }
      requestShakeToken(memId, adsId);
    } else {
      Crashlytics.logException(new Exception("Cannot Issue Shake Prize because memNo is empty or null"));
      hideProgressDialog();
    }
  }

  private void requestShakeToken(String memId, String adsId) {
    GameApiHelper helper = new GameApiHelper();

    // First request: fetch a token. Its data is AES-decrypted and parsed, and its saltList
    // supplies the key and IV for the second request.
    encryptCall = helper.getBattleToken(memId, adsId);

    encryptCall.enqueue(new retrofit2.Callback<GameEncryptResponse>() {
      @Override public void onResponse(Call<GameEncryptResponse> call,
          Response<GameEncryptResponse> response) {
        if (!response.isSuccessful()) {
          DebugLog2.error("ShakingFragment", "Failed getting Shake Token ");

          DebugLog.logError("ShakingFragment", "Failed getting Shake Token");
          ShootActivity.this.hideProgressDialog();
          showErrorDialog();
        } else {
          try {
            AesCipher cipher = new AesCipher();
            GameTokenResponse token = ApiHelper.getInstance().getRetrofit().getGson()
                .fromJson(cipher.decrypt(response.body().data), GameTokenResponse.class);
            // Any status other than an exact "SUCCESS" is thrown into the catch, which shows the
            // retry dialog.
            if (!"SUCCESS".equals(token.status)) {
              throw new Exception(token.errorMsg);
            }
            // decodeSuffix supplies the key and decodePrefix supplies the iv, matching the order
            // of requestIssue's parameters.
            requestIssue(token, memId, adsId, cipher.decodeSuffix(token.saltList), cipher.decodePrefix(token.saltList));
          } catch (Exception e) {
            Crashlytics.logException(e);
            ShootActivity.this.hideProgressDialog();
            showErrorDialog();
          }
        }
      }

      @Override public void onFailure(Call<GameEncryptResponse> call, Throwable t) {
        DebugLog2.error("ShakingFragment", "Failed getting Shake Token " + t.getMessage());

        DebugLog.logError("ShakingFragment", "Failed getting Shake Token");
        Crashlytics.logException(t);
        ShootActivity.this.hideProgressDialog();
        showErrorDialog();
      }
    });
  }

  /**
   * Issues the mission's prize for the score, then shows it in ShootResultActivity.
   */
  private void requestIssue(GameTokenResponse token, String memId, String adsId, final String key, final String iv) {
    // The score is read once and used for both the request and the result screen.
    final int score = shootGame.getScore().getCount();
    prizeCall = new GameApiHelper().issueGamePrize(token.tokenCode, memId, gamePrizeInfo.przPriorityNo, score, adsId,
        gamePrizeInfoResponse.promoNo, token.requestDt, gamePrizeInfo.grpNo, gamePrizeInfo.prizeNo, key, iv);

    prizeCall.enqueue(new retrofit2.Callback<GameEncryptResponse>() {
      @Override public void onResponse(Call<GameEncryptResponse> call,
          Response<GameEncryptResponse> response) {
        try {
          // The reply is decrypted with the IV and key from the token; this status check ignores
          // case, unlike the token check.
          GamePrizeIssueResponse result = ApiHelper.getInstance().getRetrofit().getGson()
              .fromJson(new AesCipher().decrypt(response.body().data, iv, key), GamePrizeIssueResponse.class);
          if (!"SUCCESS".equalsIgnoreCase(result.status)) {
            throw new Exception(result.errorMsg);
          }
          ShootActivity.this.hideProgressDialog();
          Intent intent = new Intent(ShootActivity.this, ShootResultActivity.class);
          intent.putExtra("EXTRA_RESULT", result);
          intent.putExtra("GAME_PRIZE_INFO", gamePrizeInfo);
          intent.putExtra("PRIZE_IMAGE", gamePrizeInfo.przImageUrl);
          // Coupon prizes pass their HTML detail as plain text; other prizes pass the point amount
          // as text.
          intent.putExtra("PRIZE_DETAIL", gamePrizeInfo.coupon != null
              ? Html.fromHtml(gamePrizeInfo.coupon.detail).toString() : gamePrizeInfo.point.pntAmt.toString());
          intent.putExtra("SCORE_COUNT", score);
          startActivity(intent);
          // This activity finishes once the result screen has been started.
          finish();
        } catch (Exception e) {
          Crashlytics.logException(e);
          ShootActivity.this.hideProgressDialog();
          showErrorDialog();
        }
      }

      @Override public void onFailure(Call<GameEncryptResponse> call, Throwable t) {
        Crashlytics.logException(t);
        ShootActivity.this.hideProgressDialog();
        showErrorDialog();
      }
    });
  }

  public void restartGame() {
    // Relaunches with the same intent and no transitions, so a fresh round starts through
    // onCreate's intent path with the same play type and prize.
    Intent intent = getIntent();

    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    finish();
    overridePendingTransition(0, 0);
    startActivity(intent);
    overridePendingTransition(0,0);
  }

  public void goToIntro(boolean showPrizes) {
    // false only finishes the activity; true opens the intro screen first.
    if (showPrizes) {
      startActivity(new Intent(ShootActivity.this, GameIntroActivity.class));
    }

    finish();
  }

  /**
   * The first-time flag is cleared on every path. Only onBallReady asks for the clock to start; the
   * tap-here button passes false.
   */
  private void hideTutorial(boolean startCountDown) {
    if (tutorialView != null) {
      tutorialView.setVisibility(View.GONE);
      binding.rootLayout.removeView(tutorialView);
    }

    AppPreferences.setBoolean(BASKETBALL_FIRST_TIME, false);

    if (startCountDown) {
      startCountDown(countDownTime);
    }
  }

  private void vibrate() {
    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    // Vibrates for 500 ms unless the ringer is silent, so, unlike playRingtone, vibrate mode also
    // vibrates.
    if (v != null && audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
      v.vibrate(500);
    }
  }

  private void setTimerVisible(boolean isVisible) {
    // true restores the score and shows the time-up layout; false hides that layout while the
    // clock runs.
    if (isVisible) {
      resetView(binding.scoreText);
      resetView(binding.timeUpLayout);
      binding.timeUpLayout.setVisibility(View.VISIBLE);
    } else {
      binding.timeUpLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Both timers stop, and countDownTime keeps the remaining time for continueGame.
   */
  private void pauseGame() {
    if (timeUpTimer != null) {
      timeUpTimer.cancel();
    }

    // Pauses only a clock that has started while the controller reports not running. It cancels
    // the clock, calls the controller's resume, and shows the overlay and a GameResultFragment.
    // The fragment is added only if it is not already present, and commitAllowingStateLoss lets
    // the commit go through even after state has been saved.
    if (gameTimer != null && !shootGame.isRunning()) {
      gameTimer.cancel();
      shootGame.resume();
      binding.pauseOverlay.setVisibility(View.VISIBLE);

      FragmentManager supportFragmentManager = getSupportFragmentManager();
      Fragment fragment = supportFragmentManager.findFragmentByTag(GameResultFragment.TAG);

      if (fragment == null) {
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_container, new GameResultFragment(), GameResultFragment.TAG)
            .commitAllowingStateLoss();
      }
    }
  }

  private void hideSystemUi() {
    // Immersive full screen: the navigation and status bars are hidden and the layout is drawn
    // behind them.
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE);
  }
}
