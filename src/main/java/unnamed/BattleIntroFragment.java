/*
 * Runs the battle game's home screen. It warns tablet users once, wires the how-to-play, play,
 * practice and popup buttons, and sets up a bottom sheet holding terms loaded from the server. The
 * play button passes through the login gate, fetches the member's encrypted battle status and
 * starts a prize battle when lives remain. The practice button starts a battle with no life count
 * after the same gate. The bottom sheet, the back key and the host activity's close button are
 * kept in step: the close button is hidden while the terms are expanded and shown again on
 * collapse.
 */
package unnamed;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xml.sax.XMLReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.promo.shoots.BattleActivity;
import th.co.lorlelin.app.activity.promo.shoots.BattleIntroActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.battle.BattleTermCondition;
import th.co.lorlelin.app.models.shake.battle.BattleUserResponse;

public class BattleIntroFragment extends BaseBindingFragment<BattleIntroBinding2> {

    /**
     * Assigned in setupBottomSheet; the back-key, toggle and close-button listeners all read it.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Saved in onSaveInstanceState and restored in initViews, so a recreated fragment does not
     * show the tablet warning again.
     */
    private boolean tabletWarningShown = false;
    private AlertDialog dialog;


    public BattleIntroFragment() {}

    public static BattleIntroFragment newInstance() {
        return new BattleIntroFragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Restores the flag written by onSaveInstanceState, so after a rotation the warning is
        // skipped and the listeners are wired at once.
        if(savedInstanceState != null) {
            tabletWarningShown = savedInstanceState.getBoolean("isTabletWarningShown");
        }

        //if on tablet device, show warning
        if (getResources().getBoolean(R.bool.isTablet) && !tabletWarningShown) {
            // Marked as shown before the dialog appears, so a recreation while it is still open
            // does not show it a second time.
            tabletWarningShown = true;
            dialog = DialogHelper.showActionDialog(getContext(),
                    getString(R.string.game_error_message_generic),
                    getString(R.string.game_error_message_tablet),
                    getString(R.string.button_ok),
                    null, null, false, new DialogHelper.DialogCallback() {
                        @Override
                        public void onResult(int resultCode, Bundle extras) {
                            // The buttons receive their click listeners only when the dialog
                            // reports result code 1; for any other result they keep no listeners.
                            if (resultCode == 1) {
                                setupClickListeners();
                            }
                        }
                    });
        } else {
            //otherwise setup click listeners immediately
            setupClickListeners();
        }

        // Both calls run whichever branch was taken above, so the close button and terms sheet are
        // ready even while the warning is open.
        setupIntroState();
        setupBottomSheet();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The field holds whichever dialog was assigned last, either the tablet warning or a
        // play-request dialog, and only that one is dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_battle_home;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that initViews reads back.
        outState.putBoolean("isTabletWarningShown", tabletWarningShown);
    }

    private void setupIntroState() {

        ((BattleIntroActivity) getActivity()).setCloseVisible(true);

        LocaleUtil.getLanguageId().equalsIgnoreCase("en");

    }

