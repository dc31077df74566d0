// Stand-in for the Facebook SDK (com.facebook.AccessToken): no one is signed in unless a test's own call sets a current token.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final Date expires;

    /** The stand-in's short form of the real constructor. */
    public AccessToken(String accessToken, String applicationId, String userId, Date expirationTime) {
        this.token = accessToken;
        this.expires = expirationTime;
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /** Nothing can be refreshed without the Facebook servers: a current token is handed back as it is. */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        AccessToken token = getCurrentAccessToken();
        if (token == null) {
            callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
        } else {
            callback.OnTokenRefreshed(token);
        }
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
