/*
 * Runs as a scheduled GCM network task that downloads a push notification's thumbnail and banner
 * images and then shows the notification through NotificationHelper. The task extras carry msgID,
 * msgType, badge and a JSON "data" string that is mapped to PushContentsData. downloadAndNotify is
 * static so it can be called with any Context, and onRunTask calls it with the service itself and
 * isSetNotification true. A missing input, parse error, exception or undownloaded image yields
 * RESULT_FAILURE.
 */
package th.co.lorlelin.app.gcm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.squareup.picasso.Picasso;

import skt.tmall.mobile.push.domain.PushContentsData;

import unnamed.DebugLog;
import unnamed.JsonMapper;
import unnamed.NotificationHelper;

public class BannerDownloadTaskService extends GcmTaskService {

    private static final String logTag = BannerDownloadTaskService.class.getSimpleName();

    public BannerDownloadTaskService() {
        super();
    }

    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        return downloadAndNotify(this, taskParams, true);
    }

    public static int downloadAndNotify(Context context, TaskParams taskParams, boolean isSetNotification) {

        DebugLog.logVerbose(logTag, "doTask()");

        // The checks run in this order: extras present, the three string keys present, the JSON
        // parses, at least one image URL non-empty. The first check that fails returns
        // RESULT_FAILURE before any network work starts.
        if (taskParams == null ||  taskParams.getExtras() == null) {
            DebugLog.logVerbose(logTag, "return failure because taskparams or taskparam's extras are null");
            return GcmNetworkManager.RESULT_FAILURE;
        }

        Bundle extras = taskParams.getExtras();
        String msgID = extras.getString("msgID");
        String msgType = extras.getString("msgType");
        // getInt yields 0 when the badge key is absent, so a missing badge is not an error here.
        int badge = extras.getInt("badge");
        String dataString = extras.getString("data");

        if (msgID == null || msgType == null || dataString == null) {
            DebugLog.logVerbose(logTag, "return failure because msgId or msgType or data is null");
            return GcmNetworkManager.RESULT_FAILURE;
        }

        PushContentsData contentsData;
        try {
            contentsData = new JsonMapper().fromJson(dataString, PushContentsData.class);
        } catch (Exception e) {
            DebugLog.logException(e);
            return GcmNetworkManager.RESULT_FAILURE;
        }

        if (TextUtils.isEmpty(contentsData.getThumbnailUrl()) && TextUtils.isEmpty(contentsData.getBannerUrl())) {
            DebugLog.logVerbose(logTag, "return failure because banner url is empty");
            return GcmNetworkManager.RESULT_FAILURE;
        }

        // set notificaition is silent = true
        contentsData.setSilent(true);

        NotificationHelper notificationHelper = new NotificationHelper();

        try {

            Bitmap thumbnailBitmap = null;
            if (!TextUtils.isEmpty(contentsData.getThumbnailUrl())) {
                // Picasso get() blocks until the image arrives and cannot run on the main thread.
                // GcmTaskService calls onRunTask on a worker thread.
                thumbnailBitmap = Picasso.with(context).load(contentsData.getThumbnailUrl()).get(); // Synchronous call
            }

            Bitmap bannerBitmap = null;
            if (!TextUtils.isEmpty(contentsData.getBannerUrl())) {
                bannerBitmap = Picasso.with(context).load(contentsData.getBannerUrl()).get(); // Synchronous call
            }

            // The notification is shown before the image checks below, so a failure result can
            // follow a notification that was already posted. A null bitmap is passed for any image
            // whose URL was empty.
            notificationHelper.showPushNotification(context, msgID, msgType, badge, contentsData, thumbnailBitmap, bannerBitmap, isSetNotification);

            // Success needs every image whose URL was given to have been downloaded.
            if (thumbnailBitmap == null && !TextUtils.isEmpty(contentsData.getThumbnailUrl())) {
                DebugLog.logVerbose(logTag, "return failure because thumbnail not downloaded");
                return GcmNetworkManager.RESULT_FAILURE;
            }

            if (bannerBitmap == null && !TextUtils.isEmpty(contentsData.getBannerUrl())) {
                DebugLog.logVerbose(logTag, "return failure because banner not downloaded");
                return GcmNetworkManager.RESULT_FAILURE;
            }

            DebugLog.logVerbose(logTag, "return success");
            return  GcmNetworkManager.RESULT_SUCCESS;

        } catch (Exception e) {
            // Covers Picasso download errors and failures inside showPushNotification alike.
            // Either way no success is reported.
            DebugLog.logException(e);
            DebugLog.logVerbose(logTag, "return failure because of exception");
            return GcmNetworkManager.RESULT_FAILURE;
        }
    }
}
