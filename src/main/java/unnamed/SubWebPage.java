/*
 * Provides a full-screen in-app browser layer: a linear layout that inflates a page with a title,
 * bottom controls and a progress bar, hosts a ControlWebView, and dims the parent container behind
 * it. Settings from parseConfig or setLoadUrl take effect only when show runs updateViews, slides
 * the layer in and loads defaultUrl. hide slides the layer out, runs any configured action URL and
 * restores the side menu. The hide animation listener then detaches the view and clears the
 * WebView. shouldOverrideUrlLoading sends each clicked link to the WebView, the hybrid scheme
 * handler, an external app, or closes the popup.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import java.net.URISyntaxException;

import org.json.JSONObject;

import skt.tmall.mobile.view.ControlWebView;

import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.product.OptionManager;

public class SubWebPage extends LinearLayout implements View.OnClickListener {

    private Context context;
    private Animation showAnimation;
    private Animation hideAnimation;
    private ProgressBar progressBar;
    private ImageView dimView;
    private LinearLayout bottomBar;
    private View contentView;
    private ImageButton closeButton;
    private Button backButton, forwardButton, reloadButton, scrollTopButton, topCloseButton;
    private TextView titleView;
    private RelativeLayout webContainer;
    private ControlWebView webView;
    /**
     * show loads defaultUrl and compares it with the current page; parentUrl is only stored and
     * returned.
     */
    private String defaultUrl = "http://m.shop.example", parentUrl = "";
    /**
     * Guards show and hide so that each one acts only on a real change of state.
     */
    private boolean shown = false;
    /**
     * hide runs this value: as a deep link when useUrlAction is true, otherwise as a script. An
     * empty value means nothing runs.
     */
    private String actionUrl = "";
    private boolean useUrlAction = true;
    private String layerName = "";
    private String controls = "";
    private boolean showTitleBar = true;
    private boolean showOption = false;
    private boolean hasControls = false;
    private boolean showClose = false;
    private boolean showHistory = false;
    private boolean showRefresh = false;
    private ViewGroup parentContainer;
    private Activity activity;
    /**
     * Nesting level set through setDepth. The hide animation reads it so that only a depth-0 layer
     * restores the app-level option.
     */
    int depth = 0;
    private boolean loginChecked = false;

    /**
     * interface callback 용
     */
    public interface VisibilityCallback {
        /**
         * Receives true when the dim overlay's fade ends with the overlay visible (after show),
         * and false after hide.
         */
        void onVisibilityChanged(boolean issmall);
    }

    /**
     * parentContainer receives the dim overlay. If it is null, the overlay is still created but
     * never attached.
     */
    public SubWebPage(Activity activity, ViewGroup parentContainer) {
        super(activity);
        this.activity = activity;
        this.parentContainer = parentContainer;
        init(activity);
    }

    private void init(Context context) {
        this.context = context;

        // The overlay is a sibling in the parent container, not a child of this layer, so it fades
        // on its own while this layer slides.
        dimView = new ImageView(context);
        dimView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (parentContainer != null) {
            parentContainer.addView(dimView);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without attaching it, then added explicitly. The findViewById
        // calls below search this layout's children, so they must run after addView.
        contentView = inflater.inflate(R.layout.layer_sub_web_page, this, false);
        addView(contentView);
        showAnimation = PopupAnimations.createShowAnimation();
        hideAnimation = PopupAnimations.createHideAnimation();
        titleView = (TextView)findViewById(R.id.btnTitle);
        closeButton = (ImageButton)findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(R.id.progress);

        topCloseButton = (Button)findViewById(R.id.buttonClose);
        topCloseButton.setOnClickListener(this);
        reloadButton = (Button)findViewById(R.id.buttonRefresh);
        reloadButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( webView != null )
                    webView.reload();
            }
        } );
        backButton = (Button)findViewById(R.id.buttonBack);
        backButton.setOnClickListener(this);
        forwardButton = (Button)findViewById(R.id.buttonForward);
        forwardButton.setOnClickListener(this);
        // Forward stays disabled until onPageFinished finds forward history.
        forwardButton.setEnabled(false);
        scrollTopButton = (Button)findViewById(R.id.buttonScrollTop);
        scrollTopButton.setOnClickListener(this);
        // This button stays hidden until the page scrolls more than 10 px.
        scrollTopButton.setVisibility(View.GONE);
        bottomBar = (LinearLayout)findViewById(R.id.bottomLayout);
        webContainer = (RelativeLayout)findViewById(R.id.webContainer);
        // This must come after webContainer is looked up, because recreateWebView does nothing
        // while webContainer is null.
        recreateWebView(context);
        resetFlags();

        // move opt button under this view's animation.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the slide-in ends, the option button is shown or hidden according to
                // showOption and raised above this layer.
                if (showOption) {
                    OptionManager.getInstance().showOption();
                } else {
                    OptionManager.getInstance().hideOption();
                }
                OptionManager.getInstance().bringToFront();
            }
        });

        // remove opt button under this view's animation.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The option button is hidden as soon as the slide-out begins, so it never moves
                // along with the layer.
                OptionManager.getInstance().hideOption();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a top-level layer (depth 0) restores the app-level option. The layer then
                // detaches itself and clears its WebView, and show does not re-attach it.
                if (depth == 0) {
                    OptionManager.getInstance().showAppOption();
                }
                removeFromParent(SubWebPage.this);
                clearCache();
            }
        });
    }

    /**
     * Restores the default flags: title bar on, everything else off. parseConfig calls this first
     * so that flags from an earlier config never carry over.
     */
    private void resetFlags() {
        showTitleBar = true;
        showOption = false;
        hasControls = false;
        showClose = false;
        showHistory = false;
        showRefresh = false;
        loginChecked = false;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup. A view with no parent is left alone.
     */
    protected void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void recreateWebView(Context context) {

        if (webContainer == null) {
            return;
        }

        // The old WebView is detached and destroyed before its replacement is created.
        if (webView != null) {
            removeFromParent(webView);
            webView.destroy();
        }
        if (scrollTopButton != null) {
            scrollTopButton.setVisibility(View.GONE);
        }

        webView = new ControlWebView(context);
        // Index 0 puts the WebView first in the container, so any other children of the container
        // draw on top of it.
        webContainer.addView(webView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The "hybrid" JavaScript bridge is added only on API 17 and later.
            webView.addJavascriptInterface(new WebViewJsBridge(activity, webView), "hybrid");
        }
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        WebSettings settings = webView.getSettings();

        UserAgentGenerator.getInstance().applyToWebView(webView);

        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);

        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        // The database path is built from the app's package name.
        settings.setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/database");
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setVerticalScrollbarOverlay(true);
        WebViewSetup.getInstance().applyToWebView(webView);

        // These cache settings come after WebViewSetup, so they are the final values for these two
        // settings.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT > 14) {
            // Fixes text zoom at 100 percent on API 15 and later.
            settings.setTextZoom(100);
        }

        // Cookie and mixed-content settings exist only from Lollipop on. Any exception here is
        // logged and does not stop the setup.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
            DebugLog2.error("Shop-SPopupBrowser", e.getMessage());
        }

        this.webView.setOnScrollChangedListener(new ControlWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (SubWebPage.this.webView == null) {
                    return;
                }

                // The threshold is 10 px: at scrollY 8 the button is hidden, and at 11 it is
                // shown. The isShown checks skip redundant visibility changes.
                if (SubWebPage.this.webView.getScrollY() <= 10) {
                    if (SubWebPage.this.scrollTopButton.isShown()) {
                        SubWebPage.this.scrollTopButton.setVisibility(View.GONE);
                    }
                } else {
                    if (!SubWebPage.this.scrollTopButton.isShown()) {
                        SubWebPage.this.scrollTopButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The WebView reports progress from 0 to 100, which drives the bar directly.
                progressBar.setProgress(progress);
            }

            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Shows the page's alert() as a native dialog. Returning true tells the WebView
                // the app handles it, so the result must be settled: OK confirms and dismissing
                // cancels.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle(R.string.app_name);
                builder.setMessage(message);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                };
                builder.setPositiveButton(android.R.string.ok, cl);
                AlertDialog alertDialog = builder.create();
                if (alertDialog.isShowing() == false) {
                    alertDialog.show();
                }
                return true;
            }

            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                // For confirm(), OK gives the page true, while Cancel or dismissing the dialog
                // gives it false.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle(R.string.app_name);
                builder.setMessage(message);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });

                // Set up the buttons
                DialogInterface.OnClickListener cl_ok = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                };
                builder.setPositiveButton(android.R.string.ok, cl_ok);

                DialogInterface.OnClickListener cl_cancel = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                };
                builder.setNegativeButton(android.R.string.cancel, cl_cancel);
                AlertDialog alertDialog = builder.create();
                if (alertDialog.isShowing() == false) {
                    alertDialog.show();
                }
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                DebugLog.logVerbose("Shop-SPopupBrowser", "onCloseWindow()");

                BrowserPopupManager.getInstance().close(null, 0);
                super.onCloseWindow(window);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugLog.error("Shop-SPopupBrowser",
                        "[PopupBrowser]" + " onReceivedError" + " errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);

                // Logs the failure, then replaces the content with the bundled fail page through
                // loadFailPage.
                loadFailPage();
            }

            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // The form is always resent without asking the user.
                resend.sendToTarget();
            }

            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                String msg = "";
                // Picks the message by the primary error: untrusted and expired certificates each
                // have their own text, and every other error uses a shared one. A notice is
                // appended to each.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        msg = activity.getString(R.string.strError_InvalidSslBody04);
                        break;
                    case SslError.SSL_EXPIRED:
                        msg = activity.getString(R.string.strError_InvalidSslBody03);
                        break;
                    default:
                        msg = activity.getString(R.string.strError_InvalidSslBody01);
                }
                msg = msg + activity.getString(R.string.strError_InvalidSslNotice);
                AlertDialogWrapper alert = new AlertDialogWrapper(activity, activity.getString(R.string.app_name), msg);
                // Both buttons hide the progress bar and cancel the handler, so the page is not
                // loaded whichever button is pressed.
                alert.setButton(R.string.strCmnConfirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressBar.setVisibility(View.GONE);
                        handler.cancel();
                    }
                });
                alert.setNegativeButton(R.string.strCmnCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressBar.setVisibility(View.GONE);
                        handler.cancel();
                    }
                });
                alert.show(activity);
            }

            // Returning true means the URL was handled here and the WebView will not load it.
            // super returns false, so the WebView loads the URL in place.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                DebugLog.errorWithTrace("Shop-SPopupBrowser", "url : " + url);
                DebugLog2.error("Shop-SPopupBrowser", url);
                DebugLog.logDebug("Shop-SPopupBrowser", "shouldOverrideUrlLoding: %s", url);

                // The Facebook dialog-close URL closes the popup instead of being loaded.
                if (url.contains("https://www.facebook.com/dialog/return/close?#_=_")) {
                    /**
                     * 페이스북 로그인 팝업창 자동 닫기
                     */

                    DebugLog.logVerbose("Shop-SPopupBrowser", "facebook close is detected");

                    BrowserPopupManager.getInstance().close(null, 0);
                } else {
                    if (url.endsWith(".mp4") || url.endsWith(".m3u8") || url.endsWith(".3gp") || url.endsWith(".ts") ||
                            url.endsWith(".webm") || url.endsWith(".mkv")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(url), "video/*");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            DebugLog.error("Shop-SPopupBrowser", "Fail to play video." + e.toString(), e);
                        }
                    } else if (url.startsWith("http")) {
                        // The app's main URL closes the popup with code 1 instead of loading
                        // inside the layer.
                        if (ApiHelper.isMainUrl(url)) {
                            BrowserPopupManager.getInstance().close(null, 1);
                        } else {
                            // Google Auth 는 hybrid 스킴으로 처리
                            if (url.startsWith("https://accounts.google.com/o/oauth2/auth?")) {
                                // The Google OAuth start URL is sent to the hybrid sign-in scheme
                                // instead of being loaded.
                                HybridSchemeManager.getInstance().openHybridScheme(view, "app://signin/googleplus", activity);
                            } else {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    } else if (url.startsWith("javascript")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        // URLs that are neither http nor javascript go to the hybrid handler
                        // first. Only the ones it rejects are tried as Android intents.
                        boolean isValidUri = HybridSchemeManager.getInstance().openHybridScheme(view, url, activity);

                        if (!isValidUri) {
                            Intent intent = null;
                            try {
                                // Clearing the component and the selector makes the intent resolve
                                // only by its action, data and browsable category.
                                intent = Intent.parseUri(url, 0);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    intent.setSelector(null);
                                }
                                activity.startActivity(intent);
                            } catch (URISyntaxException ex) {
                                DebugLog.error("Shop-SPopupBrowser", "Fail to load uri: " + url + " " + ex.toString());
                                return false;
                            } catch (ActivityNotFoundException e) {
                                DebugLog.error("Shop-SPopupBrowser", "Fail to load uri: " + url + " " + e.toString());
                                if (intent != null && url.startsWith("intent://")) {
                                    String packageName = intent.getPackage();
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                        return true;
                                    } catch (ActivityNotFoundException ex) {
                                        // Google Play app is not available
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                        return true;
                                    }
                                }
                                // For other failures, returning false lets the WebView try the URL
                                // itself.
                                return false;
                            } finally {
                                // This finally block runs on every exit from the try, including
                                // the returns above.
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            // A checklogin URL that the hybrid handler accepted marks the login as
                            // checked for getCheckLogin.
                            if (url.startsWith("app://checklogin/")) {
                                loginChecked = true;
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DebugLog.errorWithTrace("Shop-SPopupBrowser", "onPageStarted : " + url);
                super.onPageStarted(view, url, favicon);
                // The bar is shown at page start and hidden in onPageFinished, the SSL dialog
                // buttons or the intent-handling path.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DebugLog.errorWithTrace("Shop-SPopupBrowser", "onPageFinished : " + url);
                super.onPageFinished(view, url);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if (forwardButton != null && webView != null)
                    forwardButton.setEnabled(webView.canGoForward());

                try {
                    // 브라우저 하단 여백 확보
                    float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
                    view.loadUrl("javascript:document.body.style.marginBottom=\""+(int)pixel+"px\"; void 0");
                } catch (Exception err) {
                    DebugLog.logException(err);
                }
            }
        });
    }

    /**
     * True once a checklogin hybrid URL has been handled since the last resetFlags.
     */
    public boolean getCheckLogin() {
        return loginChecked;
    }

    public void loadFailPage() {
        // Goes through loadUrl, so the fail page is logged like any other URL.
        loadUrl("file:///android_asset/html/fail.html");
    }

    /**
     * When already shown, only the drawer is closed. Otherwise the steps run in order: apply the
     * flags to the views, fade the dim in from 0.2 to 1 over 600 ms, slide the layer in, then load
     * the page.
     */
    public void show(Context context, VisibilityCallback endCallback) {
        OptionManager.getInstance().closeDrawer();
        if (shown == false) {
            updateViews();

            if (dimView != null) {
                // Black with alpha 0x99, which is 153/255, or about 60 percent opacity.
                dimView.setBackgroundColor(Color.parseColor("#99000000"));
                dimView.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0.2f, 1f);
                // endCallback runs when the fade ends and receives true, because the overlay is
                // visible.
                AnimationEndCallback callback = new AnimationEndCallback(endCallback);
                animation.setAnimationListener(callback);
                animation.setDuration(600L);
                dimView.setAnimation(animation);
                dimView.startAnimation(animation);
            }

            this.setVisibility(View.VISIBLE);
            this.startAnimation(showAnimation);

            {
                // With no page yet, defaultUrl is loaded. A different page gets a new WebView
                // (history reset) before defaultUrl is loaded. The same page is kept as is and not
                // reloaded.
                if (webView.getUrl() == null) {
                    webView.loadUrl(defaultUrl);
                } else if (!webView.getUrl().equals(defaultUrl)) {
                    recreateWebView(context);
                    webView.loadUrl(defaultUrl);
                }
            }
            shown = true;
            // In menu mode 1 the product menu is hidden while the layer is shown, and hide shows
            // it again.
            if (SideMenuManager.getInstance().getMenuMode() == 1) {
                SideMenuManager.getInstance().hideProductMenu(MainActivity.instance);
            }
        }
    }

    /**
     * Passes the end of the dim fade to a VisibilityCallback along with whether the overlay is
     * visible. The callback is called without a null check, so it must not be null.
     */
    class AnimationEndCallback implements Animation.AnimationListener {
        private final VisibilityCallback callback;

        public AnimationEndCallback(VisibilityCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.callback.onVisibilityChanged(dimView.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Mirrors show. It acts only when the layer is shown, and the detach and cleanup happen later
     * in the hide animation listener.
     */
    public void hide(VisibilityCallback endCallback) {
        OptionManager.getInstance().closeDrawer();
        if (shown == true) {
            if (dimView != null) {
                Animation animation = new AlphaAnimation(1f, .2f);
                AnimationEndCallback callback = new AnimationEndCallback(endCallback);
                animation.setDuration(600L);
                animation.setAnimationListener(callback);
                dimView.setAnimation(animation);
                dimView.startAnimation(animation);
                // The overlay is set to GONE right after its fade starts, so the end callback
                // reports false.
                dimView.setVisibility(View.GONE);
            }
            this.startAnimation(hideAnimation);
            this.setVisibility(View.GONE);

            // The pAction value runs once hiding starts: as a deep link when pType contained
            // "url", otherwise as a script.
            if (actionUrl != null && actionUrl.length() > 0) {
                if (useUrlAction) {
                    HBComponentManager.getInstance().handleDeepLink(actionUrl);
                } else {
                    HBComponentManager.getInstance().loadScript(actionUrl);
                }
            }
            shown = false;
            try {
                if (getWebView() != null) {
                    // The keyboard is hidden using the WebView's window token. A failure here or
                    // in the menu restore is only logged.
                    InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getWebView().getWindowToken(), 0);
                }
                if (SideMenuManager.getInstance().getMenuMode() == 1) {
                    SideMenuManager.getInstance().showProductMenu(MainActivity.instance);
                }

            } catch (Exception e) {
                DebugLog2.error("Shop-SPopupBrowser", e.getMessage());
            }
        }
    }

    public boolean isPopupShown() {
        return shown;
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Stores the URL with the common parameters added. It takes effect on the next show, which
     * loads it and recreates the WebView if a different page is open.
     */
    public void setLoadUrl(String url) {
        defaultUrl = UrlUtils.addCommonParams(context, url);
    }

    public void setParentUrl(String url) {
        parentUrl = url;
    }

    public String getParentUrl() {
        return parentUrl;
    }

    public String getCurrentUrl() {
        // Returns null when there is no WebView or no page has loaded yet.
        if (webView != null) return webView.getUrl();
        else return null;
    }

    /**
     * true shows back (enabled) and forward (disabled until onPageFinished enables it); false
     * hides both.
     */
    public void setControlsVisible(boolean flag) {
        if (flag) {
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setEnabled(true);
            }
            if (forwardButton != null) {
                forwardButton.setVisibility(View.VISIBLE);
                forwardButton.setEnabled(false);
            }
        } else {
            if (backButton != null)
                backButton.setVisibility(View.GONE);
            if (forwardButton != null)
                forwardButton.setVisibility(View.GONE);
        }
    }

    /**
     * null or empty input returns before resetFlags, so the previous config stays in force. Parse
     * errors are only printed.
     */
    public void parseConfig(String param) {
        try {
            if (param == null || param.length() == 0)
                return;
            JSONObject json = new JSONObject(param);

            resetFlags();

            String pType = json.optString("pType");
            actionUrl = json.optString("pAction");

            // Any pType containing "url", such as "openurl", selects a deep link. Every other
            // value, including a missing key, which optString reads as "", selects a script.
            if (pType.contains("url")) {
                useUrlAction = true;
            } else {
                useUrlAction = false;
            }
            layerName = json.optString("layerName");
            // layerURL is stored and then passed through setLoadUrl, which replaces it with the
            // version that has the common parameters added.
            defaultUrl = json.optString("layerURL");
            setLoadUrl(defaultUrl);
            // The title bar is on only when layerName is not empty.
            if (ValueUtil.toStringOrEmpty(layerName).equals("") == false)
                showTitleBar = true;
            else
                showTitleBar = false;

            // option show flag
            showOption = json.optBoolean("showOption");

            // For example, controls "close,refresh" sets showClose and showRefresh and leaves
            // showHistory and showOption false.
            controls = json.optString("controls");
            if (controls != null && controls.length() != 0) {
                hasControls = true;
                showClose = controls.contains("close");
                showHistory = controls.contains("history");
                // When controls is present, this overrides the showOption key read above.
                showOption = controls.contains("option");
                showRefresh = controls.contains("refresh");
            } else {
                hasControls = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pushes the parsed flags onto the views before show animates. showTitleBar controls
     * bottomBar, and layerName fills the title only when it is not empty.
     */
    private void updateViews() {
        if (showTitleBar) {
            bottomBar.setVisibility(View.VISIBLE);
            if (layerName != null && layerName.length() > 0) {
                titleView.setText(layerName);
            }
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        if (showRefresh) {
            reloadButton.setVisibility(View.VISIBLE);
        } else {
            reloadButton.setVisibility(View.GONE);
        }

        // Without a controls config, the history buttons and the top close button are hidden
        // whatever the other flags say.
        if (hasControls) {
            setControlsVisible(showHistory);
            if (showClose) {
                topCloseButton.setVisibility(View.VISIBLE);
            } else {
                topCloseButton.setVisibility(View.GONE);
            }
        } else {
            setControlsVisible(false);
            topCloseButton.setVisibility(View.GONE);
        }


        // Syncs the scroll-top button with the current scroll, using the same 10 px threshold as
        // the scroll listener.
        if ( webView.getScrollY() <=10 ) {
            scrollTopButton.setVisibility(View.GONE);
        } else {
            scrollTopButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both close buttons close with code 0. Back goes back in history and closes when no history
     * is left. Forward acts only when forward history exists.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == closeButton.getId()) {
            BrowserPopupManager.getInstance().close(null, 0);
        } else if (view.getId() == topCloseButton.getId()) {
            BrowserPopupManager.getInstance().close(null, 0);
        } else if (view.getId() == backButton.getId()) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                BrowserPopupManager.getInstance().close(null, 0);
            }
        } else if (view.getId() == forwardButton.getId()) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        } else if (view.getId() == scrollTopButton.getId()) {
            if ( webView != null ) {
                webView.scrollTo(0,0);
            }
        }
    }

    /**
     * Follows the same rule as the back button, for use outside the click handler.
     */
    public void goBackOrClose() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            BrowserPopupManager.getInstance().close(null, 0);
        }
    }

    public void loadUrl(String url) {
        DebugLog2.error("Shop-SPopupBrowser", url);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Same as loadUrl, but without logging the URL.
     */
    public void loadUrlDirect(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(0,0);
        }
    }

    /**
     * Returns whether a forward navigation happened; goBack below follows the same pattern.
     */
    public boolean goForward() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
            return true;
        }
        return false;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Widens imageButtonClose by 50 dp per depth level, starting from its current width. For
     * example, at density 2.0 and depth 2 it grows by 200 px, and repeated calls keep adding.
     */
    public void setDepth(int depth) {
        View backView = findViewById(R.id.imageButtonClose);
        int fifty = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50, context.getResources().getDisplayMetrics());
        backView.getLayoutParams().width = backView.getLayoutParams().width + (fifty * depth);
        this.depth = depth;
    }

    public void clearCache() {
        // The hide animation listener calls this after the layer is detached.
        WebViewCleaner.clean(webView);
    }

    public WebView getWebView() {
        return webView;
    }
}
