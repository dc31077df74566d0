package unnamed;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The process-wide cookie handler (CookieHandler.setDefault), which is also the API client's
 * cookie jar: cookies that responses set are kept in this manager's store under its policy and
 * sent back with later requests.
 */
public class PolicyCookieHandler extends CookieManager implements CookieJar {

    public PolicyCookieHandler(CookiePolicy policy) {
        super(null, policy);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<String> headers = new ArrayList<String>();
        for (Cookie cookie : cookies) {
            headers.add(cookie.toString());
        }
        try {
            put(url.uri(), Collections.singletonMap("Set-Cookie", headers));
        } catch (IOException e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<Cookie>();
        try {
            Map<String, List<String>> headers = get(url.uri(), Collections.<String, List<String>>emptyMap());
            for (List<String> values : headers.values()) {
                for (String header : values) {
                    // A header value may hold several "name=value" pairs separated by ';'.
                    for (String pair : header.split(";")) {
                        Cookie cookie = Cookie.parse(url, pair.trim());
                        if (cookie != null) {
                            cookies.add(cookie);
                        }
                    }
                }
            }
        } catch (IOException e) {
            DebugLog.logException(e);
        }
        return cookies;
    }
}
