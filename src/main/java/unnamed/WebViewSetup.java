package unnamed;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.CookieHandler;
import java.net.HttpCookie;

/**
 * Cookie setup shared by the app's WebViews: they accept cookies and get the cookies that the API
 * client holds (such as the login session), so pages see the same member as the app.
 */
public class WebViewSetup {
    private static WebViewSetup instance = new WebViewSetup();

    public static WebViewSetup getInstance() {
        return instance;
    }

    public void applyToWebView(WebView webView) {
        CookieManager webCookies = CookieManager.getInstance();
        webCookies.setAcceptCookie(true);
        CookieHandler handler = CookieHandler.getDefault();
        if (handler instanceof java.net.CookieManager) {
            for (HttpCookie cookie : ((java.net.CookieManager) handler).getCookieStore().getCookies()) {
                String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
                String path = cookie.getPath() != null ? cookie.getPath() : "/";
                webCookies.setCookie((cookie.getSecure() ? "https://" : "http://") + domain + path, cookie.getName() + "=" + cookie.getValue() + "; path=" + path + (cookie.getSecure() ? "; Secure" : "") + (cookie.isHttpOnly() ? "; HttpOnly" : ""));
            }
        }
    }
}
