// Stand-in for the URL shortener library (com.pddstudio.urlshortener.URLShortener): no shortening service can be reached here, so the callback gets the long URL back, after startedLoading, on the main thread.
package com.pddstudio.urlshortener;

import android.os.Handler;
import android.os.Looper;

public class URLShortener {
    public interface LoadingCallback {
        void startedLoading();

        void finishedLoading(String shortUrl);
    }

    public static void shortUrl(final String longUrl, final LoadingCallback loadingCallback) {
        loadingCallback.startedLoading();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadingCallback.finishedLoading(longUrl);
            }
        });
    }
}
