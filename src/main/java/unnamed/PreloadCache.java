/*
 * Singleton that owns one preload JSON file in the app's internal files directory. getCachePath
 * builds its absolute path, and deleteCache removes the file when present and ignores the delete
 * result.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class PreloadCache {

    private static PreloadCache instance = null;

    private PreloadCache() {
    }

    public static PreloadCache getInstance() {
        if (instance == null) {
            instance = new PreloadCache();
        }
        return instance;
    }

    public static String getCachePath(Context context) {
        String path = context.getFilesDir().getAbsolutePath();
        return path + "/app_preload_v6.json";
    }

    public void deleteCache(Context context) {
        String path = getCachePath(context);
        File cacheFile = new File(path);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }

}
