/*
 * Hosts a shake game round. start packs the prize, play type, URL, play day and prize holder into
 * an Intent, and onCreate reads them back, preferring saved state over the Intent, before placing
 * a CountdownFragment built from them. A looping background track and a looping countdown effect
 * are created on every resume and released on every pause, so the players exist only while the
 * screen is in front. A back press asks for confirmation when the play type is 1 and logs the
 * cancelled prize. onDestroy detaches the shake listener and removes the shake helper fragment
 * before the base teardown.
 */
package th.co.lorlelin.app.activity.promo.shake;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoHolder;

import unnamed.BaseUpdateActivity;
import unnamed.DataBindingUtil;
import unnamed.CountdownFragment;
import unnamed.DialogHelper;
import unnamed.GameApiHelper;
import unnamed.GameLogHelper;
import unnamed.ShakeDetector;
import unnamed.ShakeHelperFragment;

public class ShakeActivity extends BaseUpdateActivity {

    private GamePrizeInfo prize;
    /**
     * The default of 1 applies when no value arrives; onBackPressed shows the cancel dialog only
     * for 1, and any other value finishes at once.
     */
    private Integer playType = 1;
    private String url = "";
    /**
     * This default is kept when neither saved state nor the Intent supplies a play day, for
     * example when start gets a null aPlayDay.
     */
    private Integer playDay = 11;

    private MediaPlayer musicPlayer;
    private MediaPlayer effectPlayer;
    private GamePrizeInfoHolder prizeHolder;

    /**
     * Null arguments are left out of the Intent rather than stored as null, so onCreate's hasExtra
     * checks fail for them and the matching fields keep their initial values.
     */
    public static void start(final FragmentActivity aActivity, final GamePrizeInfo aPrize,final Integer aPlayType,final String aUrl,
                             final GamePrizeInfoHolder prizeHolder,final Integer aPlayDay) {
        final Intent intent = new Intent(aActivity, ShakeActivity.class);

        if(aPrize != null)
        intent.putExtra("EXTRA_PRIZE", aPrize);

        if(aPlayType != null)
        intent.putExtra("EXTRA_PLAY_TYPE", aPlayType);

        if(aUrl != null)
        intent.putExtra("EXTRA_URL", aUrl);

        if(aPlayDay != null)
        intent.putExtra("EXTRA_PLAY_DAY", aPlayDay);

        if(prizeHolder != null){
        intent.putExtra("EXTRA_GAME_PRIZE_INFO_RESPONSE", prizeHolder);}

        aActivity.startActivity(intent);
    }

    @Override
    public Integer getContainerId() {
        return R.id.transaction_container;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.activity_shake);

