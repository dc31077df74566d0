/*
 * Static login and logout helpers: email and social sign-in through ApiHelper, session clearing,
 * and deferred work that needs a logged-in member. requireLogin either runs a task at once or
 * opens LoginActivity and parks the task in pendingLoginAction. resumePendingLogin, called after
 * the login screen returns, runs and clears that task once the member info holds a memNo. Login
 * results reach the caller through LoginCallback. All state sits in static fields and
 * AppPreferences, so every caller shares one pending action.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import skt.tmall.mobile.push.domain.PushSettingRootData;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.LoginActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.login.LoginData;

public class AuthenticationHelper {

    /**
     * Holds only the most recently built chain; each call to loadAfterLogin or requireLogin
     * overwrites it.
     */
    private static Observable<String> loginChain;
    /**
     * Only one task is kept, so a second requireLogin before login completes replaces the first,
     * which then never runs.
     */
    private static Observable pendingLoginAction;
    // Emits the current login state when subscribed
    private static Observable<Boolean> loggedInCheck = Observable.defer(new Callable() {
        @Override
        public Object call() {
            return checkLoggedIn();
        }

        public Observable<Boolean> checkLoggedIn() {
            boolean isLoggedIn = DimenUtil.isMemberLoggedIn();
            return Observable.just(isLoggedIn);
        }
    });

    /**
     * Handle logout request
     *
     * @param url  redirect URL after logout
     * @param page WebView
     */
    public static void loadAfterLogin(final String url, final WebView page, final Observable task,
                                      final Context context) {
        // The emitted login state is not looked at: logout always runs, then the task is
        // subscribed, and the chain ends with an empty string.
        loginChain = loggedInCheck.flatMap(new Function<Boolean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Boolean loggedIn) throws Exception {
                logout(url, page);
                // Resume the waiting task
                if (task != null) {
                    task.subscribe();
                }
                return Observable.just("");
            }
        });
        // Subscribing is what starts the chain; with no scheduler applied, it runs on the calling
        // thread.
        loginChain.subscribe();
    }

    /**
     * Handle logout request
     *
     * @param url  redirect URL after logout
     * @param page WebView
     */
    public static void logout(final String url, final WebView page) {
        // The local session is cleared before the network call, so the app is logged out locally
        // whether or not the push-token request succeeds.
        clearSession();
        AdbrixTracker.trackLogout();
        // Resets the push token on the server; the stored GCM token is removed only when this
        // response is successful.
        final Call<PushSettingRootData> call = ApiHelper.getInstance().setPushTokenDefault(null);
        call.enqueue(new Callback<PushSettingRootData>() {
            @Override
            public void onResponse(Call<PushSettingRootData> call, Response<PushSettingRootData>
                    response) {
                DebugLog2.debug("AuthenticationHelper", "processLogout, success response: " + response
                        .toString());
                if (response.isSuccessful()) {
                    AppPreferences.remove("STRING_GCM_TOKEN_PUSH_KEY_VALUE");
                }
                // Both outcomes redirect the same way: the WebView loads the URL if one was given,
                // otherwise the URL is handled as a deep link.
                if (page != null) {
                    page.loadUrl(url);
                } else {
                    HBComponentManager.getInstance().handleDeepLink(url);
                }
            }

            @Override
            public void onFailure(Call<PushSettingRootData> call, Throwable t) {
                DebugLog2.error("AuthenticationHelper", "processLogout, error response: " + t.getMessage
                        ());
                if (page != null) {
                    page.loadUrl(url);
                } else {
                    HBComponentManager.getInstance().handleDeepLink(url);
                }
            }
        });
        // Runs right after the request is enqueued, without waiting for its response.
        CartCountManager.getInstance().postCountPair(3, 0);
    }

    /**
     * Clear the stored login session
     */
    public static void clearSession() {
        // Clears the in-memory member info and the crash-report member id, then removes the stored
        // login keys, including saved credentials and social tokens.
        PreloadData.getInstance().setMemberInfo(null, null);
        DebugLog.setCrashKey("Member_Id", "");
        AppPreferences.remove("LOGIN_AUTO");
        AppPreferences.remove("LOGIN_USER_NAME");
        AppPreferences.remove("LOGIN_PWD");
        AppPreferences.remove("LOGIN_TYPE");
        AppPreferences.remove("GOOGLE_TOKEN");
        AppPreferences.remove("FACEBOOK_TOKEN");
        AppPreferences.remove("TOKEN_FETCH_TIME");
    }

    /**
     * Continue on pending login action triggered by requireLogin()
     */
    public static void resumePendingLogin() {
        DebugLog2.debug("AuthenticationHelper", "onActivityResult: ");
        // Push settings are requested on every call, even when no member ends up logged in.
        ApiHelper.getInstance().requestPushSettingInfo();
        try {
            // Both the login flag and a memNo in the member info are required before the parked
            // task runs.
            if (DimenUtil.isMemberLoggedIn() && PreloadData.getInstance().getMemberInfo()
                    .has("memNo")) {
                DebugLog2.debug("AuthenticationHelper", "memNo : " + PreloadData.getInstance()
                        .getMemberInfo().getString("memNo"));
                if (pendingLoginAction != null) {
                    // The field is cleared before subscribing, so the action runs at most once,
                    // and a task that the action itself parks is not then wiped.
                    Observable action = pendingLoginAction;
                    pendingLoginAction = null;
                    action.subscribe();
                }
            }
        } catch (JSONException e) {
            DebugLog2.error("AuthenticationHelper", e.getMessage());
            DebugLog.logError("AuthenticationHelper", e.getMessage());
        }
    }

    /**
     * Login task launcher
     *
     * @param task    background task waiting for login
     * @param context activity used to open the login screen
     */
    public static void requireLogin(final Observable task, final Context context) {

        // With a null context nothing happens and the task is dropped.
        if (context != null) {
            loginChain = loggedInCheck.flatMap(new Function<Boolean, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(Boolean loggedIn) throws Exception {
                    // If user is not yet logged in open login screen
                    if (!DimenUtil.isMemberLoggedIn()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // The cast requires context to be an Activity; the screen is started for
                        // result with request code 1, and the task waits for resumePendingLogin.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ((Activity) context).startActivityForResult(intent, 1);
                        pendingLoginAction = task;
                        return Observable.just("");
                    }
                    // If user is already logged in, we can resume this task
                    if (task != null) {
                        task.subscribe();
                    }
                    return Observable.just("");
                }
            });
            loginChain.subscribe();
        }
    }

    public static void facebookLogin(String fb_token, LoginCallback callback) {
        socialLogin(fb_token, "facebook", null, callback);
    }

    public static void googleLogin(String google_token, String google_name, LoginCallback
            callback) {
        socialLogin(google_token, "google+", google_name, callback);
    }

    /**
     * onLoginStart fires before any check, and LOGIN_AUTO is set to true even when the token is
     * empty and no request is made.
     */
    private static void socialLogin(String token, final String provider, final String
            google_name, final LoginCallback callback) {
        if (callback != null)
            callback.onLoginStart();
        AppPreferences.setBoolean("LOGIN_AUTO", true);
        if (token != null && !token.isEmpty()) {
            final Call<LoginData> call = ApiHelper.getInstance().performLogin(token, provider,
                    google_name);
            call.enqueue(new Callback<LoginData>() {
                @Override
                public void onResponse(Call<LoginData> call, Response<LoginData> response) {
                    // Success means a body whose code lies in 200..299; for example, 200 passes
                    // and 300 fails. Only then are the login type, the last-login date and the
                    // cart count updated, while the callback gets the response either way.
                    if (response.body() != null && response.body().code != null && response.body()
                            .code.intValue() >= 200 && response.body().code.intValue() < 300) {
                        AppPreferences.setString("LAST_LOGIN", DateUtil.getTodayDate());
                        // Any provider other than "facebook", compared without case, is stored as
                        // GOOGLE+.
                        if (provider.equalsIgnoreCase("facebook")) {
                            AppPreferences.setString("LOGIN_TYPE", "FACEBOOK");
                            DebugLog2.error("AuthenticationHelper", "onResponse: FACEBOOK");
                        } else {
                            AppPreferences.setString("LOGIN_TYPE", "GOOGLE+");
                            if (google_name != null) {
                                AppPreferences.setString("LOGIN_USER_NAME", google_name);
                            }
                        }
                        CartCountManager.getInstance().postCount(1);
                    }

                    if (callback != null) {
                        callback.onLoginResponse(provider, call, response);
                        callback.onFinish();
                    }
                }

                @Override
                public void onFailure(Call<LoginData> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(provider, call, t);
                        callback.onFinish();
                    }
                }
            });
        } else {
            if (callback != null) {
                // The call argument is null because no request was made.
                callback.onError(provider, null, new Throwable("Token is null"));
                callback.onFinish();
            }
        }
    }

    public static void emailLogin(String email, String pass, boolean auto_login, final
    LoginCallback callback) {
        if (callback != null)
            callback.onLoginStart();
        // Only an empty string is rejected; a null email or password gets past these checks and is
        // sent as is.
        if (email != null && email.isEmpty()) {
            if (callback != null) {
                callback.onError("login", null, new Throwable("Email is empty"));
                callback.onFinish();
            }
            return;
        }
        if (pass != null && pass.isEmpty()) {
            if (callback != null) {
                callback.onError("login", null, new Throwable("Password is empty"));
                callback.onFinish();
            }
            return;
        }

        // Credentials are stored before the request, so they stay saved even when the login fails.
        if (auto_login) {
            saveCredentials(email, pass);
        }

        AppPreferences.setBoolean("LOGIN_AUTO", auto_login);

        final Call<LoginData> call = ApiHelper.getInstance().performEmailLogin(email, pass, auto_login);
        call.enqueue(new Callback<LoginData>() {
            @Override
            public void onResponse(Call<LoginData> call, Response<LoginData> response) {
                if (response.body() != null && response.body().code != null && response.body()
                        .code.intValue() >= 200 && response.body().code.intValue() < 300) {
                    AppPreferences.setString("LOGIN_TYPE", "EMAIL");
                    AppPreferences.setString("LAST_LOGIN", DateUtil.getTodayDate());
                    CartCountManager.getInstance().postCount(1);
                }

                if (callback != null) {
                    callback.onLoginResponse("login", call, response);
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call<LoginData> call, Throwable t) {
                DebugLog2.error("AuthenticationHelper", t.getMessage());
                if (callback != null) {
                    callback.onError("login", call, t);
                    callback.onFinish();
                }
            }
        });
    }

    // Save login information
    private static void saveCredentials(String email, String pass) {
        AppPreferences.setString("LOGIN_USER_NAME", email);
        AppPreferences.setString("LOGIN_PWD", pass);
    }

    public static GoogleApiClient buildGoogleApiClient(final FragmentActivity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("GOOGLE_WEB_CLIENT_ID_PLACEHOLDER")
                .requestServerAuthCode("GOOGLE_WEB_CLIENT_ID_PLACEHOLDER", false)
                .build();

        // Returns null when the client cannot be built
        GoogleApiClient mGoogleApiClient = null;
        try {
            // enableAutoManage ties connecting and disconnecting to the activity's lifecycle; on a
            // connection failure the message is logged and a dialog with cancel and confirm
            // buttons is shown.
            mGoogleApiClient = new GoogleApiClient.Builder(activity).enableAutoManage
                    (activity, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    String errorMessage = connectionResult.getErrorMessage();
                    DebugLog.logInfo("AuthenticationHelper", errorMessage);
                    DebugLog2.warn("AuthenticationHelper", errorMessage);
                    DialogHelper.showActionDialog(activity, activity.getString(R.string.pop_dialog_desc_007), activity.getString(R.string.button_cancel), activity.getString(R.string.button_confirm), null, null, false, null);
                }
            }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        } catch (IllegalStateException e) {
        }
        return mGoogleApiClient;
    }

    /**
     * Every login path calls onLoginStart first and onFinish last, with exactly one of
     * onLoginResponse or onError in between. provider is "facebook", "google+", or "login" for
     * email.
     */
    public interface LoginCallback {
        void onLoginResponse(String provider, Call<LoginData> call, Response<LoginData> response);

        void onError(String provider, Call<LoginData> call, Throwable e);

        void onFinish();

        void onLoginStart();
    }
}
