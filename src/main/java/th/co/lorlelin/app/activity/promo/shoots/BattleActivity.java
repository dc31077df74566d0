/*
 * Runs a timed basketball shooting round. onCreate restores or initialises the round state,
 * setupGame builds the controller and views, and onBallReady starts the countdown and, in play
 * type 1, requests an encrypted game token. When the game timer finishes, physics is disabled and
 * the state becomes WAITING, after which onBallsFinished either submits the score (any play type
 * but 0) or shows a test result (play type 0). Token, chosen IV, remaining times and flags are
 * fields saved in onSaveInstanceState and reread in onCreate, so a recreated screen continues the
 * same round. Pausing, back and the finish button route through showResultFragment, and
 * continueGame resumes play afterwards.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shoots.ShootActivity.SHOOT_STATE;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.battle.BattleSubmitResponse;
import th.co.lorlelin.app.models.shake.battle.BattleTokenResponse;

import unnamed.GameCallback;
import net.analizer.physicmodule.basketball.PhysicsHitListener;
import unnamed.BasketBallController;
import unnamed.BasketBallView;
import unnamed.ScoreCounter;
import net.analizer.physicmodule.basketball.PhysicEngine;
import org.jbox2d.dynamics.Body;
import unnamed.BaseUpdateActivity;
import unnamed.GameResultFragment;
import unnamed.BattleLayout;
import unnamed.ApiHelper;
import unnamed.GameApiHelper;
import unnamed.ActionListener;
import unnamed.AesCipher;
import unnamed.DialogHelper;
import unnamed.AppPreferences;
import unnamed.DebugLog2;
import unnamed.DataBindingUtil;

/**
 * Receives game and screen events through the GameCallback and ActionListener overrides below,
 * such as onBallReady, updateScore, onBallsFinished, continueGame and quitGame.
 */
