// Stand-in for Google Play services' connection result (com.google.android.gms.common.ConnectionResult).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    private final String message;

    public ConnectionResult(int statusCode, String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
