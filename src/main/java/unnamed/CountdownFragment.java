/*
 * Runs a 3, 2, 1, GO countdown on the title view and then hands the game data it was given to a
 * ShakingFragment. The data comes from newInstance's arguments or, after recreation, from the
 * saved state, and initViews builds the countdown task that onStart posts through
 * scheduleCountdown. Each run of the task shows one step, plays the zoom animation and reposts
 * itself, so remainingCount is the only progress state. onStop removes the pending post and
 * onStart resumes from the current count.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.view.View;

import th.co.lorlelin.app.fragments.promo.shakes.ShakingFragment;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoHolder;

public class CountdownFragment extends BaseBindingFragment<TextContainerBaseBinding> {
    private final float ratioX = 0.209375f;
    private final float ratioY = 0.6039063f;

    /**
     * remainingCount starts equal to startCount; scheduleCountdown reads that equality as "nothing
     * shown yet" and posts the first step with no delay.
     */
    private final int startCount = 3;
    private int remainingCount = startCount;
    private Runnable countdownTask;

    private GamePrizeInfo prizeInfo;
    private Integer playType = 0;
    private String url = "";
    private Integer playDay = 11;
    private GamePrizeInfoHolder prizeInfoHolder;

    public CountdownFragment() {
    }

    /**
     * Only non-null values go into the bundle, so initViews keeps the field defaults (playType 0,
     * url empty, playDay 11) for any value passed as null.
     */
    public static CountdownFragment newInstance(
            GamePrizeInfo prizeInfo,
            Integer playType, String url, Integer playDay, GamePrizeInfoHolder prizeInfoHolder) {
        CountdownFragment fragment = new CountdownFragment();
        Bundle args = new Bundle();

        if (prizeInfo != null) {
            args.putParcelable("GamePrizeInfo", prizeInfo);
        }

        if (playType != null) {
            args.putInt("EXTRA_PLAY_TYPE", playType);
        }

        if (url != null) {
            args.putString("EXTRA_URL", url);
        }

        if (playDay != null) {
            args.putInt("EXTRA_PLAY_DAY", playDay);
        }

        if (prizeInfoHolder != null) {
            args.putParcelable("EXTRA_GAME_PRIZE_INFO_RESPONSE", prizeInfoHolder);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Hides the navigation bar for the host activity's whole window, not only for this
        // fragment's view.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Saved state takes priority over the arguments, so a recreated fragment resumes with the
        // values and count that onSaveInstanceState wrote.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("GamePrizeInfo")) {
                prizeInfo = savedInstanceState.getParcelable("GamePrizeInfo");
            }

            if (savedInstanceState.containsKey("EXTRA_PLAY_TYPE")) {
                playType = savedInstanceState.getInt("EXTRA_PLAY_TYPE");
            }

            if (savedInstanceState.containsKey("EXTRA_URL")) {
                url = savedInstanceState.getString("EXTRA_URL");
            }

            if (savedInstanceState.containsKey("EXTRA_PLAY_DAY")) {
                playDay = savedInstanceState.getInt("EXTRA_PLAY_DAY");
            }

            if (savedInstanceState.containsKey("EXTRA_GAME_PRIZE_INFO_RESPONSE")) {
                prizeInfoHolder = savedInstanceState.getParcelable("EXTRA_GAME_PRIZE_INFO_RESPONSE");
            }

            // onSaveInstanceState always writes mCountDown, so this restores the step that was
            // reached. If the key were absent, getInt would give 0, which shows GO next.
            remainingCount = savedInstanceState.getInt("mCountDown");
        } else {

            // The arguments bundle is read without a null check, so this path expects the fragment
            // to have been created through newInstance.
            Bundle savedState = getArguments();

            if (savedState.containsKey("GamePrizeInfo")) {
                prizeInfo = savedState.getParcelable("GamePrizeInfo");
            }

            if (savedState.containsKey("EXTRA_PLAY_TYPE")) {
                playType = savedState.getInt("EXTRA_PLAY_TYPE");
            }

            if (savedState.containsKey("EXTRA_URL")) {
                url = savedState.getString("EXTRA_URL");
            }

            if (savedState.containsKey("EXTRA_PLAY_DAY")) {
                playDay = savedState.getInt("EXTRA_PLAY_DAY");
            }

            if (savedState.containsKey("EXTRA_GAME_PRIZE_INFO_RESPONSE")) {
                prizeInfoHolder = savedState.getParcelable("EXTRA_GAME_PRIZE_INFO_RESPONSE");
            }
        }

        // Play type 0 shows the container; any other type, or null, hides it.
        if (playType != null && playType == 0) {
            binding.container.setVisibility(View.VISIBLE);
        } else {
            binding.container.setVisibility(View.GONE);
        }

        countdownTask = new Runnable() {
            @Override
            public void run() {
                // Counts 3, 2 and 1 as digits and 0 as GO, decrementing after each one. Once the
                // count reaches -1, the next run switches screens instead.
                if (remainingCount >= 0) {
                    if (remainingCount == 0) {
                        binding.titleView.setText("GO");
                    } else {
                        binding.titleView.setText(String.valueOf(remainingCount));
                    }

                    Animator zoomInAnim = AnimatorInflater
                            .loadAnimator(
                                    getActivity(),
                                    R.animator.game_zoom_in);
                    zoomInAnim.setTarget(binding.titleView);
                    zoomInAnim.start();

                    remainingCount--;
                    scheduleCountdown();
                } else {
                    // The switch is skipped once the fragment is no longer attached, since it
                    // needs the host activity, which is cast to BaseUpdateActivity.
                    if (isAdded() && !isDetached()) {
                        BaseUpdateActivity activity = (BaseUpdateActivity) getActivity();
                        ShakingFragment fragment = ShakingFragment.newInstance(
                                prizeInfo,
                                playType,
                                url,
                                playDay,
                                prizeInfoHolder
                        );
                        activity.replaceFragment(fragment, false);
                        // The new fragment is set as the listener on the activity's shake helper,
                        // so shakes reach it once it has replaced this screen.
                        ShakeHelperFragment
                                .getOrCreate(activity)
                                .setShakeListener(fragment);
                    }
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("GamePrizeInfo", prizeInfo);
        outState.putInt("mCountDown", remainingCount);
        outState.putString("EXTRA_URL", url);
        outState.putInt("EXTRA_PLAY_TYPE", playType);
        outState.putInt("EXTRA_PLAY_DAY", playDay);
        outState.putParcelable("EXTRA_GAME_PRIZE_INFO_RESPONSE", prizeInfoHolder);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes from remainingCount, so a countdown cut short by onStop carries on at the step
        // it had reached.
        scheduleCountdown();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Drops every pending post on the inherited handler, which stops the countdown between
        // steps.
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleCountdown() {
        // Timing from onStart: 3 shows at once, then 2, 1 and GO each follow 1000 ms later, and at
        // -1 the switch comes 200 ms after GO, about 3.2 s in all.
        if (remainingCount == startCount) {
            handler.post(countdownTask);
        } else if (remainingCount >= 0) {
            handler.postDelayed(countdownTask, 1000);
        } else {
            handler.postDelayed(countdownTask, 200);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shake_count_down;
    }

}
