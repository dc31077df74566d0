/*
 * Drives a settings screen that shows the member's login state, a push notification toggle,
 * language choice, search history removal, customer and call center entries, an update check and a
 * full app reset. initViews inflates and wires the whole layout, onResume refreshes the login rows
 * and fetches push settings, and applyPushSettings stores the server data in pushSettings and
 * binds its boolean item to the single toggle. A toggle change edits that stored data in place and
 * uploadPushSettings sends the whole tree back, and the response is applied again through
 * trackPushSettings. Logout sets logoutPending and hands a URL to a hidden web view, whose client
 * callbacks refresh the views or finish the screen. Login goes through requireLogin, which starts
 * LoginActivity with request code 1 that onActivityResult then handles.
 */
package th.co.lorlelin.app.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import skt.tmall.mobile.push.domain.DataType;
import skt.tmall.mobile.push.domain.PushGroupData;
import skt.tmall.mobile.push.domain.PushItemData;
import skt.tmall.mobile.push.domain.PushSettingRootData;
import skt.tmall.mobile.view.ControlWebView;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.LoginActivity;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;

import com.google.gson.JsonObject;
import unnamed.WebViewSetup;
import unnamed.BaseActivity;
import unnamed.HBComponentManager;
import unnamed.AppConfigManager;
import unnamed.HybridSchemeManager;
import unnamed.DimenUtil;
import unnamed.UserAgentGenerator;
import unnamed.AlertDialogWrapper;
import unnamed.ValueUtil;
import unnamed.WebViewCleaner;
import unnamed.UrlUtils;
import unnamed.AdbrixTracker;
import unnamed.ApiHelper;
import unnamed.AuthenticationHelper;
import unnamed.ServerHost;
import unnamed.RecentSearchManager;
import unnamed.DimenUtil;
import unnamed.DebugLog;
import unnamed.AppPreferences;
import unnamed.LocaleUtil;
import unnamed.DebugLog2;

