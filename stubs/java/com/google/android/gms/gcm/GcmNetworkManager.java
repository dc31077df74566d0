// Stand-in for GCM (com.google.android.gms.gcm.GcmNetworkManager): there is no scheduler here, so no task is ever pending to cancel.
package com.google.android.gms.gcm;

import android.content.Context;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager instance;

    private GcmNetworkManager() {
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    public void cancelTask(String tag, Class<? extends GcmTaskService> gcmTaskService) {
        if (tag == null || tag.length() > 100) {
            throw new IllegalArgumentException("Task tag must be given and at most 100 characters");
        }
    }
}
