/*
 * Receives GCM push messages and turns each valid one into a system notification.
 * onMessageReceived drops uninstall-tracking and malformed pushes, then either builds
 * PushContentsData straight from the bundle or, when detailUrl or pushMsgNo is blank, fetches it
 * from the server with retries in fetchPushData. handlePushData validates the content and derives
 * badge and title. showNotification then assembles the notification, optionally downloading
 * thumbnail and banner images through Picasso on the main thread while the calling thread waits on
 * a shared lock. Outcomes are reported through Crashlytics and GaWrapper events.
 */
package th.co.lorlelin.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmListenerService;
import com.pddstudio.urlshortener.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.Random;

import retrofit2.Response;

import skt.tmall.mobile.push.domain.PushContentsData;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.InitActivity;

import unnamed.ApiHelper;
import unnamed.DimenUtil;
import unnamed.DebugLog;
import unnamed.DateUtil;
import unnamed.DebugLog2;

public class LorleLinGCMListenerService extends GcmListenerService {

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        DebugLog2.debug("LorleLinGCMListenerService", "LorleLinGCMListenerService->onMessageReceived");
        // Checked before the null check because isUninstallTracking returns false for a null
        // bundle. Such pushes are only logged and produce no notification.
        if (isUninstallTracking(data)) {
            Crashlytics.logException(new Exception("Bundle data contains af-uinstall-tracking or trackUninstall.\nWill NOT display the notification!"));
            GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID", "failed", "af-uinstall-tracking/trackUninstall");
            return;
        }

        if (data == null) {
            DebugLog.logError("LorleLinGCMListenerService", "From: %s\nbundle data is null! cannot proceed push notification", from);
            Crashlytics.logException(new RuntimeException("PushNotification bundle data is null"));
            GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID", "failed", "No Data Received");
            return;
        }

        // Every value, the badge included, is read as a string, and a missing key yields null. The
        // badge is parsed to an int only later, in handlePushData.
        final String msgId = data.getString("msgID", null);
        final String msgType = data.getString("msgType", null);
        final String badge = data.getString("badge", null);
        final String pushMsgNo = data.getString("pushMsgNo", null);

        // validate msgId and msgType
        if (msgId == null || msgType == null) {
            DebugLog.logError("LorleLinGCMListenerService", "msgID or/and msgType is NULL, can NOT process to call API. from:%s, bundle:%s", from, data);
            Crashlytics.logException(new RuntimeException("PushNotification received failed"));
            // Without a pushMsgNo the GA label falls back to the current date and time from
            // DateUtil.
            GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID", "failed", String.format("PushNo: %s", pushMsgNo == null ? DateUtil.getCurrentDateTime() : pushMsgNo));
            return;
        }

        // Crash keys for debugging crashes from notifications
        DebugLog.setCrashKey("msgID", msgId);
        DebugLog.setCrashKey("msgType", msgType);
        // Crash keys store the literal text "null" instead of a null value.
        DebugLog.setCrashKey("badge", badge == null ? "null" : badge);
        DebugLog.setCrashKey("pushMsgNo", pushMsgNo == null ? "null" : pushMsgNo);

        String detailUrl = data.getString("detailUrl");

        // validate data received from bundle, if data empty or null, proceed to send getPushData request
        if (detailUrl == null || detailUrl.trim().length() == 0 || pushMsgNo == null || pushMsgNo.trim().length() == 0) {
            // Both detailUrl and pushMsgNo must be non-blank after trimming to use the bundle
            // directly. Otherwise only msgId and msgType go to the server, and this call blocks
            // the current thread for the whole retry loop, including its sleeps.
            fetchPushData(msgId, msgType, badge);
            return;
        }

