/*
 * Runs a timed shake game on a fragment. While a CountDownTimer runs, ShakeDetector callbacks
 * count shakes and collect acceleration samples, and each shake moves a sliding progress view and
 * plays a tick sound. When the timer ends, or the count reaches the target, getShakeState picks
 * the outcome. Test runs (play type 0) and missed targets end in a dialog, while a reached target
 * starts a two-step network flow. issuePrize first requests an encrypted token, whose decoded
 * salts become the key and IV for decrypting the prize-issue reply. The flags timeUp,
 * isIssuingPrize and prizeIssued, plus the retained dialog, let onResume replay an outcome that
 * arrived while paused and block duplicate issue requests.
 */
package th.co.lorlelin.app.fragments.promo.shakes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shake.ShakeActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoHolder;
import th.co.lorlelin.app.models.shake.GamePrizeIssueResponse;
import th.co.lorlelin.app.models.shake.GameTokenResponse;

import unnamed.AesCipher;
import unnamed.ApiHelper;
import unnamed.AppPreferences;
import unnamed.BaseBindingFragment;
import unnamed.BaseUpdateActivity;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.DialogHelper;
import unnamed.GameApiHelper;
import unnamed.GameLogHelper;
import unnamed.GameResultFragment2;
import unnamed.ProductBaseBinding;
import unnamed.ScreenUtil2;
import unnamed.ShakeDetector;

public class ShakingFragment extends BaseBindingFragment<ProductBaseBinding> implements ShakeDetector.ShakeListener {

    /**
     * initialShakeCount serves as the timer length in seconds for play type 1, as the default
     * playDay, and as the shake target for any other play type.
     */
    private final int initialShakeCount = 11;
    private final int initialPlayType = 2;
    /**
     * Outcomes as computed by getShakeState. The two SHAKE_TEST values apply only to play type 0.
     * Otherwise VALID_SHAKE means the count reached the target, NO_SHAKE means zero shakes, and
     * INVALID_SHAKE covers anything in between.
     */
    enum SHAKE_STATES {
        INVALID_SHAKE, NO_SHAKE, VALID_SHAKE, SHAKE_TEST_VALID, SHAKE_TEST_NOT_VALID
    }

    private static final String TAG = "ShakingFragment";
    private static final String EXTRA_GAME_PRIZE_INFO = "GamePrizeInfo";
    private static final String EXTRA_PLAY_TYPE = "EXTRA_PLAY_TYPE";
    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String EXTRA_PLAY_DAY = "EXTRA_PLAY_DAY";
    private static final String EXTRA_GAME_PRIZE_INFO_RESPONSE = "EXTRA_GAME_PRIZE_INFO_RESPONSE";

    private GameApiHelper gameApi;

    private Integer playDay = initialShakeCount;
    private int countdownSeconds = initialShakeCount;
    private int shakeCount = 0;
    private Integer elapsedSeconds = 0;
    /**
     * Shakes needed for VALID_SHAKE. For play type 1 it is parsed from prizeInfo.wishCount;
     * otherwise it is initialShakeCount.
     */
    private int shakeTarget;
    private Integer shakeThreshold = 3;
    /**
     * Timer length in milliseconds handed to startCountDown. initViews derives it as 1000 times
     * countdownSeconds, so 11 seconds gives 11000.
     */
    private int timeoutMillis = 11000;
    /**
     * Play type 1 is a real play and 0 is a test run. The value decides the shake target, timer
     * length, footer visibility, whether stats are sent and which outcomes getShakeState can
     * return.
     */
    private Integer playType = 1;
    private SoundPool soundPool;
    /**
     * Maps sound keys 1 to 5 to the tick sample and key 6 to the completion sample, as loaded in
     * initViews.
     */
    private HashMap<Integer, Integer> soundIds;
    /**
     * Set only by the timer's onFinish. Once true, onShake and onAcceleration ignore further
     * input, and onResume may replay the outcome.
     */
    private boolean timeUp = false;
    /**
     * Last dialog shown. onStop dismisses it and onResume shows it again, and a non-null value
     * keeps onResume from building a second outcome dialog.
     */
    private AlertDialog dialog;
    private String url = "";

    private GamePrizeInfo prizeInfo;
    private GamePrizeInfoHolder prizeInfoHolder;
    /**
     * Decrypted prize-issue result, kept so the result fragment can receive it after the delayed
     * navigation.
     */
    private GamePrizeIssueResponse issueResponse;

    private CountDownTimer countDownTimer;
    /**
     * Wraps onCountdownTick so the handler can post it and later remove it.
     */
    private Runnable countdownTask;
    private Integer startScore = 0;
    /**
     * Ticks left before opening the result after a successful issue. Starting at 1, the first
     * onCountdownTick takes it to 0 and reposts a second later, and the second takes it below 0
     * and navigates, giving one second of delay.
     */
    private Integer countdownRemaining = 1;

    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Bitmap thirdBitmap;

