package unnamed;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * Teardown of WebViews that are no longer shown. Each method accepts null and then does nothing.
 */
public class WebViewCleaner {

    /**
     * Stops the page and drops its history and cached content; the view stays usable.
     */
    public static void clean(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
    }

    /**
     * Detaches the view from its parent and destroys it; it must not be used afterwards.
     */
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * From KitKat on, the page is stopped and cleared before the view is destroyed.
     */
    public static void release(WebView webView) {
        clean(webView);
        destroy(webView);
    }
}
