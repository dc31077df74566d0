/*
 * Builds and opens a text share from URL-encoded JSON. The constructor decodes the JSON and, only
 * when both referrer_msg and referrer_share_link exist, puts the message and link into an
 * ACTION_SEND intent. Without referrer_img the chooser opens at once. With it, a progress dialog
 * that the user cannot cancel is shown and storage permission is checked; if the permission is
 * missing, it is requested and a local receiver waits for a "STORAGE PERMISSION" broadcast before
 * going on. Decoding or JSON errors are logged and any open dialog is cancelled.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONObject;

public class ElevenStShareSender {

    /**
     * Set only on the image path; launchShareChooser and the catch block cancel it only when it is
     * non-null.
     */
    private ProgressDialog progressDialog;

    public ElevenStShareSender(String shareData, Activity activity) {

        try {
            String decodedUrl = null;
            decodedUrl = URLDecoder.decode(shareData, "UTF-8");

            JSONObject shareDataJSON = new JSONObject(decodedUrl);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            // If either key is missing, nothing happens: no dialog is shown and no chooser is
            // opened.
            if (shareDataJSON.has("referrer_msg") && shareDataJSON.has("referrer_share_link")) {
                String msg = shareDataJSON.getString("referrer_msg");
                String link = shareDataJSON.getString("referrer_share_link");

                // Example: a msg of "Hi" and a link of "L" give the text "Hi", a blank line, then
                // "L".
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + link);

                if (shareDataJSON.has("referrer_img")) {
                    String imgUrl = shareDataJSON.getString("referrer_img");
                    showProgressDialog(activity);

                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 83 is not read here; the share goes on only when a local
                        // broadcast with the action "STORAGE PERMISSION" reaches the receiver
                        // registered below.
                        ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 83);
                        LocalBroadcastManager.getInstance(activity).registerReceiver(new StoragePermissionReceiver(activity, imgUrl, shareIntent), new IntentFilter("STORAGE PERMISSION"));
                    } else {
                        loadImageForShare(activity, shareIntent, imgUrl);
                    }
                } else {
                    launchShareChooser(shareIntent, activity);
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }

    }

    private void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading image to share");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    class StoragePermissionReceiver extends BroadcastReceiver {

        private final WeakReference<Activity> activityRef;
        private final String imagePath;
        private final Intent shareIntent;

        public StoragePermissionReceiver(Activity activity, String imagePath, Intent shareIntent) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.imagePath = imagePath;
            this.shareIntent = shareIntent;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means one receiver handles at most one broadcast.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

            Activity activity = activityRef.get();
            if (activity != null) {
                // If the permission is still denied, only the text is shared, through the chooser.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    launchShareChooser(shareIntent, activity);
                } else {
                    loadImageForShare(activity, shareIntent, imagePath);
                }
            }
        }
    }

    private void loadImageForShare(Activity activity, Intent shareIntent, String imgUrl) {
        Picasso.with(activity).load(imgUrl);
    }

    private void launchShareChooser(Intent shareIntent, Activity activity) {
        // no dialog is shown when the share has no image
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // The type is set here, after the extras are added, so both the text-only path and the
        // permission-denied path get text/plain.
        shareIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.choose_app)));
    }
}
