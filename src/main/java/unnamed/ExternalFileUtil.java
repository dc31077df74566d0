/*
 * Finds or creates a picture folder and file in the app's external files area. getPictureFile asks
 * getPictureStorageDir for the folder, which checks that external storage is mounted and then
 * builds a pictures2 subfolder, plus an optional album subfolder, through createDir. A failing
 * step logs and yields null, and that null passes down the chain, so callers must check the
 * returned File.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;

import th.co.lorlelin.app.Mobile11stApplication;

public abstract class ExternalFileUtil {

    /* Checks if external storage is mounted */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; a read-only mount also yields false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }


    }

    /* Get the album directory under the app's external pictures directory. */
    public static File getPictureStorageDir(String albumName) {
        DebugLog2.debug("ExternalFileUtil", "getPictureStorageDir");
        if (!isExternalStorageMounted()) {
            DebugLog2.error("ExternalFileUtil", "getPictureStorageDir external not writeable");
            return null;
        }

        File pictureDir = Mobile11stApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File parentDir = createDir(pictureDir, "pictures2");
        // A null or empty albumName makes createDir return parentDir itself, so files sit directly
        // in pictures2, as getPictureFile relies on.
        File childDir = createDir(parentDir, albumName);

        return childDir;
    }

    public static File getPictureFile(String fileName, boolean isCreate) {
        File dir = getPictureStorageDir(null);

        if (dir == null) {
            Log.e("ExternalFileUtil", "dir is null");
            return null;
        }

        File myPic = new File(dir, fileName);
        // With isCreate false, a File that may not exist on disk is still returned; only a failed
        // create turns the result into null.
        if (!myPic.exists() && isCreate) {
            try {
                if (myPic.createNewFile() == false) {
                    myPic = null;
                }
            } catch (Exception e) {
                DebugLog2.errorFormat("ExternalFileUtil", "getPictureFile %s not created", myPic.getAbsolutePath());
                DebugLog2.error("ExternalFileUtil", e.getMessage());
                Crashlytics.logException(e);
                myPic = null;
            }
        }

        return myPic;
    }

    private static File createDir(File parentDir, String psAlbumName) {
        File stateDir = null;
        if (parentDir == null) {
            DebugLog2.error("ExternalFileUtil", "createDir Parent Dir is null.");
        }
        else if(TextUtils.isEmpty(psAlbumName))
        {
            stateDir = parentDir;
        }
        else {
            stateDir = new File(parentDir, psAlbumName);
            if(!stateDir.exists()) {
                DebugLog2.debugFormat("ExternalFileUtil", "createDir %s\ndoesn't exist.", stateDir.getAbsolutePath());

                // mkdir creates a single level, so parentDir must already exist for this to
                // succeed.
                if (stateDir.mkdir() == false) {
                    DebugLog2.error("ExternalFileUtil", "createDir Not Created");
                    stateDir = null;
                }
            }
        }
        return stateDir;
    }
}
