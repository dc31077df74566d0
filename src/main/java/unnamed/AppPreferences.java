package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;

import th.co.lorlelin.app.Mobile11stApplication;

/**
 * This class is used for read/write of data from/into SharedPreference.
 */
public final class AppPreferences {

    /**
     * Static read/write wrappers over one private SharedPreferences file.
     */
    private static final String TAG = "cdf";
    private static HashMap<String, Object> cache = null;

    private static SharedPreferences preferences = null;

    /**
     * Opened lazily through Mobile11stApplication.getInstance(), so the application must exist
     * before the first call.
     */
    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = Mobile11stApplication.getInstance().getSharedPreferences("th.co.lorlelin.app.preference", Activity.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void clear() {
        DebugLog2.debug(TAG, "clear()");
        SharedPreferences sp = AppPreferences.getPreferences();
        // Removes every key in this file, including the stored language id. commit writes on the
        // calling thread.
        sp.edit().clear().commit();
    }

    /**
     * Checks if a key is already exists in SharedPreferences.
     *
     * @param key
     *            key which has to be present in SharedPreferences.
     * @return True if the key is present, false otherwise.
     */
    public static boolean contains(String key) {
        try {
            // Any exception is reported as "absent".
            return getPreferences().contains(key);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Removes a particular key from SharedPreferences.
     *
     * @param key
     *            which needs to be removed from SharedPreferences.
     * @return True if operation is success, false otherwise
     */
    public static boolean remove(String key) {
        // Returns true even when commit reports failure; false comes only from an exception.
        try {
            Editor editor = getPreferences().edit();
            editor.remove(key);
            editor.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves string data into SharedPreference.
     *
     * @param key
     *            for which data will be saved in SharedPreference.
     * @param value
     *            data that will be saved in SharedPreference.
     * @return True if operation is success,false otherwise.
     */
    public static boolean setString(String key, String value) {
        // Written synchronously with commit. Every key except STRING_KEY_PRELOAD_DATA is also set
        // as a Crashlytics crash key.
        try {
            Editor editor = getPreferences().edit();
            editor.putString(key, value);
            editor.commit();

            if(key.equals("STRING_KEY_PRELOAD_DATA")) {
            } else {
                DebugLog.setCrashKey(key, value);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns String data from SharedPreference.
     *
     * @param key
     *            which will be fetched from SharedPreference.
     * @return String data for key.
     */
    public static String getString(String key, String defVal) {
        try {
            // SharedPreferences throws ClassCastException when the key holds another type; the
            // catch then returns "" rather than defVal.
            return getPreferences().getString(key, defVal);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets boolean data into SharedPreference.
     *
     * @param key
     *            for which data will be saved in SharedPreference.
     * @param value
     *            data that will be saved in SharedPreference.
     * @return True is operation is success,false otherwise.
     */
    public static boolean setBoolean(String key, boolean value) {
        try {
            Editor editor = getPreferences().edit();
            editor.putBoolean(key, value);
            editor.commit();

            // Every boolean write is mirrored to crash keys, with no exclusions.
            DebugLog.setCrashKey(key, value);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns boolean data from SharedPreference.
     *
     * @param key
     *            which will be fetched from SharedPreference .
     * @return boolean result.
     */
    public static boolean getBoolean(String key, boolean defVal) {
        try {
            // On exception this returns false, not defVal; getInt and getLong return 0 in the
            // same case.
            return getPreferences().getBoolean(key, defVal);
        } catch (Exception e) {
            DebugLog2.error(TAG, "getBooleanData(Context, " + key + "), Exception: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Sets integer data into SharedPreference.
     *
     * @param key
     *            for which data will be saved in SharedPreference.
     * @param value
     *            data that will be saved in SharedPreference.
     * @return True is operation is successful, else false.
     */
    public static boolean setInt(String key, int value) {
        try {
            Editor editor = getPreferences().edit();
            editor.putInt(key, value);
            editor.commit();

            // Every int and long write is mirrored to crash keys as well.
            DebugLog.setCrashKey(key, value);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns Integer data from SharedPreference.
     *
     * @param key
     *            for which data will be fetched from SharedPreference.
     * @return int value of the given key.
     */
    public static int getInt(String key, int defVal) {
        try {
            return getPreferences().getInt(key, defVal);
        } catch (Exception e) {
            DebugLog2.error(TAG, "getIntData(Context, " + key + "), Exception: " + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * Sets long data into SharedPreference.
     *
     * @param key
     *            key for which data will be saved in SharedPreference
     * @param value
     *            data that will be saved in SharedPreference.
     */
    public static boolean setLong(String key, long value) {
        try {
            Editor editor = getPreferences().edit();
            editor.putLong(key, value);
            editor.commit();

            DebugLog.setCrashKey(key, value);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns Long data from SharedPreference.
     *
     * @param key
     *            key for which data will be fetched from SharedPreference.
     */
    public static long getLong(String key, long defVal) {
        try {
            return getPreferences().getLong(key, defVal);
        } catch (Exception e) {
            DebugLog2.error(TAG, "getIntData(Context, " + key + "), Exception: " + e.getLocalizedMessage());
            return 0;
        }
    }
}
