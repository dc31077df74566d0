// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): writes to the local log only, reports nothing.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    /**
     * Ignored here; the real Crashlytics attaches such keys to its crash reports.
     */
    public static void setString(String key, String value) {
    }

    public static void setBool(String key, boolean value) {
    }

    public static void setInt(String key, int value) {
    }

    public static void setLong(String key, long value) {
    }
}
