/*
 * Hosts a WebView that loads the URL given to newInstance once the base class calls initViews. It
 * configures the WebView settings and turns JavaScript alert and confirm calls into native
 * dialogs. When the page closes its window, it closes the popup through BrowserPopupManager, and
 * it loads a bundled error page on load errors or when no URL was given. Page starts and finishes
 * show and hide the base progress dialog. Links containing login, followed while no member is
 * logged in, go to AuthenticationHelper.requireLogin together with a deferred load of that URL.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.Callable;

public class PopupBrowserFragment extends BaseBindingFragment<WebBaseBinding> {

    private String url;

    /**
     * Stores the URL under "URL", the same key initViews reads back.
     */
    public static PopupBrowserFragment newInstance(String url) {
        PopupBrowserFragment fragment = new PopupBrowserFragment();
        Bundle arg = new Bundle();
        arg.putString("URL", url);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Without the URL argument, the WebView shows the error page and none of setupWebView's
        // settings or clients are installed.
        if(getArguments() != null && getArguments().containsKey("URL")) {
            url = getArguments().getString("URL");
            setupWebView(url);
        } else {
            showErrorPage();
        }
    }

    private void setupWebView(String url) {
        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript must be on for the page's alert and confirm calls to reach the chrome client
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 멀티 윈도우 사용여부
        webSettings.setSupportMultipleWindows(false);
        // 자바스크립트에서 윈도우 오픈 차단
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        // 이미지 자동 로드
        webSettings.setLoadsImagesAutomatically(true);

        // 렌더링
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 줌 기능 여부
        webSettings.setSupportZoom(true);
        // 확대 축소 사용
        webSettings.setBuiltInZoomControls(true);

        // 조절된 보기 포트에 대한 컨텐츠를 축소함으로써 와이드 뷰포트 메타 태그(ideal viewport)를 사용하지 않는 컨텐츠를 축소할 수 있다.
        webSettings.setLoadWithOverviewMode(true);
        // 컨텐츠의 ideal viewport 태그를 지원함
        webSettings.setUseWideViewPort(true);
        // 파일 액세스 사용 여부
        webSettings.setAllowFileAccess(true);

        // Storage(DOM, HTML5)
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
                // Each path of this dialog resolves the JsResult: OK confirms and cancelling the
                // dialog cancels, so the page's alert call can return.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.CommonTheme_Dialog_Default)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle(R.string.title_native_alert)
                        .setMessage(message)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .create();
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }

                // Returning true tells the WebView the app shows the dialog itself, so the WebView
                // does not show its own.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                // OK confirms, so the page's confirm call gets true; Cancel or cancelling the
                // dialog gives false.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.CommonTheme_Dialog_Default)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle(R.string.title_native_alert)
                        .setMessage(message)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .create();
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
                return true;
            }

            @Override
            public void onCloseWindow(final WebView window) {
                DebugLog.logVerbose("WebViewFragment", "onCloseWindow()");
                // A page calling window.close() ends here; the popup is closed through the manager
                // before the default handling runs.
                BrowserPopupManager.getInstance().close(null, 0);
                super.onCloseWindow(window);
            }
        });

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugLog.error("WebViewFragment", "[PopupBrowser] onReceivedError errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
                // Replaces the failed content with the bundled error page, which is itself a load
                // and so passes through onPageStarted and onPageFinished again.
                showErrorPage();
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, final Message resend) {
                // 폼 정보 재로드 처리
                resend.sendToTarget();
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                DebugLog.error("WebViewFragment", "[PopupBrowser] onReceivedSslError primaryError: " + error.getPrimaryError() + " url: " + error.getUrl());
                hideProgress();
                // The inherited handling cancels the load; the progress dialog is hidden before
                // that.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DebugLog.errorWithTrace("WebViewFragment", "onPageStarted : "+url);
                super.onPageStarted(view, url, favicon);

                // Each page start calls showProgress(true); an already showing dialog is reused,
                // not stacked.
                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DebugLog.errorWithTrace("WebViewFragment", "onPageFinished : "+url);
                super.onPageFinished(view, url);

                hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // Matches any URL whose text contains "login", even in a query string, but only
                // while no member is logged in.
                if(url.contains("login") && !DimenUtil.isMemberLoggedIn()) {
                    // The deferred Observable loads the same URL through loadUrl when it runs, so
                    // an app:/ URL would be routed to the hybrid scheme handler.
                    AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            loadUrl(url, null);
                            // Returns an empty string because RxJava 2 fromCallable does not allow
                            // a null result.
                            return "";
                        }
                    }), getContext());
                    // True stops the WebView from loading this URL itself.
                    return true;
                }

                // False lets the WebView load every other URL itself, including app:/ links, which
                // only loadUrl routes elsewhere.
                return false;
            }
        });
        // The first load goes straight to the WebView, so a starting URL beginning with app:/ is
        // not routed through loadUrl below.
        binding.webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> header) {
        DebugLog.infoWithTrace("WebViewFragment", "loadUrl: " + url);
        // URLs starting with app:/ go to HybridSchemeManager with this WebView and the activity;
        // all others load in the WebView.
        if (url.startsWith("app:/")) {
            HybridSchemeManager.getInstance().openHybridScheme(binding.webView, url, getActivity());
        } else {
            binding.webView.loadUrl(url);
        }
    }

    private void showErrorPage() {
        // Loads a page bundled in the app's assets, so it needs no network.
        binding.webView.loadUrl("file:///android_asset/html/fail.html");
    }

}
