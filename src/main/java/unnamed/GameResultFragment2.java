/*
 * Shows the outcome of a prize game: the result text, the player's name, the wish count and the
 * prize picture, with close, shop-now and two share buttons. initViews reads the arguments from
 * newInstance and, only when EXTRA_RESULT and PRIZE_IMAGE are both present, binds the views and
 * buttons. onStart later starts three bubble animations that keep reposting themselves on the
 * inherited handler. Sharing goes to Facebook through ShareDialog or to a link-share intent built
 * from a shortened URL, and a completed share is reported by submitShare through the GameApiHelper
 * in tracker.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pddstudio.urlshortener.URLShortener;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.activity.promo.shake.ShakeActivity;
import th.co.lorlelin.app.activity.promo.shoots.ShootResultActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeIssueResponse;
import th.co.lorlelin.app.models.shake.ShakePrizeSharedResponse;

public class GameResultFragment2 extends BaseBindingFragment<ResultLayoutBinding> {

    private GamePrizeIssueResponse prizeIssueResponse;
    private GamePrizeInfo prizeInfo;
    private String prizeImage;
    private String prizeDetail;
    private Integer shakeSpeed;

    /**
     * Created in initViews and shared by two methods: shareToFacebook registers its callback on
     * it, and onActivityResult passes it the dialog's result.
     */
    private CallbackManager callbackManager;
    private GameApiHelper tracker;
    /**
     * Root view size and bubble size in pixels. They are set in onStart's delayed runnable and
     * read by each animateBubble method.
     */
    private   int displayWidth;
    private int displayHeight;
    private int iconSize;

    public static GameResultFragment2 newInstance(
            GamePrizeIssueResponse prizeIssueResponse,
            GamePrizeInfo prizeInfo,
            String prizeImage,
            String prizeDetail,
            int shakeSpeed) {

        GameResultFragment2 fragment = new GameResultFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_RESULT", prizeIssueResponse);
        bundle.putParcelable("GAME_PRIZE_INFO", prizeInfo);
        bundle.putString("PRIZE_IMAGE", prizeImage);
        bundle.putString("PRIZE_DETAIL", prizeDetail);
        bundle.putInt("SHAKE_SPEED", shakeSpeed);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // If either key is missing, nothing is bound, no click listener is set, and
        // callbackManager and tracker stay null.
        if (getArguments() != null
                && getArguments().containsKey("EXTRA_RESULT")
                && getArguments().containsKey("PRIZE_IMAGE")) {
            prizeIssueResponse = getArguments().getParcelable("EXTRA_RESULT");
            prizeInfo = getArguments().getParcelable("GAME_PRIZE_INFO");
            prizeImage = getArguments().getString("PRIZE_IMAGE");
            prizeDetail = getArguments().getString("PRIZE_DETAIL");
            shakeSpeed = getArguments().getInt("SHAKE_SPEED");
            callbackManager = CallbackManager.Factory.create();
            tracker = new GameApiHelper();
            bindViews();
            bindButtons();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the tweet intent started in shortenAndShare.
        if (requestCode == 1) {
            submitShare("twitter");
        } else {
            // Other request codes go to callbackManager, which passes the Facebook share result on
            // to the callback registered in shareToFacebook.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected int getLayoutId() {

        return R.layout.fragment_game_result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sizes are read when this runs, 1200 ms after onStart, and random is also created
        // here, so the bubble methods must not run before it.
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayWidth = binding.getRoot().getMeasuredWidth();
                    displayHeight = binding.getRoot().getMeasuredHeight();
                    iconSize = (int) getResources().getDimension(R.dimen.game_result_bubble_size);
                    random = new Random();
                    animateBubbleOne();
                    animateBubbleTwo();
                    animateBubbleThree();
                }
            },
            1200);
    }

    private void bindViews() {
        // Log payload for the buttons: the coupon detail with its HTML stripped when there is a
        // coupon, otherwise the point amount as text. bindButtons and submitShare derive it the
        // same way.
        final String couponDetail = prizeInfo.coupon != null
                ? Html.fromHtml(prizeInfo.coupon.detail).toString()
                : prizeInfo.point.pntAmt.toString();
        // successDetails must hold at least three entries, because get(2) is called before any
        // check. Only a non-null third entry is shown, with each <br> turned into a line break.
        ArrayList<String> topLabels = prizeIssueResponse.successDetails;
        String detail = null;
        if (topLabels.get(2) != null) {
            detail = topLabels.get(2).replaceAll("<br>", "\n");
            binding.resultText.setText(detail);
        }



        String userName = AppPreferences.getString("USER_NAME", "");
        if (userName != null) {
            binding.userNameText.setText(getString(R.string.game_user_name_result, userName));
        }

        // The wish count is put into an HTML string resource and rendered through Html.fromHtml.
        binding.wishCountText.setText(Html.fromHtml(getString(R.string.game_label_wish, prizeInfo.wishCount)));
        // prizeImage only decides whether to load; the picture that is loaded is
        // prizeInfo.etc.congratImg.
        if (!TextUtils.isEmpty(prizeImage)) {
            Picasso.with(getContext()).load(prizeInfo.etc.congratImg).into(binding.prizeImageView);
        }

        // On the shoot mission's ShootResultActivity, close goes to the intro as its back does and
        // shop-now opens the home as ShakeActivity's exitToHome(true) does.
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close plays the fail sound; shop-now and both share buttons play the success
                // sound.
                playSound(false);

                GameLogHelper.sendLogWithPayload(tracker, GameLogHelper.resultClose, couponDetail);

                if (getActivity() instanceof ShootResultActivity) {
                    ((ShootResultActivity) getActivity()).finishWithIntro(true);
                } else {
                    ((ShakeActivity)getActivity()).openGameIntro();
                }
            }
        });

        binding.shopNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(true);

                GameLogHelper.sendLogWithPayload(tracker, GameLogHelper.shopNow, couponDetail);
                if (getActivity() instanceof ShootResultActivity) {
                    startActivity(new Intent(getContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    ((ShakeActivity) getActivity()).exitToHome(true);
                }
            }
        });
    }

    private void bindButtons() {
        final String couponDetail = prizeInfo.coupon != null
                ? Html.fromHtml(prizeInfo.coupon.detail).toString()
                : prizeInfo.point.pntAmt.toString();
        binding.shareFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(true);
                GameLogHelper.sendLogWithPayload(tracker, GameLogHelper.shareFacebook, couponDetail);
                // Both share buttons format the same string from the prize priority number and the
                // shake speed. Facebook takes it as a link, while the other path shortens it
                // first.
                String message = getString(R.string.game_share_message2, String.valueOf(prizeInfo.przPriorityNo), String.valueOf(shakeSpeed));
                shareToFacebook(message);
            }
        });

        binding.shareTwitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(true);
                GameLogHelper.sendLogWithPayload(tracker, GameLogHelper.shareTwitter, couponDetail);
                String message = getString(R.string.game_share_message2, String.valueOf(prizeInfo.przPriorityNo), String.valueOf(shakeSpeed));
                shareByLink(message);
            }
        });
    }

    private Random random;

    private void animateBubbleOne() {
        // result is one of 0.0 to 0.9 in steps of 0.1, so startScale, the size the bubble grows to
        // from 0.1, lies between 0.2 and 1.1.
        float result = random.nextInt(10) / 10f;
        float startScale = 1.0f + -result + 0.1f;
        // x falls between one eighth and three eighths of the width. For a width of 1080 the bound
        // is 1080 - 810 = 270, so x is 135 to 404. nextInt needs a positive bound, so the width
        // must be at least 1 and the height greater than iconSize.
        int horizontal = random.nextInt(displayWidth - displayWidth * 3 / 4) + (displayWidth / 8);
        int vertical = random.nextInt(displayHeight - iconSize);
        // y values in the top iconSize pixels move to 2 * iconSize. With a height of 1920 and an
        // iconSize of 100, a draw of 0 to 100 becomes 200, and any other draw stays in 101 to
        // 1819.
        if (vertical <= iconSize) {
            vertical = iconSize * 2;
        }

        boolean bubble = random.nextBoolean();

        binding.bubbleOne.setX(horizontal);
        binding.bubbleOne.setY(vertical);
        binding.bubbleOne.setImageResource(bubble ? R.drawable.game_result_bubble_1 : R.drawable.game_result_bubble_2);
        binding.bubbleOne.setScaleX(0.1f);
        binding.bubbleOne.setScaleY(0.1f);
        binding.bubbleOne.setAlpha(1.0f);

        // delay is 0 to 999 ms. The fade lasts delay / 5 + 1000 ms and the next cycle starts delay
        // + 1000 ms later, so the fade always ends before the bubble is reset. For a delay of 500:
        // an 1100 ms fade, with the next cycle at 1500 ms.
        final int delay = random.nextInt(1000);
        binding.bubbleOne.animate()
            .scaleX(startScale)
            .scaleY(startScale)
            .alpha(0.0f)
            .setDuration(delay / 5 + 1000)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .start();
        // Reposts itself on the inherited handler with no stop condition here, so the loop runs
        // until that handler's callbacks are removed.
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateBubbleOne();
                }
            },
            delay + 1000);
    }

    /**
     * Same steps as animateBubbleOne, applied to bubbleTwo with its own random draws, so the
     * bubbles drift out of step.
     */
    private void animateBubbleTwo() {
        float result = random.nextInt(10) / 10f;
        float startScale = 1.0f + -result + 0.1f;
        int horizontal = random.nextInt(displayWidth - displayWidth * 3 / 4) + (displayWidth / 8);
        int vertical = random.nextInt(displayHeight - iconSize);
        if (vertical <= iconSize) {
            vertical = iconSize * 2;
        }

        boolean bubble = random.nextBoolean();

        binding.bubbleTwo.setX(horizontal);
        binding.bubbleTwo.setY(vertical);
        binding.bubbleTwo.setImageResource(bubble ? R.drawable.game_result_bubble_1 : R.drawable.game_result_bubble_2);
        binding.bubbleTwo.setScaleX(0.1f);
        binding.bubbleTwo.setScaleY(0.1f);
        binding.bubbleTwo.setAlpha(1.0f);

        final int delay = random.nextInt(1000);
        binding.bubbleTwo.animate()
            .scaleX(startScale)
            .scaleY(startScale)
            .alpha(0.0f)
            .setDuration(delay / 5 + 1000)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .start();
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateBubbleTwo();
                }
            },
            delay + 1000);
    }

    /**
     * Third copy of the loop, driving bubbleThree.
     */
    private void animateBubbleThree() {
        float result = random.nextInt(10) / 10f;
        float startScale = 1.0f + -result + 0.1f;
        int horizontal = random.nextInt(displayWidth - displayWidth * 3 / 4) + (displayWidth / 8);
        int vertical = random.nextInt(displayHeight - iconSize);
        if (vertical <= iconSize) {
            vertical = iconSize * 2;
        }

        boolean bubble = random.nextBoolean();

        binding.bubbleThree.setX(horizontal);
        binding.bubbleThree.setY(vertical);
        binding.bubbleThree.setImageResource(bubble ? R.drawable.game_result_bubble_1 : R.drawable.game_result_bubble_2);
        binding.bubbleThree.setScaleX(0.1f);
        binding.bubbleThree.setScaleY(0.1f);
        binding.bubbleThree.setAlpha(1.0f);

        final int delay = random.nextInt(1000);
        binding.bubbleThree.animate()
            .scaleX(startScale)
            .scaleY(startScale)
            .alpha(0.0f)
            .setDuration(delay / 5 + 1000)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .start();
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateBubbleThree();
                }
            },
            delay + 1000);
    }

    private void submitShare(final String method) {
        // The share is reported only for a member whose info holds memNo; otherwise nothing is
        // sent and no progress is shown.
        JSONObject userInfo = PreloadData.getInstance().getMemberInfo();

        String couponDetail = prizeInfo.coupon != null
                ? Html.fromHtml(prizeInfo.coupon.detail).toString()
                : prizeInfo.point.pntAmt.toString();
        
        // The advertising id saved under ADS_ID is sent when present and non-empty. The device's
        // ANDROID_ID is the fallback for both a missing and an empty value.
        String deviceId = Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        String adsId = AppPreferences.getString("ADS_ID", deviceId);
        if (adsId.isEmpty()) {
            adsId = deviceId;
        }
        
        if (userInfo.has("memNo")) {

            String memberNo = userInfo.optString("memNo");
            final String buttonName = method;

            showProgress(false);
            tracker.notifyPrizeShared(
                        memberNo,
                        String.valueOf(shakeSpeed),
                        buttonName,
                        AppPreferences.getString("USER_NAME", ""),
                        adsId,
                        couponDetail)
                    .enqueue(new Callback<ShakePrizeSharedResponse>() {
                        @Override
                        public void onResponse(Call<ShakePrizeSharedResponse> call, Response<ShakePrizeSharedResponse> response) {
                            // Progress is hidden on any response, success or HTTP error, since the
                            // body is not read. The checks skip view work once the fragment is
                            // destroyed or detached.
                            if (!destroyed && !isDetached()) {
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFailure(Call<ShakePrizeSharedResponse> call, Throwable e) {
                            if (!destroyed && !isDetached()) {
                                hideProgress();
                            }

                            // Failures are logged locally and sent to Crashlytics; nothing is
                            // retried.
                            DebugLog.logError("GameResultFragment", e.getMessage());
                            Crashlytics.logException(e);

                        }
                    });
        }
    }

    /**
     * On the callback's onSuccess path the share is reported as "facebook". The FacebookException path
     * only logs, and the no-argument path does nothing.
     */
    public void shareToFacebook(String message) {
        hideProgress();
        ShareHashtag hashtag = new ShareHashtag.Builder().setHashtag("#Shake11").build();

        // The share message itself is parsed as the content URL, with #Shake11 attached as the
        // hashtag.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(message))
                .setShareHashtag(hashtag)
                .build();



        // The dialog is bound to this fragment, so its result comes back through onActivityResult
        // and then callbackManager to the callback registered next.
        ShareDialog dialog = new ShareDialog(this);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result shareResult) {
                submitShare("facebook");
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                DebugLog2.error("GameResultFragment", error.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(content);
    }


    private void shareByLink(String message) {
        String search = message;

        // The message is shortened and then shared together with the #Shake11 hashtag.
        shortenAndShare(getActivity(), search, "#Shake11");
    }

    /**
     * A null shortened URL, or one that comes after the screen is gone, ends the flow silently. A
     * malformed one is logged and no intent starts.
     */
    private void shortenAndShare(final Context context, String url, final String hashTag) {

        URLShortener.shortUrl(url, new URLShortener.LoadingCallback() {
            @Override
            public void startedLoading() {
            }

            @Override
            public void finishedLoading(String shortenedUrl) {
                if (shortenedUrl != null && !destroyed && !isDetached()) {
                    try {


                        // The shortened URL becomes the link and the hashtag becomes the text of
                        // the share intent.
                        Intent shareIntent = new LinkShareIntent.ShareIntentBuilder(context)
                                .url(new URL(shortenedUrl))
                                .text(hashTag)
                                .createIntent();

                        // Request code 1 makes onActivityResult report a twitter share for any
                        // result code, whether cancelled or not.
                        startActivityForResult(shareIntent, 1);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        DebugLog2.error("GameResultFragment", "onClick: " + e.getMessage());
                    }
                }
            }
        });

    }




    /**
     * true plays the success sound and false plays the fail sound. Playback starts at once, and
     * the player is released when it completes.
     */
    private void playSound(boolean success) {
        MediaPlayer mediaPlayer;
        // A new player is created on each call, so quick repeated clicks play overlapping sounds,
        // each released on its own completion.
        if (success == true) {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.shake_success_sound);
        } else {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.shake_fail_sound);
        }


        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

}