        // Inline path: fields are copied straight from the bundle. bannerUrl, thumbnailUrl and
        // notiTitle may stay null and are handled later.
        PushContentsData contentData = new PushContentsData();
        contentData.setDetailUrl(data.getString("detailUrl"));
        contentData.setBannerUrl(data.getString("bannerUrl"));
        contentData.setThumbnailUrl(data.getString("thumbnailUrl"));
        contentData.setNotiTitle(data.getString("notiTitle"));
        // A missing isSilent parses as false, so it allows sound and vibration.
        contentData.setSilent(Boolean.parseBoolean(data.getString("isSilent")));
        contentData.setPushMsgNo(data.getString("pushMsgNo"));
        // The bundle key "msg" becomes notiMessage, which isValidPushData requires to be
        // non-empty.
        contentData.setNotiMessage(data.getString("msg"));

        // data in bundle is valid, proceed to next step
        handlePushData(msgId, msgType, badge, contentData);
    }

    /**
     * Calls getPushData synchronously and stops at the first successful 2xx response. Trace with
     * unsuccessful responses: test 3>0 leaves 2, the extra decrement leaves 1, sleep; test 1>0
     * leaves 0, decrement leaves -1, sleep; test -1>0 ends the loop after two attempts. With
     * IOExceptions each attempt costs one, giving three attempts.
     */
    protected void fetchPushData(String msgId, String msgType, String badge) {
        Random random = new  Random();
        int maxRetries = 3;
        Response<PushContentsData> pushResponse = null;

        /**
         * Retry with a random delay to get the content data from the server.
         * An unsuccessful response uses up two attempts.
         */
        while (maxRetries-- > 0) {
            try {
                pushResponse = ApiHelper.getInstance().getPushData(msgId, msgType).execute();
                if (pushResponse.isSuccessful() && pushResponse.code() >= 200 && pushResponse.code() < 300) {
                    break;
                }
                maxRetries--;
            } catch (IOException e) {
                // Each IOException is reported on its own. Up to three network errors can
                // therefore be reported before the final failure report.
                reportFetchFailure(msgId, msgType, e);
            }

            try {
                // The pause also follows the last failed attempt before the loop exits. An
                // interrupt only cuts the pause short, and the loop goes on.
                Thread.sleep(1000 + random.nextInt(9001)); // Wait 1 second - 10 seconds
            } catch (InterruptedException ignored) {}
        }

        // pushResponse keeps the last response received. After an IOException on a later attempt,
        // it can still hold an earlier unsuccessful response, which fails this check and leads to
        // the failure report.
        if (pushResponse != null && pushResponse.isSuccessful() && pushResponse.code() >= 200 && pushResponse.code() < 300) {
            // A 2xx response can still have a null body. isValidPushData rejects that case before
            // anything is shown.
            handlePushData(msgId, msgType, badge, pushResponse.body());
        } else {
            reportFetchFailure(msgId, msgType, new Exception("Cannot get PushInfo and Exceed Max Retires"));
        }
    }

    /**
     * Returns without notifying when the content fails validation. Otherwise the badge falls back
     * to 0 and the title falls back to the app name, or is trimmed.
     */
    private void handlePushData(String msgId, String msgType, String badge, PushContentsData pushContentData) {
        if (!isValidPushData(msgId, msgType, pushContentData))
            return;

        // Build Value for Badge
        int badgeNum = 0;
        try {
            // parseInt(null) also throws NumberFormatException, so a missing badge is reported and
            // leaves badgeNum at 0. For example "5" gives 5, while "abc" or null gives 0.
            badgeNum = Integer.parseInt(badge);
        } catch (NumberFormatException e) {
            DebugLog.logInfo("LorleLinGCMListenerService", "Invalid badge. badge:%s", badge);
            Crashlytics.logException(e);
        } catch (Exception e) {
            DebugLog.logInfo("LorleLinGCMListenerService", "Badge Validation Exception. Badge:%s", badge);
            Crashlytics.logException(e);
        }

        // Build Value For Title
        String title = pushContentData.getNotiTitle();
        if (title == null || title.trim().length() == 0) {
            title = getString(R.string.app_name);
        } else {
            title = title.trim();
        }

        showNotification(msgId, msgType, title, badgeNum, pushContentData);
    }

    /**
     * One NotificationCompat.Builder is shared by all image callbacks, so a large icon or style
     * set in a callback is part of the single notification it posts. The id is msgId.hashCode(),
     * so a repeated msgId replaces the earlier notification instead of adding a second one.
     */
    private void showNotification(final String msgId, final String msgType, final String title, final int badge, PushContentsData pushContentData) {
        DebugLog.setCrashKey("title", title == null ? "null" : title);

        final PushContentsData data = pushContentData;

        Intent notificationIntent = new Intent(this, InitActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("start_option", "push");
        notificationIntent.putExtra("msgID", msgId);
        notificationIntent.putExtra("msgType", msgType);
        notificationIntent.putExtra("pushMessageData", data);
        // Tapping opens InitActivity with start_option "push", the two ids and the
        // PushContentsData. FLAG_ONE_SHOT lets this intent be sent only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        // Images are loaded on the main thread
        final Handler handler = new Handler(Looper.getMainLooper());
        // setAutoCancel dismisses the notification when tapped. The content text is notiMessage,
        // which validation has already required to be non-empty.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(LorleLinGCMListenerService.this)
                                                                         .setTicker(title)
                                                                         .setContentTitle(title)
                                                                         .setContentIntent(pendingIntent)
                                                                         .setContentText(data.getNotiMessage())
                                                                         .setAutoCancel(true);

        // Set small icon, and color on Lollipop and above
        builder.setSmallIcon(R.drawable.ic_stat_e);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(0xFFFF0000);
        }
        builder.setWhen(System.currentTimeMillis());

        // Zero, the fallback for a missing or invalid badge, and negative values leave the count
        // unset.
        if (badge > 0) {
            builder.setNumber(badge);
        }

        // The bundled notification_e drawable is the default large icon. It stays in place unless
        // a thumbnail download succeeds and replaces it.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.notification_e);
        // The delete intent starts DeleteGCMTaskIntentService with pushMsgNo as the task tag.
        // Dismissing the notification therefore cancels the BannerDownloadTaskService task
        // scheduled under that tag.
        builder.setLargeIcon(scaleLargeIcon(icon))
                .setDeleteIntent(PendingIntent.getService(this, 12, DeleteGCMTaskIntentService.createIntent(this, data.getPushMsgNo()), PendingIntent.FLAG_ONE_SHOT));

        // alert sound
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // isSilent or a silent ringer suppresses both sound and vibration. Vibrate ringer mode
        // gives vibration only, while normal mode calls setDefaults again so sound plus vibration
        // replaces the vibrate-only value.
        if (!data.isSilent() && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }

        // Each target posts the notification and wakes the waiting thread below
        final LorleLinGCMListenerService service = this;
        // Picasso keeps only a weak reference to a Target, so each target is stored in a field to
        // stay reachable until its callbacks run. Equal string literals are one interned object,
        // so every synchronized block here and the wait below share the same monitor.
        loadThumbTarget = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                if (bitmap == null) {
                    DebugLog2.debug("LorleLinGCMListenerService", "mLoadThumbBitmapTarget -> onBitmapLoaded -> null");
                    Crashlytics.logException(new Exception("mLoadThumbBitmapTarget -> onBitmapLoaded -> null"));
                    // A null thumbnail leaves the default large icon in place.
                    postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                    synchronized ("LorleLinGCMListenerService") {
                        "LorleLinGCMListenerService".notifyAll();
                    }
                    return;
                }

                // The downloaded thumbnail is scaled to the system large-icon size before
                // replacing the default icon.
                Bitmap resizedIcon = scaleLargeIcon(bitmap);
                builder.setLargeIcon(resizedIcon);

                // The banner is fetched only from Jelly Bean on, where BigPictureStyle is
                // available, and only when a banner URL is set. Otherwise the notification is
                // posted with the thumbnail icon alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && data.getBannerUrl() != null && !data.getBannerUrl().isEmpty()) {
                    loadBannerTarget =  new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (bitmap == null) {
                                DebugLog2.debug("LorleLinGCMListenerService", "mLoadBannerBitmapTarget -> onBitmapLoaded -> mLoadBannerBitmapTarget -> null -> Notifying user with only icon");
                                Crashlytics.logException(new Exception("mLoadBannerBitmapTarget -> onBitmapLoaded -> mLoadBannerBitmapTarget -> null -> Notifying user with only icon"));
                                postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                                synchronized ("LorleLinGCMListenerService") {
                                    "LorleLinGCMListenerService".notifyAll();
                                }
                                return;
                            }

                            // The expanded summary prefers getMessage when it is non-empty and
                            // falls back to notiMessage. The collapsed text stays notiMessage
                            // either way.
                            String notiMessage = (data.getMessage() != null && !data.getMessage().isEmpty()) ?
                                data.getMessage() : data.getNotiMessage();
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            bigPictureStyle.setBigContentTitle(title);
                            bigPictureStyle.setSummaryText(notiMessage);
                            bigPictureStyle.bigPicture(bitmap);
                            builder.setStyle(bigPictureStyle);

                            DebugLog2.debug("LorleLinGCMListenerService", "mLoadBannerBitmapTarget -> onBitmapLoaded -> mLoadBannerBitmapTarget -> Notifying user with icon + banner");
                            postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                            synchronized ("LorleLinGCMListenerService") {
                                "LorleLinGCMListenerService".notifyAll();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            DebugLog2.debug("LorleLinGCMListenerService", "mLoadThumbBitmapTarget -> mLoadBannerBitmapTarget -> onBitmapFailed -> Notifying user with only icon");
                            Crashlytics.logException(new Exception("mLoadThumbBitmapTarget -> mLoadBannerBitmapTarget -> onBitmapFailed -> Notifying user with only icon"));
                            postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                            synchronized ("LorleLinGCMListenerService") {
                                "LorleLinGCMListenerService".notifyAll();
                            }
                        }

                        @Override public void onPrepareLoad(Drawable drawable) {}
                    };

                    if (data.getBannerUrl() != null && !data.getBannerUrl().isEmpty()) {
                        DebugLog2.debugFormat("LorleLinGCMListenerService", "Downloading GCM Image (With Icon): %s", data.getBannerUrl());
                        // Picasso requires into() to be called on the main thread, hence the post
                        // through the main-looper handler. The target callbacks are then delivered
                        // on that thread too.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Picasso.with(service)
                                       .load(data.getBannerUrl())
                                       .into(loadBannerTarget);
                            }
                        });
                    } else {
                        postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                        synchronized ("LorleLinGCMListenerService") {
                            "LorleLinGCMListenerService".notifyAll();
                        }
                    }
                } else {
                    DebugLog2.debug("LorleLinGCMListenerService", "mLoadThumbBitmapTarget -> onBitmapLoaded -> Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN -> Notifying user with only icon");
                    postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                    synchronized ("LorleLinGCMListenerService") {
                        "LorleLinGCMListenerService".notifyAll();
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // Because the thumbnail request sets an error drawable, a failed thumbnail lands
                // here. The large icon stays the default, and before Jelly Bean there is no banner
                // style, so the notification is posted as is.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    DebugLog2.debug("LorleLinGCMListenerService", "mLoadThumbBitmapTarget -> onBitmapFailed -> Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN -> Notifying user with only text");
                    Crashlytics.logException(new Exception("mLoadThumbBitmapTarget -> onBitmapFailed -> Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN -> Notifying user with only text"));
                    postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                    synchronized ("LorleLinGCMListenerService") {
                        "LorleLinGCMListenerService".notifyAll();
                    }
                    return;
                }

                // From Jelly Bean on, a failed thumbnail still tries the banner, so a notification
                // with a banner but the default icon is possible.
                loadBannerTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        if (bitmap == null) {
                            DebugLog2.debug("LorleLinGCMListenerService", "mLoadThumbBitmapTarget -> onBitmapFailed -> mLoadBannerBitmapTarget -> Notifying user with only text");
                            postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                            synchronized ("LorleLinGCMListenerService") {
                                "LorleLinGCMListenerService".notifyAll();
                            }
                            return;
                        }

                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setBigContentTitle(title);
                        // Unlike the thumbnail-success path, this summary always uses notiMessage.
                        bigPictureStyle.setSummaryText(data.getNotiMessage());
                        bigPictureStyle.bigPicture(bitmap);
                        builder.setStyle(bigPictureStyle);

                        DebugLog2.debug("LorleLinGCMListenerService", "mLoadThumbBitmapTarget -> onBitmapFailed -> mLoadBannerBitmapTarget -> Notifying user with only banner");
                        postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                        synchronized ("LorleLinGCMListenerService") {
                            "LorleLinGCMListenerService".notifyAll();
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                        DebugLog2.debug("LorleLinGCMListenerService", "mLoadThumbBitmapTarget -> onBitmapFailed -> mLoadBannerBitmapTarget -> Notifying user with only text");
                        Crashlytics.logException(new Exception("mLoadThumbBitmapTarget -> onBitmapFailed -> mLoadBannerBitmapTarget -> Notifying user with only text"));
                        postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                        synchronized ("LorleLinGCMListenerService") {
                            "LorleLinGCMListenerService".notifyAll();
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {}
                };

                // A missing banner URL posts the default-icon notification at once and releases
                // the waiting thread.
                if (data.getBannerUrl() != null && !data.getBannerUrl().isEmpty()) {
                    DebugLog2.debugFormat("LorleLinGCMListenerService", "Downloading GCM Image (No Icon): %s", data.getBannerUrl());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Picasso.with(service)
                                .load(data.getBannerUrl())
                                .into(loadBannerTarget);
                        }
                    });
                } else {
                    postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
                    synchronized ("LorleLinGCMListenerService") {
                        "LorleLinGCMListenerService".notifyAll();
                    }
                }
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {}
        };

        // Images are downloaded only when isNetworkConnected and isBatteryAbove(this, 15) both
        // return true and a thumbnail URL is set. A banner URL alone never starts a download,
        // because the banner request is issued only from a thumbnail callback.
        boolean isConnectedWifi = DimenUtil.isNetworkConnected(this);
        boolean isBatteryOkay = DimenUtil.isBatteryAbove(this, 15);

        // Record extra crash keys before showing the notification
        DebugLog.setCrashKey("Wifi", isConnectedWifi ? "Connected" : "Disconnected");
        DebugLog.setCrashKey("Battery Level", isBatteryOkay ? "Optimum" : "Low");
        DebugLog.setCrashKey("Thumb Url", data.getThumbnailUrl() != null ? data.getThumbnailUrl() : "null");
        DebugLog.setCrashKey("Banner Url", data.getBannerUrl() != null ? data.getBannerUrl() : "null");

        if (isConnectedWifi && isBatteryOkay && data.getThumbnailUrl() != null && !data.getThumbnailUrl().isEmpty()) {
            DebugLog2.debugFormat("LorleLinGCMListenerService", "Downloading GCM Icon: %s", data.getThumbnailUrl());
            // Wait until one of the targets has posted the notification
            synchronized("LorleLinGCMListenerService") {
                // The lock is taken before posting. Even if the load finishes at once, the
                // callback's synchronized block cannot call notifyAll until wait() below releases
                // the lock, so the wakeup cannot be missed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Picasso.with(service)
                            .load(data.getThumbnailUrl())
                            .error(R.drawable.notification_e)
                            .into(loadThumbTarget);
                    }
                });
                // wait() has no timeout and blocks this thread until a callback calls notifyAll.
                // An interrupt is only logged, and the method then returns.
                try {
                    "LorleLinGCMListenerService".wait();
                } catch (InterruptedException e) {
                    DebugLog.logException(e);
                }
            }
        } else {
            DebugLog2.debugFormat("LorleLinGCMListenerService", "isConnectedWifi: %s\nisBatteryOkay%s", isConnectedWifi, isBatteryOkay);
            // Without a download, the notification is posted immediately with the default icon and
            // nothing waits.
            postNotification(msgId.hashCode(), title, data.getPushMsgNo(), builder.build());
        }
    }

    /**
     * Both fields are reassigned on each showNotification call, so they hold the targets of the
     * most recent message.
     */
    private Target loadBannerTarget; // Target for the banner image
    private Target loadThumbTarget; // Target for the thumbnail icon

    /**
     * Scale the large icon bitmap to the notification large icon dimensions.
     *
     * @param icon bitmap to resize
     * @return resized bitmap
     */
    private Bitmap scaleLargeIcon(Bitmap icon) {
        int desiredHeight = (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
        int desiredWidth = (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
        // getDimension returns pixels as a float, and the casts above truncate them to whole
        // pixels. Passing true enables filtering for a smoother rescale.
        return Bitmap.createScaledBitmap(icon,
                                         desiredWidth,
                                         desiredHeight, true);
    }

    /**
     * Rejects the content when it is null, has no pushMsgNo, or has no notiMessage. The checks run
     * in that order, and the first failure reports to Crashlytics and GaWrapper and returns false.
     */
    private boolean isValidPushData(String msgId, String msgType, PushContentsData pushContentData) {
        if (pushContentData == null) {
            DebugLog.logError("LorleLinGCMListenerService", "handleGetPushDataSuccess -> pushContentData is null");
            Crashlytics.logException(new Exception("handleGetPushDataSuccess -> pushContentData is null"));
            GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID", "failed", "pushContentsData is null");
            return false;
        }

        // check pushMsgNo
        String pushMsgNo = pushContentData.getPushMsgNo();
        if (pushMsgNo == null || pushMsgNo.isEmpty()) {
            // For a missing pushMsgNo, the whole content's toString() is logged together with both
            // ids.
            String pushData = pushContentData.toString();
            DebugLog2.debugFormat("LorleLinGCMListenerService", "msgId: %s.\nmsgType: %s.\nPushContent: %s", msgId, msgType, pushData);
            DebugLog.logInfo("LorleLinGCMListenerService", "msgId: %s.\nmsgType: %s.\nPushContent: %s", msgId, msgType, pushData);

            Crashlytics.logException(new Exception("Cannot get push data from server"));
            GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID", "failed", "pushMsgNo is null or empty");
            return false;
        }

        // check notiMessage
        String notiMessage = pushContentData.getNotiMessage();
        if (notiMessage == null || notiMessage.isEmpty()) {
            DebugLog.logInfo("LorleLinGCMListenerService", "pushContentsData.getNotiMessage() is null or empty string");
            Crashlytics.logException(new Exception("pushContentsData.getNotiMessage() is null or empty string"));
            GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID", "failed", "notiMessage is null or empty");
            return false;
        }
        return true;
    }

    /**
     * Sends the throwable's message to both loggers and the throwable itself to Crashlytics. The
     * GA label carries only msgId.
     */
    private void reportFetchFailure(String msgId, String msgType, Throwable t) {
        DebugLog2.errorFormat("LorleLinGCMListenerService", "getPushContent -> failed getPushData(msgId, msgType).execute().\nmsgId: %s\nmsgType: %s\nerror:\n%s", msgId, msgType, t.getMessage());
        DebugLog.logError("LorleLinGCMListenerService", "getPushContent -> failed getPushData(msgId, msgType).execute().\nmsgId: %s\nmsgType: %s\nerror:\n%s", msgId, msgType, t.getMessage());
        Crashlytics.logException(t);
        GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID", "failed", "Failed Getting Msg Info " + msgId);
    }

    /**
     * msgID here is the hashed msgId used as the NotificationManager id, so equal ids overwrite
     * each other. The GA "received" label joins pushMsgNo and title, e.g. "123/Sale".
     */
    private void postNotification(int msgID, String title, String pushMsgNo, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(msgID, notification);
        GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID", "received", pushMsgNo + "/" + title);
    }

    boolean isUninstallTracking(Bundle data) {
        // Package-private. A null bundle counts as not uninstall tracking, which lets
        // onMessageReceived call this before its own null check.
        return data != null && (data.containsKey("af-uinstall-tracking") || data.containsKey("trackUninstall"));
    }
}