public class BattleActivity extends BaseUpdateActivity implements GameCallback,
		ActionListener {

	/**
	 * Set to UNKNOWN for a new round and to WAITING when the game timer finishes; onBallsFinished
	 * acts only when it is not UNKNOWN and then resets it, so the end-of-round handling runs once
	 * per timer finish.
	 */
	private SHOOT_STATE shootState;

	private BasketBallController game;
	/**
	 * Read from preferences in setupGame; while it is true, onBallReady starts the countdown
	 * through hideTutorial(true) instead of directly.
	 */
	private boolean firstTimeTutorial;

	private BattleLayout views;

	/**
	 * Starting length, in milliseconds, of the window during which the submitted result can be
	 * accepted before the action button is clicked automatically.
	 */
	private final long defaultAcceptTime = 10 * 1000;// 10 seconds
	/**
	 * Play type 1 uses a 60-second round, hearts and a server token; any other value uses an
	 * 11-second round, and 0 selects the test-shot states in computeShootState.
	 */
	private Integer playType = 1;
	private static final String EXTRA_PLAY_TYPE = "EXTRA_PLAY_TYPE";
	private static final String LIFE_AMOUNT = "LIFE_AMOUNT";
	/**
	 * Null only until onCreate picks a round length; afterwards the milliseconds left, updated on
	 * each 10 ms tick and set to exactly 0 when the timer finishes. Lifecycle methods compare it
	 * with the full length to tell whether play has begun.
	 */
	private Long remainingGameTime = null;
	/**
	 * Updated on every one-second tick, so a new accept timer made by continueGame picks up where
	 * the cancelled one stopped.
	 */
	private Long remainingAcceptTime = null;
	/**
	 * Filled by requestToken; submitScore needs it, memberNo and correspondIv all non-null before
	 * it sends anything.
	 */
	private String gameToken = null;
	private String memberNo = null;
	/**
	 * One entry picked at random from the token response's vectors; it is sent with the score and
	 * used to decrypt the submit response.
	 */
	private String correspondIv;
	/**
	 * Token request attempts left. handleTokenFailure decrements before retrying, so 5 allows five
	 * requests in total: after the fifth failure the count reaches 0 and the closing dialog is
	 * shown.
	 */
	private int retryAmount = 5;
	/**
	 * Lives passed in by the caller, or -1 when the intent carries none; restartGame relaunches
	 * with one less.
	 */
	private int lifeAmount = 0;

	/**
	 * Makes heartView.removeHeart run at most once per round, on the first startCountdown;
	 * non-battle modes set it true at once because they hide the hearts.
	 */
	private boolean heartViewRemoved;
	private boolean scoreSubmitted = false;
	private GameApiHelper api;
	/**
	 * Most recent dialog; onResume shows it again and onStop and onDestroy dismiss it, so it comes
	 * back after the screen returns from the background.
	 */
	private AlertDialog dialog;

	private View tutorialView;
	private CountDownTimer gameTimer;
	private CountDownTimer acceptTimer;

	public BattleActivity() {
		super();
	}

	/**
	 * Extras are added only for non-null arguments; without a play type the field default of 1
	 * stays, and without a life amount onCreate uses -1.
	 */
	public static void start(FragmentActivity acty, Integer playType,
			Integer lifeAmount) {
		Intent i = new Intent(acty, BattleActivity.class);
		if (playType != null) i.putExtra(EXTRA_PLAY_TYPE, playType);
		if (lifeAmount != null) i.putExtra(LIFE_AMOUNT, lifeAmount);
		acty.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		views = (BattleLayout) DataBindingUtil.setContentView(this, R.layout.activity_battle);

		// A recreated screen takes every value from the bundle written by onSaveInstanceState,
		// including the token and remaining times, so the round continues rather than restarting.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(EXTRA_PLAY_TYPE)) {
				playType = savedInstanceState.getInt(EXTRA_PLAY_TYPE);
			}

			if (savedInstanceState.containsKey(LIFE_AMOUNT)) {
				lifeAmount = savedInstanceState.getInt(LIFE_AMOUNT);
			}
			if (savedInstanceState.containsKey("mRemainingGameTime")) {
				remainingGameTime = savedInstanceState.getLong("mRemainingGameTime");
			}
			if (savedInstanceState.containsKey("mGameToken")) {
				gameToken = savedInstanceState.getString("mGameToken");
			}
			if (savedInstanceState.containsKey("mMemberNo")) {
				memberNo = savedInstanceState.getString("mMemberNo");
			}
			if (savedInstanceState.containsKey("mCorrespondIV")) {
				correspondIv = savedInstanceState.getString("mCorrespondIV");
			}
			if (savedInstanceState.containsKey("mRetryAmount")) {
				retryAmount = savedInstanceState.getInt("mRetryAmount");
			}
			if (savedInstanceState.containsKey("mIsRemovedHeartView")) {
				heartViewRemoved = savedInstanceState.getBoolean("mIsRemovedHeartView");
			}
			if (savedInstanceState.containsKey("mShootState")) {
				int stateIndex = savedInstanceState.getInt("mShootState");
				// The state is stored by ordinal, so the index maps back through the same enum
				// order.
				shootState = SHOOT_STATE.values()[stateIndex];
			}

			if (savedInstanceState.containsKey("mRemainingAcceptTime")) {
				remainingAcceptTime = savedInstanceState.getLong("mRemainingAcceptTime");
			}

			if (savedInstanceState.containsKey("mIsScoreSubmitted")) {
				scoreSubmitted = savedInstanceState.getBoolean("mIsScoreSubmitted");
			}

		} else {
			// A fresh start reads the extras and gives the round its full length and a full accept
			// window.
			if (remainingGameTime == null) {
				shootState = SHOOT_STATE.UNKNOWN;
				Intent intent = getIntent();
				if (intent.hasExtra(EXTRA_PLAY_TYPE)) {
					playType = intent.getIntExtra(EXTRA_PLAY_TYPE, 0);
				}
				if (intent.hasExtra(LIFE_AMOUNT)) {
					lifeAmount = intent.getIntExtra(LIFE_AMOUNT, -1);
				} else {
					lifeAmount = -1;
				}

				// play type 1 is the battle mode
				if (playType == 1) {
					// The same 60000 and 11000 ms values are compared in onPause, onStop and
					// onBackPressed to detect an untouched round.
					remainingGameTime = 60 * 1000L;
				} else {
					remainingGameTime = 11 * 1000L;
				}
				remainingAcceptTime = defaultAcceptTime;
				heartViewRemoved = false;
			}
		}

		// setupGame may finish the screen at once when no member number is available.
		api = new GameApiHelper();
		setupGame();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Immersive mode is reapplied on every resume because the system can bring the bars back
		// while the screen is away.
		hideSystemUi();

		PhysicEngine engine = views.gameView.getPhysicEngine();
		// Keeps balls from being thrown again after the round has ended or the score has been
		// accepted.
		if (remainingGameTime <= 0 || scoreSubmitted) {
			engine.disable();
		}
		if (dialog != null) dialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs only while time remains and the controller reports it is not running.
		if (remainingGameTime != null && remainingGameTime > 0 && !game.isRunning()) {
			game.pause();
		}
	}

	@Override
	public void onPause() {
		// Once play has begun, leaving the screen opens the result fragment, so the player returns
		// to it instead of to live play. Example: battle mode with 42000 ms left shows it; with
		// 60000 ms left nothing happens.
		if (!isFinishing()) {
			if (playType == 1) {
				if (remainingGameTime != 60 * 1000) {
					showResultFragment();
				}
			} else {
				if (remainingGameTime != 11 * 1000) {
					showResultFragment();
				}
			}
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Uses the same untouched-round test as onPause before calling restart on the controller.
		if (playType == 1) {
			if (remainingGameTime != 60 * 1000) {
				game.restart();
			}
		} else {
			if (remainingGameTime != 11 * 1000) {
				game.restart();
			}
		}

		if (dialog != null) dialog.dismiss();
	}

	@Override
	public void onDestroy() {
		if (dialog != null) dialog.dismiss();
		// Timers are cancelled so their callbacks stop touching views and the controller after
		// destruction.
		if (acceptTimer != null) acceptTimer.cancel();
		if (gameTimer != null) gameTimer.cancel();
		if (game != null) game.release();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		if (playType != null) outstate.putInt(EXTRA_PLAY_TYPE, playType);
		outstate.putInt(LIFE_AMOUNT, lifeAmount);
		outstate.putLong("mRemainingGameTime", remainingGameTime);
		outstate.putLong("mRemainingAcceptTime", remainingAcceptTime);
		outstate.putString("mGameToken", gameToken);
		outstate.putString("mMemberNo", memberNo);
		outstate.putString("mCorrespondIV", correspondIv);
		outstate.putInt("mRetryAmount", retryAmount);
		outstate.putBoolean("mIsRemovedHeartView", heartViewRemoved);
		outstate.putBoolean("mIsScoreSubmitted", scoreSubmitted);
		// Saved by ordinal, matching the lookup in onCreate.
		outstate.putInt("mShootState", shootState.ordinal());
	}

	/*
	 * When the back button is pressed during a running battle game, the result
	 * fragment is shown instead of closing the screen.
	 */
	@Override
	public void onBackPressed() {
		final FragmentManager fm = getSupportFragmentManager();
		Fragment gameResult = fm.findFragmentByTag(GameResultFragment.TAG);

		// Back first closes an open result screen and resumes play through continueGame.
		if (gameResult != null) {
			fm.beginTransaction().remove(gameResult).commit();
			continueGame();
		} else {
			// Free mode always leaves at once; battle mode leaves only while the round is
			// untouched and otherwise shows the result fragment.
			if (playType == 0) {
				if (gameTimer != null) gameTimer.cancel();
				if (acceptTimer != null) acceptTimer.cancel();
				finish();
			} else {
				if (remainingGameTime == 60 * 1000) {
					if (gameTimer != null) gameTimer.cancel();
					if (acceptTimer != null) acceptTimer.cancel();
					finish();
				} else {
					showResultFragment();
				}
			}
		}
	}

	@Override
	public Integer getContainerId() {
		return null;
	}

	@Override
	public void continueGame() {
		// If time remains, physics is re-enabled and a new countdown starts from the saved
		// remainder. Otherwise physics stays off, and the accept timer restarts only when the
		// score was accepted and part of the window is left.
		views.resultContainer.setVisibility(View.GONE);
		game.pause();

		PhysicEngine engine = views.gameView.getPhysicEngine();
		if (remainingGameTime > 0) {
			engine.enable();
			startCountdown(remainingGameTime);
		} else {
			engine.disable();

			if (remainingAcceptTime > 0 && scoreSubmitted) {
				startAcceptTimer();
			}
		}
	}

	@Override
	public void quitGame() {
		finish();
	}

	@Override
	public void onBallThrown() {
	}

	@Override
	public void updateScore() {
		// The score text is refreshed from the controller's counter and then animated.
		int count = game.getScore().getCount();
		views.scoreText.setText(String.valueOf(count));
		animatePoints(views.scoreText);
	}

	@Override
	public void onBallsFinished() {
		DebugLog2.error("TEST", "onGameIdle()");
		// Both conditions are set together by the game timer's onFinish, so this runs only after
		// the round's time is over.
		if (remainingGameTime == 0 && shootState != SHOOT_STATE.UNKNOWN) {
			shootState = computeShootState();

			showScoreViews(true);

			// computeShootState returns only VALID_SHOOT, SHOOT_TEST_VALID or
			// SHOOT_TEST_NOT_VALID, so the INVALID_SHOOT branch is taken only if that changes.
			switch (shootState) {
				case VALID_SHOOT: {
					submitScore();
					break;
				}
				case SHOOT_TEST_VALID: {
					// Show 'Get Prize' button
					showGameState(SHOOT_STATE.SHOOT_TEST_VALID);
					break;
				}
				case SHOOT_TEST_NOT_VALID: {
					showGameState(SHOOT_STATE.SHOOT_TEST_NOT_VALID);
					break;
				}
				case INVALID_SHOOT: {
					submitScore();
					break;
				}
			}

			// Set the state back to unknown, so this code does not repeat
			shootState = SHOOT_STATE.UNKNOWN;
		}
	}

	@Override
	public void onBallReady() {
		// startCountdown assigns gameTimer and nothing clears it, so this block only runs until a
		// countdown has started.
		if (gameTimer == null) {
			if (firstTimeTutorial) {
				hideTutorial(true);
			} else {
				this.startCountdown(remainingGameTime);
			}
			// A token restored from saved state is reused; a new one is requested only in battle
			// mode when none is held.
			if (TextUtils.isEmpty(gameToken) && playType == 1) {
				requestToken();
			}
		}
	}

	private void setupGame() {
		// The member number comes from preloaded member info; without one the failure is logged
		// and the screen closes.
		JSONObject mi = PreloadData.getInstance().getMemberInfo();
		if (mi.has("memNo")) {
			memberNo = mi.optString("memNo");
		}
		if (TextUtils.isEmpty(memberNo)) {
			Crashlytics.logException(new Exception(
					"Cannot Issue Shake Prize because memNo is empty or null"));
			hideProgressDialog();
			finish();
			return;
		}

		// Based on the play type, show or hide the heart view.
		if (playType == 1) {
			// Set the label image
			views.modeLabel.setImageResource(R.drawable.ic_battle_mode);
			views.heartView.setup(this, lifeAmount);
			views.heartView.setVisibility(View.VISIBLE);
		} else {
			heartViewRemoved = true;
			views.modeLabel.setImageResource(R.drawable.ic_free_mode);
			views.heartView.setVisibility(View.GONE);
		}
		// Shows the full or restored remaining time before any timer is running.
		showCountdown(remainingGameTime);

		views.finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only opens the result screen when none is attached; the button is made visible
				// after a token arrives.
				if (findFragmentById(R.id.game_result_container) == null) {
					showResultFragment();
				}
			}
		});

		firstTimeTutorial = AppPreferences.getBoolean("IS_BASKETBALL_FIRST_TIME",
				true);
		if (firstTimeTutorial) {
			showTutorial();
		}

		// The controller is made once per screen instance and paused until the first countdown.
		if (game == null) {
			game = new BasketBallController(views.gameView, this);
			game.pause();
		}
		game.setBallImage(R.drawable.img_ball);

		startIdleAnimation();
	}

	private void startAcceptTimer() {
		// Ticks once a second and shows whole seconds, e.g. 7400 ms left displays 7. When the
		// window runs out it clicks the action button, running whatever listener submitScore gave
		// it.
		if (remainingAcceptTime != null && remainingAcceptTime > 0) {
			acceptTimer = new CountDownTimer(remainingAcceptTime, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					remainingAcceptTime = millisUntilFinished;
					long sec = millisUntilFinished / 1000;
					String remain = getString(R.string.shake_battle_scoreboard_accept_timer, sec);
					views.actionButton.setText(remain);
				}

				@Override
				public void onFinish() {
					views.actionButton.performClick();
				}
			}.start();
		}
	}

	private void showTutorial() {
		// The tutorial overlay is inflated from its stub. Its button calls hideTutorial(false),
		// which does not start the timer and leaves firstTimeTutorial true, so the next
		// onBallReady calls hideTutorial(true) and the countdown starts there.
		tutorialView = views.tutorialStub.getViewStub().inflate();
		View gotIt = tutorialView.findViewById(R.id.txt);
		gotIt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideTutorial(false);
			}
		});

		ImageView display = (ImageView) tutorialView.findViewById(R.id.iv_tutorial);
		display.setImageResource(R.drawable.img_tutorial_bball);
		AnimationDrawable frameAnimation = (AnimationDrawable) display.getDrawable();
		frameAnimation.start();

		PhysicEngine engine = views.gameView.getPhysicEngine();
		// On the first hit reported with wallId 0, a ball image is added to the overlay, and the
		// listener then removes itself so this happens once.
		engine.setHitListener(new PhysicsHitListener() {

			@Override
			public void onHit(View v, Body body, int wallId) {
				if (wallId == 0) {
					PhysicEngine engine = views.gameView.getPhysicEngine();

					final RelativeLayout parent = (RelativeLayout) tutorialView;

					// Add a basketball image at the bottom of the tutorial
					BasketBallView ballView = new BasketBallView(BattleActivity.this);
					ballView.setImageResource(R.drawable.img_ball);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// Bottom margin is two thirds of the controller's floor offset, e.g. an offset
					// of 90 gives 60.
					layoutParams.setMargins(0, 0, 0, (int) (game.getFloorOffset() * 2f / 3));
					ballView.setLayoutParams(layoutParams);
					parent.addView(ballView);

					// Put the reward view in front again
					View reward = tutorialView.findViewById(R.id.reward);
					parent.removeView(reward);
					parent.addView(reward);

					parent.invalidate();
					engine.setHitListener(null);
				}
			}
		});
		views.gameView.invalidate();
	}

	/**
	 * Start the idle frame animation
	 */
	private void startIdleAnimation() {
		AnimationDrawable frameAnimation = (AnimationDrawable) views.idleAnimationView.getDrawable();
		frameAnimation.start();
	}

	private void showCountdown(long timeleft) {
		// Splits the time into seconds and hundredths, e.g. 42370 ms shows 42 and 37, and 9005 ms
		// shows 09 and 00.
		long seconds = timeleft / 1000;

		long remain = (timeleft % 1000);
		remain = remain / 10;
		String timeleftString = getString(R.string.shake_timer, String.format("%02d", seconds),
				String.format("%02d", remain));
		views.timerText.setText(timeleftString);
	}

	private SHOOT_STATE computeShootState() {
		// Determine the current state
		if (playType != null && playType == 0) {
			ScoreCounter score = game.getScore();
			if (score.getCount() == 0) {
				return SHOOT_STATE.SHOOT_TEST_NOT_VALID;
			} else {
				return SHOOT_STATE.SHOOT_TEST_VALID;
			}
		} else {
			return SHOOT_STATE.VALID_SHOOT;
		}
	}

	private void animatePoints(TextView v) {
		// Scale and alpha are reset first, so a new score restarts the animation from the normal
		// size.
		resetView(v);

		Animator anim = AnimatorInflater.loadAnimator(this, R.anim.score_animator);
		anim.setTarget(v);

		// After the round has ended, both score views are restored when the animation ends or is
		// cancelled, so the final score stays fully visible.
		if (remainingGameTime == 0) {
			anim.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					resetView(views.scoreText);
					resetView(views.scoreLabel);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					resetView(views.scoreText);
					resetView(views.scoreLabel);
				}
			});
		}
		anim.start();
	}

	private void startCountdown(long duration) {
		// With no time left, no timer is made and only the score views are shown.
		if (duration <= 0) {
			showScoreViews(true);
			return;
		}

		// The first heart is taken away when play first starts, not again on resume.
		if (!heartViewRemoved) {
			heartViewRemoved = true;
			views.heartView.removeHeart();
		}
		showScoreViews(false);
		// A 10 ms tick lets showCountdown update the hundredths.
		gameTimer = new CountDownTimer(duration, 10) {

			@Override
			public void onTick(long millisUntilFinished) {
				remainingGameTime = millisUntilFinished;
				showCountdown(remainingGameTime);
			}

			@Override
			public void onFinish() {

				// The last tick may not reach zero, so the time is set to 0 here and the label
				// forced to 00:00; with the WAITING state this lets onBallsFinished run.
				remainingGameTime = 0L;
				shootState = SHOOT_STATE.WAITING;
				PhysicEngine physicEngine = views.gameView.getPhysicEngine();
				physicEngine.disable();
				game.checkEnd(true);

				String timeleftString = getString(R.string.shake_timer, "00", "00");
				views.timerText.setText(timeleftString);

				vibrate();
				playResultSound();
			}
		}.start();
	}

	private void resetView(View v) {
		v.setScaleX(1.f);
		v.setScaleY(1.f);
		v.setAlpha(1.f);
		v.setVisibility(View.VISIBLE);
	}

	private void showGameState(final SHOOT_STATE shootState) {
		// A valid test shot offers the action button to restart; otherwise a dialog offers restart
		// or close.
		if (shootState == SHOOT_STATE.SHOOT_TEST_VALID) {
			views.actionButton.setVisibility(View.VISIBLE);

			views.actionButton.setText(R.string.shake_button_get_prize);
			views.actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					restartGame();
				}
			});

			collectDeviceInfo(1);
		} else {
			collectDeviceInfo(3);
			dialog = DialogHelper.showActionDialog(this, getString(R.string.shake_notification),
					getString(R.string.shake_gps_not_valid), getString(R.string.shake_button_get_prize),
					getString(R.string.dialog_close), null, false, new DialogHelper.DialogCallback() {

						@Override
						public void onResult(int button, Bundle param) {
							if (button == 1) {
								restartGame();
							} else {
								finish();
							}
						}
					});
		}
	}

	/**
	 * Collect information from this device, and the current user
	 * 
	 * @param shootTest
	 *            1 for a valid test shot, 3 otherwise
	 */
	private void collectDeviceInfo(int shootTest) {
		GameApiHelper api = new GameApiHelper();
		try {
			PreloadData.getInstance().getMemberInfo().getString("memNo");
			String memname = PreloadData.getInstance().getMemberInfo().getString("name");
			String adsid = AppPreferences.getString("ADS_ID",
					Settings.Secure.getString(Mobile11stApplication.getInstance()
							.getContentResolver(), Settings.Secure.ANDROID_ID));

			if (adsid.isEmpty()) {
				adsid = Settings.Secure.getString(Mobile11stApplication.getInstance()
						.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			String phoneVersion = Build.MANUFACTURER + "|" + Build.MODEL;
		} catch (Exception ex) {
			DebugLog2.error("BattleActivity", ex.getMessage());
			Crashlytics.logException(ex);
		}
	}

	private void playResultSound() {
		// Sound plays only in normal ringer mode, and the player is released when playback
		// completes.
		final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			final MediaPlayer mp = MediaPlayer.create(this, R.raw.resultsound_a);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer player) {
					mp.start();
				}
			});
			mp.start();
		}
	}

	private void submitScore() {
		// All three values come from the token exchange; if any is missing, a notice is shown and
		// the action button only closes the screen.
		if (gameToken != null && memberNo != null && correspondIv != null) {
			showProgressDialog();
			final ScoreCounter score = game.getScore();
			Call<GameEncryptResponse> call = api.submitBattleScore(memberNo, score.getCount(),
					gameToken, correspondIv);

			call.enqueue(new Callback<GameEncryptResponse>() {

				@Override
				public void onResponse(Call<GameEncryptResponse> call,
						Response<GameEncryptResponse> response) {
					hideProgressDialog();
					try {
						if (response.isSuccessful()) {
							if (!response.body().equals("")) {
								// The response data is decrypted with the same IV sent with the
								// score and parsed with the Gson instance held by the Retrofit
								// helper.
								AesCipher cipher = new AesCipher();
								final BattleSubmitResponse battleResponse = ApiHelper.getInstance()
										.getRetrofit().getGson().fromJson(cipher.decrypt(response
										.body().data, correspondIv), BattleSubmitResponse.class);

								if (battleResponse.errorCode
										.equalsIgnoreCase("0000")) {
									// Saved with the state, so onResume and continueGame know the
									// round is finished and the accept timer may run.
									scoreSubmitted = true;
									startAcceptTimer();
									views.actionButton.setEnabled(true);

									views.actionButton.setVisibility(View.VISIBLE);
									views.actionButton.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Opens the result screen with the local count and the
											// server's total, life and global high score, parsed
											// as integers.
											ScoreCounter score = game.getScore();
											BattleResultActivity.start(BattleActivity.this, score
													.getCount(), Integer
													.parseInt(battleResponse.totalScore), Integer
													.parseInt(battleResponse.life), Integer
													.parseInt(battleResponse.globalHighScore));
										}
									});

								} else {
									// Error code 9999 shows a fixed retry message and other codes
									// show the server's message; in both dialogs button 1
									// resubmits and anything else closes the screen.
									if (battleResponse.errorCode
											.equalsIgnoreCase("9999")) {
										dialog = DialogHelper.showActionDialog(
												BattleActivity.this,
												getString(R.string.shake_notification),
												getString(R.string.shake_retry),
												getString(R.string.shake_ok),
												getString(R.string.dialog_cancel), null, false,
												new DialogHelper.DialogCallback() {

													@Override
													public void onResult(int button, Bundle param) {
														if (button == 1) {
															submitScore();
														} else {
															finish();
														}
													}
												});
									} else {
										dialog = DialogHelper.showActionDialog(
												BattleActivity.this,
												getString(R.string.shake_notification),
												battleResponse.errorMsg,
												getString(R.string.shake_ok),
												getString(R.string.dialog_cancel), null, false,
												new DialogHelper.DialogCallback() {

													@Override
													public void onResult(int button, Bundle param) {
														if (button == 1) {
															submitScore();
														} else {
															finish();
														}
													}
												});
									}

								}
							} else {
								showRetryDialog();
							}
						} else {
							showRetryDialog();
						}
					} catch (Exception e) {
						Crashlytics.logException(e);
						showRetryDialog();
					}
				}

				@Override
				public void onFailure(Call<GameEncryptResponse> call, Throwable t) {
					hideProgressDialog();
					showRetryDialog();
					Crashlytics.logException(t);
				}
			});
		} else {
			dialog = DialogHelper.showActionDialog(this, getString(R.string.shake_notification),
					getString(R.string.shake_retry), getString(R.string.shake_close), null,
					null, true, null);
			views.actionButton.setText(getString(R.string.shake_ok));
			views.actionButton.setVisibility(View.VISIBLE);

			views.actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void restartGame() {
		// Relaunches this screen with the same intent and no transition animation. Battle mode
		// carries one less life: 3 relaunches with 2, while 1 or -1 gives no positive count, so
		// the screen just closes.
		Intent i = getIntent();

		if (playType == 1) {
			if (lifeAmount - 1 > 0) {
				i.putExtra(LIFE_AMOUNT, lifeAmount - 1);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(i);
				overridePendingTransition(0, 0);
			} else {
				finish();
			}
		} else {

			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(i);
			overridePendingTransition(0, 0);
		}
	}

	private void hideTutorial(boolean startTimer) {
		// Hides the overlay and stores the preference so the tutorial is not shown on later
		// rounds.
		tutorialView.setVisibility(View.GONE);
		AppPreferences.setBoolean("IS_BASKETBALL_FIRST_TIME", false);
		if (startTimer) {
			startCountdown(remainingGameTime);
		}
	}

	private void requestToken() {
		JSONObject mi = PreloadData.getInstance().getMemberInfo();
		if (mi.has("memNo")) {
			memberNo = mi.optString("memNo");
		}
		if (TextUtils.isEmpty(memberNo)) {
			Crashlytics.logException(new Exception(
					"Cannot Issue Shake Prize because memNo is empty or null"));
			hideProgressDialog();
			finish();
			return;
		}

		// The stored ad id is preferred, with the device ANDROID_ID used when it is absent or
		// empty.
		String interdev = Settings.Secure.getString(Mobile11stApplication.getInstance()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		String adsid = AppPreferences.getString("ADS_ID", interdev);

		if (adsid.isEmpty()) {
			adsid = interdev;
		}
		Call<GameEncryptResponse> call = api.getBattleToken(memberNo, adsid);
		call.enqueue(new Callback<GameEncryptResponse>() {

			@Override
			public void onResponse(Call<GameEncryptResponse> call,
					Response<GameEncryptResponse> response) {
				try {
					if (response.isSuccessful()) {
						if (!response.body().equals("")) {
							AesCipher cipher = new AesCipher();
							// The token response is decrypted without an IV, unlike the submit
							// response.
							String decrypted = cipher.decrypt(response.body().data);

							BattleTokenResponse tokenResponse = ApiHelper.getInstance().getRetrofit()
									.getGson().fromJson(decrypted, BattleTokenResponse.class);

							if (tokenResponse.errorCode.equalsIgnoreCase("0000")) {
								gameToken = tokenResponse.token;
								// If vectors is empty, nextInt throws; the catch below turns that
								// into a token failure.
								correspondIv = pickVector(tokenResponse.vectors);

								// The finish button appears only once a token is held, since the
								// result fragment receives it.
								views.finishButton.setVisibility(View.VISIBLE);
							} else {
								if (tokenResponse.errorCode
										.equalsIgnoreCase("9999")) {

									dialog = DialogHelper.showActionDialog(
											BattleActivity.this,
											getString(R.string.shake_notification),
											getString(R.string.shake_start_retry),
											null,
											null,
											getString(R.string.shake_close),
											false,
											new DialogHelper.DialogCallback() {

												@Override
												public void onResult(int button, Bundle param) {
													finish();
												}
											});

									// Timers are stopped so the round cannot go on while the
									// dialog leads only to closing.
									if (gameTimer != null) gameTimer.cancel();
									if (acceptTimer != null) acceptTimer.cancel();
								} else {
									dialog = DialogHelper.showActionDialog(
											BattleActivity.this,
											getString(R.string.shake_notification),
											tokenResponse.errorMsg,
											null,
											null,
											getString(R.string.shake_close),
											false,
											new DialogHelper.DialogCallback() {

												@Override
												public void onResult(int button, Bundle param) {
													finish();
												}
											});
									if (gameTimer != null) gameTimer.cancel();
									if (acceptTimer != null) acceptTimer.cancel();
								}

							}
						} else {
							handleTokenFailure();
						}
					} else {
						handleTokenFailure();
					}
				} catch (Exception e) {
					Crashlytics.logException(e);
					handleTokenFailure();
				}
			}

			@Override
			public void onFailure(Call<GameEncryptResponse> call, Throwable t) {
				handleTokenFailure();
			}
		});
	}

	/**
	 * Used after failed or unreadable submit responses; button 1 resubmits with the same token and
	 * IV, anything else closes the screen.
	 */
	private void showRetryDialog() {
		dialog = DialogHelper.showActionDialog(this, getString(R.string.shake_notification),
				getString(R.string.shake_retry), getString(R.string.shake_ok),
				getString(R.string.dialog_cancel), null, false, new DialogHelper.DialogCallback() {

					@Override
					public void onResult(int button, Bundle param) {
						if (button == 1) {
							submitScore();
						} else {
							finish();
						}
					}
				});
	}

	private void showResultFragment() {
		// Only the accept timer is stopped; remainingAcceptTime keeps its value for continueGame.
		if (acceptTimer != null) {
			acceptTimer.cancel();
		}

		// The fragment is shown only once a countdown exists and the controller reports it is not
		// running. The fragment is added once under its tag, and commitAllowingStateLoss does not
		// throw if state has already been saved.
		if (gameTimer != null && !game.isRunning()) {
			gameTimer.cancel();
			game.pause();
			final ScoreCounter score = game.getScore();
			views.resultContainer.setVisibility(View.VISIBLE);
			FragmentManager fm = getSupportFragmentManager();
			Fragment gameResult = fm.findFragmentByTag(GameResultFragment.TAG);
			if (gameResult == null) {
				gameResult = GameResultFragment.newInstance(score.getCount(), gameToken, memberNo,
						correspondIv);
				fm.beginTransaction()
						.add(R.id.game_result_container, gameResult, GameResultFragment.TAG)
						.commitAllowingStateLoss();
			}
		}
	}

	private void handleTokenFailure() {
		// Decrement then retry; the counter is saved with the state, so attempts used before
		// recreation still count.
		retryAmount -= 1;
		if (retryAmount > 0) {
			requestToken();
		} else {

			dialog = DialogHelper.showActionDialog(BattleActivity.this,
					getString(R.string.shake_notification), getString(R.string.shake_start_retry),
					null, null, getString(R.string.shake_close), false,
					new DialogHelper.DialogCallback() {

						@Override
						public void onResult(int button, Bundle param) {
							finish();
						}
					});
			if (gameTimer != null) gameTimer.cancel();
			if (acceptTimer != null) acceptTimer.cancel();
		}
	}

	private String pickVector(ArrayList<String> vectors) {
		// Picks uniformly among the vectors returned with the token.
		Random random = new Random();
		int index = random.nextInt(vectors.size());
		return vectors.get(index);
	}

	private void showScoreViews(boolean show) {
		// Showing the score also resets its scale and alpha; hiding removes only the label.
		if (show) {
			resetView(views.scoreText);
			resetView(views.scoreLabel);
			views.scoreLabel.setVisibility(View.VISIBLE);
		} else {
			views.scoreLabel.setVisibility(View.GONE);
		}
	}

	private void hideSystemUi() {
		// Hides the status and navigation bars while keeping the layout stable, so the game view
		// uses the full screen.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	private void vibrate() {
		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Vibrates for 500 ms unless the ringer is silent.
		if (vibrator != null && audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
			vibrator.vibrate(500);
		}
	}
}
