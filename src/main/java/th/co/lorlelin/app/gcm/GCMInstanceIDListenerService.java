package th.co.lorlelin.app.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import unnamed.DebugLog2;

/**
 * Reacts to token refresh by starting GCMRegistrationIntentService, which registers again.
 */
public class GCMInstanceIDListenerService extends InstanceIDListenerService {

    private final String logTag = GCMInstanceIDListenerService.class.getSimpleName();

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        DebugLog2.debug(logTag, "onTokenRefresh()");
        // Start IntentService to register this application with GCM.
        Intent intent = new Intent(this, GCMRegistrationIntentService.class);
        // Registration runs in the started service rather than in this callback.
        startService(intent);
    }
}
