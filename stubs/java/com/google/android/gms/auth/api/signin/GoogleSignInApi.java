// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignInApi): answers as a user who cancels, unless a test calls GoogleSignInApi.setSignedInAccount(new GoogleSignInAccount(idToken, displayName)); then silent and interactive sign-in give that account (null clears it).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class GoogleSignInApi {
    private static GoogleSignInAccount account;

    public static synchronized void setSignedInAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    private static synchronized GoogleSignInResult currentResult() {
        return new GoogleSignInResult(account);
    }

    /** No activity answers this intent; the caller's result comes from the test. */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<GoogleSignInResult>(currentResult());
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return currentResult();
    }
}
