/*
 * Hosts the battle game intro. onCreate inflates the layout into binding, wires the retry view and
 * close button, then shows BattleIntroFragment with a fresh GameApiHelper. The retry view calls
 * back into reload, which repeats the fragment step. Both back press and the close button pop one
 * back-stack entry, or finish when there is at most one.
 */
package th.co.lorlelin.app.activity.promo.shoots;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import th.co.lorlelin.app.R;

import unnamed.AuthenticationHelper;
import unnamed.BaseUpdateActivity;
import unnamed.BattleIntroBinding;
import unnamed.BattleIntroFragment;
import unnamed.DataBindingUtil;
import unnamed.GameApiHelper;
import unnamed.RetryListener;

public class BattleIntroActivity extends BaseUpdateActivity implements RetryListener {

    /**
     * Set in onCreate; bindInterface, setupCloseButton and setCloseVisible all read it, so none of
     * them may run before onCreate.
     */
    public BattleIntroBinding binding;
    public GameApiHelper trackingEvent;

    public static void start(final Activity activity) {
        activity.startActivity(new Intent(activity, BattleIntroActivity.class));
    }

    @Override
    public Integer getContainerId() {
        return R.id.transaction_container;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_intro);

        Drawable icon = null;

        // The theme-aware getDrawable overload exists from Lollipop, so older versions use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            icon = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp, getTheme());
        } else {
            icon = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        }

        // getColor with a theme exists from Android M; SRC_ATOP tints the icon's opaque pixels in
        // the app green while keeping its shape.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            icon.setColorFilter(getResources().getColor(R.color.app_green, getTheme()), PorterDuff.Mode.SRC_ATOP);
        } else {
            icon.setColorFilter(getResources().getColor(R.color.app_green), PorterDuff.Mode.SRC_ATOP);
        }

        // These calls rely on binding being set above. showIntroFragment then creates
        // trackingEvent and puts BattleIntroFragment into the container.
        bindInterface();
        setupCloseButton();
        showIntroFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // A new Intent delivered to this running activity removes the top fragment instead of
        // building a new screen.
        popFragment();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever the request or result code, so any pending login resumes
        // after any returning activity.
        AuthenticationHelper.resumePendingLogin();
    }

    @Override
    public void reload() {
        // reload replaces trackingEvent with a fresh helper and places a new intro fragment.
        showIntroFragment();
    }


    @Override
    public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        // More than one entry means a screen sits above the first; with one or none the activity
        // finishes.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    private void setupCloseButton() {
        // The click handler repeats the back-press rule, so the close button and the back key
        // leave the screen the same way.
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 1) {
                    fm.popBackStack();
                } else {
                    finish();
                }
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            binding.closeButton.setColorFilter(getResources().getColor(R.color.app_green, getTheme()), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.closeButton.setColorFilter(getResources().getColor(R.color.app_green), PorterDuff.Mode.SRC_ATOP);
        }

        setCloseVisible(true);
    }

    private void showIntroFragment() {

        trackingEvent = new GameApiHelper();

        replaceFragment(BattleIntroFragment.newInstance(), true);
    }

    /**
     * Returns the helper created in showIntroFragment, which onCreate always calls, so it is
     * set once onCreate has run.
     */
    public GameApiHelper getGameApi(){
        return  trackingEvent;
    }

    private void bindInterface() {
        binding.retryView.setInterface(this);
    }

    public void setCloseVisible(final boolean b) {
        // GONE hides the button and frees its layout space, unlike INVISIBLE.
        if (b) {
            binding.closeButton.setVisibility(View.VISIBLE);
        } else {
            binding.closeButton.setVisibility(View.GONE);
        }
    }
}