    /**
     * Held so onDestroy can cancel them; each is cleared once its response has been handled.
     */
    private Call<GameEncryptResponse> tokenCall = null;
    private Call<GameEncryptResponse> issueCall = null;

    private ArrayList<Float> accelerationSamples = new ArrayList<>();
    private double accelerationSum = 0;
    private int sampleCount = 0;
    private float peakAcceleration = 0;

    private boolean isLoaded = false;
    /**
     * Key and IV decoded from the token response's salt list. They are stored in fields because
     * the prize-issue callback needs them to decrypt its body.
     */
    private String saltKey = null;
    private String saltIv = null;
    /**
     * prizeIssued stops issuePrize from running again after success, and isIssuingPrize blocks a
     * second request while one is in flight. Both are written to the saved instance state.
     */
    private boolean prizeIssued = false;

    private boolean isIssuingPrize = false;
    /**
     * Set by startShakeSession; shake and acceleration callbacks count nothing until it is true.
     */
    private boolean isShakeEnabled = false;
    /**
     * Next tick sound key, cycled between minSoundIndex and maxSoundIndex, so successive shakes
     * use keys 1, 2, 3, 4, 5, 1 and so on.
     */
    private int soundIndex = 1;
    private final int maxSoundIndex = 5;
    private final int minSoundIndex = 1;

    /**
     * Puts only non-null values into the arguments. initViews checks each key with containsKey, so
     * an omitted value leaves the field default in place: play type 1, play day 11 and an empty
     * url.
     */
    public static ShakingFragment newInstance(
            GamePrizeInfo prizeInfo, Integer playType, String url, Integer playDay, GamePrizeInfoHolder response) {

        ShakingFragment fragment = new ShakingFragment();
        Bundle arguments = new Bundle();
        if (prizeInfo != null) {
            arguments.putParcelable(EXTRA_GAME_PRIZE_INFO, prizeInfo);
        }
        if (playType != null) {
            arguments.putInt(EXTRA_PLAY_TYPE, playType);
        }
        if (url != null) {
            arguments.putString(EXTRA_URL, url);
        }
        if (playDay != null) {
            arguments.putInt(EXTRA_PLAY_DAY, playDay);
        }
        if (response != null) {
            arguments.putParcelable(EXTRA_GAME_PRIZE_INFO_RESPONSE, response);
        }
        fragment.setArguments(arguments);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_shaking;
    }

