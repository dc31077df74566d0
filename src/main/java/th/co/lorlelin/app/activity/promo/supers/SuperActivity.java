/*
 * Reads the prize and the prize-info response from the intent and sets the target from the wish
 * count, except in a practice round. The board shows seconds, score and target. A tap starts a
 * CountDownTimer, and its onFinish calls onRoundEnd. When the score reaches the target, two
 * Retrofit calls run in order: requestToken, then requestIssue with key and iv decoded from the
 * token's salts, and then the result screen opens. The timer, call and dialog fields hold the
 * pending work, so onDestroy can cancel or dismiss it, and the destroyed flag drops late
 * callbacks.
 */
package th.co.lorlelin.app.activity.promo.supers;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;
import th.co.lorlelin.app.models.shake.GamePrizeIssueResponse;
import th.co.lorlelin.app.models.shake.GameTokenResponse;

import unnamed.AesCipher;
import unnamed.ApiHelper;
import unnamed.AppPreferences;
import unnamed.BaseUpdateActivity;
import unnamed.DataBindingUtil;
import unnamed.DebugLog2;
import unnamed.DialogHelper;
import unnamed.GameApiHelper;
import unnamed.GameLayoutBinding;

/**
 * Play screen of the super game. The first tap on the board starts an 11 s round and every tap
 * scores. Reaching the prize's wish count issues the prize (token first, then the issue request)
 * and opens SuperResultActivity; a lower score or a refusal ends the game with a dialog.
 */
public class SuperActivity extends BaseUpdateActivity {

    /**
     * 11000 ms, which shows as 11 seconds until the first tick.
     */
    private static final long PLAY_MILLIS = 11000;

    private GameLayoutBinding binding;
    private GamePrizeInfo prize;
    private GamePrizeInfoResponse prizeInfo;
    private GameApiHelper gameApi;
    private CountDownTimer timer;
    private Call<GameEncryptResponse> call;
    private AlertDialog dialog;

    private int score = 0;
    /**
     * Stays 0 in a practice round, so score < target is false there and the round still goes on to
     * request the prize.
     */
    private int target = 0;
    private long secondsLeft = PLAY_MILLIS / 1000;
    /**
     * running is true while the timer counts; finished stays true afterwards, so later taps are
     * ignored and no second round can start.
     */
    private boolean running = false;
    private boolean finished = false;
    private boolean destroyed = false;

    /**
     * A null play type means a normal round; type 0 is a practice round in which any score passes.
     */
    public static void start(FragmentActivity activity, GamePrizeInfo prize, GamePrizeInfoResponse prizeInfo, Integer playType) {
        Intent intent = new Intent(activity, SuperActivity.class);
        intent.putExtra("PRIZE_INFO", prize);
        intent.putExtra("EXTRA_GAME_PRIZE_INFO_RESPONSE", prizeInfo);
        if (playType != null) {
            intent.putExtra("EXTRA_PLAY_TYPE", playType);
        }
        activity.startActivity(intent);
    }

    @Override
    public Integer getContainerId() {
        return R.id.frame_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_super);

        prize = getIntent().getParcelableExtra("PRIZE_INFO");
        prizeInfo = getIntent().getParcelableExtra("EXTRA_GAME_PRIZE_INFO_RESPONSE");
        // A missing extra defaults to 1, so only an explicit 0 skips wishCount; a wishCount that
        // is not a whole number, or a null prize, finishes the activity, and the return stops
        // onCreate from going on.
        if (getIntent().getIntExtra("EXTRA_PLAY_TYPE", 1) != 0) {
            try {
                target = Integer.parseInt(prize.wishCount);
            } catch (Exception e) {
                DebugLog2.error("SuperActivity", "wishCount: " + e.getMessage());
                finish();
                return;
            }
        }
        gameApi = new GameApiHelper();

        binding.titleText.setText(prizeText());
        Picasso.with(this).load(prize.przImageUrl).into(binding.imageLarge);
        binding.gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
        showStatus();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (timer != null) {
            timer.cancel();
        }
        if (call != null) {
            call.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private String prizeText() {
        // The coupon's HTML detail is shown as plain text; without a coupon, the point amount is
        // shown.
        return prize.coupon != null ? Html.fromHtml(prize.coupon.detail).toString() : prize.point.pntAmt.toString();
    }

    private void showStatus() {
        // For example, 7 seconds left, 12 taps and a target of 30 show "7  12 / 30".
        binding.subtitleTxt.setText(secondsLeft + "  " + score + " / " + target);
    }

    private void onTap() {
        if (finished) {
            return;
        }
        if (!running) {
            // The tap that starts the timer also counts, because score++ below runs for it as
            // well.
            running = true;
            timer = new CountDownTimer(PLAY_MILLIS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors, so 10999 ms left shows as 10.
                    secondsLeft = millisUntilFinished / 1000;
                    showStatus();
                }

                @Override
                public void onFinish() {
                    secondsLeft = 0;
                    running = false;
                    // Set before onRoundEnd, so taps made while the prize requests run are
                    // ignored.
                    finished = true;
                    showStatus();
                    onRoundEnd();
                }
            }.start();
        }
        score++;
        showStatus();
    }

