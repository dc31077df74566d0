/*
 * Posts push messages as status-bar notifications that reopen InitActivity with the push data when
 * tapped. showPushNotification checks its input, replaces a blank title with the app name and
 * builds the tap intent. Below Jelly Bean it fills a custom RemoteViews layout and posts through
 * postNotification; otherwise showBigPictureNotification builds a NotificationCompat notification
 * with a large icon and an optional big picture. Both paths use the hash of the message id as the
 * notification id, set a delete intent for DeleteGCMTaskIntentService, and choose vibration or
 * sound from the ringer mode unless the push is heads-up.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pddstudio.urlshortener.R;

import skt.tmall.mobile.push.domain.PushContentsData;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.gcm.DeleteGCMTaskIntentService;
import th.co.lorlelin.app.intro.InitActivity;

public class NotificationHelper {

    private static final String logTag = "byo";

    private static int maxMessageLength = 200;

    private static int lastNotificationId;

    private int notificationCount = 0;

    /**
     * pushMsgId must be non-null, because its hashCode becomes the notification id. A null context
     * or null content data returns before anything is shown.
     */
    public void showPushNotification(final Context context, final String pushMsgId, final String msgType,
                                     final int badge, PushContentsData contentsData, final Bitmap bitmap,
                                     final Bitmap bitmapBig, final boolean isHeadsUp) {
        DebugLog.log(logTag, "generateNotificationInternal(Context, msgID: " + pushMsgId + ", msgType: " + msgType
                + ", badgeCount: " + badge + ", PushContentsData, Bitmap thumbnail, Bitmap banner)", new Object[0]);
        if (context == null || contentsData == null) {
            return;
        }

        String notiTitle = contentsData.getNotiTitle();
        // A blank or whitespace-only title falls back to the app name, so the heading and ticker
        // are not empty.
        if (notiTitle == null || notiTitle.trim().length() == 0) {
            notiTitle = context.getString(R.string.app_name);
        }
        String notiMsg = contentsData.getNotiMessage();

        // Create an intent to fire when the notification is clicked
        Intent intent = new Intent(context, InitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("start_option", "push");
        intent.putExtra("msgID", pushMsgId);
        intent.putExtra("msgType", msgType);
        intent.putExtra("pushMessageData", contentsData);
        // A unique action makes each intent differ under Intent.filterEquals. With request code 0
        // and FLAG_UPDATE_CURRENT, each push therefore gets its own PendingIntent instead of
        // overwriting the extras of one still shown.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Big picture style needs API 16; older devices get a custom layout
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_bar);

            remoteViews.setTextViewText(R.id.title, notiTitle);
            remoteViews.setTextViewText(R.id.message, notiMsg);

            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.image, bitmap);
            }
            Notification noti = new Notification();
            int icon = R.drawable.noti;
            noti.icon = icon;
            noti.tickerText = notiTitle; // ticker text

            // Set the time since when the notification is active
            noti.when = System.currentTimeMillis();

            // A badge count of zero or less leaves the number unset.
            if (badge > 0) {
                noti.number = badge;
            }

            noti.flags = noti.flags | Notification.FLAG_AUTO_CANCEL;

            // Heads-up pushes get no default sound or vibration. Otherwise a silent push vibrates,
            // and a normal push follows the ringer: vibrate mode vibrates, normal mode plays the
            // default sound, and any other mode falls back to vibration.
            if (!isHeadsUp) {
                if (!contentsData.isSilent()) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                        // vibrate
                        noti.defaults = noti.defaults | Notification.DEFAULT_VIBRATE;
                    } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        // sound
                        noti.defaults = noti.defaults | Notification.DEFAULT_SOUND;
                    } else {
                        // silent mode
                        noti.defaults = noti.defaults | Notification.DEFAULT_VIBRATE;
                    }
                } else {
                    // silent push
                    noti.defaults = noti.defaults | Notification.DEFAULT_VIBRATE;
                }
            }

            noti.contentIntent = pendingIntent;
            noti.contentView = remoteViews;
            // Set an intent if information of push is deleted without checking
            noti.deleteIntent = PendingIntent.getService(context, 12,
                    DeleteGCMTaskIntentService.createIntent(context, contentsData.getPushMsgNo()), PendingIntent.FLAG_ONE_SHOT);
            postNotification(context, noti, pushMsgId.hashCode());

        } else {
            showBigPictureNotification(context, notiTitle, notiMsg, bitmap, bitmapBig, pushMsgId.hashCode(), pendingIntent, badge, contentsData, isHeadsUp);
        }

        // Only non-heads-up pushes are reported. The label joins the push number and the title;
        // for example, push 57 titled Sale gives "57/Sale".
        if (!isHeadsUp) {
            GaWrapper.getInstance().sendEventNoValue("PUSH_NOTIFICATION_ANDROID",
                    "received", contentsData.getPushMsgNo() + "/" + notiTitle);
        }
    }

    
	private void showBigPictureNotification(
			final Context context, 
			final String notiTitle, 
			final String summary, 
			final Bitmap bitmap, 
			final Bitmap bitmapBig,
			final int notiId, 
			final PendingIntent pendingIntent, 
			final int badge,
			final PushContentsData contentsData,
			final boolean isHeadsUp) {
		DebugLog.log(logTag, "notificationWithBigPicture(...)", new Object[0]);
		
        final NotificationCompat.Builder mBuilder = 
        		new NotificationCompat.Builder(context)
    				.setSmallIcon(R.drawable.noti)
			        .setTicker(notiTitle)
			        .setContentTitle(notiTitle)
			        .setContentText(summary)
    				.setAutoCancel(true);
		
		// On Lollipop and later, the small icon set above is replaced by a separate drawable and
		// given an opaque red ARGB accent color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int icon = R.drawable.noti_small;
			mBuilder.setSmallIcon(icon);
			mBuilder.setColor(0xFFFF0000);
        }

		if (bitmap != null) {
			// The thumbnail is scaled to the platform's large-icon size, with the dimension
			// resources truncated to whole pixels. Without a thumbnail, the app's notification
			// drawable is decoded and used as the large icon.
			int bigIconHeight = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height);
			int bigIconWidth = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width);
			Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, bigIconWidth, bigIconHeight, true);
			mBuilder.setLargeIcon(bitmapResized);
		} else {
			mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.noti));
		}
    
        // The big-picture style, repeating the title and summary, is applied only when a banner
        // bitmap is given.
        if (bitmapBig != null) {
			NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
			notificationStyle.setBigContentTitle(notiTitle);
			notificationStyle.setSummaryText(summary);
			notificationStyle.bigPicture(bitmapBig); // bitmap is big image
			
			mBuilder.setStyle(notificationStyle);
		}

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());

		if (badge > 0) 
			mBuilder.setNumber(badge);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		}

		mBuilder.setDeleteIntent(PendingIntent.getService(
				context, 
				12, 
				DeleteGCMTaskIntentService.createIntent(context, contentsData.getPushMsgNo()), 
				PendingIntent.FLAG_ONE_SHOT
		));
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The defaults below are ORed into the built Notification object. The ringer handling
		// matches the legacy path, except that normal mode also sets the default notification
		// sound URI.
		Notification notification = mBuilder.build();
		if (!isHeadsUp) {
			mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			
			if (!contentsData.isSilent()) {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
					// vibrate
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    // sound
                    notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                    notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                } else {
                    // silent mode
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                }
			} else {
                // silent push
                notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
        	}
		}

		// Posting with the id of an earlier push replaces that notification instead of adding a
		// new one.
		notificationManager.notify(notiId, notification);
    }

	/**
	 * Only the pre-Jelly Bean path uses this method; the big-picture path posts through its own
	 * manager reference.
	 */
	private void postNotification(Context ctx, Notification noti, int id) {
		// Get the notification manager service.
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, noti);
	}
}