    /**
     * Saved state takes priority over the arguments, and only the saved state restores prizeIssued
     * and isIssuingPrize, so a recreated fragment keeps its issue guards. Afterwards the method
     * picks the target and timer, starts the animation, timer and shake session, draws the
     * starting progress and loads the sounds.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        Log.e(TAG, "init: " );
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_GAME_PRIZE_INFO)) {
                prizeInfo = savedInstanceState.getParcelable(EXTRA_GAME_PRIZE_INFO);
            }
            if (savedInstanceState.containsKey(EXTRA_PLAY_TYPE)) {
                playType = savedInstanceState.getInt(EXTRA_PLAY_TYPE);
            }
            if (savedInstanceState.containsKey(EXTRA_URL)) {
                url = savedInstanceState.getString(EXTRA_URL);
            }
            if (savedInstanceState.containsKey(EXTRA_PLAY_DAY)) {
                playDay = savedInstanceState.getInt(EXTRA_PLAY_DAY);
            }
            if (savedInstanceState.containsKey(EXTRA_GAME_PRIZE_INFO_RESPONSE)) {
                prizeInfoHolder = savedInstanceState.getParcelable(EXTRA_GAME_PRIZE_INFO_RESPONSE);
            }
            if (savedInstanceState.containsKey("isIssuedSuccess")) {
                prizeIssued = savedInstanceState.getBoolean("isIssuedSuccess");
            }
            if (savedInstanceState.containsKey("isIssuingPrize")) {
                isIssuingPrize = savedInstanceState.getBoolean("isIssuingPrize");
            }
        } else {
            Bundle args = getArguments();
            if (args.containsKey(EXTRA_GAME_PRIZE_INFO)) {
                prizeInfo = args.getParcelable(EXTRA_GAME_PRIZE_INFO);
            }
            if (args.containsKey(EXTRA_PLAY_TYPE)) {
                playType = args.getInt(EXTRA_PLAY_TYPE);
            }
            if (args.containsKey(EXTRA_URL)) {
                url = args.getString(EXTRA_URL);
            }
            if (args.containsKey(EXTRA_PLAY_DAY)) {
                playDay = args.getInt(EXTRA_PLAY_DAY);
            }
            if (args.containsKey(EXTRA_GAME_PRIZE_INFO_RESPONSE)) {
                prizeInfoHolder = args.getParcelable(EXTRA_GAME_PRIZE_INFO_RESPONSE);
            }
        }
        // For play type 1 the target is parsed from wishCount and the timer runs 11 seconds; any
        // other type needs 11 shakes in 5 seconds. A null prizeInfo or a non-numeric wishCount
        // throws here, which is logged and finishes the activity.
        try {
            if (playType == 1) {
                shakeTarget = Integer.parseInt(prizeInfo.wishCount);
                countdownSeconds = initialShakeCount;
                timeoutMillis = 1000 * countdownSeconds;
                binding.footerContainer.setVisibility(View.GONE);
            } else {
                binding.footerContainer.setVisibility(View.VISIBLE);
                shakeTarget = initialShakeCount;
                countdownSeconds = 5;
                timeoutMillis = 1000 * 5;
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            DebugLog2.error("ShakingFragment",e.getMessage());
            getActivity().finish();
        }
        // startShakeSession creates countDownTimer, which updateProgress touches when the target
        // is hit. updateProgress(false) only sets the images at the 0.3 starting fill and plays
        // nothing, so it can run before the sound pool exists.
        gameApi = new GameApiHelper();
        startBackgroundAnimation();
        startShakeSession();
        updateProgress(false);
        // Allows two simultaneous streams on the music stream. Keys 1 to 5 all load the same tick
        // sample and key 6 loads the completion sample.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<>();
        soundIds.put(1, soundPool.load(getContext(), R.raw.shake_tick, 1));
        soundIds.put(2, soundPool.load(getContext(), R.raw.shake_tick, 1));
        soundIds.put(3, soundPool.load(getContext(), R.raw.shake_tick, 1));
        soundIds.put(4, soundPool.load(getContext(), R.raw.shake_tick, 1));
        soundIds.put(5, soundPool.load(getContext(), R.raw.shake_tick, 1));
        soundIds.put(6, soundPool.load(getContext(), R.raw.shake_complete, 1));

        if (prizeInfo != null) {
            Picasso.with(getActivity())
                    .load(prizeInfo.etc.gamePlayImg)
                    .into(binding.secondaryImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows again a dialog that onStop dismissed, so a pending outcome or retry prompt
        // survives going to the background.
        if (dialog != null) {
            dialog.show();
        }
        // If the timer finished while the fragment was not resumed, the fail and no-shake dialogs
        // in onFinish were skipped, so with no dialog yet this replays the same outcome. The
        // default branch covers VALID_SHAKE and calls issuePrize, whose flags stop a repeat
        // request.
        if ((timeUp) && (getActivity() != null) && (dialog == null)) {
            switch (getShakeState()) {
                case INVALID_SHAKE:
                    if (isResumed()) {
                        showFailDialog();
                    }
                    return;
                case NO_SHAKE:
                    if (isResumed()) {
                        showStateDialog(SHAKE_STATES.NO_SHAKE);
                    }
                    return;
                case SHAKE_TEST_VALID:
                    showStateDialog(SHAKE_STATES.SHAKE_TEST_VALID);
                    return;
                case SHAKE_TEST_NOT_VALID:
                    showStateDialog(SHAKE_STATES.SHAKE_TEST_NOT_VALID);
                    return;
                default:
                    issuePrize();
            }
        }
        // With countdownSeconds at 0, this cancels the pending result tick and navigates or
        // finishes directly from the state, passing shakeCount where onCountdownTick passes
        // elapsedSeconds. Otherwise, after a successful issue, it calls onCountdownTick again so
        // that a navigation skipped while paused now happens.
        if (countdownSeconds == 0) {
            handler.removeCallbacks(countdownTask);
            switch (getShakeState()) {
                case VALID_SHAKE:
                    String desc = prizeInfo.coupon != null? Html.fromHtml(prizeInfo.coupon.detail).toString() : prizeInfo.point.pntAmt.toString();
                    ((BaseUpdateActivity) getActivity()).replaceFragment(GameResultFragment2.newInstance(issueResponse, prizeInfo, prizeInfo.przImageUrl, desc, shakeCount), true);
                    break;
                case NO_SHAKE:
                case INVALID_SHAKE:
                    getActivity().finish();
                    break;
            }
        } else if(prizeIssued) {
            onCountdownTick();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Writes the same keys that initViews reads back, plus both issue flags.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (prizeInfo != null) {
            outState.putParcelable(EXTRA_GAME_PRIZE_INFO, prizeInfo);
        }
        if (playType != null) {
            outState.putInt(EXTRA_PLAY_TYPE, playType);
        }
        if (url != null) {
            outState.putString(EXTRA_URL, url);
        }
        if (playDay != null) {
            outState.putInt(EXTRA_PLAY_DAY, playDay);
        }
        if (prizeInfoHolder != null) {
            outState.putParcelable(EXTRA_GAME_PRIZE_INFO_RESPONSE, prizeInfoHolder);
        }
        outState.putBoolean("isIssuedSuccess", prizeIssued);
        outState.putBoolean("isIssuingPrize", isIssuingPrize);
    }

    @Override
    public void onDestroy() {
        DebugLog2.debug(TAG, "onDestroy");
        if (tokenCall != null) {
            tokenCall.cancel();
        }
        if (issueCall != null) {
            issueCall.cancel();
        }
        if (firstBitmap != null) {
            firstBitmap.recycle();
        }
        if (secondBitmap != null) {
            secondBitmap.recycle();
        }
        if (thirdBitmap != null) {
            thirdBitmap.recycle();
        }
        if (dialog != null){
            dialog.dismiss();
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onShake(float force, float accelX, float accelY, int time) {
        if ((!timeUp) && (isShakeEnabled)) {
            shakeCount++;
            updateProgress(true);
        }
    }

    @Override
    public void onAcceleration(float acceleration) {
        if ((!timeUp) && (isShakeEnabled)) {
            if (acceleration > peakAcceleration) {
                peakAcceleration = acceleration;
            }
            accelerationSum += acceleration;
            sampleCount++;
        }
    }

    /**
     * Posting to the view defers reading widths until after layout, when topContainer has a real
     * width. The badge slides from 0 to the full width, and the close image slides from minus the
     * width plus 20 pixels to 0. Both animations last 3 seconds, run linearly and repeat.
     */
    private void startBackgroundAnimation() {
        binding.badgeImage.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation right = new TranslateAnimation(0, binding.topContainer.getWidth(), 0, 0);
                right.setInterpolator(new LinearInterpolator());
                right.setRepeatMode(Animation.INFINITE);
                right.setRepeatCount(Animation.INFINITE);
                right.setDuration(3000);

                TranslateAnimation left = new TranslateAnimation(-(binding.topContainer.getWidth() - 20), 0, 0, 0);
                left.setInterpolator(new LinearInterpolator());
                left.setRepeatMode(Animation.INFINITE);
                left.setRepeatCount(Animation.INFINITE);
                left.setDuration(3000);

                binding.badgeImage.startAnimation(right);
                binding.closeImage.startAnimation(left);
            }
        });
    }

    /**
     * The timer starts before countdownTask is built. That runnable only runs once onCountdownTick
     * posts it after a successful issue.
     */
    private void startShakeSession() {
        isShakeEnabled = true;
        startCountDown(timeoutMillis);
        countdownTask = new Runnable() {
            @Override
            public void run() {
                onCountdownTick();
            }
        };
    }

    /**
     * Play type 1 always shows the count, while type 0 shows it only up to the target. Progress
     * sets the image padding: with P as dpToPx(700), y = P - (P - 200) * progress. If P were 1400,
     * the 0.3 start gives 1040 and a full 1.0 gives 200. Past the target, progress exceeds 1, so
     * neither the padding nor the completion step runs again.
     */
    private void updateProgress(boolean shouldPlay) {
        int initialPadding = ScreenUtil2.dpToPx(700);
        if (playType == 1) {
            binding.subtitleText.setText(String.valueOf(shakeCount));
        } else {
            if ((playType == 0) && (shakeCount <= shakeTarget)) {
                binding.subtitleText.setText(String.valueOf(shakeCount));
            }
        }
        float progress = calculateProgress(shakeCount * 1.0f, shakeTarget);
        if (shouldPlay) {
            playTickSound();
        }
        if (progress <= 1) {
            int y = (int) (initialPadding - (initialPadding - 200) * progress);
            binding.closeImage.setPadding(0, y, 0, 0);
            binding.closeImage.requestLayout();
            binding.badgeImage.setPadding(0, y, 0, 0);
            binding.badgeImage.requestLayout();
        }
        // Reaching the target exactly ends the game early. Calling onFinish runs the outcome logic
        // at once, and cancel stops the timer from calling it a second time.
        if (progress == 1) {
            playSuccessSound();
            countDownTimer.onFinish();
            countDownTimer.cancel();
            slideOutGameView();
        }
    }

    /**
     * Volume is the music stream's current level as a fraction of its maximum; for example, level
     * 6 of 15 gives 0.4 on both channels.
     */
    private void playTickSound() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (soundPool != null) {
            soundPool.play(soundIds.get(soundIndex), volume, volume, 1, 0, 1.0f);
            if (soundIndex >= maxSoundIndex) {
                soundIndex = minSoundIndex;
            } else {
                soundIndex++;
            }
        }
    }

    private void playSuccessSound() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (soundPool != null) {
            soundPool.play(soundIds.get(6), volume, volume, 1, 0, 1.0f);
        }
    }

    /**
     * Only play type 1 reveals primaryImage and slides the top container down 800 pixels over 2
     * seconds.
     */
    private void slideOutGameView() {
        if (playType == 1) {
            binding.primaryImage.setVisibility(View.VISIBLE);
            binding.topContainer.animate()
                    .translationY(800)
                    .setDuration(2000)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    /**
     * Called after a successful issue, from its own posted task and from onResume. It counts
     * countdownRemaining down and reposts itself a second later while the value is 0 or more. Once
     * below 0 and resumed, it logs success and opens the result fragment, or finishes the activity
     * for any other state. If the fragment is not resumed, nothing happens until onResume calls it
     * again.
     */
    private void onCountdownTick() {
        countdownRemaining--;
        if (countdownRemaining < 0) {
            if (isResumed()) {
                handler.removeCallbacks(countdownTask);
                String desc;
                switch (getShakeState()) {
                    case VALID_SHAKE:
                        if (prizeInfo.coupon != null) {
                            desc = Html.fromHtml(prizeInfo.coupon.detail).toString();
                        } else {
                            desc = prizeInfo.point.pntAmt.toString();
                        }
                        GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.issueSuccess, desc);
                        ((BaseUpdateActivity) getActivity())
                                .replaceFragment(GameResultFragment2.newInstance(issueResponse, prizeInfo, prizeInfo.przImageUrl, desc, elapsedSeconds), true);
                        break;
                    case NO_SHAKE:
                    case INVALID_SHAKE:
                    case SHAKE_TEST_VALID:
                    case SHAKE_TEST_NOT_VALID:
                        getActivity().finish();
                        break;
                }
            }
        } else {
            handler.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * Ticks every second to count elapsedSeconds. onFinish runs on timeout, or when updateProgress
     * calls it directly at the target. It sets timeUp, vibrates for 500 ms, sends acceleration
     * stats except in test runs, then shows the matching dialog or issues the prize. The fail and
     * no-shake dialogs appear only while resumed; otherwise onResume shows them.
     */
    private void startCountDown(long duration) {
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsedSeconds++;
            }

            @Override
            public void onFinish() {
                timeUp = true;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    if (playType != 0) {
                        sendShakeStats();
                    }
                    switch (getShakeState()) {
                        case INVALID_SHAKE:
                            if (isResumed()) {
                                showFailDialog();
                            }
                            return;
                        case NO_SHAKE:
                            if (isResumed()) {
                                showStateDialog(SHAKE_STATES.NO_SHAKE);
                            }
                            return;
                        case SHAKE_TEST_VALID:
                            showStateDialog(SHAKE_STATES.SHAKE_TEST_VALID);
                            return;
                        case SHAKE_TEST_NOT_VALID:
                            showStateDialog(SHAKE_STATES.SHAKE_TEST_NOT_VALID);
                            return;
                        case VALID_SHAKE:
                            issuePrize();
                            return;
                    }
                }
            }
        }.start();
    }

    /**
     * Returns early if the prize is already issued or a request is running, so calls from
     * onFinish, onResume and the retry dialog send one request at a time. A non-empty memNo from
     * the preloaded member info is required; without it the flag is reset and progress is hidden,
     * with no dialog. The device id sent is the stored ADS_ID, falling back to ANDROID_ID when
     * absent or empty.
     */
    private void issuePrize() {
        if (prizeIssued) {
            return;
        }
        if (isIssuingPrize) {
            return;
        }
        isIssuingPrize = true;
        showProgress(false);

        String memNo = null;
        JSONObject memberData = PreloadData.getInstance().getMemberInfo();
        if (memberData.has("memNo")) {
            memNo = memberData.optString("memNo");
        }
        if (memNo == null || memNo.isEmpty()) {
            isIssuingPrize = false;
            Crashlytics.logException(new Exception("Cannot Issue Shake Prize because memNo is empty or null"));
            hideProgress();
        } else {
            String deviceId = Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            String adsId = AppPreferences.getString("ADS_ID", deviceId);
            if (adsId.isEmpty()) {
                adsId = deviceId;
            }
            requestShakeToken(memNo, adsId);
        }
    }

    /**
     * Step one of the issue flow. The token body is decrypted with AesCipher's one-argument
     * decrypt, parsed as GameTokenResponse and passed to handleTokenResponse. Every failure path
     * clears isIssuingPrize so a later retry can pass the guard in issuePrize.
     */
    private void requestShakeToken(final String memNo, final String deviceId) {
        // desc is the coupon detail with HTML stripped, or the point amount when there is no
        // coupon. It is the payload for the failure log.
        final String desc = prizeInfo.coupon != null? Html.fromHtml(prizeInfo.coupon.detail).toString() : prizeInfo.point.pntAmt.toString();
        tokenCall = gameApi.getBattleToken(memNo, deviceId);
        tokenCall.enqueue(new Callback<GameEncryptResponse>() {
            @Override
            public void onResponse(Call<GameEncryptResponse> call, retrofit2.Response<GameEncryptResponse> response) {
                // A response that arrives after the fragment is destroyed or detached only resets
                // the in-flight flag and shows nothing.
                if (!destroyed && !isDetached()) {
                    if (response.isSuccessful()) {
                        try {
                            AesCipher cipher = new AesCipher();
                            String body = response.body().data;
                            GameTokenResponse responseData = ApiHelper.getInstance().getRetrofit().getGson().fromJson(cipher.decrypt(body), GameTokenResponse.class);
                            Log.e(TAG, "onResponse: " + responseData.toString());
                            handleTokenResponse(gameApi, memNo, deviceId, responseData);
                            tokenCall = null;
                        } catch (Exception e) {
                            isIssuingPrize = false;
                            Log.e(TAG, "onResponse: " + e.getMessage());
                            Crashlytics.logException(e);
                            hideProgress();
                            showRetryDialog();
                        }
                    } else {
                        isIssuingPrize = false;
                        GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.issueFail, desc);
                        DebugLog2.error(TAG, "Failed getting Shake Token ");
                        DebugLog.logError(TAG, "Failed getting Shake Token");

                        if (!destroyed && !isDetached()) {
                            hideProgress();
                            showRetryDialog();
                        }
                    }
                } else {
                    isIssuingPrize = false;
                }
            }

            @Override
            public void onFailure(Call<GameEncryptResponse> call, Throwable t) {
                isIssuingPrize = false;
                GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.issueFail, desc);
                DebugLog2.error(TAG, "Failed getting Shake Token " + t.getMessage());
                DebugLog.logError(TAG, "Failed getting Shake Token");
                Crashlytics.logException(t);

                if (!destroyed && !isDetached()) {
                    hideProgress();
                    showRetryDialog();
                }
            }
        });
    }

    /**
     * A "SUCCESS" status, matched case-sensitively unlike the issue status, yields the token plus
     * a key and IV decoded from the suffix and prefix of saltList. All three must be present to
     * continue to requestPrizeIssue. Any other status shows the server's errorMsg and finishes the
     * activity on the button.
     */
    private void handleTokenResponse(GameApiHelper api, String memNo, String deviceId, GameTokenResponse response) throws Exception {
        if (response != null) {
            if (response.status.equals("SUCCESS")) {
                String tokenCode = response.tokenCode;
                AesCipher cipher = new AesCipher();
                saltKey = cipher.decodeSuffix(response.saltList);
                saltIv = cipher.decodePrefix(response.saltList);
                if ((tokenCode != null) && !tokenCode.isEmpty() && (saltKey != null) && (saltIv != null)) {
                    requestPrizeIssue(api, tokenCode, memNo, deviceId,
                            response.requestDt, saltKey, saltIv);
                } else {
                    isIssuingPrize = false;
                    DebugLog2.error(TAG, "ShakeToken is empty or null");
                    Crashlytics.logException(new Exception("ShakeToken is empty or null"));
                    hideProgress();
                    showRetryDialog();
                }
            } else {
                isIssuingPrize = false;
                hideProgress();
                dialog = DialogHelper.showActionDialog(getContext(), getString(R.string.label_fail_dialog_title),
                        response.errorMsg, getString(R.string.msg_btn02_confirm), null, null,
                        false, new DialogHelper.DialogCallback() {
                            @Override
                            public void onResult(int type, Bundle bundle) {
                                getActivity().finish();
                            }
                        });
            }
        } else {
            isIssuingPrize = false;
            DebugLog2.error(TAG, "GameTokenResponse is null");
            Crashlytics.logException(new Exception("GameTokenResponse is null"));
            hideProgress();
            showRetryDialog();
        }
    }

    /**
     * Step two sends the token, member, shake count, device id, promotion number, the token's
     * requestDt and the prize identifiers, with the decoded key and IV. The reply is decrypted
     * with the stored IV and key, in that order, kept in issueResponse and handed to
     * handlePrizeIssueResponse.
     */
    private void requestPrizeIssue(
            GameApiHelper api, String token, String memNo, String deviceId, String requestDt, String key, String iv) {
        final String desc = prizeInfo.coupon != null? Html.fromHtml(prizeInfo.coupon.detail).toString() : prizeInfo.point.pntAmt.toString();
        issueCall = api.issueGamePrize(token, memNo, prizeInfo.przPriorityNo, shakeCount, deviceId,
                prizeInfoHolder.gamePrizeInfoResponse.promoNo, requestDt, prizeInfo.grpNo, prizeInfo.prizeNo,
                key, iv);
        issueCall.enqueue(new Callback<GameEncryptResponse>() {
            @Override
            public void onResponse(Call<GameEncryptResponse> call, retrofit2.Response<GameEncryptResponse> response) {
                if (!destroyed && !isDetached()) {
                    if (response.isSuccessful()) {
                        try {
                            AesCipher cipher = new AesCipher();
                            String body = response.body().data;
                            issueResponse = ApiHelper.getInstance().getRetrofit().getGson().fromJson(
                                    cipher.decrypt(body, saltIv, saltKey), GamePrizeIssueResponse.class);
                            handlePrizeIssueResponse(issueResponse);
                        } catch (Exception e) {
                            isIssuingPrize = false;
                            DebugLog2.error(TAG, e.getMessage());
                            DebugLog.logError(TAG, e.getMessage());
                            if (!destroyed && !isDetached()) {
                                hideProgress();
                                showRetryDialog();
                            }
                        }
                    } else {
                        isIssuingPrize = false;
                        GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.issueFail, desc);
                        DebugLog2.error(TAG, "Failed issuing Shake Prize ");
                        DebugLog.logError(TAG, "Failed issuing Shake Prize");

                        if (!destroyed && !isDetached()) {
                            hideProgress();
                            showRetryDialog();
                        }
                    }
                } else {
                    isIssuingPrize = false;
                }
            }

            @Override
            public void onFailure(Call<GameEncryptResponse> call, Throwable t) {
                isIssuingPrize = false;
                GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.issueFail, desc);
                DebugLog2.error(TAG, "Failed issuing Shake Prize " + t.getMessage());
                DebugLog.logError(TAG, "Failed issuing Shake Prize");
                Crashlytics.logException(t);

                if (!destroyed && !isDetached()) {
                    hideProgress();
                    showRetryDialog();
                }
            }
        });
    }

    /**
     * A SUCCESS status in any case marks the prize issued and starts the one-second delay through
     * onCountdownTick. An errorCode of "7777" shows the out-of-stock texts, with %s in the
     * description replaced by desc; any other status shows the server's errorMsg. Both dialogs
     * finish the activity. A missing response or empty status only logs, leaving progress hidden
     * and no dialog. issueCall is cleared in every case.
     */
    private void handlePrizeIssueResponse(GamePrizeIssueResponse issueResponse) {
        String desc;
        if (prizeInfo.coupon != null) {
            desc = Html.fromHtml(prizeInfo.coupon.detail).toString();
        } else {
            desc = prizeInfo.point.pntAmt.toString();
        }
        hideProgress();
        if (issueResponse != null) {
            String statusCode = issueResponse.status;
            String finalMsg;
            if ((statusCode != null) && (!statusCode.isEmpty())) {
                if (statusCode.equalsIgnoreCase("SUCCESS")) {
                    prizeIssued = true;
                    isIssuingPrize = false;
                    isIssuingPrize = false;
                    onCountdownTick();
                }
                else if (issueResponse.errorCode.equals("7777"))
                {
                    isIssuingPrize = false;
                    finalMsg = prizeInfoHolder.messageResponse.message.messageGameOutOfStockDes.replace("%s", desc);

                    GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.issueFail, desc);

                    dialog = DialogHelper.showActionDialog(getContext(),
                            prizeInfoHolder.messageResponse.message.messageGameOutOfStockTitle,
                            finalMsg, prizeInfoHolder.messageResponse.message.messageGameOutOfStockBtn1, null,
                            null, false, new DialogHelper.DialogCallback() {
                                @Override
                                public void onResult(int type, Bundle bundle) {
                                    getActivity().finish();
                                }
                            });
                }
                else {
                    isIssuingPrize = false;
                    GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.issueFail, desc);
                    dialog = DialogHelper.showActionDialog(getContext(), getString(R.string.promo_dialog_fail_title),
                            issueResponse.errorMsg, getString(R.string.promo_dialog_button),
                            null, null, false, new DialogHelper.DialogCallback() {
                                @Override
                                public void onResult(int type, Bundle bundle) {
                                    getActivity().finish();
                                }
                            });
                }
            } else {
                isIssuingPrize = false;
                DebugLog2.error(TAG, "Issue Prize status is empty or null");
                Crashlytics.logException(new Exception("Issue Prize status is empty or null"));
            }
        } else {
            isIssuingPrize = false;
            DebugLog2.error(TAG, "GamePrizeIssueResponse is null");
            Crashlytics.logException(new Exception("GamePrizeIssueResponse is null"));
        }
        issueCall = null;
    }

    /**
     * Play type 0 only checks for at least one shake. Otherwise, with a target of 10, 10 or more
     * shakes give VALID_SHAKE, 0 gives NO_SHAKE and 1 to 9 give INVALID_SHAKE. A target of zero
     * makes any count valid.
     */
    private SHAKE_STATES getShakeState() {
        if ((playType != null) && (playType == 0)) {
            if (shakeCount == 0) {
                return SHAKE_STATES.SHAKE_TEST_NOT_VALID;
            } else {
                return SHAKE_STATES.SHAKE_TEST_VALID;
            }
        }
        if (shakeCount >= shakeTarget) {
            return SHAKE_STATES.VALID_SHAKE;
        }
        if (shakeCount == 0) {
            return SHAKE_STATES.NO_SHAKE;
        }
        return SHAKE_STATES.INVALID_SHAKE;
    }

    private void showFailDialog() {
        // The log payload appends the shake count to the prize description; for example, "500,7"
        // for a 500-point prize after 7 shakes.
        String desc = prizeInfo.coupon != null? Html.fromHtml(prizeInfo.coupon.detail).toString() : prizeInfo.point.pntAmt.toString();
        desc = desc + "," + shakeCount;
        GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.notReach, desc);
        dialog = DialogHelper.showActionDialog(getActivity(), prizeInfoHolder.messageResponse.message.messageGameFailTitle,
                prizeInfoHolder.messageResponse.message.messageGameFailDes, prizeInfoHolder.messageResponse.message.messageGameFailBtn1,
                null, null, false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onResult(int type, Bundle bundle) {
                        if (isAdded() && !isDetached()) {
                            getActivity().finish();
                        }
                    }
                });
    }

    private void showNoShakeDialog() {
        String desc = prizeInfo.coupon != null? Html.fromHtml(prizeInfo.coupon.detail).toString() : prizeInfo.point.pntAmt.toString();
        GameLogHelper.sendLogWithPayload(gameApi, GameLogHelper.noShake, desc);
        dialog = DialogHelper.showActionDialog(getActivity(), prizeInfoHolder.messageResponse.message.messageNoShakeTitle,
                prizeInfoHolder.messageResponse.message.messageNoShakeDes,
                prizeInfoHolder.messageResponse.message.messageNoShakeBtn1,
                null, null, false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onResult(int type, Bundle bundle) {
                        if (isAdded() && !isDetached()) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Callback type 1 runs issuePrize again, which can proceed because every failure path cleared
     * isIssuingPrize. Any other type finishes the activity.
     */
    private void showRetryDialog() {
        dialog = DialogHelper.showActionDialog(getActivity(), getString(R.string.promo_game_not_fail_title),
                getString(R.string.promo_game_not_fail_des), getString(R.string.msg_btn04_negative),
                getString(R.string.msg_btn01_positive), null, false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onResult(int type, Bundle bundle) {
                        if (type == 1) {
                            issuePrize();
                        } else {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * NO_SHAKE goes to showNoShakeDialog, and the test pass dialog ends through
     * finishWithUrl(null). Any other state gets the test fail dialog, where type 1 exits home
     * through ShakeActivity and any other type finishes the activity.
     */
    private void showStateDialog(SHAKE_STATES state) {
        if (state == SHAKE_STATES.NO_SHAKE) {
            showNoShakeDialog();
        } else if (state == SHAKE_STATES.SHAKE_TEST_VALID) {
            GameLogHelper.sendLog(gameApi, GameLogHelper.testPass);
            dialog = DialogHelper.showActionDialog(getContext(), prizeInfoHolder.messageResponse.message.messageTestSucessTitle,
                    prizeInfoHolder.messageResponse.message.messageTestSucessDes,
                    prizeInfoHolder.messageResponse.message.messageTestSucessBtn1,
                    null, null, false,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onResult(int type, Bundle bundle) {
                            finishWithUrl(null);
                        }
                    });
        } else {
            GameLogHelper.sendLog(gameApi, GameLogHelper.testFail);
            dialog = DialogHelper.showActionDialog(getContext(), prizeInfoHolder.messageResponse.message.messageTestFailTitle,
                    prizeInfoHolder.messageResponse.message.messageTestFailDes,
                    prizeInfoHolder.messageResponse.message.messageTestFailBtn2,
                    prizeInfoHolder.messageResponse.message.messageTestFailBtn1, null, false,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onResult(int type, Bundle bundle) {
                            if (type == 1) {
                                ((ShakeActivity) getActivity()).exitToHome(true);
                            } else {
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    private void finishWithUrl(String initialUrl) {
        if (!destroyed && !isDetached()) {
            hideProgress();
            openMainWithUrl(initialUrl);
        }
    }

    /**
     * With a null url, as passed from the test pass dialog, no MainActivity is started and the
     * activity simply finishes.
     */
    private void openMainWithUrl(String openUrl) {
        if (openUrl != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("OPEN_GAME_URL", openUrl);
            startActivity(intent);
        }
        getActivity().finish();
    }

    /**
     * Skipped when no samples arrived, which keeps the mean from being a division by zero. It
     * sends the peak, the mean (sum divided by sampleCount; for example, 9.0 over 3 gives 3.0) and
     * the shake count, using the same ADS_ID fallback as issuePrize. The response is ignored.
     */
    private void sendShakeStats() {
        if (sampleCount != 0) {
            String device = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            String deviceId = Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            String adsId = AppPreferences.getString("ADS_ID", deviceId);
            if (adsId.isEmpty()) {
                adsId = deviceId;
            }
            ApiHelper.getInstance().logShakeAmount(adsId, device, deviceModel,
                    String.valueOf(peakAcceleration), String.valueOf(accelerationSum / sampleCount),
                    String.valueOf(shakeCount)).enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, retrofit2.Response<JSONObject> response) {
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                }
            });
        }
    }

    // Maps the shake ratio onto the 0.3..1.0 fill range
    private float calculateProgress(float value, int max) {
        // With a target of 10, 0 shakes give 0.3, 5 give 0.65 and 10 give exactly 1.0, the value
        // updateProgress tests for completion.
        float scale = 0.7f;
        float offset = 0.3f;

        return (scale * (value / max) + offset);
    }
}
