package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A utility class for working with files
 *
 */
public class FileUtil {
    private static final String TAG = "examplemart-FileUtil";

    /**
     * Write an object to file.
     *
     * @param context Android context object
     * @param data    Object which is to be stored
     * @param name    Target file name
     * @return True if the object was written, false otherwise
     */
    public static boolean writeObjectToFile(Context context, Object data, String name) {

        boolean result = false;

        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name. data and everything it
            // references must be Serializable, otherwise writeObject throws and false is returned.
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(data);
            // Flushing inside the try makes write errors surface here, so result stays false.
            oos.flush();
            result = true;
        } catch (Exception e) {
            DebugLog.error(TAG, "writeObjectToFile: " + name, e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ignored) {
                }
            }
            // fos is closed on its own so it is released even when the ObjectOutputStream
            // constructor failed after the file was opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Read an object from file.
     *
     * @param context  Android context object
     * @param fileName Target file name
     * @return Object stored inside target file or NULL if error
     */
    public static Object readObjectFromFile(Context context, String fileName) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        ObjectInputStream ois = null;

        Object result = null;
        try {
            // Same directory that openFileOutput writes to. A missing file returns null without
            // logging.
            String fileDir = context.getFilesDir().getAbsolutePath() + "/" + fileName;
            File file = new File(fileDir);
            if (!file.exists()) {
                return null;
            }

            fis = new FileInputStream(file);

            bis = new BufferedInputStream(fis);
            ois = new ObjectInputStream(bis);

            // A null result means a missing file, a read or class-mismatch error, or a stored
            // null.
            result = ois.readObject();
        } catch (Exception e) {
            DebugLog.error(TAG, "readFileToObject : " + fileName, e);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ignored) {
                }
            }
            // fis is closed on its own in case the ObjectInputStream constructor failed, e.g. on a
            // bad stream header.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }
}
