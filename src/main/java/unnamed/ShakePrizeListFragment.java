/*
 * Shows the game's prize list and turns a tap on a prize into either a game start or an
 * explanatory dialog. Each onStart fetches the member's encrypted prize info, decrypts it with
 * AesCipher, parses it with Gson into the shared holder and rebuilds the adapter. A tap on an
 * in-stock prize plays a sound, goes through requireLogin, fetches the prize info again and checks
 * the chosen prize on the fresh data in a fixed order: launch flag, stock, buyer grade, then
 * remaining issue limit. Only a prize that passes all four starts ShakeActivity. Each failed check
 * shows a dialog built from server-provided messages, and the last dialog is kept so onDestroy can
 * dismiss it.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.activity.promo.shake.ShakeActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoHolder;
import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;

public class ShakePrizeListFragment extends BaseBindingFragment<GamePackageBinding> {

    private GamePrizeAdapter prizeAdapter;
    /**
     * The same holder object is changed in place, since each successful fetch replaces its
     * gamePrizeInfoResponse, and it is passed on to ShakeActivity.
     */
    private GamePrizeInfoHolder prizeInfo;
    private AlertDialog dialog;

    public static ShakePrizeListFragment newInstance(GamePrizeInfoHolder gamePrizeInfoHolder) {
        ShakePrizeListFragment fragment = new ShakePrizeListFragment();
        Bundle args = new Bundle();
        args.putParcelable("GAME_PRIZE_INFO_HOLDER", gamePrizeInfoHolder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without the holder argument prizeInfo stays null and nothing is prepared.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("GAME_PRIZE_INFO_HOLDER")) {
            prizeInfo = arg.getParcelable("GAME_PRIZE_INFO_HOLDER");
            prepareViews();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Refetches each time the fragment starts, for example on return from ShakeActivity, so the
     * stock and limits shown are current.
     */
    @Override
    public void onStart() {
        super.onStart();

        showProgress(false);

        // memNo stays null when there is no member info or no memNo key, and the request is still
        // sent with null.
        String memNo = null;
        JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
        if (memberInfo != null && memberInfo.has("memNo")) {
            memNo = memberInfo.optString("memNo");
        }

        ((GameIntroActivity) getActivity()).getGameApi().getPrizeInfo(memNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GameEncryptResponse>() {
            @Override
            public void onSuccess(GameEncryptResponse gamePrizeInfoResponse) {
                try {
                    // The lifecycle check comes first because the reply is delivered on the main
                    // thread, possibly after the fragment is gone.
                    if (destroyed || isDetached()) return;
                    hideProgress();

                    AesCipher aesHelper = new AesCipher();
                    // The payload is decrypted, then parsed; any exception in decryption, parsing
                    // or building the list is caught below and leaves the shown list unchanged.
                    prizeInfo.gamePrizeInfoResponse = ApiHelper.getInstance().getRetrofit().getGson().fromJson(aesHelper.decrypt(gamePrizeInfoResponse.data), GamePrizeInfoResponse.class);
                    setupPrizeList();
                } catch (Exception ex) {
                    if (!destroyed && !isDetached()) {
                        hideProgress();
                    }
                    Crashlytics.logException(ex);
                    DebugLog2.error("GamePackageFragment", ex.getMessage());
                }
            }

            // The Disposable is not kept, so the checks on destroyed and isDetached are what keep
            // late replies away from the views.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                if (!destroyed && !isDetached()) {
                    hideProgress();
                }
                Crashlytics.logException(e);
                DebugLog2.error("GamePackageFragment", e.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Fetches the prize info again so the checks use current stock and limits rather than the list
     * already on screen.
     */
    private void issuePrize(final Integer position) {
        showProgress(false);

        String memNo = null;
        JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
        if (memberInfo != null && memberInfo.has("memNo")) {
            memNo = memberInfo.optString("memNo");
        }

        ((GameIntroActivity) getActivity()).getGameApi().getPrizeInfo(memNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GameEncryptResponse>() {
            @Override
            public void onSuccess(GameEncryptResponse responseData) {
                try {
                    if (destroyed || isDetached()) return;
                    hideProgress();

                    AesCipher aesHelper = new AesCipher();
                    prizeInfo.gamePrizeInfoResponse = ApiHelper.getInstance().getRetrofit().getGson().fromJson(aesHelper.decrypt(responseData.data), GamePrizeInfoResponse.class);
                    setupPrizeList();

                    // position indexes the freshly parsed list. Example: a tap on position 3 when
                    // the new list has only 3 items makes get throw, and the catch shows the error
                    // dialog.
                    GamePrizeInfo selectedPrize = prizeInfo.gamePrizeInfoResponse.gamePrizeInfoList.get(position);
                    handlePrizeSelection(prizeInfo, selectedPrize);

                } catch (Exception ex) {

                    // The exception is logged before the lifecycle check, so it is recorded even
                    // when no dialog can be shown.
                    Crashlytics.logException(ex);
                    if (destroyed || isDetached()) return;
                    hideProgress();

                    dialog = DialogHelper.showActionDialog(getContext(),
                            getString(R.string.error_title),
                            getString(R.string.error_occurred),
                            getString(R.string.try_again),
                            null, null, true, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                Crashlytics.logException(e);
                if (destroyed || isDetached()) return;
                hideProgress();

                dialog = DialogHelper.showActionDialog(getContext(),
                        getString(R.string.error_title),
                        getString(R.string.error_occurred),
                        getString(R.string.try_again),
                        null, null, true, null);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * The checks run in order and the first that fails decides the dialog, so for example an
     * out-of-stock prize before launch shows the before-period message.
     */
    private void handlePrizeSelection(GamePrizeInfoHolder prizeInfo, GamePrizeInfo selectedPrize) {
        String prizeString = "";
        // The label is the coupon detail with its HTML stripped to plain text, or else the point
        // amount; it goes into log payloads and the out-of-stock message.
        if (selectedPrize.coupon != null) {
            prizeString = Html.fromHtml(selectedPrize.coupon.detail).toString();
        } else {
            prizeString = selectedPrize.point.pntAmt.toString();
        }

        // Check that it's time for Shake to begin, can't issue before start date
        if (!prizeInfo.gamePrizeInfoResponse.isLaunchingYN.equalsIgnoreCase("Y")) {
            GameLogHelper.sendLogWithPayload(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.beforePeriod, prizeString);

            dialog = DialogHelper.showActionDialog(getContext(),
                    prizeInfo.messageResponse.message.messageBeforePeriodTitle,
                    prizeInfo.messageResponse.message.messageBeforePeriodDes,
                    prizeInfo.messageResponse.message.messageBeforePeriodBtn1,
                    prizeInfo.messageResponse.message.messageBeforePeriodBtn2,
                    null, false, (which, selectedTags) -> {
                        // The second button opens MainActivity with a VIEW intent on a deep-link
                        // URI and then finishes this activity.
                        if (which == 2) {
                            Intent i = new Intent(getActivity(), MainActivity.class);
                            i.setAction(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("elevenstth://opentab/3"));
                            startActivity(i);
                            getActivity().finish();
                        }
                    });
        }

        // Check how many prize left in stock
        else if (selectedPrize.stocks <= 0) {
            // Every "%s" in the template is replaced. Example: "%s is gone" with the label "50"
            // becomes "50 is gone".
            String noStockMsg = prizeInfo.messageResponse.message.messageCouponListOutOfStockDes.replace("%s", prizeString);
            GameLogHelper.sendLogWithPayload(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.noStock, prizeString);
            dialog = DialogHelper.showActionDialog(getContext(),
                    prizeInfo.messageResponse.message.messageCouponListOutOfStockTitle,
                    noStockMsg,
                    prizeInfo.messageResponse.message.messageCouponListOutOfStockBtn1,
                    null, null, false, null);
        }

        // Check that we have buyerGrade to play game
        else if (!isBuyerGradeAllowed(selectedPrize)) {
            dialog = DialogHelper.showActionDialog(getContext(),
                    prizeInfo.messageResponse.message.messageUserGradeTitle,
                    prizeInfo.messageResponse.message.messageUserGradeDes,
                    prizeInfo.messageResponse.message.messageUserGradeBtn1,
                    null, null, false, null);
        }

        // Check that the issue limit for this prize is not reached yet
        else if (selectedPrize.issueLimitLeft > 0) {
            logPrizeIssue(selectedPrize);
            // Mode 1 passes the chosen prize, with no promo URL and no promo day.
            ShakeActivity.start(getActivity(),
                    selectedPrize, Integer.valueOf(1),
                    null, prizeInfo, null);
        }

        // Issue limit reached
        else {
            GameLogHelper.sendLogWithPayload(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.overQuota, prizeString);
            dialog = DialogHelper.showActionDialog(getContext(), prizeInfo.messageResponse.message.messageReachLimitTitle,
                    prizeInfo.messageResponse.message.messageReachLimitDes,
                    prizeInfo.messageResponse.message.messageReachLimitBtn1,
                    null,
                    null, false, (i, s) -> {
                        // Any button finishes the activity.
                        getActivity().finish();
                    });
        }
    }

    /**
     * A new adapter is built on every call, and it shares the holder's current list.
     */
    private void setupPrizeList() {
        int prizeItemCount = prizeInfo.gamePrizeInfoResponse.gamePrizeInfoList.size();

        prizeAdapter = new GamePrizeAdapter((BaseUpdateActivity) getActivity(), prizeInfo.gamePrizeInfoResponse.gamePrizeInfoList, binding.rvPrizeList, new ViewClickListener() {
            @Override
            public void onViewClick(int position, View v) {
                // The priority is recorded before the stock check, so it is set even for a tapped
                // prize that has no stock.
                GameLogHelper.setPriority(String.valueOf(prizeInfo.gamePrizeInfoResponse.gamePrizeInfoList.get(position).przPriorityNo));

                // A tap on a prize whose stock is 0 or less does nothing beyond recording the
                // priority.
                if (prizeInfo.gamePrizeInfoResponse.gamePrizeInfoList.get(position).stocks > 0) {
                    playSound(true);
                    // fromCallable is lazy, so issuePrize runs only when requireLogin subscribes.
                    AuthenticationHelper.requireLogin(Observable.fromCallable(() -> {
                        issuePrize(Integer.valueOf(position));
                        return "";
                    }), getActivity());
                }
            }
        });
        binding.rvPrizeList.setAdapter(prizeAdapter);
    }

    private void prepareViews() {
    }

    private void logPrizeIssue(GamePrizeInfo selectedPrize) {
        String prizeString = "";
        if (selectedPrize.coupon != null) {
            prizeString = Html.fromHtml(selectedPrize.coupon.detail).toString();
        } else {
            prizeString = selectedPrize.point.pntAmt.toString();
        }
        String memNo = null;
        JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
        if (memberInfo.has("memNo")) {
            memNo = memberInfo.optString("memNo");
        }

        // Without a member number the playGame log is skipped and an exception is recorded; the
        // caller still starts ShakeActivity.
        if (memNo == null || memNo.isEmpty()) {
            Crashlytics.logException(new Exception("Cannot Issue Shake Prize because memNo is empty or null"));
            return;
        }
        AppPreferences.getString("ADS_ID", Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID)).isEmpty();
        GameLogHelper.sendLogWithPayload(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.playGame, prizeString);
    }

    /**
     * No member info gives false, even when the grade list is empty; an empty grade list otherwise
     * allows everyone; a member without buyerGrade is refused.
     */
    private boolean isBuyerGradeAllowed(GamePrizeInfo selectedPrize) {
        JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();

        if (memberInfo != null) {
            if (selectedPrize.buyerGrades.size() == 0) {
                return true;
            }
            if (memberInfo.has("buyerGrade")) {
                Integer buyerGrade = 0;
                try {
                    // If getInt throws, the grade stays 0 and is still compared. Example: allowed
                    // grades [2, 3] with a member grade of 3 returns true, while an unreadable
                    // grade returns false unless 0 is listed.
                    buyerGrade = memberInfo.getInt("buyerGrade");
                } catch (Exception ex) {
                    DebugLog2.error("GamePackageFragment", "checkBuyerGrade: " + ex.getMessage());
                    DebugLog.logException(ex);
                }

                for (Integer validBuyerGrade : selectedPrize.buyerGrades) {
                    if (buyerGrade.equals(validBuyerGrade)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This is for playing button sound effects.
     *
     * @param playSweetSound - If false, player will play sad sound.
     */
    private void playSound(boolean playSweetSound) {
        // The player releases itself on completion, so no reference to it is held.
        MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), playSweetSound ? R.raw.success : R.raw.fail);

        mediaPlayer.setOnCompletionListener(
                player -> player.release()
        );
        mediaPlayer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_package;
    }
}
