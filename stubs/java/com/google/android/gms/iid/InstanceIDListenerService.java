// Stand-in for GCM InstanceID (com.google.android.gms.iid.InstanceIDListenerService): an Intent with action "com.google.android.gms.iid.InstanceID" calls onTokenRefresh; with extra CMD=RST it first drops the kept id and tokens.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public static final String ACTION = "com.google.android.gms.iid.InstanceID";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            if ("RST".equals(intent.getStringExtra("CMD"))) {
                getSharedPreferences(InstanceID.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
            }
            onTokenRefresh();
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }
}
