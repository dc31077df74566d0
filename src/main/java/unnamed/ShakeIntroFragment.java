/*
 * Runs the landing screen of the shake game, reading the prize holder from its arguments and
 * wiring the buttons that lead onward. The rule button opens ShakeWarningFragment, "let's shake"
 * opens ShakePrizeListFragment when the device can detect shaking, and the tester button starts
 * ShakeActivity through startGame. setupBottomSheet builds a collapsible terms sheet filled from
 * an API call, and the activity's progress view is shown while the sheet is collapsed and hidden
 * while it is expanded. On large tablets a warning dialog shown once must be confirmed before any
 * button gets a listener, and a flag kept in saved state stops it from showing again after
 * recreation. onDestroy dismisses the last dialog and clears pending handler work.
 */
package unnamed;

import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;

import java.util.Calendar;

import org.xml.sax.XMLReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.activity.promo.shake.ShakeActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GamePrizeInfoHolder;
import th.co.lorlelin.app.models.shake.ShakeTermCondition;

public class ShakeIntroFragment extends BaseBindingFragment<GameIntroBinding> {

    /**
     * Holds only the most recently shown dialog, since each new dialog overwrites it, so that
     * onDestroy can dismiss it and it does not outlive the fragment.
     */
    private AlertDialog dialog;
    /**
     * Assigned in setupBottomSheet; the back-key listener, the toggle and close buttons all read
     * it, so it must be set before any of them can fire.
     */
    private BottomSheetBehavior bottomSheet;
    private GamePrizeInfoHolder prizeInfo;
    /**
     * Read only in onDestroy, where any pending callbacks and messages are removed when it is
     * non-null.
     */
    private Handler handler2;
    /**
     * Saved under "isTabletWarningShown" so that the tablet warning is shown once, even across
     * configuration changes.
     */
    private boolean tabletWarningShown = false;

