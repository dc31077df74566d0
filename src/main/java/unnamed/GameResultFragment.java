/*
 * Shows a game's total score and lets the player continue, quit, or submit the score to the
 * server. newInstance packs score, token, user id and IV into arguments, and initViews reads them
 * back and wires the buttons. The host activity must implement ActionListener; it is told to
 * continue or quit after the fragment removes itself. A submission decrypts the server's reply
 * with the same IV, and its errorCode decides between going home and one of several error dialogs.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.battle.BattleSubmitResponse;

public class GameResultFragment extends BaseBindingFragment<PriceBaseBinding> {
    public static final String TAG = "brj";

    private static final String TOTAL_SCORE = "TOTAL_SCORE";
    private static final String GAME_TOKEN = "GAME_TOKEN";
    private static final String USER_ID = "USER_ID";
    private static final String CURRENT_IV = "CURRENT_IV";

    private int totalScore = 0;
    private String gameToken;
    private String userId;
    private String currentIv;

    ActionListener listener;

    /**
     * Holds the last error dialog shown; each new error replaces the reference.
     */
    AlertDialog dialog;

    /**
     * Null arguments are simply not stored, so initViews keeps the defaults: score 0 and null
     * strings.
     */
    public static GameResultFragment newInstance(Integer totalScore, String token, String userId, String iv) {
        GameResultFragment frag = new GameResultFragment();
        Bundle args = new Bundle();

        if (totalScore != null) {
            args.putInt(TOTAL_SCORE, totalScore);
        }
        if (token != null) {
            args.putString(GAME_TOKEN, token);
        }
        if (userId != null) {
            args.putString(USER_ID, userId);
        }
        if (iv != null) {
            args.putString(CURRENT_IV, iv);
        }
        // Arguments survive re-creation of the fragment, unlike constructor fields, which is why
        // initViews reads the values back from them.
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoot_pause;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Cast from the host activity, so hosting this fragment in an activity that does not
        // implement ActionListener throws ClassCastException here.
        listener = (ActionListener) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(TOTAL_SCORE)) {
                totalScore = args.getInt(TOTAL_SCORE);
            }
            if (args.containsKey(GAME_TOKEN)) {
                gameToken = args.getString(GAME_TOKEN);
            }
            if (args.containsKey(USER_ID)) {
                userId = args.getString(USER_ID);
            }
            if (args.containsKey(CURRENT_IV)) {
                currentIv = args.getString(CURRENT_IV);
            }
        }

        // salePrice continues the game through navigateToLobby, whatever the token state.
        binding.salePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLobby();
            }
        });

        // With no token but a user id, this button shows the oshipping_not_login text. With
        // neither, it is hidden. With a token, it stays as laid out.
        if (TextUtils.isEmpty(gameToken) && !TextUtils.isEmpty(userId)) {
            binding.originalPrice.setText(getString(R.string.oshipping_not_login));
        } else if (TextUtils.isEmpty(gameToken) && TextUtils.isEmpty(userId)) {
            binding.originalPrice.setVisibility(View.GONE);
        }

        binding.originalPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token this button goes home; with one it switches to panel 2.
                if (TextUtils.isEmpty(gameToken)) {
                    navigateToHome();
                } else {
                    setPanelVisible(2);
                }
            }
        });

        binding.shippingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPanelVisible(1);
            }
        });

        binding.priceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty token leads to submission. submitGameScore also needs userId
                // and currentIv and goes home without them.
                if (!TextUtils.isEmpty(gameToken)) {
                    submitGameScore();
                } else {
                    navigateToHome();
                }
            }
        });

        // The score shown comes from the arguments, so it is 0 if newInstance received null.
        binding.badgeText.setText(String.valueOf(totalScore));

    }

    private void navigateToHome() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw. The listener is notified after the removal is
        // queued.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        listener.quitGame();
    }

    private void navigateToLobby() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        listener.continueGame();
    }

    private void setPanelVisible(int panelNumber) {
        // 1 shows rootLayout and hides discountContainer; every other number, such as 2, does the
        // opposite.
        if (panelNumber == 1) {
            binding.discountContainer.setVisibility(View.GONE);
            binding.rootLayout.setVisibility(View.VISIBLE);
        } else {
            binding.rootLayout.setVisibility(View.GONE);
            binding.discountContainer.setVisibility(View.VISIBLE);
        }
    }

    private void submitGameScore() {
        final GameApiHelper apiHelper = new GameApiHelper();
        // The request is sent only when both userId and currentIv are non-empty; otherwise the
        // user goes home, as without a token.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(currentIv)) {
            showProgress(false);
            // Sends the score with the token, userId and IV. Retrofit runs the callback on the
            // main thread, so it can touch views.
            Call<GameEncryptResponse> call = apiHelper.submitBattleScore(userId, totalScore, gameToken, currentIv);
            call.enqueue(new Callback<GameEncryptResponse>() {
                @Override
                public void onResponse(Call<GameEncryptResponse> call, Response<GameEncryptResponse> response) {
                    // Hidden before the destroyed check so the progress is dismissed on every
                    // outcome, even when the result is then dropped.
                    hideProgress();
                    // destroyed comes from the base fragment; once it or isDetached holds, the
                    // response is dropped without any UI.
                    if (destroyed || isDetached()) return;
                    try {
                        // A null body throws inside the try and ends in the catch's generic
                        // dialog.
                        if (response.isSuccessful() && !response.body().equals("")) {
                            AesCipher aesCipher = new AesCipher();
                            // The payload is decrypted by AesCipher with the same IV sent in the
                            // request, then parsed as JSON with the Retrofit client's Gson.
                            String json = aesCipher.decrypt(response.body().data, currentIv);
                            BattleSubmitResponse battleSubmitResponse = ApiHelper.getInstance().getRetrofit().getGson().fromJson(json, BattleSubmitResponse.class);

                            // "0000" goes home, "9999" shows the generic error text, and any other
                            // code shows the server's errorMsg. The comparison ignores case, and a
                            // null errorCode throws into the catch.
                            if (battleSubmitResponse.errorCode.equalsIgnoreCase("0000")) {
                                navigateToHome();
                            } else if (battleSubmitResponse.errorCode.equalsIgnoreCase("9999")) {
                                dialog = DialogHelper.showActionDialog(getContext(), getString(R.string.error_title), getString(R.string.general_error), getString(R.string.got_it), null, getString(R.string.btn_back), true, new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onResult(int result, Bundle data) {
                                        // Only result code 3 calls quitGame, and only while
                                        // listener is set.
                                        if (result == 3) {
                                            if (listener != null)
                                                listener.quitGame();
                                        }

                                    }
                                });
                            } else {
                                dialog = DialogHelper.showActionDialog(getContext(), getString(R.string.error_title), battleSubmitResponse.errorMsg, getString(R.string.got_it), null, getString(R.string.btn_back), true, new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onResult(int result, Bundle data) {
                                        if (result == 3) {
                                            if (listener != null)
                                                listener.quitGame();
                                        }

                                    }
                                });
                            }
                        } else {
                            // Unsuccessful HTTP responses, anything outside 2xx, get the generic
                            // error dialog.
                            dialog = DialogHelper.showActionDialog(getContext(), getString(R.string.error_title), getString(R.string.general_error), getString(R.string.got_it), null, getString(R.string.btn_back), true, new DialogHelper.DialogCallback() {
                                @Override
                                public void onResult(int result, Bundle data) {
                                    if (result == 3) {
                                        if (listener != null)
                                            listener.quitGame();
                                    }

                                }
                            });
                        }

                    } catch (Exception e) {
                        // Any exception from decryption, parsing or a missing field is logged to
                        // Crashlytics and shown as the generic error.
                        Crashlytics.logException(e);
                        dialog = DialogHelper.showActionDialog(getContext(), getString(R.string.error_title), getString(R.string.general_error), getString(R.string.got_it), null, getString(R.string.btn_back), true, new DialogHelper.DialogCallback() {
                            @Override
                            public void onResult(int result, Bundle data) {
                                if (result == 3) {
                                    if (listener != null)
                                        listener.quitGame();
                                }

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<GameEncryptResponse> call, Throwable t) {
                    // While the screen is there, network failures show the generic error and are
                    // logged as well.
                    hideProgress();
                    if (destroyed || isDetached()) return;
                    dialog = DialogHelper.showActionDialog(getContext(), getString(R.string.error_title), getString(R.string.general_error), getString(R.string.got_it), null, getString(R.string.btn_back), true, new DialogHelper.DialogCallback() {
                        @Override
                        public void onResult(int result, Bundle data) {
                            if (result == 3) {
                                if (listener != null)
                                    listener.quitGame();
                            }

                        }
                    });
                    Crashlytics.logException(t);
                }
            });
        } else {
            navigateToHome();
        }

    }
}