    private void onRoundEnd() {
        // For example, a target of 30 and a score of 29 end the game with the time-up dialog and
        // send no request.
        if (score < target) {
            showEndDialog(getString(R.string.game_timer_text));
            return;
        }

        JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
        String memNo = (memberInfo == null || !memberInfo.has("memNo")) ? null : memberInfo.optString("memNo");
        // Without a member number, the failure is logged and the activity closes with no dialog.
        if (memNo == null || memNo.isEmpty()) {
            Crashlytics.logException(new Exception("Cannot Issue Super Prize because memNo is empty or null"));
            finish();
            return;
        }
        // The advertising ID is preferred; ANDROID_ID stands in when none is stored.
        String deviceId = Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        String adsId = AppPreferences.getString("ADS_ID", deviceId);
        if (adsId.isEmpty()) {
            adsId = deviceId;
        }
        // The progress dialog stays up across both requests; it is hidden on success in
        // requestIssue or in onIssueFailed.
        showProgressDialog();
        requestToken(memNo, adsId);
    }

    /**
     * The token response supplies the token code, request time and the salts that key the issue
     * request and its answer.
     */
    private void requestToken(final String memNo, final String deviceId) {
        // Kept in call so onDestroy can cancel it; a null call from the helper counts as a
        // failure.
        call = gameApi.getBattleToken(memNo, deviceId);
        if (call == null) {
            onIssueFailed(null);
            return;
        }
        call.enqueue(new Callback<GameEncryptResponse>() {
            @Override
            public void onResponse(Call<GameEncryptResponse> c, Response<GameEncryptResponse> response) {
                // After destroy the response is dropped and no UI is shown.
                if (destroyed) return;
                try {
                    AesCipher cipher = new AesCipher();
                    GameTokenResponse token = ApiHelper.getInstance().getRetrofit().getGson()
                            .fromJson(cipher.decrypt(response.body().data), GameTokenResponse.class);
                    // The match is exact and case-sensitive; any other status, or a null one,
                    // shows the server's errorMsg, and a null errorMsg falls back to the generic
                    // text.
                    if (!"SUCCESS".equals(token.status)) {
                        onIssueFailed(token.errorMsg);
                        return;
                    }
                    // The decoded suffix is passed as the key and the decoded prefix as the iv;
                    // the same pair also decrypts the issue response.
                    requestIssue(token, memNo, deviceId, cipher.decodeSuffix(token.saltList), cipher.decodePrefix(token.saltList));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    onIssueFailed(null);
                }
            }

            @Override
            public void onFailure(Call<GameEncryptResponse> c, Throwable t) {
                Crashlytics.logException(t);
                if (!destroyed) onIssueFailed(null);
            }
        });
    }

    private void requestIssue(GameTokenResponse token, String memNo, String deviceId, final String key, final String iv) {
        // Overwrites call, so onDestroy cancels whichever request is pending; the final score goes
        // out with the token code, the request time and the prize identifiers.
        call = gameApi.issueGamePrize(token.tokenCode, memNo, prize.przPriorityNo, score, deviceId,
                prizeInfo.promoNo, token.requestDt, prize.grpNo, prize.prizeNo, key, iv);
        if (call == null) {
            onIssueFailed(null);
            return;
        }
        call.enqueue(new Callback<GameEncryptResponse>() {
            @Override
            public void onResponse(Call<GameEncryptResponse> c, Response<GameEncryptResponse> response) {
                if (destroyed) return;
                try {
                    GamePrizeIssueResponse result = ApiHelper.getInstance().getRetrofit().getGson()
                            .fromJson(new AesCipher().decrypt(response.body().data, iv, key), GamePrizeIssueResponse.class);
                    // The match here ignores case.
                    if (!"SUCCESS".equalsIgnoreCase(result.status)) {
                        onIssueFailed(result.errorMsg);
                        return;
                    }
                    hideProgressDialog();
                    Intent intent = new Intent(SuperActivity.this, SuperResultActivity.class);
                    intent.putExtra("EXTRA_RESULT", result);
                    intent.putExtra("SCORE_COUNT", score);
                    intent.putExtra("PRIZE_INFO", prize);
                    startActivity(intent);
                    // Finishing here keeps the play screen out of the back stack behind the result
                    // screen.
                    finish();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    onIssueFailed(null);
                }
            }

            @Override
            public void onFailure(Call<GameEncryptResponse> c, Throwable t) {
                Crashlytics.logException(t);
                if (!destroyed) onIssueFailed(null);
            }
        });
    }

    /**
     * A server message is shown as it is; otherwise the generic time-up text.
     */
    private void onIssueFailed(String message) {
        hideProgressDialog();
        showEndDialog(message != null ? message : getString(R.string.game_timer_text));
    }

    private void showEndDialog(String message) {
        // Kept so onDestroy can dismiss it; any result from the dialog finishes the activity.
        dialog = DialogHelper.showActionDialog(this, getString(R.string.game_title_try_gain), message,
                getString(R.string.game_close), null, null, false, new DialogHelper.DialogCallback() {
                    @Override
                    public void onResult(int clickedId, Bundle extras) {
                        finish();
                    }
                });
    }
}
