/*
 * Shows the battle game's instruction screen. On setup it fetches the game info and fills the
 * title and subtitle from the first two rounds. Tapping the description text passes through the
 * login gate, then asks the server for the member's battle status and either starts a prize battle
 * or shows a dialog. Both requests go through the host BattleIntroActivity's game API, decrypt the
 * response's data with AesCipher and parse it with the shared Gson instance. Each callback checks
 * that the fragment is still alive before touching views, hides the progress shown before the
 * request, and stores any dialog it creates in one field so onDestroy can dismiss it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shoots.BattleActivity;
import th.co.lorlelin.app.activity.promo.shoots.BattleIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.battle.BattleGameInfo;
import th.co.lorlelin.app.models.shake.battle.BattleRound;
import th.co.lorlelin.app.models.shake.battle.BattleUserResponse;

public class BattleInstructFragment extends BaseBindingFragment<TextPairBinding> {

    /**
     * Holds the most recently created dialog so onDestroy can dismiss it; each new dialog replaces
     * the reference, so only the latest one is dismissed there.
     */
    private AlertDialog dialog;

    public BattleInstructFragment() {}

    public static BattleInstructFragment newInstance() {
        return new BattleInstructFragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The info request starts as soon as views are ready; its result only fills text, so the
        // click listener set below does not depend on it finishing.
        loadBattleInfo();


        binding.descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The prize request is wrapped in a lazy fromCallable Observable and handed to
                // AuthenticationHelper.requireLogin, so requestShakePrize runs only if that
                // observable is subscribed; the returned empty string is only what the Callable
                // must return.
                AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                    @Override
                    public Object call() throws Exception {

                        requestShakePrize();

                        return "";
                    }
                }), getContext());
            }
        });

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The field stays null until some response path creates a dialog, so this check covers
        // screens where none was ever made.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_battle_instruction;
    }

    private void requestShakePrize() {

        // This progress indicator is hidden in every callback path and in the empty-member branch
        // below, but the callbacks skip hiding it once the fragment is destroyed or detached.
        showProgress(false);

        //get memNo from preloaddata
        JSONObject memInfo = PreloadData.getInstance().getMemberInfo();
        // Member info is read without a null check, so this path expects it to be loaded before a
        // tap can reach it.
        String memNo = null;
        if(memInfo.has("memNo")) {
            memNo = memInfo.optString("memNo");
        }

        if (memNo != null && !memNo.isEmpty()) {

            ((BattleIntroActivity) getActivity()).getGameApi().getBattleUser(memNo).enqueue(new Callback<GameEncryptResponse>() {
                @Override
                public void onResponse(Call<GameEncryptResponse> call, Response<GameEncryptResponse> response) {

                    // Responses can arrive after the user has left; this guard keeps the callback
                    // from touching views or creating dialogs on a destroyed or detached fragment.
                    if (!destroyed && !isDetached()) {

                        hideProgress();

                        try {
                            if (response.isSuccessful()) {
                                //decrypt response
                                AesCipher aes = new AesCipher();
                                // A null body, a decryption error or malformed JSON all throw here
                                // and land in the catch below, which shows the generic error
                                // dialog.
                                BattleUserResponse battleResponse = ApiHelper.getInstance().getRetrofit().getGson().fromJson(aes.decrypt(response.body().data), BattleUserResponse.class);

                                if (battleResponse.errorCode.equalsIgnoreCase("0000")) {
                                    //check for game life
                                    if (Integer.valueOf(battleResponse.life) > 0) {
                                        // Example: life "3" parses to 3, so a battle starts with 3
                                        // lives; "0" goes to the prize-failed dialog; a
                                        // non-numeric value throws NumberFormatException, which
                                        // the catch turns into the generic error.
                                        BattleActivity.start(getActivity(), 1, Integer.valueOf(battleResponse.life));
                                    } else {
                                        dialog = createTitledDialog(getString(R.string.game_prize_failed));
                                    }
                                }
                                //show error message if non-success errorCode
                                else if (battleResponse.errorCode.equalsIgnoreCase("9999")) {
                                    // Code "9999" gets the local generic message instead of the
                                    // server's errorMsg; every other code shows errorMsg as the
                                    // dialog title.
                                    dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                                } else {
                                    dialog = createTitledDialog(battleResponse.errorMsg);
                                }
                            } else {
                                // Responses that are not successful at the HTTP level reach this
                                // branch without any decryption attempt.
                                dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                            }
                        } catch (Exception e) {
                            dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                            // The exception goes both to Crashlytics and to the local debug log.
                            Crashlytics.logException(e);
                            DebugLog2.error("BattleInstructFragment", e.getMessage());
                        }

                    }

                }

                @Override
                public void onFailure(Call<GameEncryptResponse> call, Throwable t) {

                    // Failures are reported before the lifecycle check, so they are logged even if
                    // the screen is already gone.
                    Crashlytics.logException(t);
                    DebugLog2.error("BattleInstructFragment", t.getMessage());

                    if (!destroyed && !isDetached()) {

                        hideProgress();

                        dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                    }
                }
            });

        } else {
            Crashlytics.logException(new Exception("Cannot Issue Shake Prize because memNo is empty or null"));
            hideProgress();
        }

    }

    private void loadBattleInfo() {

        showProgress(false);
        ((BattleIntroActivity) getActivity()).getGameApi().getGameInfo().enqueue(new Callback<GameEncryptResponse>() {
            @Override
            public void onResponse(Call<GameEncryptResponse> call, Response<GameEncryptResponse> response) {

                if (!destroyed && !isDetached()) {
                    hideProgress();

                    AesCipher aes = new AesCipher();

                    try {
                        // Only a successful HTTP response is decrypted and parsed; anything else
                        // shows the generic message.
                        if (response.isSuccessful() && !response.body().equals("")) {
                            //decrypt and parse battle info
                            BattleGameInfo gameInfo = ApiHelper.getInstance().getRetrofit().getGson().fromJson(aes.decrypt(response.body().data), BattleGameInfo.class);
                            //success response
                            if (gameInfo.errorCode.equalsIgnoreCase("0000")) {
                                //set battle info message
                                if (gameInfo.battleRounds != null) {
                                    // Example: two rounds fill the title with round 0's messages
                                    // and the subtitle with round 1's; one round fills only the
                                    // title; an empty or null list leaves both texts as laid out.
                                    ArrayList<BattleRound> rounds = gameInfo.battleRounds;
                                    if (rounds.size() > 0) {
                                        binding.titleText.setText(rounds.get(0).messages);
                                        if (rounds.size() > 1) {
                                            binding.subtitleText.setText(rounds.get(1).messages);
                                        }
                                    }
                                }
                            //show error messages for non-success responses
                            } else {
                                // Any code other than "0000" shows the server's errorMsg; unlike
                                // the battle-user request, "9999" gets no special case here.
                                dialog = createTitledDialog(gameInfo.errorMsg);
                            }
                        } else {
                            dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                        }
                    } catch (Exception e) {
                        dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                        // This catch reports to Crashlytics but writes nothing to the local debug
                        // log.
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<GameEncryptResponse> call, Throwable t) {
                Crashlytics.logException(t);
                DebugLog2.error("BattleInstructFragment", t.getMessage());

                if (!destroyed && !isDetached()) {
                    hideProgress();
                    dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                }
            }
        });

    }
}