        // Saved state wins over the Intent, so after a recreation the values written in
        // onSaveInstanceState are used; an absent key leaves the field's initial value.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("EXTRA_PRIZE")) {
                prize = savedInstanceState.getParcelable("EXTRA_PRIZE");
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
                prizeHolder = savedInstanceState.getParcelable("EXTRA_GAME_PRIZE_INFO_RESPONSE");
            }

        } else {
            final Intent intent = getIntent();

            if (intent.hasExtra("EXTRA_PRIZE")) {
                prize = intent.getParcelableExtra("EXTRA_PRIZE");
            }

            if (intent.hasExtra("EXTRA_PLAY_TYPE")) {
                // The default of 1 is only reached when the extra exists but is not an int,
                // because hasExtra has already confirmed the key.
                playType = intent.getIntExtra("EXTRA_PLAY_TYPE", 1);
            }

            if (intent.hasExtra("EXTRA_URL")) {
                url = intent.getStringExtra("EXTRA_URL");
            }

            if (intent.hasExtra("EXTRA_PLAY_DAY")) {
                playDay = intent.getIntExtra("EXTRA_PLAY_DAY", 11);
            }

            if (intent.hasExtra("EXTRA_GAME_PRIZE_INFO_RESPONSE")) {
                prizeHolder = intent.getParcelableExtra("EXTRA_GAME_PRIZE_INFO_RESPONSE");
            }
        }

        // All four branches pass prize and prizeHolder as they stand, null included, with false as
        // the second argument, so the fragment gets the same values whichever branch runs.
        if(prize != null){
            if(prizeHolder != null)
                replaceFragment(CountdownFragment.newInstance(prize,playType,url,playDay,prizeHolder), false);
            else
                replaceFragment(CountdownFragment.newInstance(prize,playType,url,playDay,null), false);

        }
        else{
            if(prizeHolder != null)
                replaceFragment(CountdownFragment.newInstance(null,playType,url,playDay,prizeHolder), false);
            else
                replaceFragment(CountdownFragment.newInstance(null,playType,url,playDay,null), false);
        }



    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null fields are not written, so on restore their keys are absent and onCreate keeps the
        // initial field values.
        if (prize != null) {
            outState.putParcelable("EXTRA_PRIZE", prize);
        }

        if (playType != null) {
            outState.putInt("EXTRA_PLAY_TYPE", playType);
        }

        if (url != null) {
            outState.putString("EXTRA_URL", url);
        }

        if (playDay != null) {
            outState.putInt("EXTRA_PLAY_DAY", playDay);
        }

        if (prizeHolder != null) {
            outState.putParcelable("EXTRA_GAME_PRIZE_INFO_RESPONSE", prizeHolder);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared on the helper fragment found for this activity before that
        // fragment is removed, and both happen before super.onDestroy.
        final ShakeHelperFragment fragment = ShakeHelperFragment.find(this);
        if (fragment != null) {
            fragment.setShakeListener((ShakeDetector.ShakeListener)null);
        }
        ShakeHelperFragment.remove(this);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume builds new players through startSounds, and onPause stops them through
        // releaseSounds.
        startSounds();
    }


    @Override
    public void onPause() {
        super.onPause();

        releaseSounds();
    }

    @Override
    public void onBackPressed() {
        // playType unboxes for this comparison, so only the number 1 takes the confirm path.
        if (playType == 1) {
            final String prizeText;

            // The log text is the coupon detail with HTML reduced to plain text when a coupon
            // exists, otherwise the point amount as a string; with no prize it stays null and no
            // log is sent.
            if(prize == null){
                prizeText = null;
            }
            else if(prize.coupon != null){
                prizeText =  Html.fromHtml(prize.coupon.detail).toString();
            }
            else{
                prizeText = prize.point.pntAmt.toString();
            }
            DialogHelper.showActionDialog(ShakeActivity.this, getString(R.string.party_quiz), getString(R.string.msg_shake_cancel), getString(R.string.ok), null, getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
                @Override
                public void onResult(final int aStatus,final Bundle extras) {
                    // Status 1 from the dialog callback counts as confirmation; any other status
                    // keeps the round open.
                    if (aStatus == 1) {

                        if(prize != null && prizeText != null){
                            GameLogHelper.sendLogWithPayload(new GameApiHelper(), GameLogHelper.eventCancelShake, prizeText);
                        }
                        exitToHome(false);
                    }
                }
            });
        } else {
            exitToHome(false);
        }
    }

    /**
     * With true, MainActivity starts with CLEAR_TOP and NEW_TASK and this activity is not finished
     * here; with false the activity just finishes, which is the path onBackPressed takes.
     */
    public void exitToHome(final boolean showframe) {
            if (showframe) {
                final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                finish();
            }
    }


    public void openGameIntro() {
        // CLEAR_TOP drops activities above an existing GameIntroActivity in the task, and NEW_TASK
        // is needed because the start goes through the application context.
        final Intent intent = new Intent(getApplicationContext(), GameIntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Each call assigns new players to both fields, so it must be paired with releaseSounds, as
     * onPause does, or the earlier players would lose their only reference without being released.
     */
    private void startSounds() {
        // MediaPlayer.create returns a player that is already prepared, so start can be called
        // right after it.
        musicPlayer = MediaPlayer.create(this, R.raw.bgmsound);
        musicPlayer.setLooping(true);
        musicPlayer.setVolume(100,100);
        musicPlayer.start();

        musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        effectPlayer = MediaPlayer.create(this, R.raw.countdown);
        effectPlayer.setLooping(true);
        effectPlayer.setVolume(100, 100);
        effectPlayer.start();

        effectPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.start();
            }
        });
    }


    /**
     * Each non-null player is stopped if it is playing, then released and set to null.
     * Clearing the field lets a later call skip it.
     */
    private void releaseSounds() {

        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }

        if (effectPlayer != null) {
            if (effectPlayer.isPlaying()) effectPlayer.stop();
            effectPlayer.release();
            effectPlayer = null;
        }
    }
}
