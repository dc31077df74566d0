/*
 * Each reload builds a new GameApiHelper and runs the prize-info and message requests in parallel
 * on the io scheduler. The prize info is decrypted and parsed into one holder together with the
 * messages. On the main thread, that holder either becomes the intro fragment in the container or
 * the retry view is shown. The destroyed flag keeps late results from touching views after
 * onDestroy. Back pops the fragment stack until one entry is left and then finishes.
 */
package th.co.lorlelin.app.activity.promo.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.json.JSONObject;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GamePrizeInfoHolder;
import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;
import th.co.lorlelin.app.models.shake.MessageResponse;

import unnamed.AesCipher;
import unnamed.ApiHelper;
import unnamed.AuthenticationHelper;
import unnamed.BaseUpdateActivity;
import unnamed.BattleIntroBinding;
import unnamed.DataBindingUtil;
import unnamed.GameApiHelper;
import unnamed.RetryListener;
import unnamed.ShakeIntroFragment;

/**
 * Hosts the shake game's intro, warning and prize list screens in transaction_container. It loads
 * the prize info and the game messages for the current member and then shows the intro. Any
 * failure shows the retry view, which calls back into this class as its RetryListener.
 */
public class GameIntroActivity extends BaseUpdateActivity implements RetryListener {

    public BattleIntroBinding binding;
    /**
     * Replaced on every reload, so getGameApi returns the helper of the latest load.
     */
    public GameApiHelper gameService;
    /**
     * Set in onDestroy and checked by both load callbacks before they touch any view.
     */
    private boolean destroyed = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GameIntroActivity.class));
    }

    @Override
    public Integer getContainerId() {
        return R.id.transaction_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_intro);
        binding.retryView.setInterface(this);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Despite its name, this call makes the close button visible from the start.
        setProgressVisible(true);

        reload();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every activity result, whatever its request or result code.
        AuthenticationHelper.resumePendingLogin();
    }

    @Override
    public void onBackPressed() {
        // The first screen stays on the stack; Back on it closes the game.
        FragmentManager fm = getSupportFragmentManager();
        // With one entry or none, Back finishes the activity; with two, for example the intro and
        // the prize list, it pops back to the intro.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Shows or hides the close button; the intro hides it while its terms sheet is open.
     */
    public void setProgressVisible(boolean visible) {
        binding.closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public GameApiHelper getGameApi() {
        return gameService;
    }

    /**
     * Loads prize info (encrypted) and the game messages together, so the intro and the screens after
     * it get both in one holder.
     */
    @Override
    public void reload() {
        showProgressDialog();

        gameService = new GameApiHelper();
        // Taken once per load, when the request starts, and handed to the intro together with the
        // holder.
        final long referralTime = Calendar.getInstance().getTimeInMillis();
        JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
        // Null when there is no member info or it has no memNo key; that null is passed to
        // getPrizeInfo as it is.
        String memberNo = (memberInfo == null || !memberInfo.has("memNo") ? null : memberInfo.optString("memNo"));

        // zip waits for both sources; singleOrError fails if getMessage emits no item or more than
        // one, and an error from either source or from apply goes to onError.
        Single.zip(gameService.getPrizeInfo(memberNo), gameService.getMessage().singleOrError(),
                new BiFunction<GameEncryptResponse, MessageResponse, GamePrizeInfoHolder>() {
                    @Override
                    public GamePrizeInfoHolder apply(GameEncryptResponse response, MessageResponse messages) throws Exception {
                        GamePrizeInfoHolder holder = new GamePrizeInfoHolder();
                        // response.data is decrypted with no key argument and parsed by the
                        // Retrofit Gson instance; a decrypt or parse exception becomes an onError.
                        holder.gamePrizeInfoResponse = ApiHelper.getInstance().getRetrofit().getGson()
                                .fromJson(new AesCipher().decrypt(response.data), GamePrizeInfoResponse.class);
                        holder.messageResponse = messages;
                        return holder;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<GamePrizeInfoHolder>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(GamePrizeInfoHolder holder) {
                        if (!destroyed) {
                            hideProgressDialog();
                            binding.retryView.setVisibility(View.GONE);
                            replaceFragment(ShakeIntroFragment.newInstance(holder, referralTime), true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged even after destroy; only the view changes are
                        // skipped.
                        Crashlytics.logException(e);
                        if (!destroyed) {
                            hideProgressDialog();
                            binding.retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
