/*
 * Base activity that adds fragment helpers, one reusable loading dialog and a recurring
 * force-update check. Each onStart resumes a countdown whose remaining time is kept in the
 * CHECK_UPDATE_PREV preference, and onStop cancels it, so the wait carries over between screens
 * and restarts. When the countdown ends, or no positive time is saved, the server is asked. A
 * non-forced answer or an error stores three hours and schedules the check again. A forced answer
 * shows a dialog whose choices both exit the app.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.forceUpdate.AppForceUpdate;

public abstract class BaseUpdateActivity extends BaseActivity {
    private CountDownTimer updateTimer;

    private android.support.v7.app.AlertDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the chosen locale is already set when the base activity
        // does its own setup.
        applyLanguage();
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onStart() {
        super.onStart();
        scheduleUpdateCheck();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgressDialog();

        if (updateTimer != null)
            updateTimer.cancel();
    }

    public abstract Integer getContainerId();

    public void replaceFragment(Fragment fragment, boolean addToStack) {
        replaceFragmentInContainer(getContainerId(), fragment, addToStack);
    }

    public void replaceFragmentInContainer(int fragmentContainerId, Fragment fragment, boolean addToStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(fragmentContainerId, fragment , fragment.getTag());

        // Without addToStack the replace cannot be undone with back; with it, a back press
        // restores the previous fragment.
        if (addToStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    public void popAllFragments() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, returning to the
        // state before the first addToBackStack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public Fragment findFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }


    protected void showProgressDialog() {
        // Created once and reused, so repeated calls show the same dialog instead of stacking new
        // ones.
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog(this, false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void applyLanguage() {
        LocaleUtil.setLanguage(this, LocaleUtil.getLanguageId());
    }

    private void scheduleUpdateCheck() {
        if (updateTimer != null)
            updateTimer.cancel();

        // Reads -1 when nothing was stored; both -1 and 0 skip the timer and check at once.
        long millis = AppPreferences.getLong("CHECK_UPDATE_PREV", -1);
        if(millis > 0) {
            // Ticks once a minute and saves the remaining time on each tick. A timer cancelled by
            // onStop therefore resumes on the next onStart from the last saved value, at most one
            // minute behind.
            updateTimer = new CountDownTimer(millis, 60 * 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    AppPreferences.setLong("CHECK_UPDATE_PREV", millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    requestForceUpdate();
                }
            };
            updateTimer.start();
        } else {
            requestForceUpdate();
        }
    }



    private void requestForceUpdate() {
        try {
            ApiHelper.getInstance().checkUpdate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
                @Override
                public void handleValue(Object value) {

                    AppForceUpdate res = (AppForceUpdate) value;
                    handleUpdate(res);
                }

                public void handleUpdate(AppForceUpdate value) {

                    try {

                        // Only updateType 1 leads to the force dialog. Any other value stores 3 *
                        // 60 * 60 * 1000 = 10,800,000 ms and restarts the countdown.
                        if(value.updateType != 1) {     //app no need to update
                            // check again in three hours
                            AppPreferences.setLong("CHECK_UPDATE_PREV", 3 * 60 * 60 * 1000L);
                            scheduleUpdateCheck();
                            return;
                        }

                        showForceUpdateDialog();
                    } catch (Exception e) {
                        DebugLog.logException(e);

                    }

                }

                @Override
                public void handleError(Throwable e) {

                    // A failed request also waits three hours before the next try, and the error
                    // is reported to Crashlytics.
                    AppPreferences.setLong("CHECK_UPDATE_PREV", 3 * 60 * 60 * 1000L);
                    scheduleUpdateCheck();
                    Crashlytics.logException(e);
                }
            });

        } catch (Exception e) {
            DebugLog.logException(e);

        }

    }

    private void showForceUpdateDialog() throws Exception {

        // Not cancelable, so back or outside taps cannot dismiss it, and both buttons call
        // AppExitHelper.exit.
        new AlertDialog.Builder(BaseUpdateActivity.this)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(R.string.app_need_update)
                .setCancelable(false)
                .setPositiveButton(R.string.get_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            openAppStore();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.logException(e);
                        }
						// Runs even when opening the store fails, after that error is logged.
						AppExitHelper.exit(BaseUpdateActivity.this);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						AppExitHelper.exit(BaseUpdateActivity.this);
                    }
                }).show();

    }

    public void openAppStore() throws Exception {
        Intent viewIntent = new Intent("android.intent.action.VIEW");

        JSONObject updateInfo = PreloadData.getInstance().getPreloadJson().optJSONObject("updateInfo");

        String url = updateInfo == null ? "" : ValueUtil.toStringOrEmpty(updateInfo.optString("androidUpdateUrl"));
        if(url.equals("")){
            url = "market://details?id=" + getPackageName();
        }
        viewIntent.setData(Uri.parse(url));
        startActivity(viewIntent);
    }
}
