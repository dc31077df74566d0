/*
 * Shows the result of an issued prize and lets the user share it. initViews reads the issue
 * response, prize info and score from the arguments and fills the views. One row opens a Facebook
 * share dialog and the other opens a share intent with a shortened link. Both paths end in
 * shareResult, which reports the share method and score to the game API. The Facebook path reports
 * through its callback manager; the link path reports when the share activity returns with request
 * code 1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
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
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeIssueResponse;
import th.co.lorlelin.app.models.shake.ShakePrizeSharedResponse;

public class GameResultFragment3 extends BaseBindingFragment<ReviewBaseBinding> {

  private GamePrizeIssueResponse issueResponse;
  private GamePrizeInfo prizeInfo;
  private CallbackManager callbackManager;
  /**
   * Kept so the score can be sent with each share report.
   */
  private Integer scoreCount;

  public static GameResultFragment3 newInstance(GamePrizeIssueResponse response,
      GamePrizeInfo prizeInfo, int score) {
    GameResultFragment3 fragment = new GameResultFragment3();
    Bundle b = new Bundle();
    b.putParcelable("EXTRA_RESULT", response);
    b.putParcelable("PRIZE_INFO", prizeInfo);
    b.putInt("SCORE_COUNT", score);
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_super_result;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    // When EXTRA_RESULT is present, the other two arguments are read as well; a missing score
    // reads as 0.
    if (getArguments() != null && getArguments().containsKey("EXTRA_RESULT")) {
      issueResponse = getArguments().getParcelable("EXTRA_RESULT");
      prizeInfo = getArguments().getParcelable("PRIZE_INFO");
      scoreCount = getArguments().getInt("SCORE_COUNT");
      // Must exist before any share, since onActivityResult forwards non-link results to it.
      callbackManager = CallbackManager.Factory.create();
      onSetupComplete();
      bindShareButtons();
    }
  }

  private void onSetupComplete() {
    // Index 2 of successDetails holds the result text, shown as plain text with <br> as a newline.
    binding.dateText.setText(issueResponse.successDetails.get(2).replaceAll("<br>", "\n"));
    // Falls back to an empty name when no "USER_NAME" preference is stored.
    binding.nameText.setText(getString(R.string.game_user_name_result, AppPreferences.getString("USER_NAME", "")));
    binding.countText.setText(Html.fromHtml(getString(R.string.game_label_wish, prizeInfo.wishCount)));
    Picasso.with(getContext()).load(prizeInfo.etc.congratImg).into(binding.thumbImage);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1 is the link-share activity started in openShortUrl. Its return is reported as
    // a share whatever the resultCode, so a cancelled share also counts; all other codes go to the
    // Facebook callback manager.
    if ( requestCode == 1 ) {
      shareResult("twitter");
    } else {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Both rows build the same link from the prize's priority number plus a language query. For
   * example, a Thai locale appends "?lang=th" and any other locale appends "?lang=en".
   */
  private void bindShareButtons() {
    binding.topRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String url = getString(R.string.game_share_link, prizeInfo.przPriorityNo);
        url = appendLanguage(url);
        shareToFacebook(url);
      }
    });

    binding.bottomRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String url = getString(R.string.game_share_link, prizeInfo.przPriorityNo);
        url = appendLanguage(url);
        shareViaLink(url);
      }
    });
  }

  /**
   * Prefers the stored advertising id and falls back to the Android ID when the preference is
   * missing or empty. Member info must be non-null here, since has is called on it directly.
   */
  private void shareResult(String method) {
    GameApiHelper gameApiHelper = new GameApiHelper();

    JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
    String androidId = Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    String adsId = AppPreferences.getString("ADS_ID", androidId);

    if (adsId.isEmpty()) {
      adsId = androidId;
    }

    String memNo = null;
    if (memberInfo.has("memNo")) {
      memNo = memberInfo.optString("memNo");
    }

    // Without a memNo key nothing is reported and no progress indicator is shown.
    if (memNo == null) return;

    showProgress(false);

    gameApiHelper.notifyPrizeShared(
            memNo,
            String.valueOf(scoreCount),
            method,
            AppPreferences.getString("USER_NAME", ""),
            adsId,
            null
    ).enqueue(new Callback<ShakePrizeSharedResponse>() {
      // The response content is ignored; a response only hides the progress indicator.
      @Override
      public void onResponse(Call<ShakePrizeSharedResponse> call, Response<ShakePrizeSharedResponse> response) {
        if( destroyed || isDetached()) return ;
        hideProgress();
      }

      @Override
      public void onFailure(Call<ShakePrizeSharedResponse> call, Throwable t) {
        if( !destroyed && !isDetached()) {
          hideProgress();
        }
        DebugLog.logError("GameResultFragment", t.getMessage());
        Crashlytics.logException(t);
      }
    });
  }

  /**
   * Only a successful share reports "facebook"; cancel and error report nothing.
   */
  public void shareToFacebook(final String url) {
    hideProgress();
    ShareHashtag shareHashtag = new ShareHashtag.Builder().setHashtag("#SuperShoot").build();
    ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).setShareHashtag(shareHashtag).build();

    // Built with the fragment so the dialog's result comes back through onActivityResult into
    // callbackManager.
    ShareDialog shareDialog = new ShareDialog(this);
    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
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
        DebugLog2.error("GameResultFragment", error.getMessage());
      }
    });
    shareDialog.show(shareContent);
  }

  private void shareViaLink(String url) {
    openShortUrl(getActivity(), url, "#SuperShoot");
  }

  /**
   * Only an exact "th" language id gets Thai. The query is appended with "?", so the link template
   * must carry no query of its own.
   */
  private String appendLanguage(String url) {
    if ( LocaleUtil.getLanguageId().equals("th")) {
      return url + "?lang=th";
    } else {
      return url + "?lang=en";
    }
  }

  private void openShortUrl(final Context context, String url, final String hashtag) {
    // Shortening is asynchronous; a null short URL, or a screen already gone, means no share
    // screen opens.
    URLShortener.shortUrl(url, new URLShortener.LoadingCallback() {
      @Override
      public void finishedLoading(String url) {
        if (url != null && !destroyed && !isDetached()) {
          try {
            // The shortened link becomes a share intent with the hashtag as its text. Request code
            // 1 is what lets onActivityResult report the share. A malformed short link is logged
            // and nothing opens.
            Intent intent = new LinkShareIntent.ShareIntentBuilder(context)
                .url(new URL(url)).text(hashtag).createIntent();
            startActivityForResult(intent, 1);
          } catch (MalformedURLException e) {
            e.printStackTrace();
            DebugLog2.error("GameResultFragment", "onClick: " + e.getMessage());
          }
        }
      }

      @Override
      public void startedLoading() {

      }
    });
  }
}