    private void setupClickListeners() {

        // Opens the instruction screen through the host BattleIntroActivity's replaceFragment.
        binding.howToPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BattleIntroActivity) getActivity()).replaceFragment(BattleInstructFragment.newInstance(), true);
            }
        });

        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play goes through the login gate like practice, but ends in issueShakePrize,
                // which needs a member number and a life count from the server.
                AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                    @Override
                    public Object call() throws Exception {

                        issueShakePrize();

                        return "";
                    }
                }), getContext());
            }
        });

        binding.practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startBattle applies its own login gate, so this listener calls it directly.
                startBattle();
            }
        });

        binding.popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject memInfo = PreloadData.getInstance().getMemberInfo();
                Uri popupUrl;
                // memNo is added as the memberNo query parameter only when member info exists and
                // has that key; otherwise the popup URL is opened unchanged. Example: memNo 42
                // adds memberNo=42 to the query. The host must also be a BaseUpdateActivity for
                // the replaceFragment cast below.
                if (memInfo != null && memInfo.has("memNo") && memInfo.optString("memNo") != null) {
                    String memNo = memInfo.optString("memNo");
                    popupUrl = Uri.parse(getString(R.string.popoup_url))
                            .buildUpon()
                            .appendQueryParameter("memberNo",memNo)
                            .build();
                } else {
                    popupUrl = Uri.parse(getString(R.string.popoup_url));
                }
                ((BaseUpdateActivity)getActivity()).replaceFragment(PopupBrowserFragment.newInstance(popupUrl.toString()), true);
            }
        });

    }

    private void setupBottomSheet() {

        View layout = getView();
        // The root view takes focus in touch mode so that it receives key events, which the
        // back-key listener below relies on.
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        // bottomSheet is assigned further down in this same method, before any key event can reach
        // this listener.
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the sheet is already collapsed, back is left to the activity by returning
                // false; in any other state back collapses the sheet and is consumed, so the first
                // press closes the terms instead of the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button's click listener
                    if(bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        return false;
                    } else {
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        return true;
                    }
                }
                return false;
            }
        });

        // BottomSheetBehavior.from throws unless the layout's parameters carry a
        // BottomSheetBehavior.
        bottomSheet = BottomSheetBehavior.from(binding.bottomSheetLayout);

        binding.termsToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded goes to collapsed; every other state, including dragging or settling,
                // goes to expanded. The close button is hidden while the terms are open.
                if(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    ((BattleIntroActivity) getActivity()).setCloseVisible(true);
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    ((BattleIntroActivity) getActivity()).setCloseVisible(false);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        binding.termsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the sheet reaches collapsed, the state callback below restores the close
                // button and the arrow.
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Adds the underline flag while keeping the view's existing paint flags.
        binding.termsToggleText.setPaintFlags(binding.termsToggleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // This repeats the close-button change made by the toggle, which also covers a
                // sheet dragged open or shut by hand. The arrow turns to 180 degrees when expanded
                // and back to 0 when collapsed, and intermediate states change nothing.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ((BattleIntroActivity) getActivity()).setCloseVisible(false);
                        binding.termsArrowIcon.setRotation(180f);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ((BattleIntroActivity) getActivity()).setCloseVisible(true);
                        binding.termsArrowIcon.setRotation(0f);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        ((BattleIntroActivity) getActivity()).getGameApi().getBattleTermCondition().enqueue(new Callback<BattleTermCondition>() {
            @Override
            public void onResponse(Call<BattleTermCondition> call, Response<BattleTermCondition> response) {

                if (!destroyed && !isDetached()) {
                    // A null termCond is treated like a failed request and shows the
                    // game_info_failed text.
                    if (response.isSuccessful() && !response.body().equals("")
                            && response.body().termCond != null) {

                        // API 24 and newer use the flags-based fromHtml; older versions use the
                        // legacy form with BulletTagHandler so that list items still get bullets.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            binding.termsText.setText(Html.fromHtml(response.body().termCond, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            binding.termsText.setText(Html.fromHtml(response.body().termCond, null, new BulletTagHandler()));
                        }
                        //allow link to be clickable
                        binding.termsText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    else {
                        binding.termsText.setText(getString(R.string.game_info_failed));
                    }
                }
            }

            @Override
            public void onFailure(Call<BattleTermCondition> call, Throwable t) {

                // Reported before the lifecycle guard, so the failure is logged even after the
                // screen is gone.
                Crashlytics.logException(t);

                if (!destroyed && !isDetached()) {
                    binding.termsText.setText(getString(R.string.game_info_failed));
                }
            }
        });

    }

    /**
     * Html passes tags it does not handle itself to this handler. For each opening li it appends
     * two line breaks, a tab and a bullet character before the item text; closing tags and all
     * other tags add nothing.
     */
    class BulletTagHandler implements Html.TagHandler {
        private BulletTagHandler() {}

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("li") && opening) {

                output.append("\n\n\t"+"\u2022");
            }
        }
    }

    /**
     * Practice run: start is called with 0 and null here, but with 1 and the life count for a
     * prize game.
     */
    private void startBattle() {

        // As with the play button, the start call is deferred in a fromCallable Observable and
        // runs only if requireLogin subscribes to it.
        AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {

                BattleActivity.start(getActivity(), 0, null);

                return "";
            }
        }), getContext());
    }

    private void issueShakePrize() {

        // Follows the same server flow as the instruction screen's prize request; the progress
        // shown here is hidden on every path that runs while the fragment is still alive.
        showProgress(false);

        //get memNo from preloaddata
        JSONObject memInfo = PreloadData.getInstance().getMemberInfo();
        // Member info is read without a null check, so this path expects it to be loaded.
        String memNo = null;
        if(memInfo.has("memNo")) {
            memNo = memInfo.optString("memNo");
        }

        if (memNo != null && !memNo.isEmpty()) {

            ((BattleIntroActivity) getActivity()).getGameApi().getBattleUser(memNo).enqueue(new Callback<GameEncryptResponse>() {
                @Override
                public void onResponse(Call<GameEncryptResponse> call, Response<GameEncryptResponse> response) {

                    if (!destroyed && !isDetached()) {
                        hideProgress();
                        try {
                            if (response.isSuccessful() && !response.body().equals("")) {
                                //decrypt response
                                AesCipher aes = new AesCipher();
                                BattleUserResponse battleResponse = ApiHelper.getInstance().getRetrofit().getGson().fromJson(aes.decrypt(response.body().data), BattleUserResponse.class);

                                if (battleResponse.errorCode.equalsIgnoreCase("0000")) {
                                    //check for game life
                                    if (Integer.valueOf(battleResponse.life) > 0) {
                                        // Example: life "2" starts a prize battle with 2 lives;
                                        // "0" shows the prize-failed dialog; a value that is not a
                                        // number throws and falls to the catch.
                                        BattleActivity.start(getActivity(), 1, Integer.valueOf(battleResponse.life));
                                    } else {
                                        dialog = createTitledDialog(getString(R.string.game_prize_failed));
                                    }
                                }
                                //show error message if non-success errorCode
                                else if (battleResponse.errorCode.equalsIgnoreCase("9999")) {
                                    // Code "9999" shows the local generic message; any other
                                    // non-"0000" code shows the server's errorMsg as the title.
                                    dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                                } else {
                                    dialog = createTitledDialog(battleResponse.errorMsg);
                                }
                            } else {
                                dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                            }
                        } catch (Exception e) {
                            // Logged under the tag BattleHomeFragment rather than this class's
                            // name, so search the logs for that tag.
                            DebugLog2.error("BattleHomeFragment", e.getMessage());
                            Crashlytics.logException(e);
                            dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                        }
                    }

                }

                @Override
                public void onFailure(Call<GameEncryptResponse> call, Throwable t) {

                    Crashlytics.logException(t);
                    DebugLog2.error("BattleHomeFragment", t.getMessage());

                    if (!destroyed && !isDetached()) {
                        hideProgress();
                        dialog = createMessageDialog(getString(R.string.game_error_message_generic));
                    }
                }
            });

        } else {
            // With no member number no request is sent; the failure goes only to Crashlytics and
            // the user sees no dialog.
            Crashlytics.logException(new Exception("Cannot Issue Shake Prize because memNo is empty or null"));
            hideProgress();
        }

    }
}
