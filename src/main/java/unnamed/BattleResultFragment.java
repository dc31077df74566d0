/*
 * Shows the end-of-battle result from four counts passed as arguments. The player can leave, retry
 * while lives remain, or share the score to Facebook or through a share intent. A completed share
 * is reported to the game API with the member number, score, channel, user name and either the
 * stored ADS_ID value or the Android ID. The share is detected either in the Facebook callback or
 * in the activity result for request code 1. onActivityResult routes results: request code 1
 * belongs to the intent share, and every other code goes to the Facebook CallbackManager created
 * in initViews.
 */
package unnamed;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pddstudio.urlshortener.URLShortener;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shoots.BattleResultActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.ShakePrizeSharedResponse;

public class BattleResultFragment extends BaseBindingFragment<BattleResultBinding> {

    /**
     * The four counts are boxed Integers filled from the arguments in initViews; they stay null if
     * the required keys are missing.
     */
    private Integer shootCount;
    private Integer totalShoot;
    private CallbackManager callbackManager;
    private Integer highestScore;
    private Integer lifeRemain;

    public BattleResultFragment() {}

    /**
     * Stores the counts under fixed keys that initViews reads back, and fragment arguments survive
     * recreation.
     */
    public static BattleResultFragment newInstance(int shootCount, int totalShoot, int remainingLife, int highestScore) {
        BattleResultFragment fragment = new BattleResultFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("SHOOT_COUNT", shootCount);
        arguments.putInt("TOTAL_SHOOT", totalShoot);
        arguments.putInt("LIFE_REMAIN", remainingLife);
        arguments.putInt("HIGHEST_SCORE", highestScore);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Only SHOOT_COUNT and TOTAL_SHOOT are checked. HIGHEST_SCORE and LIFE_REMAIN read as 0
        // when absent, and a 0 life count disables retry. When the check fails, no views, buttons
        // or callback manager are set up.
        if(getArguments() != null && getArguments().containsKey("SHOOT_COUNT")
                && getArguments().containsKey("TOTAL_SHOOT")) {

            shootCount = getArguments().getInt("SHOOT_COUNT");
            totalShoot = getArguments().getInt("TOTAL_SHOOT");
            highestScore = getArguments().getInt("HIGHEST_SCORE");
            lifeRemain = getArguments().getInt("LIFE_REMAIN");

            // Created before the buttons are wired, because the Facebook share dialog registers
            // against it and onActivityResult forwards results to it.
            callbackManager = CallbackManager.Factory.create();

            setupResultViews();

            setupButtons();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the code shareViaIntent passes to startActivityForResult; any result
        // code, including a cancel, is reported as a share on the "twitter" channel.
        if (requestCode == 1) {
            shareResult("twitter");
        }
        else {
            // All other results go to the Facebook CallbackManager, which is how the ShareDialog
            // callback in shareToFacebook receives onSuccess.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_battle_result;
    }

    private void setupResultViews() {

        // The theme-aware getColor exists from API 23; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.closeIcon.setColorFilter(getResources().getColor(R.color.elevenStDarkBlue, getActivity().getTheme()), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.closeIcon.setColorFilter(getResources().getColor(R.color.elevenStDarkBlue), PorterDuff.Mode.SRC_ATOP);
        }

        // Example: a shootCount of 7 fills game_result_title with "7".
        binding.titleText.setText(getString(R.string.game_result_title,String.valueOf(shootCount)));

        String name = AppPreferences.getString("USER_NAME", "");
        //set user names
        if(name != null) {
            binding.nameText.setText(getString(R.string.game_result_name, name));
        }
        //set user shoot and score
        binding.scoreText.setText(getString(R.string.game_result_title,String.valueOf(shootCount)));
        binding.totalShootText.setText(String.valueOf(totalShoot));
        // This replaces the text set on scoreText two lines above, so the view ends up showing the
        // highest score.
        binding.scoreText.setText(getString(R.string.game_finish_highest_score,String.valueOf(highestScore)));

        // Close and finish both leave with retry set to false; only the retry button passes true.
        // lifeRemain is passed along in every case.
        binding.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BattleResultActivity)getActivity()).openBattleOrFinish(false, lifeRemain);
            }
        });

        binding.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BattleResultActivity)getActivity()).openBattleOrFinish(false, lifeRemain);
            }
        });

        //only enable the retry button if there are still lives left
        if(lifeRemain > 0) {
            // Example: lifeRemain 2 gets a retry listener, the retry label and a visible hint; 0
            // gets no listener, a disabled button with the retry_disabled background and a hidden
            // hint.
            binding.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BattleResultActivity)getActivity()).openBattleOrFinish(true, lifeRemain);
                }
            });
            binding.retryText.setText(getString(R.string.button_retry));
            binding.retryHint.setVisibility(View.VISIBLE);
        } else {
            binding.retryButton.setEnabled(false);
            binding.retryButton.setClickable(false);
            binding.retryButton.setBackgroundResource(R.drawable.retry_disabled);
            binding.retryText.setText(getString(R.string.button_no_retry));
            binding.retryHint.setVisibility(View.GONE);
        }

    }

    private void setupButtons() {

        // Both share buttons pass the current counts; the report to the server happens later, once
        // the share returns.
        binding.facebookShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook(shootCount, totalShoot);
            }
        });

        binding.twitterShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaIntent(shootCount, totalShoot);
            }
        });

    }

    private void shareResult(String channel) {

        GameApiHelper gameApi = new GameApiHelper();

        //call api for shared prize success
        JSONObject memInfo = PreloadData.getInstance().getMemberInfo();
        // The ADS_ID preference falls back to the Android ID both when it is missing and when it
        // is stored as an empty string.
        String androidid = Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        String ads = AppPreferences.getString("ADS_ID", androidid);
        if (ads.isEmpty()) {
            ads = androidid;
        }

        // Without memNo, nothing is sent and no progress is shown. On success the response body is
        // not read; only the progress is hidden.
        if (memInfo.has("memNo")) {
            String memNo = memInfo.optString("memNo");

            showProgress(false);
            gameApi.notifyPrizeShared(memNo,
                    String.valueOf(shootCount),
                    channel,
                    AppPreferences.getString("USER_NAME", ""),
                    ads, null)
                    .enqueue(new Callback<ShakePrizeSharedResponse>() {
                        @Override
                        public void onResponse(Call<ShakePrizeSharedResponse> call, Response<ShakePrizeSharedResponse> response) {

                            if (!destroyed && !isDetached()) {
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFailure(Call<ShakePrizeSharedResponse> call, Throwable t) {
                            if (!destroyed && !isDetached()) {
                                hideProgress();
                            }

                            // Logged after the guard runs, so failures are recorded even when the
                            // screen is gone.
                            DebugLog.logError("BattleResultFragment", t.getMessage());
                            Crashlytics.logException(t);
                        }
                    });
        }
    }

    public void shareToFacebook(final int shootCount, int totalShoot) {

        // Hides any progress still showing before the share dialog opens.
        hideProgress();

        // The formatted status string, with the lang parameter appended, becomes the share's
        // content URL, so facebook_status_format must format to a URL.
        String quote =  getString(R.string.facebook_status_format, shootCount, totalShoot);
        String url = appendLangParam(quote);

        ShareHashtag hashtag = new ShareHashtag.Builder()
                .setHashtag("#Shoot11")
                .build();
        ShareLinkContent fbContent = new ShareLinkContent.Builder()
                .setShareHashtag(hashtag)
                .setContentUrl(Uri.parse(url))
                .build();
        // Registered with callbackManager, so the result arrives through onActivityResult. Only
        // onSuccess reports the share; a cancel reports nothing and an error is only logged.
        ShareDialog dialog = new ShareDialog(this);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                shareResult("facebook");

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

                error.printStackTrace();
                DebugLog2.error("BattleResultFragment", error.getMessage());
            }
        });
        dialog.show(fbContent);

    }

    private void shareViaIntent(final int shootCount, final int totalShoot) {

        // The link is shortened first. If the shortener returns null, or the screen is gone by
        // then, nothing is shared.
        URLShortener.shortUrl(appendLangParam(getString(R.string.facebook_status_format, shootCount, totalShoot)), new URLShortener.LoadingCallback() {
            @Override
            public void finishedLoading(String s) {
                if(s != null && !destroyed && !isDetached()) {
                    try {
                        // java.net.URL rejects a shortened value that is not a well-formed URL
                        // with MalformedURLException, which is caught below, and then nothing is
                        // shared.
                        Intent shareIntent =
                                new LinkShareIntent
                                        .ShareIntentBuilder(getContext())
                                        .url(new URL(s))
                                        .text(getString(R.string.twitter_format, totalShoot))
                                        .createIntent();

                        // Request code 1 ties this launch to the "twitter" branch of
                        // onActivityResult.
                        startActivityForResult(shareIntent, 1);

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        DebugLog2.error("BattleResultFragment", "onClick: " + e.getMessage());
                    }
                }
            }

            @Override
            public void startedLoading() {

            }
        });
    }

    private String appendLangParam(String url) {

        String langCode = LocaleUtil.getLanguageId();
        // Matching is exact and case-sensitive: "th" yields url + "?lang=th", while any other
        // code, such as "en" or "TH", yields url + "?lang=en".
        if (langCode.equals("th")) {
            url += "?lang=th";
        }
        else {
            url += "?lang=en";
        }

        return url;
    }
}
