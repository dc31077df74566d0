/*
 * Lists the game's prizes and lets a logged-in member claim one. initViews builds the list from
 * the prize info in the arguments. Each onStart fetches encrypted prize info for the current
 * member, decrypts it with AesCipher, parses it with the app's Gson and swaps the list's items.
 * Tapping an in-stock prize requires login, then fetches fresh prize info again. If the game is
 * launching and that prize still has stock, the game screen opens; otherwise a dialog explains
 * why. The prize info and the latest dialog are shared fields that these callbacks overwrite.
 */
package unnamed;

import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.activity.promo.supers.SuperActivity;
import th.co.lorlelin.app.activity.promo.supers.SuperIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;

public class GamePackageFragment extends BaseBindingFragment<RecyclerBaseBinding> {

  private PrizeAdapter prizeAdapter;
  private AlertDialog alertDialog;
  private GamePrizeInfoResponse prizeInfo;

  public static GamePackageFragment newInstance(GamePrizeInfoResponse prizeInfo) {
    GamePackageFragment fragment = new GamePackageFragment();
    Bundle b = new Bundle();
    b.putParcelable("GAME_PRIZE_INFO", prizeInfo);
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_super_package;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    // setupPrizeList needs the prize info, so it runs only when the argument is present.
    Bundle arg = getArguments();
    if (arg != null && arg.containsKey("GAME_PRIZE_INFO")) {
      prizeInfo = arg.getParcelable("GAME_PRIZE_INFO");
      setupPrizeList();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // A progress indicator covers the refresh, and each callback path hides it while the screen is
    // alive.
    showProgress(false);

    // A missing member record or memNo key leaves memNo null, and the null is still passed to the
    // request.
    JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
    String memNo = null;
    if (memberInfo != null) {
      if (memberInfo.has("memNo")) {
        memNo = memberInfo.optString("memNo");
      }
    }

    ((SuperIntroActivity) getActivity()).getGameApi().getPrizeInfo(memNo).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GameEncryptResponse>() {
      @Override
      public void onSuccess(GameEncryptResponse gameEncryptResponse) {

        try {
          // Results that arrive after destruction or detachment are dropped, so no view is
          // touched.
          if (!(destroyed || isDetached())) {
            hideProgress();

            // Decrypts the data field and parses the JSON into GamePrizeInfoResponse, replacing
            // the prize info that came in as an argument.
            AesCipher cipher = new AesCipher();
            prizeInfo = ApiHelper.getInstance().getRetrofit().getGson().fromJson(
                cipher.decrypt(gameEncryptResponse.data), GamePrizeInfoResponse.class);
            refreshPrizeList();
          }
        } catch (Exception e) {
          if (!(destroyed || isDetached()))
            hideProgress();
          Crashlytics.logException(e);
          DebugLog2.error("GamePackageFragment", e.getMessage());
        }
      }

      @Override
      public void onError(Throwable e) {
        if (!(destroyed || isDetached()))
          hideProgress();
        Crashlytics.logException(e);
        DebugLog2.error("GamePackageFragment", e.getMessage());
      }

      // The disposable is not stored; the destroyed and detached checks in the callbacks stand in
      // for cancellation.
      @Override
      public void onSubscribe(Disposable disposable) {

      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (alertDialog != null) {
      alertDialog.dismiss();
    }
  }

  /**
   * The adapter is built once here; later fetches only swap its items through refreshPrizeList.
   */
  private void setupPrizeList() {
    prizeAdapter = new PrizeAdapter(((BaseUpdateActivity) getActivity()),
        prizeInfo.gamePrizeInfoList, binding.recyclerView);
    binding.recyclerView.setAdapter(prizeAdapter);
    prizeAdapter.setOnPrizeClickListener(new PrizeAdapter.PrizeClickListener() {
      @Override
      public void onPrizeClick(final GamePrizeInfo prize) {
        // Taps on prizes with no stock do nothing. For other prizes, issuePrize is wrapped in a
        // callable and handed to AuthenticationHelper.requireLogin with the activity. The prize's
        // priority number, as a string, identifies the prize again after the refresh.
        if (prize.stocks > 0) {
          AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
              issuePrize(prize, String.valueOf(prize.przPriorityNo));
              return "";
            }
          }), getActivity());
        }
      }
    });
  }

  private void refreshPrizeList() {
    prizeAdapter.setItems(prizeInfo.gamePrizeInfoList);
  }

  /**
   * Reads the member number and the advertising id. The id falls back to the device's Android ID
   * when no "ADS_ID" preference is stored. A missing or empty member number is reported to
   * Crashlytics and ends the method early.
   */
  private void checkMemberNo(String amount) {
    JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
    String mem = null;
    if (memberInfo != null && memberInfo.has("memNo")) {
      mem = memberInfo.optString("memNo");
    }

    if (mem == null || mem.isEmpty()) {
      Crashlytics.logException(new Exception("Cannot Issue Shake Prize because memNo is empty or null"));
      return;
    }

    final String adsId = AppPreferences.getString("ADS_ID", Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));

    if (adsId.isEmpty()) {
    }
  }

  private void issuePrize(final GamePrizeInfo prize, final String prizePriorityNo) {
    showProgress(false);
    String amount;
    // A prize with a coupon is described by the coupon's detail as plain text, otherwise by its
    // point amount, so each prize must carry one or the other.
    if (prize.coupon != null) {
      amount = Html.fromHtml(prize.coupon.detail).toString();
    } else {
      amount = prize.point.pntAmt.toString();
    }

    final String finalAmount = amount;

    JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
    String mem = null;
    if (memberInfo != null) {
      if (memberInfo.has("memNo")) {
        mem = memberInfo.optString("memNo");
      }
    }

    ((SuperIntroActivity) getActivity()).getGameApi().getPrizeInfo(mem).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GameEncryptResponse>() {
      @Override
      public void onSuccess(GameEncryptResponse gameEncryptResponse) {

        try {
          if (!(destroyed || isDetached())) {
            hideProgress();

            AesCipher cipher = new AesCipher();
            prizeInfo = ApiHelper.getInstance().getRetrofit().getGson().fromJson(
                cipher.decrypt(gameEncryptResponse.data), GamePrizeInfoResponse.class);
            refreshPrizeList();

            // The claim goes ahead only when the refreshed info says "Y" for launching; otherwise
            // the server's launching message is shown.
            if (prizeInfo.isLaunchingYN != null && prizeInfo.isLaunchingYN.equals("Y")) {
              // Finds the tapped prize in the refreshed list by priority number. The last match
              // wins, and no match leaves stocks null, which counts as out of stock. For example,
              // tapping priority 3 when the fresh list shows it with 0 stocks gives the no-prize
              // dialog with that prize's amount.
              Integer stocks = null;
              for (int i = 0; i < prizeInfo.gamePrizeInfoList.size(); i++) {
                if (String.valueOf(prizeInfo.gamePrizeInfoList.get(i).przPriorityNo).equals(prizePriorityNo)) {
                  stocks = prizeInfo.gamePrizeInfoList.get(i).stocks;
                }
              }
              if (stocks != null && stocks > 0) {
                checkMemberNo(finalAmount);
                // Starts the game with the prize object from the tap, not the refreshed one,
                // together with the fresh prize info.
                SuperActivity.start(getActivity(), prize, prizeInfo, null);
              } else {
                // Each dialog replaces the field, so onDestroy dismisses only the most recent one.
                alertDialog = DialogHelper.showActionDialog(getContext(),
                    getString(R.string.ok),
                    getString(R.string.game_text_no_prize, finalAmount),
                    getString(R.string.game_close), null, null, true, null);
              }
            } else {
              alertDialog = DialogHelper.showActionDialog(getContext(),
                  getString(R.string.ok),
                  prizeInfo.isLaunchingMsg,
                  getString(R.string.game_close), null, null, true, null);
            }
          }
        } catch (Exception e) {
          Crashlytics.logException(e);
          if (!(destroyed || isDetached())) {
            hideProgress();
            alertDialog = DialogHelper.showActionDialog(getContext(),
                getString(R.string.game_title_try_gain),
                getString(R.string.game_timer_text),
                getString(R.string.game_close), null, null, true, null);
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        Crashlytics.logException(e);
        if (!(destroyed || isDetached())) {
          hideProgress();
          alertDialog = DialogHelper.showActionDialog(getContext(),
              getString(R.string.game_title_try_gain),
              getString(R.string.game_timer_text),
              getString(R.string.game_close), null, null, true, null);
        }
      }

      @Override
      public void onSubscribe(Disposable disposable) {

      }
    });
  }
}