public class SettingActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";

    private TextView memberNameView;
    private Button loginButton;
    private ViewGroup progressContainer;
    private TextView loginStatusView;
    private View notificationToggle;
    private TextView callCenterView;

    /**
     * Hidden web view inflated by setupWebView; logout hands it to AuthenticationHelper. onPause
     * releases it and sets it to null only when the activity is finishing, so it stays usable
     * while the screen is merely backgrounded.
     */
    private ControlWebView webView = null;

    /**
     * Set by logout before the logout URL is handed to the web view, and never cleared here. While
     * it is true, every updateLoginView call ends by closing this screen, and onPageStarted calls
     * updateLoginView whenever a main URL starts loading.
     */
    private boolean logoutPending = false;

    /**
     * defer builds a new inner Observable for each subscriber, so the login state is read when
     * requireLogin subscribes and not when the activity object is created.
     */
    public Observable<Boolean> loginCheck = Observable.defer(new Callable() {
        @Override
        public Object call() {
            return checkLoggedIn();
        }

        public Observable<Boolean> checkLoggedIn() {
            return Observable.just(DimenUtil.isMemberLoggedIn());
        }
    });

    /**
     * Rebuilt and subscribed on every requireLogin call, so each call replaces the previous chain
     * held here.
     */
    public Observable<String> loginFlow;

    /**
     * Last push settings tree applied from the server. uploadPushSettings serialises this object
     * and reads its push key, so it must be non-null before any upload. The toggle listener that
     * triggers uploads is only attached after applyPushSettings has set it.
     */
    private PushSettingRootData pushSettings = null;
    Call<JsonObject> pushSettingsCall;




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog2.debug(TAG, "onConfigurationChanged() Called");
        // The resources are updated before initViews so that the re-inflated layout and getString
        // calls pick up the new configuration.
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        // initViews calls setContentView again, so every view field is rebound to a fresh view.
        // The new notification toggle has no selected state or click listener until
        // applyPushSettings runs again on the next fetch.
        initViews();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdbrixTracker.trackSettings();

        DebugLog2.debug(TAG, "onCreate()");

        // When the preload data fails validation, the method returns before screen tracking and
        // before initViews, so no layout is inflated.
        boolean isPreloadSuccess = PreloadData.validatePreloadData(this);
        if(!isPreloadSuccess) {
            return;
        }

        // Set current screen
        GaWrapper.getInstance().addScreen("Settings");

        initViews();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Below API 21 cookies are pushed to storage through CookieSyncManager; from 21 on
        // CookieManager.flush does the same. The same split is repeated in onPageFinished.
        if(Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        // Both refreshes run on every return to the foreground, so login or notification changes
        // made in other screens show up here.
        updateLoginView();

        fetchPushSettings();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Web view resources are freed only on a real finish; a plain pause keeps the page so the
        // screen can resume without rebuilding it.
        if (this.isFinishing()) {
            DebugLog2.debug(TAG, "onPause(), someone call finish()");

            // API 19 and above use WebViewCleaner.release and older versions use
            // WebViewCleaner.destroy; in both cases the field is cleared afterwards.
            if (Build.VERSION.SDK_INT >= 19) {
                WebViewCleaner.release(webView);
            } else {
                WebViewCleaner.destroy(webView);
            }

            this.webView = null;
        } else {
            DebugLog2.debug(TAG, "onPause(), NOT finishing, just go to background");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog2.debug(TAG, "onStop()");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any request still held in this field and clears the reference so its callback is
        // not kept past destruction.
        if (pushSettingsCall != null) {
            pushSettingsCall.cancel();
            pushSettingsCall = null;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK from a started activity closes this screen at once, before the request
        // code is looked at.
        if(resultCode == RESULT_OK) {
            DebugLog2.debug(TAG, "onActivityResult finish");
            finish();

            return;
        }

        // Request code 1 is the one requireLogin uses to start LoginActivity.
        if(requestCode == 1) {
            if(resultCode == 2) {
                // Result code 2 from the login screen resumes a login that AuthenticationHelper
                // was holding.
                AuthenticationHelper.resumePendingLogin();
            } else if(resultCode == 3) {
                // Result code 3 carries a follow-up URL in the CHAIN_URL extra, which is passed on
                // to the component manager as a deep link.
                String chainUrl = data.getStringExtra("CHAIN_URL");
                DebugLog2.error(TAG, chainUrl);
                HBComponentManager.getInstance().handleDeepLink(chainUrl);
            }
        }



    }



    @Override
    public void onBackPressed() {
        DebugLog2.debug(TAG, "onBackPressed()");
        // Back goes straight to finish so the screen tracking entry is removed through the
        // override below.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Pops the Settings screen that onCreate pushed with addScreen; finish is the one exit
        // path that keeps the two calls balanced.
        GaWrapper.getInstance().removeScreen();
    }


    /**
     * Shows the progress overlay and asks the server for the push settings asynchronously. A
     * response with a body is applied to the toggle; an empty response or a failure is only
     * logged. The overlay is hidden on every path.
     */
    public void fetchPushSettings() {
        DebugLog2.debug(TAG, "getPushSettingInfo()");
        setProgressVisible(true);

        ApiHelper.getInstance().selectPushSettings().enqueue(new retrofit2.Callback<PushSettingRootData>() {
            @Override
            public void onResponse(Call<PushSettingRootData> call, Response<PushSettingRootData> response) {
                // Either a null response or a null body counts as empty and leaves pushSettings
                // and the toggle unchanged.
                if(response != null && response.body() != null) {
                    DebugLog2.debug(TAG, "getPushSettingInfo, success response: "+response.toString());

                    applyPushSettings(response.body());

                } else {
                    DebugLog2.debug(TAG, "getPushSettingInfo, success response: null");
                    DebugLog.logError(TAG, "getPushSettingInfo, success response: null");

                }

                setProgressVisible(false);
            }

            @Override
            public void onFailure(Call<PushSettingRootData> call, Throwable t) {
                DebugLog2.error(TAG, "getPushSettingInfo, error response: " + t.getMessage());
                DebugLog.logError(TAG, "getPushSettingInfo, success response: null\n" + t.getMessage());
                setProgressVisible(false);
            }
        });
    }


    /**
     * Sends the whole pushSettings tree back as JSON under "groups", together with an auto-login
     * flag, keyed by the push key of that same tree. On a response with a body the returned
     * settings are tracked and applied again.
     */
    public void uploadPushSettings() {
        DebugLog2.debug(TAG, "setPushSettingInfo()");
        setProgressVisible(true);

        Map<String,String> params = new HashMap<>();
        // The Gson instance of the shared Retrofit client serialises the tree, so the server
        // receives the same field names it sent.
        params.put("groups", ApiHelper.getInstance().getRetrofit().getGson().toJson(pushSettings));

        // Auto-login flag rules: no stored LOGIN_TYPE gives "N"; an EMAIL type in any letter case
        // uses the stored LOGIN_AUTO flag; any other login type gives "Y". For example LOGIN_TYPE
        // "email" with LOGIN_AUTO false sends "N".
        boolean isAutoLogin = false;
        String strLoginType = AppPreferences.getString("LOGIN_TYPE", null);
        if(strLoginType != null) {
            if(strLoginType.equalsIgnoreCase("EMAIL")) {
                isAutoLogin = AppPreferences.getBoolean("LOGIN_AUTO", false);
            } else {
                isAutoLogin = true;
            }
        }
        params.put("isAutoLogin", isAutoLogin ? "Y" : "N");

        // pushSettings must be non-null here because getPushKey is read from it before the request
        // is built.
        ApiHelper.getInstance().setGcmToken(pushSettings.getPushKey(), params).enqueue(new retrofit2.Callback<PushSettingRootData>() {
            @Override
            public void onResponse(Call<PushSettingRootData> call, Response<PushSettingRootData> response) {
                if(response != null && response.body() != null) {
                    trackPushSettings(response.body());
                } else {
                    DebugLog2.debug(TAG, "setPushSettingInfo, success response: null");
                    DebugLog.logError(TAG, "setPushSettingInfo, success response: null");
                }
                setProgressVisible(false);
            }

            @Override
            public void onFailure(Call<PushSettingRootData> call, Throwable t) {
                DebugLog2.error(TAG, "error: " + t.getMessage());
                setProgressVisible(false);
            }
        });
    }

    /**
     * Runs on a Handler for the current thread's looper, so the work is deferred until that looper
     * handles the posted message. A null settings object does nothing.
     */
    private void trackPushSettings(PushSettingRootData settings) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(settings != null) {
                    // enabled-disabled
                    List<PushGroupData> listGroups = settings.getGroups();
                    if(listGroups != null && listGroups.size() > 0) {
                        for(PushGroupData groupData : listGroups) {
                            List<PushItemData> listItems = groupData.getItems();
                            if(listItems != null && listItems.size() > 0) {
                                for(PushItemData itemData : listItems) {
                                    // Sends one analytics event per boolean item, labelled Enabled
                                    // or Disabled from the value the server returned.
                                    if(itemData != null && DataType.bool.equals(itemData.getDataType())) {
                                        boolean bValue = (boolean)itemData.getValue();
                                        GaWrapper.getInstance().sendEventWithScreen("Settings", "Notification Alert Permission", "Toggled", (bValue ? "Enabled" : "Disabled"));
                                    }
                                }
                            }

                        }
                    }

                    // The returned tree replaces pushSettings and is rebound to the toggle, so the
                    // screen shows the server's stored state after an upload.
                    applyPushSettings(settings);
                }


            }
        });
    }

    /**
     * True only when the member is logged in and the member info JSON has isAutoLoginYn equal to
     * "Y". A missing key, null member info or any thrown exception gives false.
     */
    public boolean isAutoLoginEnabled() {
        try {
            JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
            return DimenUtil.isMemberLoggedIn() && memberInfo != null && memberInfo.has("isAutoLoginYn") && memberInfo.getString("isAutoLoginYn").equals("Y");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the name, login button and status rows from the preload member info. Any exception
     * while reading the logged-in data falls back to the logged-out look.
     */
    public void updateLoginView() {
        if(DimenUtil.isMemberLoggedIn()) {
            try {
                // getString throws when "name" is absent, which sends control to the logged-out
                // fallback in the catch block.
                String memberNo = PreloadData.getInstance().getMemberInfo().getString("name");
                memberNo = ValueUtil.toStringOrEmpty(memberNo);
                memberNameView.setText(memberNo);
                DebugLog.setCrashKey("Member_Id", memberNo);
                loginButton.setText(R.string.logout);


                if (isAutoLoginEnabled()) {
                    loginStatusView.setText(R.string.setting_login_status_auto);
                    loginStatusView.setTextColor(0xFFE51837);
                } else {
                    loginStatusView.setText(R.string.setting_login_status_general);
                    loginStatusView.setTextColor(0xFF333333);
                }
            } catch (Exception e) {
                // Same display as the logged-out branch below, so a broken member info record is
                // shown as not logged in.
                memberNameView.setText("");
                loginButton.setText(R.string.login);
                loginStatusView.setText(R.string.setting_login_status_general);
                loginStatusView.setTextColor(0xFF333333);
            }
        } else {
            memberNameView.setText("");
            loginButton.setText(R.string.login);
            loginStatusView.setText(R.string.setting_login_status_general);
            loginStatusView.setTextColor(0xFF333333);
        }

        // After a logout the app is switched to tab 0 and, 50 milliseconds later, this screen is
        // finished and the main page is refreshed if MainActivity has an instance.
        if(logoutPending) {
            HBComponentManager.getInstance().selectTabDelayed(0, 0);

           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   SettingActivity.this.finish();
                   if(MainActivity.instance != null) {
                       MainActivity.instance.refreshCurrentPage();
                   }
               }
           }, 50);

        }
    }

    /**
     * Looks up the web view from the layout and configures it. It is hidden with GONE and reads no
     * cache. Its client routes app scheme links, refreshes views when a main URL loads and closes
     * the screen when a logout URL finishes.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        this.webView = (ControlWebView) findViewById(R.id.setting_web_layout);
        WebSettings webSettings = this.webView.getSettings();

        UserAgentGenerator.getInstance().applyToWebView(this.webView);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // The database path is built from the package name under the app's data directory.
        webSettings.setDatabasePath("/data/data/" + this.webView.getContext().getPackageName() + "/database");

        this.webView.setHorizontalScrollBarEnabled(true);
        this.webView.setVerticalScrollBarEnabled(true);

        this.webView.setHorizontalScrollbarOverlay(true);
        this.webView.setVerticalScrollbarOverlay(true);

        // WebViewSetup applies its own shared settings here; the cache settings that follow are
        // set after it.
        WebViewSetup.getInstance().applyToWebView(this.webView);

        webSettings.setAppCacheEnabled(false);


        // LOAD_NO_CACHE means every page load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The web view is never shown by this screen; it only carries logout and the pages that
        // follow it.
        webView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT > 14) {
            final int cDefaultTextSizePercent = 100;
            // Text zoom is fixed at 100 percent so page text does not scale with the system font
            // size.
            webSettings.setTextZoom(cDefaultTextSizePercent);
        }

        try {
            // On API 21 and above third-party cookies are accepted and mixed content is allowed in
            // compatibility mode. Any exception from these calls is swallowed.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception ignored) {}

        this.webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                DebugLog2.debug(TAG, consoleMessage.message()+" -- From line "+consoleMessage.lineNumber()+" of "+consoleMessage.sourceId());
                // Returning true marks each console message as handled after it is logged.
                return true;
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                String strMsgDialog = "";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        strMsgDialog = getString(R.string.warning_web_ssl_error1);
                        break;
                    case SslError.SSL_EXPIRED:
                        strMsgDialog = getString(R.string.warning_web_ssl_error2);
                        break;
                    default:
                        strMsgDialog = getString(R.string.warning_web_ssl_error0);
                }

                strMsgDialog += getString(R.string.warning_web_ssl_error3);

                AlertDialogWrapper dialog = new AlertDialogWrapper(SettingActivity.this, getString(R.string.alert_default_title), strMsgDialog);
                dialog.setButton(R.string.button_yes,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do not load the page
                        handler.cancel();
                    }
                });
                dialog.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                dialog.show(SettingActivity.this);
            }

            // Used only when ServerHost.useTestHost is set. It prints the cookies for the URL one
            // per line by splitting the cookie string on ";", or logs an error when there are
            // none.
            public void logCookies(String label, String url) {
                StringBuilder cookieMessage = new StringBuilder(label+"\n ");
                String cookies = CookieManager.getInstance().getCookie(url);
                if (cookies != null) {
                    String[] temp=cookies.split(";");
                    for (String ar1 : temp ){
                        cookieMessage.append(ar1+"\n");
                    }

                    DebugLog2.debug(TAG, cookieMessage.toString());
                } else {
                    DebugLog2.error(TAG, cookieMessage.toString() + "Not exist cookie.");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLog.logDebug(TAG, "shouldOverrideUrlLoding: %s", url);

                if (ApiHelper.isMainUrl(url)) {
                    HBComponentManager.getInstance().selectTabDelayed(0, 0);
                    return true;
                }

                if (url.startsWith("app://")) {
                    // Only these two exact URLs refresh the push settings, since login state
                    // changes which items are shown.
                    if("app://user/appLogin".equals(url) || "app://user/appLogout".equals(url)) {
                        fetchPushSettings();
                    } else {
                        HybridSchemeManager.getInstance().openHybridScheme(view, url, SettingActivity.this);
                    }

                    return true;
                }

                if (url.startsWith("javascript")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // The default result is ignored here and false is returned, so the web view loads
                // the URL itself.
                super.shouldOverrideUrlLoading(view, url);

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DebugLog2.debug(TAG, "onPageStarted: " + url);

                if (ServerHost.useTestHost) {
                    logCookies("onPageStarted cookies", url);
                }

                // A main URL starting to load refreshes the login rows and push settings. During a
                // pending logout, updateLoginView then closes the screen.
                if (ApiHelper.isMainUrl(url)) {
                    updateLoginView();
                    fetchPushSettings();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DebugLog2.debug(TAG, "onPageFinished: " + url);
                if (ServerHost.useTestHost) {
                    logCookies("onPageFinished cookies", url);
                }

                // Cookies are flushed after every finished page so login and logout cookie changes
                // reach storage.
                if(Build.VERSION.SDK_INT < 21) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }

                // Any finished URL containing "logout" closes the screen; the check is a plain
                // substring match.
                if (url.contains("logout")) {
                    finish();
                }

            }

            // Form resubmission is always allowed by sending the resend message without asking the
            // user.
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugLog2.error(TAG, "onReceivedError errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
                Context context = view.getContext();
                // The failure is always logged, but a toast is shown only when the device has no
                // network connection.
                if (!DimenUtil.isNetworkConnected(context)) {
                    Toast.makeText(context, R.string.warning_webview_error2, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the whole screen: top bar, login rows, notification toggle, search history, language,
     * customer service, call center, update check, web view and reset. It runs from onCreate and
     * again on every configuration change, each time replacing the content view.
     */
    private void initViews() {
        setContentView(R.layout.activity_setting);
        // 1. Init topbar
        ((TextView) findViewById(R.id.setting_title)).setText(R.string.setting_title);

        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // 2. setting_top_layout
        memberNameView = (TextView) findViewById(R.id.user_info_name);
        loginButton = (Button) findViewById(R.id.user_info_btn);
        // A logged-in member gets a logout confirmation; anyone else is sent through openLogin.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DimenUtil.isMemberLoggedIn()) {
                    AlertDialogWrapper dialog = new AlertDialogWrapper(SettingActivity.this, R.string.desc_logout_confirm);
                    dialog.setButton(R.string.button_ok,  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 확인
                            dialog.dismiss();
                            GaWrapper.getInstance().sendClick("Setting", "Logout");
                            logout();
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 취소
                            dialog.dismiss();
                        }
                    });
                    dialog.show(SettingActivity.this);
                } else {
                    GaWrapper.getInstance().sendClick("Setting", "Login");
                    openLogin();
                }
            }
        });
        loginStatusView = (TextView) findViewById(R.id.user_info_status);

        // 3. setting_notification_layout
        notificationToggle = findViewById(R.id.notification_toggle_btn);

        // After confirmation, recent searches are cleared with the second argument true;
        // clearAppCache uses the same call with false.
        findViewById(R.id.theme_settings_group_row_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogWrapper dialog = new AlertDialogWrapper(SettingActivity.this, R.string.desc_remove_search_record_confirm);
                dialog.setButton(R.string.button_ok,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 확인
                        dialog.dismiss();
                        GaWrapper.getInstance().sendClick("Setting", "Delete search recodes");
                        RecentSearchManager.getInstance().clearRecentSearches(SettingActivity.this, true);
                    }
                });
                dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 취소
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                dialog.show(SettingActivity.this);
            }
        });


        // Each language row carries its language id as a tag, which languageClickListener compares
        // with the current language.
        View btnEn = findViewById(R.id.language_settings_layout_rowEN);
        btnEn.setTag("en");
        View chkEn = findViewById(R.id.checkBox_EN);

        View btnTh = findViewById(R.id.language_settings_layout_rowTH);
        btnTh.setTag("th");
        View chkTh = findViewById(R.id.checkBox_TH);

        // Only "th" marks the Thai row; any other language id marks the English row.
        if(LocaleUtil.getLanguageId().equals("th")) {
            chkEn.setSelected(false);
            chkTh.setSelected(true);
        } else {
            chkEn.setSelected(true);
            chkTh.setSelected(false);
        }

        btnEn.setOnClickListener(languageClickListener);
        btnTh.setOnClickListener(languageClickListener);

        // Opens the customer URL from the preload data as a deep link and then closes this screen.
        findViewById(R.id.setting_info_group_row_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = PreloadData.getInstance().getUrl("customerUrl");
                HBComponentManager.getInstance().handleDeepLink(url);

                DebugLog2.debug(TAG, "setting_info_group_row_top finish");

                SettingActivity.this.finish();
            }
        });

        // 4. setting_server_layout
        callCenterView = (TextView) findViewById(R.id.setting_callcenter_number);
        // The call center number is shown only when the preload JSON and its addInfo object exist.
        // A JSONException from a missing callCenterTel is logged and leaves the layout's own text.
        try {
            if(PreloadData.getInstance().getPreloadJson() != null && PreloadData.getInstance().getPreloadJson().optJSONObject("addInfo") != null) {
                callCenterView.setText(PreloadData.getInstance().getPreloadJson().optJSONObject("addInfo").getString("callCenterTel"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.setting_callcenter_group_row_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // A device reporting PHONE_TYPE_NONE only gets a toast; otherwise a confirmation
                // dialog is shown first.
                if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    Toast.makeText(SettingActivity.this, R.string.desc_uncallable, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialogWrapper dialog = new AlertDialogWrapper(SettingActivity.this, R.string.alert_admin_call);
                    dialog.setButton(R.string.button_yes,  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 확인
                            try {
                                // ACTION_DIAL opens the dialer with the number filled in from the
                                // displayed call center text. When no activity can handle it, a
                                // toast is shown.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+callCenterView.getText()));
                                startActivity(callIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(SettingActivity.this, R.string.desc_uncallable, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 취소
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show(SettingActivity.this);
                }
            }
        });



        final TextView btnUpdateInfo = (TextView) findViewById(R.id.setting_btn_update_info);
        final Button btnUpdateCheck = (Button) findViewById(R.id.setting_update_check);
        btnUpdateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ValueUtil.toStringOrEmpty(PreloadData.getInstance().getPreloadJson().optJSONObject("updateInfo").optString("androidUpdateUrl"));
                if(url.equals("")) {
                    url = "market://details?id=" + webView.getContext().getPackageName();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        // The update button is shown only when the preload minor version, read as a number, is
        // greater than this app's version code. The version info text is shown in both cases.
        int currentVersionCode = AppConfigManager.getInstance().getVersionCode(this);
        int lastVersionCode = 0;
        try {
            btnUpdateInfo.setText(String.format(getString(R.string.desc_update_version), AppConfigManager.getInstance().getVersionName(this)));
            String strAppVersion = ValueUtil.toStringOrEmpty(PreloadData.getInstance().getPreloadJson().optJSONObject("updateInfo").optString("minorVersion"));
            // Dots are removed before parsing, so "1.2.3" becomes "123" and is compared as 123. A
            // missing or non-numeric value throws, is logged, and leaves lastVersionCode at 0,
            // which hides the button.
            strAppVersion = strAppVersion.replaceAll("[.]", "");
            DebugLog2.debug(TAG, "preload : "+strAppVersion);
            lastVersionCode = Integer.parseInt(strAppVersion);
        } catch (RuntimeException e) {
            DebugLog2.errorWithException(TAG, "Fail to set update infomation." + e.toString(), e);
        } catch (Exception e) {
            DebugLog2.errorWithException(TAG, "Fail to set update infomation." + e.toString(), e);
        }
        DebugLog2.debug(TAG, "lastVersionCode : "+lastVersionCode+", currentVersionCode : "+currentVersionCode);
        if(lastVersionCode > currentVersionCode) {
            btnUpdateInfo.setVisibility(View.VISIBLE);
            btnUpdateCheck.setVisibility(View.VISIBLE);
        } else {
            btnUpdateInfo.setVisibility(View.VISIBLE);
            btnUpdateCheck.setVisibility(View.GONE);
        }


        // 5. Setup webview
        setupWebView();


        // progressContainer is bound here, after setupWebView, and setProgressVisible needs it
        // bound.
        progressContainer = (ViewGroup) findViewById(R.id.progressbar_container);

        findViewById(R.id.setting_btn_refresh).setVisibility(View.VISIBLE);
        findViewById(R.id.setting_btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog2.debug(TAG, "setting reset button is clicked");

                AlertDialogWrapper dialog = new AlertDialogWrapper(SettingActivity.this, R.string.msg_resetapp);
                dialog.setButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog2.debug(TAG, "reset confirmation button is clicked");
                        // A confirmed reset clears preferences, files and cookies, and restartApp
                        // runs only once clearAppCache reports completion.
                        clearAppCache(new CacheCallback() {
                            @Override
                            public void onComplete() {
                                Mobile11stApplication.getInstance().restartApp();
                            }
                        });
                    }
                });

                // The cancel button only closes the dialog.
                dialog.setCloseButton(R.string.cancel);
                dialog.show(SettingActivity.this);
            }
        });


    }

    /**
     * Clears preferences and recent searches, then deletes files under the parent of the cache
     * directory except kept folders, then resets singletons and removes all cookies. The callback
     * runs last: asynchronously after cookie removal on API 21 and above, synchronously otherwise.
     */
    private void clearAppCache(CacheCallback callback) {
        DebugLog2.debug(TAG, "deleteAllCache()");

        // 1. clear ApplicationPrefs
        AppPreferences.clear();
        // 1-1. clear recent keywords
        RecentSearchManager.getInstance().clearRecentSearches(this, false);

        // 2. delete cached files
        File cacheApp = getCacheDir();
        // The parent of the cache directory is the app's own data directory, so files outside the
        // cache folder are removed too. A null cache directory passes null, and deleteCacheFiles
        // then falls back to the application's cache directory.
        deleteCacheFiles(cacheApp != null ? new File(cacheApp.getParent()) : cacheApp);

        // 3. reset webview cookie
        MainActivity.clearSingletons(this);
        if(Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    // The boolean result of cookie removal is not checked; completion is reported
                    // either way.
                    onRemoved((Boolean)value);
                }

                public void onRemoved(Boolean value) {
                    callback.onComplete();
                }
            });
        } else {
            // Before API 21 cookie removal is synchronous, so the callback runs right after it.
            CookieManager.getInstance().removeAllCookie();
            callback.onComplete();
        }
    }



    /**
     * Walks a directory recursively and deletes files but never directories. Folders named
     * "databases" or "app_webview" are skipped at every depth.
     */
    private void deleteCacheFiles(File dir) {
        // A null directory falls back to the application's cache directory; if that is also null
        // nothing is deleted.
        if(dir == null) {
            dir = Mobile11stApplication.getInstance().getCacheDir();
        }
        if(dir == null) {
            return;
        }
        // listFiles returns null for a path that is not a readable directory. The loop then throws
        // inside the try block and the exception is logged instead of propagating.
        File[] files = dir.listFiles();
        try
        {
            // these folders are kept
            ArrayList<String> listFolderName = new ArrayList();
            // These names are matched by exact folder name only, so the web view's data and the
            // databases keep their files.
            listFolderName.add("databases");
            listFolderName.add("app_webview");
            for (int i = 0; i < files.length; i++) {
                if(files[i].isDirectory()) {
                    if(!listFolderName.contains(files[i].getName())) {
                        deleteCacheFiles(files[i]);
                    }
                } else {
                    DebugLog2.debug(TAG, "delete file: "+files[i].getAbsolutePath());
                    // The result of delete is not checked; failed deletions are silent apart from
                    // the debug line above.
                    files[i].delete();
                }
            }
        }
        catch(Exception e)
        {
            // An exception stops the loop for this directory only, so later entries at this level
            // are left in place while the caller goes on with its own siblings.
            DebugLog2.errorWithException(TAG, "Fail to clearApplicationCache()" + e.getMessage(), e);
        }
    }

    /**
     * Requires initViews to have run, because progressContainer is bound there.
     */
    public void setProgressVisible(boolean visible) {
        if(visible) {
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the activity and attached to both language rows by initViews. Clicking the row
     * of the current language does nothing; any other language opens the changelang app scheme and
     * sends an analytics event with the new id.
     */
    View.OnClickListener languageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String locale = (String) v.getTag();
            if (!LocaleUtil.getLanguageId().equals(locale)) {
                HybridSchemeManager.getInstance().openHybridScheme(v, "app://setting/changelang", SettingActivity.this);
                GaWrapper.getInstance().sendEventWithScreen("Settings", "Language", "ChangeLanguage", locale);
            }
        }
    };


    /**
     * The task is built with fromCallable, so updateMemberView runs only if requireLogin finds the
     * member already logged in and subscribes to it.
     */
    public void openLogin() {
        requireLogin(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                updateMemberView();
                return "";
            }
        }));
    }


    /**
     * Lets clearAppCache signal the end of its work, which can arrive asynchronously after cookie
     * removal.
     */
    interface CacheCallback {
        void onComplete();
    }

    /**
     * Reads the logout URL from the preload data, fills in a return URL if it has the placeholder,
     * marks the logout as pending and passes the URL with common parameters, along with the web
     * view, to AuthenticationHelper.
     */
    public void logout() {

        String logoutUrl = PreloadData.getInstance().getUrl("logoutUrl");
        DebugLog2.debug(TAG, "logoutUrl : "+logoutUrl);
        // With no logout URL configured, nothing happens and the progress overlay is not shown.
        if(logoutUrl == null) {
            return;
        }

        setProgressVisible(true);

        // {{returnURL}} is replaced by the home URL encoded as UTF-8 form data; for example a ":"
        // becomes "%3A", a "/" becomes "%2F" and a space becomes "+".
        if(logoutUrl.contains("{{returnURL}}")) {
            try {
                String homeUrl = PreloadData.getInstance().getHomeUrl();
                logoutUrl = logoutUrl.replace("{{returnURL}}", URLEncoder.encode(homeUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The flag is set before the hand-off, so when the next main URL starts loading in the web
        // view, updateLoginView closes the screen.
        logoutPending = true;

        try {
            AuthenticationHelper.logout(UrlUtils.addCommonParams(this, logoutUrl), webView);
        } catch (Exception e) {
            DebugLog2.errorWithException(TAG, "Fail to processLogout. " + e.toString(), e);
            DebugLog.logError(TAG, "Exception : Faild to precessLogout.");
            Crashlytics.logException(e);
            // On failure the exception is logged and reported, and the overlay is hidden;
            // logoutPending stays set.
            setProgressVisible(false);
        }

    }

    /**
     * A null tree is ignored and the previous pushSettings is kept. Otherwise the tree is stored
     * and each group is bound in list order.
     */
    public void applyPushSettings(PushSettingRootData data) {
        if(data == null) {
            return;
        }

        pushSettings = data;
        List<PushGroupData> listGroups = data.getGroups();
        if(listGroups != null && listGroups.size() > 0) {
            for(PushGroupData groupData : listGroups) {
                applyPushGroup(groupData);
            }
        }
    }

    /**
     * Null groups and groups with no items are skipped; each item goes to bindPushItem in order.
     */
    public void applyPushGroup(PushGroupData groupData) {
        if(groupData == null) {
            return;
        }

        List<PushItemData> listItems = groupData.getItems();
        if(listItems != null && listItems.size() > 0) {
            for(PushItemData itemData : listItems) {
                bindPushItem(itemData);
            }
        }
    }

    /**
     * Only items whose data type is bool are bound, and each of them rebinds the one notification
     * toggle. With several bool items across groups, the last one processed sets the toggle's
     * state, tag and listener.
     */
    public void bindPushItem(PushItemData itemData) {
        if(itemData == null) {
            return;
        }

        if(DataType.bool.equals(itemData.getDataType())) {
            boolean bValue = (boolean)itemData.getValue();
            DebugLog2.debug(TAG, "setItemView(PushItemData), bValue: "+bValue);
            // The item itself is stored as the view tag, and the click listener reads it back from
            // there, so it always edits the object inside pushSettings.
            notificationToggle.setSelected(bValue);
            notificationToggle.setTag(itemData);
            notificationToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushItemData item = null;
                    Object tagItem = v.getTag();
                    if(tagItem != null && tagItem instanceof PushItemData) {
                        item = (PushItemData)tagItem;
                    }

                    if(item == null) {
                        return;
                    }

                    // Items needing login change only for a logged-in member with auto-login on;
                    // otherwise openLogin runs, which starts the login screen or, when already
                    // logged in, just refreshes the member rows.
                    if(item.getNeedLogin()) {
                           if(DimenUtil.isMemberLoggedIn()) {
                               if(isAutoLoginEnabled()) {
                                   // Turning the toggle off asks for confirmation first; turning
                                   // it on happens at once.
                                   if(v.isSelected()) {
                                       AlertDialogWrapper dialog = new AlertDialogWrapper(SettingActivity.this, R.string.msg_setting_push_off);
                                       PushItemData pendingItem = item;
                                       dialog.setButton(R.string.button_ok,  new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                               // 확인
                                               dialog.dismiss();

                                               // v is selected when this dialog is built, so
                                               // newSelected is false unless the state changed
                                               // while the dialog was open.
                                               boolean newSelected = !v.isSelected();
                                               v.setSelected(newSelected);
                                               pendingItem.setValue(v.isSelected());
                                               AppPreferences.setBoolean("BOOLEAN_NOTIFICATION_PERMISSION", newSelected);
                                               uploadPushSettings();
                                           }
                                       });
                                       dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                               // 취소
                                               dialog.dismiss();
                                           }
                                       });
                                       dialog.show(SettingActivity.this);

                                   } else {
                                       v.setSelected(!v.isSelected());
                                       item.setValue(v.isSelected());
                                       AppPreferences.setBoolean("BOOLEAN_NOTIFICATION_PERMISSION", v.isSelected());
                                       uploadPushSettings();
                                   }
                               } else {
                                   openLogin();
                               }
                           } else {
                               openLogin();
                           }
                    } else {
                        // When the toggle is off (so it is being turned on), the disallow
                        // timestamp is reset to 0. When it is on, the current time in milliseconds
                        // is recorded as the moment notifications were disallowed.
                        if(!v.isSelected()) {
                            AppPreferences.setLong("LONG_DISALLOW_NOTIFICATION", 0L);
                        } else {
                            AppPreferences.setLong("LONG_DISALLOW_NOTIFICATION", Calendar.getInstance().getTimeInMillis());
                        }

                        // This branch does not change the view's selected state. The toggle is
                        // next set by bindPushItem, when an upload response with a body is applied
                        // through trackPushSettings.
                        item.setValue(!v.isSelected());
                        AppPreferences.setBoolean("BOOLEAN_NOTIFICATION_PERMISSION", !v.isSelected());
                        uploadPushSettings();
                    }
                }
            });

        }

    }

    /**
     * Subscribes right away on the calling thread. A logged-out member gets LoginActivity started
     * with request code 1; a logged-in member gets the given task subscribed, if there is one. In
     * both cases the chain emits one empty string.
     */
    public void requireLogin(final Observable task) {
        loginFlow = loginCheck.flatMap(new Function<Boolean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                // Login state is read again here instead of using the emitted value, and both come
                // from the same DimenUtil check.
                if(!DimenUtil.isMemberLoggedIn()) {
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else if(task != null) {
                    task.subscribe();
                }

                return Observable.just("");
            }
        });

        loginFlow.subscribe();
    }


    /**
     * Same display rules as updateLoginView, but the name comes from "memID" through optString,
     * which gives an empty string when the key is missing. There is no exception fallback and no
     * logoutPending handling.
     */
    private void updateMemberView() {
        if(DimenUtil.isMemberLoggedIn()) {
            String memberNo = PreloadData.getInstance().getMemberInfo().optString("memID");
            memberNameView.setText(memberNo);
            DebugLog.setCrashKey("Member_Id", memberNo);
            loginButton.setText(R.string.logout);

            if (isAutoLoginEnabled()) {
                loginStatusView.setText(R.string.setting_login_status_auto);
                loginStatusView.setTextColor(0xFFE51837);
            } else {
                loginStatusView.setText(R.string.setting_login_status_general);
                loginStatusView.setTextColor(0xFF333333);
            }

        } else {
            memberNameView.setText("");
            loginButton.setText(R.string.login);
            loginStatusView.setText(R.string.setting_login_status_general);
            loginStatusView.setTextColor(0xFF333333);

        }
    }

    // this screen does not handle events from the base activity
    @Override
    public void handleEvent(Object event) {}

}
