// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions: what a sign-in asks for (the stand-in sign-in needs none of it).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            return this;
        }

        /**
         * Every request above is ignored; the real builder records them in the options it builds.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
