/*
 * Runs the app's startup screen: it shows a splash image, checks Google Play Services, gets an
 * advertising id, then loads the preload configuration and home-tab data in parallel before
 * sending the user to the walkthrough or the main screen. The steps form one RxJava chain whose
 * results all arrive as InitResult values in onNext, which maps each status to the next action,
 * such as starting the chain, showing a retry, update or server-busy dialog, or moving on to
 * deferred deep-link handling. The chain is kept in initObservable so that every retry button
 * resubscribes to it and runs it again. Auto-login runs alongside the preload step and reports
 * back through the AuthenticationHelper.LoginCallback methods.
 */
package th.co.lorlelin.app.intro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import th.co.lorlelin.app.activity.WorkThroughActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.gcm.GCMRegistrationIntentService;
import th.co.lorlelin.app.models.hometab.HomeTabData;
import th.co.lorlelin.app.models.login.LoginData;
import th.co.lorlelin.app.models.login.LoginEntry;
import th.co.lorlelin.app.services.SplashLoadService;

import unnamed.AdbrixTracker;
import unnamed.ApiHelper;
import unnamed.AlertDialogWrapper;
import unnamed.AppExitHelper;
import unnamed.AppPreferences;
import unnamed.AuthenticationHelper;
import unnamed.DebugLog;
import unnamed.DateUtil;
import unnamed.DebugLog2;
import com.facebook.applinks.AppLinkData;
import unnamed.DialogHelper;
import com.google.gson.JsonObject;
import unnamed.HCookieManager;
import unnamed.LocaleUtil;
import unnamed.RakeHelper;
import unnamed.ValueUtil;

/**
 * Acts as the single Observer for every startup step, so onNext is the one place where a status
 * turns into a dialog, a retry or navigation; it also receives login results for the auto-login
 * started during preload.
 */
public class InitActivity extends FragmentActivity implements Observer<InitActivity.InitResult>, AuthenticationHelper.LoginCallback {
    private static final String TAG = "InitActivity";

    public final String dotSeparator = ".";
    private final String underscoreSeparator = "__";

    /**
     * Only ever passed to removeCallbacks in clearPreloadData; nothing in this class posts it.
     */
    private Runnable splashRunnable = null;
    private ViewGroup splashContainer = null;
    /**
     * Cached once fetchAdvertisingId succeeds, so a resubscription from a retry dialog returns at
     * once instead of asking Play Services again.
     */
    private String advertisingId;

    /**
     * Built by startInit and kept so that the retry, Play Services and home-failure dialogs can
     * resubscribe to the whole chain; it stays null until Play Services has been reported
     * available.
     */
    private Observable<InitResult> initObservable;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Last status seen in onNext; onStart reads it to decide whether to start the Play Services
     * check again or to leave a running chain alone.
     */
    private InitStatus initStatus;

    /**
     * Counts preload failures for the life of this activity and is never reset, so failures from
     * onError, PRELOAD_FAIL and INIT_FAIL all add to the same total.
     */
    private int retryCount = 0;

    /**
     * Set false in onPause and true in onResume.
     */
    protected boolean active = true;
    private Handler handler;
    /**
     * Created lazily by loginWithGoogle and disconnected in onStop.
     */
    private GoogleApiClient googleApiClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and well before showSplashScreen inflates the splash layout,
        // so the language change is already applied when resources are loaded.
        ensureLocaleSet();
        super.onCreate(savedInstanceState);
        AdbrixTracker.trackSplashScreen();
        handler = new Handler();

        // A non-null preload JSON means startup has already filled it in this process, so the
        // splash and init chain are skipped and the deep-link step runs directly; when it is null,
        // isAlreadyRunning also clears the preload data.
        if (isAlreadyRunning()) {
            handleDeepLink();
            return;
        }

        GaWrapper.getInstance().setScreenName("SplashScreen");
        sendInitEvent();

