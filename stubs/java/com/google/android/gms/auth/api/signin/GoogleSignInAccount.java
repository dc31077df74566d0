// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount: the signed-in Google user.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;
    private final String displayName;

    /** The stand-in's short form (the real one is made by the sign-in service). */
    public GoogleSignInAccount(String idToken, String displayName) {
        this.idToken = idToken;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
