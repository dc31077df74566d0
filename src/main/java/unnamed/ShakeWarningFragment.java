/*
 * Shows the game's instruction screen, which the intro's rule button opens. Its "let's shake"
 * button logs with the rule source, then replaces this screen with the prize list when the device
 * can detect shaking. Otherwise it logs sensorFail and shows the not-supported dialog. There the
 * second button finishes the activity and any other pops the back stack, returning to the previous
 * screen. The last dialog is dismissed in onDestroy.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.models.shake.GamePrizeInfoHolder;

public class ShakeWarningFragment extends BaseBindingFragment<ShakeWarningBinding> {

    private GamePrizeInfoHolder prizeInfo;
    private AlertDialog dialog;

    public static ShakeWarningFragment newInstance(GamePrizeInfoHolder prizeInfo) {
        ShakeWarningFragment fragment = new ShakeWarningFragment();
        Bundle args = new Bundle();
        args.putParcelable("GAME_PRIZE_INFO_HOLDER", prizeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_instruction;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Without the holder argument the button gets no listener.
        if (getArguments() != null && getArguments().containsKey("GAME_PRIZE_INFO_HOLDER")) {
            prizeInfo = getArguments().getParcelable("GAME_PRIZE_INFO_HOLDER");

            binding.btnLetsShake.setOnClickListener(view -> {
                playSound(true);

                GameLogHelper.sendLogWithPayload(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.letsShake, GameLogHelper.rule);

                if (ShakeDetector.supportsShake(getActivity())) {
                    ((BaseUpdateActivity) getActivity()).replaceFragment(ShakePrizeListFragment.newInstance(prizeInfo), false);
                } else {
                    GameLogHelper.sendLogWithPayload(((GameIntroActivity) getActivity()).getGameApi(), GameLogHelper.sensorFail, GameLogHelper.rule);
                    dialog = DialogHelper.showActionDialog(getContext(),
                            prizeInfo.messageResponse.message.messageNotSupportTitle,
                            prizeInfo.messageResponse.message.messageNotSupportDes,
                            prizeInfo.messageResponse.message.messageNotSupportBtn1,
                            prizeInfo.messageResponse.message.messageNotSupportBtn2,
                            null, false, (which, selectedTags) -> {
                                // The second button (2) finishes the activity; any other pops the
                                // back stack to return to the previous screen.
                                if (which == 2) {
                                    getActivity().finish();
                                } else {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
    }

    /**
     * This is for playing button sound effects.
     *
     * @param playSweetSound - If false, player will play sad sound.
     */
    private void playSound(boolean playSweetSound) {
        MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), playSweetSound ? R.raw.success : R.raw.fail);
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        // The player releases itself on completion, so no reference to it is kept.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }
}
