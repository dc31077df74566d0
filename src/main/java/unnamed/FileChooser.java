package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Lets a page's file input pick files with the system's content picker. The host activity passes
 * its results on to onActivityResult.
 */
public class FileChooser {
    private static final int REQUEST_CODE = 3901;

    private final Activity activity;
    private ValueCallback<Uri[]> pendingCallback = null;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * A pick still pending is answered with no files first, as the WebView expects one answer per
     * request. Returns false when no picker exists; the callback is then never called.
     */
    public boolean showFileChooser(ValueCallback<Uri[]> callback, boolean allowMultiple) {
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        pendingCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            DebugLog.errorWithException("FileChooser", e);
            pendingCallback = null;
            return false;
        }
        return true;
    }

    /**
     * A cancelled pick (no data) gives the page no files.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        Uri[] result = null;
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            result = new Uri[clip.getItemCount()];
            for (int i = 0; i < result.length; i++) {
                result[i] = clip.getItemAt(i).getUri();
            }
        } else if (data != null && data.getData() != null) {
            result = new Uri[] {data.getData()};
        }
        pendingCallback.onReceiveValue(result);
        pendingCallback = null;
    }
}