        // show splash screen
        showSplashScreen();
    }

    // start init sequence
    @Override
    public void onStart() {
        super.onStart();

        // The same check as onCreate; without it an already-running activity would start a second
        // Play Services check.
        if (isAlreadyRunning()) return;

        // First start: no status yet, so the chain begins with the Play Services check.
        if (initStatus == null) {
            restartPlayServiceCheck();
        } else {
            switch (initStatus) {
                // Returning after the Play Services error dialog: resubscribe to an existing
                // chain, or re-run the check if the chain was never built because the check
                // failed. Any other status means a chain is in flight or finished, so nothing is
                // restarted.
                case PLAY_SERVICE_UNAVAILABLE:
                    if (initObservable != null) {
                        initObservable.subscribe(this);
                    } else {
                        restartPlayServiceCheck();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only lifecycle bookkeeping; the finishing check below just chooses which debug message
        // to log.
        active = false;
        if (isFinishing()) {
            DebugLog2.debug(TAG, "onPause(), someone call finish()");
        } else  {
            DebugLog2.debug(TAG, "onPause(), NOT finishing, just go to background");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with loginWithGoogle, which connects the client; stopping auto-manage and
        // disconnecting here releases it while the activity is not visible.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is read as a Google sign-in result; anything else is passed to the
        // superclass only.
        if (requestCode == 1) {
            GoogleSignInResult result =  Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleGoogleSignIn(result);
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog2.debug(TAG, "onBackPressed() .. overridden");
        // Two presses within 2000 ms exit the app; a slower press shows the toast again and
        // restarts the window. For example, presses at 10,000 ms and 11,500 ms exit, while presses
        // at 10,000 ms and 12,500 ms only show the toast twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(
                    this,
                    th.co.godic.lorlelin.R.string.ok2quit,
                    Toast.LENGTH_SHORT
            ).show();
            lastBackPressTime = System.currentTimeMillis();
        }
        else {
            AppExitHelper.exit(this);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        DebugLog2.debug(TAG, "InitActivity onSubscribe");
    }

    @Override
    public void onNext(InitResult result) {
        DebugLog2.debugFormat(TAG, "InitActivity onNext\n%s", result.toString());
        // Recorded before the switch so onStart can see it if the activity is stopped and
        // restarted while a dialog is up.
        this.initStatus = result.status;

        switch (result.status) {
            // Play Services is available, so the advertising-id, preload and home chain is built
            // and started.
            case PLAY_SERVICE_AVAILABLE:
                startInit();
                break;
            // Nothing to do here; the resolvable-error dialog has already been shown by
            // checkPlayServices, and onStart re-runs the check when the user returns.
            case PLAY_SERVICE_UNAVAILABLE:
                break;
            case ADVERTISING_ID_SUCCESS:
                break;
            case ADVERTISING_ID_FAIL:
                // UI work is posted to the handler made in onCreate on the main thread, so the
                // dialog opens in a later message once onNext has returned rather than while the
                // stream is still delivering.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPlayServiceAlert();
                    }
                });
                break;
            case PRELOAD_FAIL:
                // Goes through the shared retry counter, so the third preload failure shows a
                // final exit dialog instead of a retry button.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        retryDownloadPreload();
                    }
                });
                break;
            case PRELOAD_SUCCESS:
                break;
            // result.message carries the trimmed server text taken from the preload status by
            // handlePreloadResponse.
            case SERVER_BUSY:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showServerBusyDialog(getString(th.co.godic.lorlelin.R.string.default_alert_title), result.message, null, null);
                    }
                });
                break;
            case HOME_SUCCESS:
                break;
            // Home failures have their own retry dialog, which neither reads nor updates
            // retryCount, so they can be retried any number of times.
            case HOME_FAIL:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        retryDownloadHome();
                    }
                });
                break;
            case MANDATORY_UPDATE:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMandatoryUpdateDialog();
                    }
                });
                break;
            case OPTIONAL_UPDATE:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showOptionalUpdateDialog();
                    }
                });
                break;
            // Preload and home data both loaded; what is left is deferred deep-link handling,
            // which then opens the walkthrough or main screen.
            case INIT_SUCCESS:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleDeepLink();
                    }
                });
                break;
            // Treated like a preload failure, adding to the same retry count.
            case INIT_FAIL:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        retryDownloadPreload();
                    }
                });
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        String errorMessage = e.getMessage();
        e.printStackTrace();
        // A stream error ends this subscription, so the retry dialog is the only way forward; it
        // counts toward the same three-failure limit as PRELOAD_FAIL.
        retryDownloadPreload();
        DebugLog2.errorFormat(TAG, "InitActivity onError:\n%s", errorMessage);
        DebugLog.logError(TAG, "InitActivity onError:\n%s", errorMessage);
    }

    @Override
    public void onComplete() {
        DebugLog2.debug(TAG, "InitActivity onComplete");
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginResponse(String type, Call<LoginData> call, Response<LoginData> response) {
        // Maps the login source to the type code used by handleLoginResult: "login" (any case) is
        // 0, exactly "facebook" is 1, and any other string, in practice Google, is 2.
        if (type.equalsIgnoreCase("login"))
            handleLoginResult(response.body(), 0);
        else if (type.equals("facebook"))
            handleLoginResult(response.body(), 1);
        else
            handleLoginResult(response.body(), 2);
    }

    @Override
    public void onError(String s, Call<LoginData> call, Throwable throwable) {

    }

    @Override
    public void onFinish() {

    }

    private void autoLogin() {
        // Auto-login needs a parseable last-login date; an empty value or one DateUtil cannot
        // parse skips it quietly.
        String latestLogin = AppPreferences.getString("LAST_LOGIN", "");
        if (latestLogin == null || latestLogin.isEmpty())
            return;
        Date lastLogin = null;
        try {
            lastLogin = DateUtil.parseDate(latestLogin);
        } catch (Exception ignored) {
            return;
        }

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Compares calendar days as yyyyMMdd strings, so a user who last logged in earlier today
        // is not logged in again; for example 20240105 against 20240105 returns, while 20240104
        // against 20240105 goes on.
        if (lastLogin != null && dayFormat.format(new Date()).equals(dayFormat.format(lastLogin)))
            return;

        boolean isAlreadyLogin = AppPreferences.getBoolean("LOGIN_AUTO", false);
        String loginType = AppPreferences.getString("LOGIN_TYPE", "");
        String username = AppPreferences.getString("LOGIN_USER_NAME", "");

        DebugLog2.debugFormat(TAG, "isAutoLogin : %s", isAlreadyLogin);
        DebugLog2.debugFormat(TAG, "loginMethod : %s", loginType);
        DebugLog2.debugFormat(TAG, "userName : %s", username);
        // Runs only when auto-login was turned on and a login type was stored; an empty type
        // leaves the user logged out.
        if (isAlreadyLogin && !loginType.isEmpty()) {
            if (loginType.equalsIgnoreCase("EMAIL")) {
                if (!username.isEmpty()) {
                    // Email re-login needs both the stored user name and password; a missing
                    // password is logged and the login is skipped.
                    String password = AppPreferences.getString("LOGIN_PWD", "");
                    if (password == null || password.isEmpty()) {
                        DebugLog2.error(TAG, "Login Password is null");
                        return;
                    }
                    DebugLog2.debug(TAG, "Automatically Re-Login Email");
                    AuthenticationHelper.emailLogin(username, password, isAlreadyLogin, this);
                }

            } else if (loginType.equalsIgnoreCase("FACEBOOK")) {
                // Any stored type other than EMAIL or FACEBOOK, compared without case, is handled
                // as a Google login.
                loginWithFacebook();
            } else {
                loginWithGoogle();
            }
        }
    }

    private void handleDeepLink() {
        // Cleared first so that a flag left from a previous launch cannot make later screens think
        // this launch came from a deep link.
        AppPreferences.setBoolean("BOOLEAN_APP_START_FROM_DEEPLINK", false);
        // Deferred links are only fetched on the first run; later launches go straight to
        // proceedToMain.
        if (AppPreferences.getBoolean("BOOLEAN_FIRST_TIME_RUN", true)) {
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    if (appLinkData != null) {
                        Uri targetUri = appLinkData.getTargetUri();
                        DebugLog2.errorFormat("Deep_Linking", "TargetUri %s", targetUri != null ? targetUri.toString() : "null");
                        String ref = appLinkData.getRef();

                        // A target URI is saved to preferences, reported to analytics, and opened
                        // directly in MainActivity; this path does not go through
                        // gotoMainActivity, so the first-run flag is not cleared and the
                        // walkthrough is not shown.
                        if (targetUri != null) {
                            AppPreferences.setBoolean("BOOLEAN_APP_START_FROM_DEEPLINK", true);
                            AppPreferences.setString("STRING_FB_DEFERRED_DEEP_LINK", targetUri.toString());
                            DebugLog2.debug("Deep_Linking", "[FB_DEEPLINK], has Deferred DeepLink = " + targetUri.toString());
                            GaWrapper.getInstance().sendEventNoValue("FB_APPLINKDATA", targetUri.toString(), ref == null ? "null" : ref);
                            DebugLog2.debug("Deep_Linking", "ref : " + ref + ", targetUri.toString() : " + targetUri.toString());
                            // The app-link callback may not run on the main thread, so starting
                            // the activity and finishing are moved onto the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(InitActivity.this, MainActivity.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(targetUri);
                                    InitActivity.this.startActivity(intent);
                                    InitActivity.this.finish();
                                }
                            });
                        } else {
                            // Link data with no target URI shows an error dialog; whatever the
                            // user does there, the dialog callback goes on to the normal
                            // main-screen path.
                            InitActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogHelper.showActionDialog(
                                            InitActivity.this,
                                            InitActivity.this.getResources().getString(th.co.godic.lorlelin.R.string.deep_link_ref_error),
                                            InitActivity.this.getResources().getString(th.co.godic.lorlelin.R.string.deep_link_ref_error_message),
                                            InitActivity.this.getResources().getString(th.co.godic.lorlelin.R.string.ok),
                                            null,
                                            null,
                                            false,
                                            new DialogHelper.DialogCallback() {
                                                @Override
                                                public void onResult(int resultCode, Bundle data) {
                                                    proceedToMain();
                                                }
                                            });
                                }
                            });

                        }
                    } else {
                        DebugLog2.debug("Deep_Linking", "appLinkData is null");
                        DebugLog2.debug("Deep_Linking", "[FB_DEEPLINK], No deferred deep link");
                        // No deferred link: continue to the walkthrough or main screen on the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                proceedToMain();
                            }
                        });
                    }
                }
            });
        } else {
            DebugLog2.debug(TAG, "[FB_DEEPLINK], not first run -> igonore check");
            proceedToMain();
        }
    }

    private boolean checkPlayServices() {
        // reset the Play Services alert flag
        AppPreferences.setBoolean("BOOLEAN_DISPLAY_ALERT_ABOUT_GOOGLE_PLAY_SERVICE_IS_MISSING_OR_INVALID", false);

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            // The error dialog is shown only for errors the user can fix; either way false is
            // returned and the chain reports PLAY_SERVICE_UNAVAILABLE.
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 2404).show();
            }
            DebugLog2.error(TAG, "Google PlayService is not available.");
            Crashlytics.logException(new Exception("Google PlayService is not available."));
            return false;
        } else {
            return true;
        }
    }

    private InitResult checkUpdate2(JSONObject updateInfo) {
        // Local build number that the server's version strings are compared against after their
        // dots are removed.
        final String Version_No = "239";
        try {
            if (updateInfo == null) {
                DebugLog2.error(TAG, "checkUpdate(JSONObject versionInfo), versionInfo == null");
                DebugLog.logError(TAG, "checkUpdate versionInfo = null");
                return new InitResult(InitStatus.PRELOAD_FAIL);
            }

            String majorVer;
            String minorVer;

            // Dots are removed before parsing, so "2.4.0" becomes 240 and "2.3.9" becomes 239; a
            // missing key gives 0, which never triggers an update.
            majorVer = updateInfo.optString("majorVersion", "0").replaceAll("[.]", "");
            minorVer = updateInfo.optString("minorVersion", "0").replaceAll("[.]", "");

            DebugLog2.debug(TAG, "checkUpdate(JSONObject), majorVer: " + majorVer + ", thisVersion: " + Version_No);
            DebugLog2.debug(TAG, "checkUpdate(JSONObject), minorVer: " + minorVer + ", thisVersion: " + Version_No);

            // A non-numeric value throws NumberFormatException here and ends in PRELOAD_FAIL.
            int major = Integer.parseInt(majorVer);
            int minor = Integer.parseInt(minorVer);

            // The major value is checked first, so it takes priority: major 240 gives
            // MANDATORY_UPDATE even if minor is also higher; major 239 with minor 240 gives
            // OPTIONAL_UPDATE; both at 239 or below give PRELOAD_SUCCESS.
            if (major > Integer.parseInt(Version_No)) {
                return new InitResult(InitStatus.MANDATORY_UPDATE);
            } else if (minor > Integer.parseInt(Version_No)) {
                return new InitResult(InitStatus.OPTIONAL_UPDATE);
            }

            return new InitResult(InitStatus.PRELOAD_SUCCESS);

        } catch (NumberFormatException e) {
            DebugLog2.error(TAG, "Version No is invalid: " + e.getLocalizedMessage());
            DebugLog.logException(e);
        } catch (Exception e) {
            DebugLog2.error(TAG, "Exception: " + e.getLocalizedMessage());
            DebugLog.logException(e);
        }

        // Reached only after an exception has been logged.
        return new InitResult(InitStatus.PRELOAD_FAIL);

    }

    private Response<JsonObject> downloadPreloadData() {
        Response<JsonObject> preloadDataResponse = null;
        try {
            // Runs the Retrofit call synchronously on the calling thread; in this class that is
            // the io scheduler thread used for handlePreloadResponse. An I/O failure gives null,
            // which loadPreloadData turns into PRELOAD_FAIL.
            preloadDataResponse = ApiHelper.getInstance().getPreloadDataCall().execute();
        } catch (IOException e) {
            DebugLog2.errorWithException(TAG, "Failed downloading preload data", e);
            DebugLog.logError(TAG, e.getMessage());
            return null;
        }
        return preloadDataResponse;
    }

    private InitResult loadPreloadData() {
        // Preload JSON that is already present counts as success without another download.
        if (PreloadData.getInstance().getPreloadJson() != null) {
            return new InitResult(InitStatus.PRELOAD_SUCCESS);
        }

        // A non-null response is parsed whatever its HTTP code; parsePreloadResponse decides
        // success from the status code inside the body.
        Response<JsonObject> preloadDataResponse = downloadPreloadData();
        if (preloadDataResponse != null) {
            InitResult initResult = parsePreloadResponse(preloadDataResponse);
            return initResult;
        }
        return new InitResult(InitStatus.PRELOAD_FAIL);
    }

    private void gotoMainActivity() {
        DebugLog2.debug(TAG, "gotoMainActivity()");
        // The first run clears the flag and shows the walkthrough, handing it a copy of the
        // launching intent so its extras and data are kept; later runs go straight to MainActivity
        // with the same intent.
        if (AppPreferences.getBoolean("BOOLEAN_FIRST_TIME_RUN", true)) {
            AppPreferences.setBoolean("BOOLEAN_FIRST_TIME_RUN", false);
            startActivity(new Intent(getIntent()).setClass(this, WorkThroughActivity.class));
        } else {
            MainActivity.launch(this, getIntent());
        }
        finish();
    }

    /**
     * Shows the Play Services alert at most once for each Play Services check, because
     * checkPlayServices resets the flag; after that, each further advertising-id failure
     * resubscribes at once with no dialog.
     */
    private synchronized void showPlayServiceAlert() {
        if (!AppPreferences.getBoolean("BOOLEAN_DISPLAY_ALERT_ABOUT_GOOGLE_PLAY_SERVICE_IS_MISSING_OR_INVALID", false)) {
            AlertDialogWrapper alertDialog = new AlertDialogWrapper(InitActivity.this, th.co.godic.lorlelin.R.string.play_services_missing);
            alertDialog.setButton(th.co.godic.lorlelin.R.string.ok_uppercase, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initObservable.subscribe(InitActivity.this);
                }
            });
            alertDialog.show(this);
            AppPreferences.setBoolean("BOOLEAN_DISPLAY_ALERT_ABOUT_GOOGLE_PLAY_SERVICE_IS_MISSING_OR_INVALID", true);
        } else {
            // The alert has already been shown in this cycle, so the chain is simply run again.
            initObservable.subscribe(InitActivity.this);
        }
    }

    private InitResult parsePreloadResponse(Response<JsonObject> response) {
        String returned_result = response.body().toString();
        DebugLog2.debug(TAG, returned_result);
        try {
            JSONObject result_json = new JSONObject(returned_result);
            // Only a status code of 200 inside the body counts as success; any other code,
            // including a missing one which reads as 0, gives PRELOAD_FAIL.
            if (result_json.optJSONObject("status").optInt("code") == 200) {
                JSONObject responeJsonResult = result_json.optJSONObject("response");
                // Copies each top-level entry of "response" into PreloadData, keeping JSON
                // objects, arrays, strings and int values; values of any other type, such as
                // booleans or non-int numbers, are not copied.
                Iterator<String> keyIt = responeJsonResult.keys();
                while (keyIt.hasNext()) {
                    String key = keyIt.next();
                    if ((responeJsonResult.get(key)) instanceof JSONObject) {
                        PreloadData.getInstance().setPreloadJson(key, responeJsonResult.optJSONObject(key));
                    } else if ((responeJsonResult.get(key)) instanceof JSONArray) {
                        PreloadData.getInstance().setPreloadJson(key, responeJsonResult.optJSONArray(key));
                    } else if ((responeJsonResult.get(key)) instanceof String) {
                        PreloadData.getInstance().setPreloadJson(key, responeJsonResult.optString(key));
                    } else if ((responeJsonResult.get(key)) instanceof Integer) {
                        PreloadData.getInstance().setPreloadJson(key, Integer.valueOf(responeJsonResult.optInt(key)));
                    }
                }
                return new InitResult(InitStatus.PRELOAD_SUCCESS);
            } else {
                return new InitResult(InitStatus.PRELOAD_FAIL);
            }
        } catch (JSONException e) {
            DebugLog2.error(TAG, "notice info data is unable to be converted to JSONObject: " + e.getLocalizedMessage());
            DebugLog.logException(e);
        }

        return new InitResult(InitStatus.PRELOAD_FAIL);
    }

    private Observable<InitResult> initPreloadAndAdObservable() {
        startGcmService();
        // zip waits until both preload and home have emitted, then merges them into one result:
        // both successful gives INIT_SUCCESS, a good preload with failed home gives the home
        // result, and any other preload result, such as a failure, an update status or
        // SERVER_BUSY, is passed on unchanged.
        return Observable.zip(initPreloadObservable(), initHomeObservable(), new BiFunction<InitResult, InitResult, InitResult>() {
            @Override
            public InitResult apply(InitResult initResultPr, InitResult initResultHome) throws Exception {
                DebugLog2.debugFormat(TAG, "handleAdvertisingInitSuccess ->\n%s\n%s", initResultPr.toString(), initResultHome.toString());
                if (initResultPr.status == InitStatus.PRELOAD_SUCCESS) {
                    if (initResultHome.status == InitStatus.HOME_SUCCESS)
                        return new InitResult(InitStatus.INIT_SUCCESS);
                    else
                        return initResultHome;
                } else {
                    if (initResultPr.status == InitStatus.MANDATORY_UPDATE || initResultPr.status == InitStatus.OPTIONAL_UPDATE)
                        return initResultPr;
                    else
                        return initResultPr;
                }
            }
        });
    }

    private void handleGoogleSignIn(GoogleSignInResult result) {
        // Only a successful result that carries an ID token leads to a server login; a missing
        // token or a failed result clears the session.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String googlePlusToken = acct != null ? acct.getIdToken() : null;
            DebugLog2.debugFormat(TAG, "onActivityResult: google+ token present: %s", googlePlusToken != null);
            if (googlePlusToken != null) {
                DebugLog2.debug(TAG, "Automatically Re-Login Google+");
                // The fetch time and token are saved before the server call so the next launch has
                // them even if this login fails.
                AppPreferences.setString("TOKEN_FETCH_TIME", DateUtil.getTodayDate());
                AppPreferences.setString("GOOGLE_TOKEN", googlePlusToken);
                AuthenticationHelper.googleLogin(googlePlusToken, acct.getDisplayName(), InitActivity.this);

            } else {
                DebugLog2.error(TAG, "onActivityResult: googlePlusToken is null");
                AuthenticationHelper.clearSession();
            }

        } else {
            DebugLog2.error(TAG, "onActivityResult: fail");
            DebugLog.logInfo(TAG, "onActivityResult -> GoogleSignInResult: %s",  result != null ? String.valueOf(result.isSuccess()) : "null");
            AuthenticationHelper.clearSession();
        }
    }

    private InitResult handleHomeData(HomeTabData result) {
        // A null body or one without a response part counts as a home failure, and nothing is
        // cached.
        if (result == null || result.response == null) {
            return new InitResult(InitStatus.HOME_FAIL);
        }
        HomeTabData.getInstance().setHomeData(result);
        return new InitResult(InitStatus.HOME_SUCCESS);
    }

    private void handleLoginResult(LoginData data, Integer loginType) {
        // Only codes from 200 to 299 count as success; type 0 (email) stores member info with
        // false and the two social types store it with true, before any pending login is resumed.
        if (data != null && data.code != null && data.code >= 200 && data.code < 300) {
            DebugLog2.debugFormat(TAG, "Login Success LoginType = %s", loginType);
            if (loginType == 1 || loginType == 2)
                PreloadData.getInstance().setMemberInfo(LoginEntry.toJson(data.entries), true);
            else
                PreloadData.getInstance().setMemberInfo(LoginEntry.toJson(data.entries), false);
            AuthenticationHelper.resumePendingLogin();
        }
    }

    private InitResult handlePreloadResponse(JsonObject responseBody) {
        JSONObject jsonResult;
        JSONObject jsonStatus;

        // Each failure below returns PRELOAD_FAIL, which feeds the shared retry counter through
        // onNext.
        if (responseBody == null) {
            return new InitResult(InitStatus.PRELOAD_FAIL);
        }
        String responseString = responseBody.toString();

        DebugLog2.debug(TAG, responseString);
        try {
            // A missing "status" object throws in getJSONObject and returns PRELOAD_FAIL; a
            // missing "response" gives null and fails in the next check.
            jsonResult = (new JSONObject(responseString)).optJSONObject("response");
            jsonStatus = (new JSONObject(responseString)).getJSONObject("status");
        } catch (JSONException e) {
            DebugLog2.error(TAG, e.getMessage());
            DebugLog.logException(e);
            return new InitResult(InitStatus.PRELOAD_FAIL);
        }

        if (jsonResult == null) {
            DebugLog.logError(TAG, "PreloadJsonResponse is null.");
            return new InitResult(InitStatus.PRELOAD_FAIL);

        }
        if (jsonStatus == null) {
            DebugLog.logError(TAG, "PreloadJsonResponse's Status is null.");
            return new InitResult(InitStatus.PRELOAD_FAIL);
        }

        if (jsonStatus.has("code")) {
            long code = jsonStatus.optLong("code");
            boolean hasStaticUrl = jsonResult.has("staticUrl");
            // Code 500 together with a staticUrl in the response switches to loadPreloadData,
            // which reuses preload JSON already in memory or downloads and parses it through a
            // separate call.
            if (code == 500 && hasStaticUrl) {
                if (hasStaticUrl) {
                    return loadPreloadData();
                }
            } else {
                // Any other non-200 code with a non-blank message becomes SERVER_BUSY with the
                // trimmed text; a non-200 code without a message falls through to the validation
                // below.
                if (code != 200) {
                    String message = null;
                    if (jsonStatus.has("message")) {
                        message = jsonStatus.optString("message");
                    }
                    if (message != null && message.trim().length() > 0) {
                        //show custom message
                        String customMessage = message.trim();
                        return new InitResult(InitStatus.SERVER_BUSY, customMessage);
                    }
                }
            }
        }

        //check for data validity
        if (!jsonResult.has("appMenuLink")) {
            // appMenuLink is the required field; a response without it is rejected before anything
            // is stored.
            DebugLog2.error(TAG, "mPreloadData's response does NOT have \"appMenuLink\"");
            return new InitResult(InitStatus.PRELOAD_FAIL);
        }

        // Stored before the member-info and validation steps, because both read it back from
        // PreloadData.
        PreloadData.getInstance().setPreloadJson(this, jsonResult);


        //if there is no preload data for login in previous launching
        if (PreloadData.getInstance().getMemberInfo() == null) {
            {
                // Member info from the server is used only when none is held yet and isAuthYn is
                // exactly "Y"; a missing memberInfo or isAuthYn throws JSONException, which is
                // logged while the preload still goes on.
                synchronized (PreloadData.getInstance()) {
                    try {
                        if (jsonResult.getJSONObject("memberInfo") != null) {
                            if (jsonResult.getJSONObject("memberInfo").getString("isAuthYn").equals("Y")) {
                                JSONObject memberInfo = jsonResult.getJSONObject("memberInfo");
                                PreloadData.getInstance().setMemberInfo(memberInfo, false);
                            }
                        }

                    } catch (JSONException e) {
                        DebugLog2.errorFormat(TAG, "handlePreloadDataResponse->Cannot get JSONObject\n%s", e.getMessage());
                        DebugLog.logError(TAG, "handlePreloadDataResponse->Cannot get JSONObject\n%s", e.getMessage());
                    }
                }
            }
        }

        // Validation runs on what PreloadData now holds; if it fails, the raw response is not
        // saved to preferences.
        if (!PreloadData.getInstance().isDataValidate()) {
            DebugLog2.error(TAG, "mPreloadData failed to be validated");
            DebugLog.logException("Preload Data is not validate");
            return new InitResult(InitStatus.PRELOAD_FAIL);
        }
        // Only validated data reaches storage, as the raw response string.
        PreloadData.getInstance().saveToSharedPreference(responseString);
        try {
            // The first intro entry's image URL is saved for the next launch's splash, handed to
            // SplashLoadService along with its last path segment as a name, and pre-fetched by
            // Picasso to warm its cache. Any error here is logged and does not affect the success
            // result.
            if (PreloadData.getInstance().getPreloadJson().has("intro") && PreloadData.getInstance().getPreloadJson().getJSONArray("intro") != null) {
                JSONObject imageResponse = PreloadData.getInstance().getPreloadJson().getJSONArray("intro").getJSONObject(0);
                if (imageResponse.has("image")) {
                    final String imageUrl = imageResponse.getString("image");
                    AppPreferences.setString("SPLASH_IMAGE_URL", imageUrl);
                    startService(new Intent(this, SplashLoadService.class).putExtra("SPLASH_NAME", Uri.parse(imageUrl).getLastPathSegment()).putExtra("SPLASH_LINK", imageUrl));
                    Picasso.with(this)
                            .load(imageUrl)
                            .fetch();
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        return new InitResult(InitStatus.PRELOAD_SUCCESS);
    }

    @SuppressLint("HardwareIds")
    private InitResult fetchAdvertisingId() {
        // A cached id returns at once, so retries after later failures do not fetch it again.
        if (advertisingId != null && advertisingId.length() > 0)
            return new InitResult(InitStatus.ADVERTISING_ID_SUCCESS, advertisingId);

        // The stored id is removed first, so a fetch that fails leaves no id from an earlier run
        // in preferences.
        AppPreferences.remove("ADS_ID");

        String ads_id = null;
        try {
            // Play Services does not allow this call on the main thread, which is why
            // initAdvertisingObservable subscribes on the io scheduler.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            if (adInfo != null) {
                ads_id = adInfo.getId();
                DebugLog2.debug(TAG, "ADID value: " + ads_id);
                // An empty id is a failure: ADVERTISING_ID_FAIL leads to the Play Services alert
                // and a resubscription.
                if (ads_id == null || ads_id.trim().length() <= 0) {
                    Crashlytics.logException(new Exception("Advertiser Id is empty"));
                    return new InitResult(InitStatus.ADVERTISING_ID_FAIL);
                }

                advertisingId = ads_id;
                AppPreferences.setString("ADS_ID", advertisingId);
                HCookieManager.getInstance().setCookie("advertiser_id", ads_id.trim());
                boolean isDontTrack = adInfo.isLimitAdTrackingEnabled();
                DebugLog2.debug(TAG, "ADID isDontTrack: " + isDontTrack);
                // The two cookies hold opposite values: with ad tracking limited,
                // advertiser_tracking_enabled is "0" and lat is "1"; otherwise "1" and "0".
                HCookieManager.getInstance().setCookie("advertiser_tracking_enabled", isDontTrack ? "0" : "1");
                HCookieManager.getInstance().setCookie("lat", (isDontTrack) ? "1" : "0");
                HCookieManager.getInstance().setCookie("os_version", Build.VERSION.RELEASE);
                HCookieManager.getInstance().setCookie("os_type", "android");
                HCookieManager.getInstance().setCookie("sdk_version", "ShopApp-sdk-a-v" + "1.14.0");
                HCookieManager.getInstance().setCookie("bundleid", getPackageName());
            } else {
                // With no ad info, the device's ANDROID_ID is used as the id and tracking is
                // reported as limited; this path still ends in ADVERTISING_ID_SUCCESS.
                advertisingId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).trim();
                AppPreferences.setString("ADS_ID", advertisingId);
                HCookieManager.getInstance().setCookie("advertiser_id", advertisingId);
                HCookieManager.getInstance().setCookie("advertiser_tracking_enabled", "0");
                HCookieManager.getInstance().setCookie("lat", "1");
                HCookieManager.getInstance().setCookie("os_version", Build.VERSION.RELEASE);
                HCookieManager.getInstance().setCookie("os_type", "android");
                HCookieManager.getInstance().setCookie("sdk_version", "ShopApp-sdk-a-v1.14.0");
                HCookieManager.getInstance().setCookie("bundleid", getPackageName());

                DebugLog.setCrashKey("advertiser_id", advertisingId);

                // Logged to Crashlytics as a non-fatal exception while init goes on.
                Crashlytics.logException(new Exception("Advertiser Id is null"));
            }
        } catch (IOException e) {
            // Each of these four exceptions is logged and returns ADVERTISING_ID_FAIL.
            DebugLog2.error(TAG, "ADID, IOException: " + e.getLocalizedMessage());
            Crashlytics.logException(e);
            return new InitResult(InitStatus.ADVERTISING_ID_FAIL);
        } catch (GooglePlayServicesNotAvailableException e) {
            DebugLog2.error(TAG, "ADID, GooglePlayServicesNotAvailableException: " + e.getLocalizedMessage());
            Crashlytics.logException(e);
            return new InitResult(InitStatus.ADVERTISING_ID_FAIL);
        } catch (IllegalStateException e) {
            DebugLog2.error(TAG, "ADID, IllegalStateException: " + e.getLocalizedMessage());
            Crashlytics.logException(e);
            return new InitResult(InitStatus.ADVERTISING_ID_FAIL);
        } catch (GooglePlayServicesRepairableException e) {
            DebugLog2.error(TAG, "ADID, GooglePlayServicesRepairableException: " + e.getLocalizedMessage());
            Crashlytics.logException(e);
            return new InitResult(InitStatus.ADVERTISING_ID_FAIL);
        }


        return new InitResult(InitStatus.ADVERTISING_ID_SUCCESS, advertisingId);
    }

    private Observable<InitResult> initAdvertisingObservable() {
        // defer plus fromCallable run fetchAdvertisingId again on each subscription, so
        // resubscribing from a retry dialog repeats it, served from the cache once it has
        // succeeded. The work runs on io and the result is delivered on the main thread.
        return Observable
                .defer(new Callable<Observable<InitResult>>() {
                    @Override
                    public Observable<InitResult> call() {
                        return Observable.fromCallable(new Callable<InitResult>() {
                            @Override
                            public InitResult call() {
                                return fetchAdvertisingId();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<InitResult> initHomeObservable() {
        // Checked when the observable is built, not when it is subscribed: home data already
        // cached gives HOME_SUCCESS without a network call.
        if (HomeTabData.getInstance() != null && HomeTabData.getInstance().response != null) return Observable.just(new InitResult(InitStatus.HOME_SUCCESS));
        // A fetched body goes through handleHomeData, which caches it in HomeTabData only when it
        // has a response part.
        return ApiHelper.getInstance().getHomeTabObs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<HomeTabData, ObservableSource<InitResult>>() {
                    @Override
                    public ObservableSource<InitResult> apply(final HomeTabData responseBody) throws Exception {
                        return Observable.fromCallable(new Callable<InitResult>() {
                            @Override
                            public InitResult call() {
                                return handleHomeData(responseBody);
                            }
                        });
                    }
                });
    }

    // apply the language id when the current language differs from it
    private void ensureLocaleSet() {
        // Applied only when the stored language id differs from the current one, so no change is
        // made when they already match.
        if (!LocaleUtil.getLanguageId().equals(LocaleUtil.getCurrentLanguage(this))) {
            LocaleUtil.setLanguage(this, LocaleUtil.getLanguageId());
        }
    }

    private void restartPlayServiceCheck() {
        // The status is cleared before the new check, so onStart does not act on a status left
        // from the previous attempt.
        this.initStatus = null;
        // The check runs on the main thread because checkPlayServices may show an error dialog;
        // defer makes it run at subscription time and not when the observable is built.
        checkPlayServiceObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    private void startInit() {
        // Chains the advertising-id step into the preload and home zip. initPreloadAndAdObservable
        // runs inside the flatMap, so each successful id emission, including each one after a
        // resubscription, also starts the GCM service again and checks the home cache again.
        initObservable = initAdvertisingObservable()
                .flatMap(new Function<InitResult, ObservableSource<InitResult>>() {
                    @Override
                    public ObservableSource<InitResult> apply(InitResult initResult) throws Exception {
                        // A failed id does not reach the network steps; it is turned into one
                        // ADVERTISING_ID_FAIL, which onNext turns into the Play Services alert.
                        if (initResult.status == InitStatus.ADVERTISING_ID_SUCCESS) {
                            return initPreloadAndAdObservable();
                        } else {
                            return (Observable.just(new InitResult(InitStatus.ADVERTISING_ID_FAIL)));
                        }
                    }
                });
        // Subscribing starts the whole sequence; every later resubscribe from a dialog repeats it
        // from the advertising-id step.
        initObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this);

    }

    private boolean isAlreadyRunning() {
        // check first if it's already running
        if (PreloadData.getInstance().getPreloadJson() == null) {
            // clear old data
            clearPreloadData();
            // No preload JSON yet, so this is a fresh start; clearPreloadData has also removed the
            // splash callback and reset stored preload data.
            return false;
        }

        DebugLog2.info(TAG, "onCreate(), preload JSON already existed, it means already running !!!");
        return true;
    }

    private Observable<InitResult> checkPlayServiceObservable() {
        // Evaluated on each subscription, so every restart of the check asks Play Services again.
        return Observable.defer(new Callable<ObservableSource<InitResult>>() {
            @Override
            public ObservableSource<InitResult> call() throws Exception {
                if( checkPlayServices()) {
                    return Observable.just(new InitResult(InitStatus.PLAY_SERVICE_AVAILABLE));
                } else {
                    return Observable.just(new InitResult(InitStatus.PLAY_SERVICE_UNAVAILABLE));
                }
            }
        });
    }

    private Observable<InitResult> initPreloadObservable() {
        // Three steps in order: handle the preload body, check for an update only when it
        // succeeded, then start auto-login whatever the result is, passing the result on
        // unchanged.
        return ApiHelper.getInstance().getPreloadData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<JsonObject, ObservableSource<InitResult>>() {
                    @Override
                    public ObservableSource<InitResult> apply(final JsonObject response) throws Exception {
                        DebugLog2.debug(TAG, "initPreloadObservable -> 1st flatMap");
                        return Observable.fromCallable(new Callable<InitResult>() {
                            @Override
                            public InitResult call() {
                                // handlePreloadResponse may make a synchronous network call
                                // through loadPreloadData, so this callable is subscribed on io.
                                return handlePreloadResponse(response);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .flatMap(new Function<InitResult, ObservableSource<InitResult>>() {
                    @Override
                    public ObservableSource<InitResult> apply(final InitResult initResult) throws Exception {
                        // A non-success result skips the update check and is passed on unchanged;
                        // a success is replaced by checkUpdate2's verdict, which reads updateInfo
                        // from the data just stored.
                        DebugLog2.debugFormat(TAG, "initPreloadObservable -> 2nd flatMap -> check update ->\n%s", initResult.toString());
                        // check update if no error
                        return Observable
                                .just(
                                        initResult.status == InitStatus.PRELOAD_SUCCESS ?
                                                checkUpdate2(PreloadData.getInstance().getPreloadJson().optJSONObject("updateInfo")) : initResult
                                );
                    }
                })
                .flatMap(new Function<InitResult, ObservableSource<InitResult>>() {
                    @Override
                    public ObservableSource<InitResult> apply(InitResult initResult) throws Exception {
                        DebugLog2.debug(TAG, "initPreloadObservable -> 3rd flatMap -> initAutoLogin");
                        // Auto-login runs on every pass through the chain, including retries;
                        // autoLogin itself skips users who already logged in earlier the same day.
                        autoLogin();
                        return Observable.just(initResult);
                    }
                });
    }

    private void sendInitEvent() {
        RakeHelper.getInstance().sendEvent(16);
    }

    private void showSplashScreen() {
        setContentView(th.co.godic.lorlelin.R.layout.activity_splash);
        splashContainer = (ViewGroup) findViewById(th.co.godic.lorlelin.R.id.splash_container);
        ImageView splashImage = (ImageView) findViewById(th.co.godic.lorlelin.R.id.splash_image);
        ImageView splashLogoImage = (ImageView) findViewById(th.co.godic.lorlelin.R.id.splash_logo_image);
        // The splash image is the URL saved by handlePreloadResponse during an earlier launch, so
        // the first launch has none and keeps the default logo.
        boolean hasSplashImage = loadSplashImage(splashImage);

        if (hasSplashImage) {
            DebugLog2.debug(TAG, "use image");
            splashImage.setVisibility(View.VISIBLE);
            splashLogoImage.setVisibility(View.GONE);
        } else {
            DebugLog2.error(TAG, "no splash image");
        }
    }

    private boolean isMinorUpdateShownToday() {
        Calendar now = Calendar.getInstance();

        // Both dates are yyyyMMdd strings in Locale.US, so equal strings mean the same calendar
        // day; a missing stored date gives false.
        String dateForToday = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now.getTime());
        String lastDateShownMinorUpdate = AppPreferences.getString("STRING_LAST_DATE_SHOW_MINOR_UPDATE", null);

        return lastDateShownMinorUpdate != null && dateForToday.equals(lastDateShownMinorUpdate);
    }

    private void proceedToMain() {
        // Single entry point for leaving the splash; every non-deep-link path ends here.
        gotoMainActivity();
    }

    private void loginWithFacebook() {
        // Both values default to empty, so a user who never stored a fetch time is only logged and
        // gets no login attempt.
        String facebookTokenFetchedTime = AppPreferences.getString("TOKEN_FETCH_TIME", "");
        String facebookAccessToken = AppPreferences.getString("FACEBOOK_TOKEN", "");
        Date today = new Date();
        Date lastLoggedInWithFacebook = null;

        if (!facebookTokenFetchedTime.isEmpty()) {
            try {
                lastLoggedInWithFacebook = DateUtil.parseDate(facebookTokenFetchedTime);
            } catch (Exception e) {
                DebugLog2.errorFormat(TAG, "LoginFaceBook -> %s", e.getMessage());
                lastLoggedInWithFacebook = null;
            }
        }

        if (lastLoggedInWithFacebook != null) {
            // Integer division by 86,400,000 ms gives whole days, rounded down: 60 days and 3
            // hours gives 60, while 59 days and 23 hours gives 59.
            long timeInDays = (today.getTime() - lastLoggedInWithFacebook.getTime()) / (24 * 60 * 60 * 1000);
            // Tokens fetched 60 or more days ago are refreshed first; a successful refresh saves
            // the new token and time and then logs in, while a null session or a failed refresh
            // clears the session.
            if (timeInDays > 59) {
                AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                    @Override
                    public void OnTokenRefreshed(AccessToken session) {
                        if (session != null) {
                            AccessToken.setCurrentAccessToken(session);
                            String token = session.getToken();
                            AppPreferences.setString("TOKEN_FETCH_TIME", DateUtil.getTodayDate());
                            AppPreferences.setString("FACEBOOK_TOKEN", token);
                            AuthenticationHelper.facebookLogin(token, InitActivity.this);
                        } else {
                            DebugLog2.error(TAG, "Failed Refreshing Facebook Token. Clearing user's data.");
                            AuthenticationHelper.clearSession();
                        }
                    }

                    @Override
                    public void OnTokenRefreshFailed(FacebookException exception) {
                        DebugLog2.errorFormat(TAG, "OnFacebookTokenRefreshFailed: %s", exception.getMessage());
                        AuthenticationHelper.clearSession();
                    }
                });
            } else {
                // A newer token is reused from the SDK's current token; an expired one clears the
                // session.
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (token != null) {
                    if (!token.isExpired()) {
                        DebugLog2.debug(TAG, "Automatically Re-Login Facebook");
                        AccessToken.setCurrentAccessToken(token);
                        AuthenticationHelper.facebookLogin(token.getToken(), this);
                    } else {
                        DebugLog2.error(TAG, "facebookAccessToken is expired. Clearing user's data.");
                        AuthenticationHelper.clearSession();
                    }
                } else {
                    DebugLog2.error(TAG, "facebookAccessToken is null");
                    // With no current SDK token, the stored token string is sent as it is; if none
                    // is stored either, nothing happens.
                    if (!facebookAccessToken.isEmpty()) {
                        DebugLog2.error(TAG, "Using The Old Token, which could be already expired");
                        AuthenticationHelper.facebookLogin(facebookAccessToken, this);
                    }
                }
            }

        } else {
            DebugLog2.error(TAG, "You have never logged-in with Facebook before");
        }
    }

    private void loginWithGoogle() {
        // Built once and reused; onStop disconnects it but leaves the field set.
        if (googleApiClient == null)
            googleApiClient = AuthenticationHelper.buildGoogleApiClient(this);

        // Skips the attempt while a connection is open or opening, so repeated auto-login passes
        // do not start overlapping sign-ins.
        if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
            // A silent sign-in may finish at once from cached credentials; otherwise the result
            // arrives later through the callback, and both paths end in handleGoogleSignIn.
            OptionalPendingResult<GoogleSignInResult> silentLogin = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
            if (silentLogin.isDone()) {
                handleGoogleSignIn(silentLogin.get());
            } else {
                silentLogin.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(GoogleSignInResult result) {
                        handleGoogleSignIn(result);
                    }
                });
            }
        }
    }

    //region Update Dialog
    private void showMandatoryUpdateDialog() {
        // Cannot be dismissed, and both buttons exit the app; the update button opens the store
        // before exiting.
        new AlertDialog.Builder(this)
                .setIcon(th.co.godic.lorlelin.R.drawable.elevenst_icon)
                .setMessage(th.co.godic.lorlelin.R.string.error_optional_update)
                .setCancelable(false)
                .setPositiveButton(th.co.godic.lorlelin.R.string.get_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openUpdateStore();
                        AppExitHelper.exit(InitActivity.this);
                    }
                })
                .setNegativeButton(th.co.godic.lorlelin.R.string.str_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppExitHelper.exit(InitActivity.this);
                    }
                })
                .show();
    }

    private void showOptionalUpdateDialog() {
        // Shown at most once a day; on a later run the same day the dialog is skipped and startup
        // goes on with deep-link handling.
        if (isMinorUpdateShownToday()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleDeepLink();
                }
            });
            return;
        }

        // save the date when the minor update dialog was shown
        Calendar now = Calendar.getInstance();
        // The date is saved before the dialog opens, so it counts as shown even if the app is
        // closed without pressing a button.
        AppPreferences.setString(
                "STRING_LAST_DATE_SHOW_MINOR_UPDATE",
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(now.getTime())
        );

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(th.co.godic.lorlelin.R.drawable.elevenst_icon);
        builder.setMessage(getResources().getString(th.co.godic.lorlelin.R.string.error_optional_update));
        builder.setCancelable(false);
        builder.setPositiveButton(th.co.godic.lorlelin.R.string.get_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openUpdateStore();
                AppExitHelper.exit(InitActivity.this);
            }
        });
        // Cancel continues startup; the update button opens the store and then exits.
        builder.setNegativeButton(th.co.godic.lorlelin.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleDeepLink();
                    }
                });
            }
        });

        builder.show();
    }
    //endregion

    private void startGcmService() {
        // Started from initPreloadAndAdObservable, so it runs again each time the chain reaches
        // the preload step.
        Intent gcmIntent = new Intent(InitActivity.this, GCMRegistrationIntentService.class);
        startService(gcmIntent);
    }

    public void clearPreloadData() {
        // splashContainer is only set once showSplashScreen has run, so it is checked for null.
        if (splashContainer != null) {
            splashContainer.removeCallbacks(splashRunnable);
        }
        // Resets the shared preload JSON, which is the value isAlreadyRunning checks on each
        // launch.
        PreloadData.getInstance().setPreloadJson(getApplicationContext(), null);
    }

    private void retryDownloadPreload() {
        DebugLog2.debug(TAG, "retryDownloadPreloadData()");
        // The count goes up before the check, so failures 1 and 2 offer a retry and failure 3
        // shows a dialog whose only button exits.
        retryCount++;
        if (retryCount >= 3) {
            showServerBusyDialog(getString(th.co.godic.lorlelin.R.string.default_alert_title), getString(th.co.godic.lorlelin.R.string.preload_fail_cannot_retry), null, null);
            return;
        }
        // Exit ends the app; retry resubscribes to initObservable and runs the whole chain again
        // from the advertising-id step.
        AlertDialogWrapper alertDialog = new AlertDialogWrapper(this, th.co.godic.lorlelin.R.string.preload_fail_retry);
        alertDialog.setButton(th.co.godic.lorlelin.R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog2.debug(TAG, "retry to get Preload data button is clicked");
                // initObservable is set whenever this dialog can appear, because preload results
                // only come from the chain that startInit built.
                initObservable.subscribe(InitActivity.this);
            }
        });
        alertDialog.setNegativeButton(th.co.godic.lorlelin.R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog2.debug(TAG, "exit (do not retry to get Preload data) button is clicked");
                AppExitHelper.exit(InitActivity.this);
            }
        });
        alertDialog.show(this);
    }

    private void retryDownloadHome() {
        DebugLog2.debug(TAG, "retryDownloadHomeData()");
        // Same dialog as a preload retry but without the counter, so home failures can be retried
        // without limit.
        AlertDialogWrapper alertDialog = new AlertDialogWrapper(this, th.co.godic.lorlelin.R.string.preload_fail_retry);
        alertDialog.setButton(th.co.godic.lorlelin.R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog2.debug(TAG, "retry to get Home data button is clicked");
                initObservable.subscribe(InitActivity.this);
            }
        });
        alertDialog.setNegativeButton(th.co.godic.lorlelin.R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog2.debug(TAG, "exit (do not retry to get Home data) button is clicked");
                AppExitHelper.exit(InitActivity.this);
            }
        });
        alertDialog.show(this);
    }

    private void showServerBusyDialog(String title, String message, String fetchMenuErrMessage, String providedErrorMessage) {
        DebugLog2.debug(TAG, "showServerBusyMessageThenExit(" + title + ", " + message + ", " + fetchMenuErrMessage + ", " + providedErrorMessage + ")");
        // Extra text is appended only when both extra messages are present and differ ignoring
        // case; for example "A" and "B" add a blank line followed by "AB".
        if (fetchMenuErrMessage != null && providedErrorMessage != null && !fetchMenuErrMessage.equalsIgnoreCase(providedErrorMessage)) {
            message = message + "\n\n" + fetchMenuErrMessage + providedErrorMessage;
        }

        // Carriage returns are removed so server text with CRLF line ends shows no stray
        // characters.
        if (message != null)
            message = message.replace("\r", "");

        DebugLog2.debug(TAG, "customMessage: " + message);
        // The dialog cannot be cancelled and its only button exits, so startup cannot go on from
        // here.
        AlertDialogWrapper alertDialog = new AlertDialogWrapper(this, title, message);
        alertDialog.setButton(th.co.godic.lorlelin.R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog2.debug(TAG, "exit button is clicked on server busy dialog");
                AppExitHelper.exit(InitActivity.this);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show(this);
    }

    private boolean loadSplashImage(ImageView splashImage) {
        // An empty or missing URL returns false, and showSplashScreen keeps the logo.
        String imageUrl = AppPreferences.getString("SPLASH_IMAGE_URL", null);
        if (!TextUtils.isEmpty(imageUrl)) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Resized to the full display size and center-cropped so the image fills the splash
            // with no letterboxing.
            Picasso.with(this)
                    .load(imageUrl)
                    .resize(size.x, size.y)
                    .centerCrop()
                    .into(splashImage);
            return true;
        }
        return false;
    }

    public void openUpdateStore() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);

        // Expects preload JSON with an updateInfo object; callers reach this only from the update
        // dialogs, which appear only after checkUpdate2 has read a non-null updateInfo.
        String rawData = ValueUtil.toStringOrEmpty(PreloadData.getInstance().getPreloadJson().optJSONObject("updateInfo").optString("androidUpdateUrl"));
        intent.setData(Uri.parse(rawData.equals("") ? "market://details?id=" + getPackageName() : rawData));
        startActivity(intent);
    }

    /**
     * One startup step's outcome; message holds extra text for some statuses, such as the server
     * text for SERVER_BUSY or the id for ADVERTISING_ID_SUCCESS.
     */
    class InitResult {
        InitStatus status;
        /**
         * Null unless the two-argument constructor was used.
         */
        String message;

        InitResult(InitStatus status) {
            this.status = status;
            this.message = null;
        }

        InitResult(InitStatus status, String message) {
            this.status = status;
            this.message = message;
        }

        @Override
        public String toString() {
            return String.format("status: %s\nmessage: %s\n", status.toString(), message);
        }
    }

    /**
     * Outcomes that onNext switches on; success statuses of intermediate steps need no action,
     * while failure, update and final statuses each lead to a dialog or to navigation.
     */
    enum InitStatus {
        PLAY_SERVICE_AVAILABLE, PLAY_SERVICE_UNAVAILABLE,
        ADVERTISING_ID_SUCCESS, ADVERTISING_ID_FAIL,
        PRELOAD_SUCCESS, PRELOAD_FAIL,
        SERVER_BUSY,
        HOME_SUCCESS, HOME_FAIL,
        OPTIONAL_UPDATE, MANDATORY_UPDATE,
        INIT_SUCCESS, INIT_FAIL
    }

}
