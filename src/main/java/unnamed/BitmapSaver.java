package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap files on disk.
 */
public class BitmapSaver {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Writes the bitmap at full quality, replacing any file at the path.
     */
    public static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        }
    }
}
