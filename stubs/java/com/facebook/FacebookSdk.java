// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): initialisation, and the request code at which the SDK's activities answer.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static final int CALLBACK_OFFSET = 0xface;

    public static void sdkInitialize(Context context) {
    }

    public static int getCallbackRequestCodeOffset() {
        return CALLBACK_OFFSET;
    }
}