    /**
     * Both keys must be present or initViews skips all setup; the timestamp is only checked for
     * presence in this class.
     */
    public static ShakeIntroFragment newInstance(GamePrizeInfoHolder gamePrizeInfoHolder, long referralTimeStamp) {
        ShakeIntroFragment fragment = new ShakeIntroFragment();
        Bundle args = new Bundle();
        args.putParcelable("GAME_PRIZE_INFO_HOLDER", gamePrizeInfoHolder);
        args.putLong("REFERRAL_TIME_STAMP", referralTimeStamp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Restored before the tablet check below reads it; on a first creation it keeps its false
        // default.
        if (savedInstanceState != null) {
            tabletWarningShown = savedInstanceState.getBoolean("isTabletWarningShown");
        }

        final Bundle arguments = getArguments();
        // If either key is missing, nothing is bound: no button listeners, no terms sheet and no
        // title image.
        if (arguments != null && arguments.containsKey("GAME_PRIZE_INFO_HOLDER") && arguments.containsKey("REFERRAL_TIME_STAMP")) {
            prizeInfo = arguments.getParcelable("GAME_PRIZE_INFO_HOLDER");
            ((GameIntroActivity) getActivity()).setProgressVisible(true);
            // setupBottomSheet calls getView(), so this must run once the fragment's view exists.
            setupBottomSheet();

            // Example: on a large tablet's first launch the flag is false, so it is set to true
            // and the dialog is shown with buttons still unbound. After a rotation the flag is
            // restored as true, the dialog is not shown again, and bindListeners runs directly.
            if (getResources().getBoolean(R.bool.isLargeTablet) && !tabletWarningShown) {
                tabletWarningShown = true;
                dialog = DialogHelper.showActionDialog(getContext(),
                        getString(R.string.game_tablet_warning_title),
                        getString(R.string.game_tablet_warning_message),
                        getString(R.string.game_tablet_warning_ok), null, null, false,
                        (which, selectedTags) -> {
                            // Only a result of 1 binds the buttons; any other result leaves them
                            // without listeners.
                            if (which == 1) {
                                bindListeners();
                            }
                        });
            } else {
                bindListeners();
            }
            // The language check ignores case, so "TH" also picks the Thai title image; every
            // other language gets the English one.
            if(LocaleUtil.getLanguageId().equalsIgnoreCase("th")) {
                binding.imgTitle.setImageResource(R.drawable.ico_promo_title_th);
            } else {
                binding.imgTitle.setImageResource(R.drawable.ico_promo_title_en);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing with a null token drops every pending callback and message, so none runs
        // against a destroyed fragment.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the flag so a recreated fragment does not show the tablet warning a second
        // time.
        outState.putBoolean("isTabletWarningShown", tabletWarningShown);
    }

    /**
     * Every listener plays the success sound and sends a game log before it acts; the three
     * buttons differ only in where they lead.
     */
    private void bindListeners() {
        binding.btnRule.setOnClickListener(v -> {
            playSound(true);
            GameLogHelper.sendLog(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.ruleClick);
            ((BaseUpdateActivity) getActivity()).replaceFragment(ShakeWarningFragment.newInstance(prizeInfo), true);
        });

        binding.btnLetsShake.setOnClickListener(v -> {
            playSound(true);

            GameLogHelper.sendLogWithPayload(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.letsShake, GameLogHelper.landing);

            // Shake support is checked on every press, so the not-supported dialog can appear each
            // time the button is tapped.
            if (ShakeDetector.supportsShake(getActivity())) {
                ((BaseUpdateActivity) getActivity()).replaceFragment(ShakePrizeListFragment.newInstance(prizeInfo), true);
            } else {

                // Sends the sensorFail log before the not-supported dialog appears.
                trackShakeEntry(4);
                dialog = DialogHelper.showActionDialog(getContext(),
                        prizeInfo.messageResponse.message.messageNotSupportTitle,
                        prizeInfo.messageResponse.message.messageNotSupportDes,
                        prizeInfo.messageResponse.message.messageNotSupportBtn1,
                        prizeInfo.messageResponse.message.messageNotSupportBtn2,
                        null, false, (which, selectedTags) -> {
                            // The second button (2) finishes the whole activity; other results
                            // leave it open.
                            if (which == 2) {
                                getActivity().finish();
                            }
                        });

            }
        });

        // Skips the prize list and starts the game at once through startGame.
        binding.btnShakeTester.setOnClickListener(v -> {
            playSound(true);
            GameLogHelper.sendLog(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.shakeTester);
            startGame();
        });
    }

    private void setupBottomSheet() {

        // The view is made focusable and takes focus so that its key listener receives back
        // presses.
        View view = getView();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {

            // Back first collapses an open sheet and consumes the event; only an already collapsed
            // sheet returns false, letting normal back handling run.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    return false;
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return true;
                }
            }
            return false;
        });

        binding.txtTermToggle.setPaintFlags(binding.txtTermToggle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // BottomSheetBehavior.from needs layoutTermSheet to be a CoordinatorLayout child with a
        // bottom-sheet behavior, or it throws.
        bottomSheet = BottomSheetBehavior.from(binding.layoutTermSheet);
        // The sound follows the direction: collapsing plays the fail sound and expanding plays the
        // success sound, with progress visibility switched to match.
        binding.txtTermToggle.setOnClickListener(v -> {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                playSound(false);
                ((GameIntroActivity) getActivity()).setProgressVisible(true);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                playSound(true);
                ((GameIntroActivity) getActivity()).setProgressVisible(false);
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        binding.btnCloseTerm.setOnClickListener(v -> {
            playSound(false);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });

        binding.txtTermToggle.setPaintFlags(binding.txtTermToggle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The callback repeats the progress change for drags as well as button presses, sends the
        // open or close log and turns the arrow to 180 when expanded and 0 when collapsed; other
        // states are ignored.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        GameLogHelper.sendLog(((GameIntroActivity) getActivity()).gameService, GameLogHelper.closeTerm);
                        ((GameIntroActivity) getActivity()).setProgressVisible(true);
                        binding.imgTermArrow.setRotation(0);

                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        GameLogHelper.sendLog(((GameIntroActivity) getActivity()).gameService, GameLogHelper.openTerm);
                        ((GameIntroActivity) getActivity()).setProgressVisible(false);
                        binding.imgTermArrow.setRotation(180);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // Term Condition
        ((GameIntroActivity) getActivity()).getGameApi().getShakeTermCondition().enqueue(new Callback<ShakeTermCondition>() {
            @Override
            public void onResponse(Call<ShakeTermCondition> call, Response<ShakeTermCondition> response) {
                // The reply can arrive after the fragment is gone, when binding and resources may
                // no longer be usable.
                if (destroyed || isDetached()) return;

                if (response.isSuccessful() && !response.body().equals("") && response.body().termCond != null) {
                    // Releases before N use the overload that takes BulletTagHandler so list items
                    // get bullets; N and later use the mode-based overload.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        binding.txtTermCondition.setText(Html.fromHtml(response.body().termCond, null, new BulletTagHandler()));
                    } else {
                        binding.txtTermCondition.setText(Html.fromHtml(response.body().termCond, Html.FROM_HTML_MODE_LEGACY));
                    }
                    // LinkMovementMethod makes links in the terms text clickable.
                    binding.txtTermCondition.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    binding.txtTermCondition.setText(getString(R.string.error_occurred));
                }
            }

            @Override
            public void onFailure(Call<ShakeTermCondition> call, Throwable t) {
                // The failure is logged before the lifecycle check, so it is recorded even when
                // the fragment is already gone.
                Crashlytics.logException(t);
                if (destroyed || isDetached()) return;
                binding.txtTermCondition.setText(getString(R.string.error_occurred));
            }
        });
    }

    /**
     * To handle dynamic load from API as a list with bullets
     */
    class BulletTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
            // Only opening li tags add text: two newlines, a tab and a bullet. Example:
            // "<li>A</li><li>B</li>" renders as "\n\n\t•A\n\n\t•B", and closing or other tags add
            // nothing.
            if (tag.equals("li") && opening) {
                output.append("\n\n\t\u2022");
            }
        }
    }

    private void startGame() {
        // Observable.fromCallable is lazy, so the launch logic runs only when requireLogin
        // subscribes to it; the returned empty string carries no data.
        AuthenticationHelper.requireLogin(Observable.fromCallable(() -> {

            if (ShakeDetector.supportsShake(getActivity())) {
                // Starts the game in mode 0 with no chosen prize, the promo URL and the promo day;
                // the prize list starts it in mode 1 with a prize instead.
                ShakeActivity.start(getActivity(), null, Integer.valueOf(0), prizeInfo.gamePrizeInfoResponse.promoUrl, prizeInfo, getPromoDay());
            } else {
                // Sends the sensorFail log before the not-supported dialog, as the "let's shake"
                // path does.
                trackShakeEntry(3);
                dialog = DialogHelper.showActionDialog(getContext(),
                        prizeInfo.messageResponse.message.messageNotSupportTitle,
                        prizeInfo.messageResponse.message.messageNotSupportDes,
                        prizeInfo.messageResponse.message.messageNotSupportBtn1,
                        prizeInfo.messageResponse.message.messageNotSupportBtn2,
                        null, false, (which, selectedTags) -> {
                            if (which == 2) {
                                getActivity().finish();
                            }
                        });
            }
            return "";
        }), getContext());
    }

    private void trackShakeEntry(int error) {
        GameApiHelper gameApiHelper = new GameApiHelper();
        String memNo = null;
        String memID = null;
        String adid = null;
        String deviceModel = null;
        // Gathering the device and member details sits inside the try, so any exception is only
        // logged; the sensorFail log after the catch is sent in every case.
        try {
            deviceModel = Build.MANUFACTURER + "|" + Build.MODEL;

            if (PreloadData.getInstance().getMemberInfo() != null) {

                // Both memNo and name must be present, or both values stay null.
                if (PreloadData.getInstance().getMemberInfo().has("memNo") && PreloadData.getInstance().getMemberInfo().has("name")) {
                    memNo = PreloadData.getInstance().getMemberInfo().getString("memNo");
                    memID = PreloadData.getInstance().getMemberInfo().getString("name");
                }
            }

            // Prefers the stored ADS_ID and falls back to the device's ANDROID_ID as the default.
            adid = AppPreferences.getString("ADS_ID", Settings.Secure.getString(Mobile11stApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));

            if (adid.isEmpty()) {
            }
        } catch (Exception ex) {
            DebugLog2.error("GameHomeFragment", ex.getMessage());
            Crashlytics.logException(ex);
        }
        GameLogHelper.sendLogWithPayload(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.sensorFail, GameLogHelper.landing);
    }

    private Integer getPromoDay() {
        // Returned unchanged when there is no start date or parsing throws.
        Integer promoDay = 11;
        Calendar cal = Calendar.getInstance();
        try {
            if (prizeInfo.gamePrizeInfoResponse.promoStartDateTime != null) {
                // Example: a start date that parses to the 5th of a month makes the result 5.
                cal.setTime(DateUtil.parseSlashDateTime(prizeInfo.gamePrizeInfoResponse.promoStartDateTime));
                promoDay = cal.get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception ex) {
            DebugLog2.error("GameHomeFragment", ex.getMessage());
            DebugLog.logException(ex);
        }
        return promoDay;
    }

    /**
     * This is for playing button sound effects.
     *
     * @param playSweetSound - If false, player will play sad sound.
     */
    private void playSound(boolean playSweetSound) {
        // Chooses the success or fail raw sound, and the player releases itself on completion, so
        // no reference to it is kept.
        MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), playSweetSound ? R.raw.success : R.raw.fail);

        mediaPlayer.setOnPreparedListener(
                player -> player.start()
        );
        mediaPlayer.setOnCompletionListener(player -> player.release());
        mediaPlayer.start();
    }
}
