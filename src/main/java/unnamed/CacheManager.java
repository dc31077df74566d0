package unnamed;

import android.content.Context;
import android.webkit.WebStorage;

import java.io.File;

/**
 * Storage quotas of the hybrid browser's web databases and application cache. A larger quota is
 * granted while the disk holding the cache directory has twice the asked room free; otherwise the
 * quota stays and the handler returns true, and the caller then clears the stored web data.
 */
public class CacheManager {

    public static class CacheDirectory {
        final File dir;

        public CacheDirectory(String path) {
            dir = new File(path);
        }
    }

    public static class DatabaseDirectory {
        final File dir;

        public DatabaseDirectory(String path) {
            dir = new File(path);
        }
    }

    private final File cacheDir;
    private final File databaseDir;

    public CacheManager(Context context, CacheDirectory cacheDirectory, DatabaseDirectory databaseDirectory) {
        this.cacheDir = cacheDirectory.dir;
        this.databaseDir = databaseDirectory.dir;
    }

    private boolean hasRoom(long bytes) {
        return cacheDir.getUsableSpace() > bytes * 2;
    }

    public boolean handleExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        long newQuota = estimatedDatabaseSize > 0 ? estimatedDatabaseSize : quota * 2;
        if (hasRoom(newQuota)) {
            quotaUpdater.updateQuota(newQuota);
            return false;
        }
        quotaUpdater.updateQuota(quota);
        return true;
    }

    public boolean handleReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (hasRoom(spaceNeeded)) {
            quotaUpdater.updateQuota(totalUsedQuota + spaceNeeded);
            return false;
        }
        quotaUpdater.updateQuota(totalUsedQuota);
        return true;
    }

    /**
     * Deletes everything inside the cache and database directories, keeping the directories.
     */
    public void clear() {
        deleteContents(cacheDir);
        deleteContents(databaseDir);
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
