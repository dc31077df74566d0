/*
 * Cancels the GcmNetworkManager task registered for BannerDownloadTaskService under the tag passed
 * in the "tag" extra. LorleLinGCMListenerService builds this intent with the push message number
 * and sets it as the notification's delete intent, so dismissing the notification cancels the task
 * scheduled under that tag.
 */
package th.co.lorlelin.app.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmNetworkManager;

import unnamed.DebugLog;

public class DeleteGCMTaskIntentService extends IntentService {

    private static final String logTag = DeleteGCMTaskIntentService.class.getSimpleName();

    public static Intent createIntent(Context context, String tag) {
        Intent intent = new Intent(context, DeleteGCMTaskIntentService.class);
        intent.putExtra("tag", tag);
        return intent;
    }

    public DeleteGCMTaskIntentService() {
        super(DeleteGCMTaskIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DebugLog.logVerbose(logTag, "onHandleIntent()");

        if (intent == null) {
            return;
        }

        String tag = intent.getStringExtra("tag");

        // A null tag only logs. This includes an intent built from a null pushMsgNo.
        if (tag != null) {
            GcmNetworkManager.getInstance(this).cancelTask(tag, BannerDownloadTaskService.class);
            DebugLog.logVerbose(logTag, "removing task tag " + tag);
        } else {
            DebugLog.logVerbose(logTag, "task tag is empty");
        }
    }
}
