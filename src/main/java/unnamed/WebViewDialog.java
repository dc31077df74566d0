/*
 * Shows a web page in a titled dialog with a loading overlay and a close button. The constructor
 * only sets up the window and layout. show(title, url, ...) configures the WebView, starts loading
 * and installs the close handling, and the WebView is handed to WebViewCleaner when the dialog
 * detaches from its window. Phone and mail links are passed to other apps through
 * MainActivity.instance instead of loading in the dialog.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.MainActivity;

public class WebViewDialog extends Dialog {

    public WebViewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.common_dialog_web_view);
        setCancelable(true);
    }

    @Override
    public void onDetachedFromWindow() {

        WebView webView = (WebView) findViewById(R.id.webview);
        WebViewCleaner.clean(webView);
        super.onDetachedFromWindow();
    }

    /**
     * Configures and starts loading the page but does not call Dialog.show() itself, so the window
     * appears only when the no-argument show() is also called.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void show(String title, String url, final View.OnClickListener buyListener, final View.OnClickListener closeListener) {

        ((TextView) findViewById(R.id.title)).setText(title);

        WebView webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        // setTextZoom fixes the page text at 100 percent so the system font size does not scale
        // it; it runs only on API levels above 14.
        if (Build.VERSION.SDK_INT > 14) {
            settings.setTextZoom(100);
        }

        webview.setSaveEnabled(true);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                DebugLog.infoWithTrace("WebViewDialog", "onLoadResource url: " + url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /** WebView 내에서 전화 걸기를 실행하기 위한 설정 시작 **/
                /** 해당 URL이 tel로 시작할 경우 실행
                 *
                 * Intent.ACTION_VIEW : Data 와 Type 을 기반으로 사용자가 데이터를 볼 수 있는 Action 을 나타냅니다.
                 * Uri.parse : Uri 로 Parsing 합니다.
                 * MainActivity.instance.startActivity : 메인 Activity 를 통해 startActivity 를 구동합니다.
                 *
                 */
                if(url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    MainActivity.instance.startActivity(intent);
                    return true;
                }

                /** WebView 내에서 이메일 전송 실행하기 위한 설정 시작 **/
                /**
                 * Intent.ACTION_SEND : 데이터를 다른 App 으로 보낸다.
                 * setType() : 입력한 MIME 유형을 Intent 에 세팅한다.
                 * putExtra() : 여러 기본 데이터 유형을 어플리케이션 Intent 에 삽입한다.
                 *
                 */
                if(url.startsWith("mailto:")) {
                    // Everything after the prefix, including any query part, becomes the single
                    // recipient of a plain text ACTION_SEND intent.
                    String emailId = url.replace("mailto:", "");
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailId });
                    MainActivity.instance.startActivity(intent);
                    return true;
                }
                // Any other URL goes to the default handling, which returns false, so the WebView
                // loads it itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView w, String url) {
                super.onPageFinished(w, url);

                // The loading overlay is hidden when a page finishes, and nothing in this dialog
                // shows it again.
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
            }
        });

        webview.loadUrl(url);

        // The close button only calls closeListener and does not dismiss the dialog itself.
        findViewById(R.id.btnClose).setOnClickListener(closeListener);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismissal, whether by back press or by any dismiss() call, also calls
                // closeListener with a null view, so the listener must not depend on its argument.
                closeListener.onClick(null);
            }
        });
    }


}
