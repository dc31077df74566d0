package unnamed;

import android.util.Log;

/**
 * This class is used for logging debug messages.
 */
public class DebugLog2 {


    /**
     * Every method logs nothing until this is set to true; its default is false.
     */
    public static boolean enabled;

    public DebugLog2() {

    }

    /**
     * send a VERBOSE message
     *
     * @param tag Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     */

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    /**
     * send a DEBUG message
     */
    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * send a DEBUG message
     */
    public static void debugFormat(String tag, String format, Object... args) {
        if (enabled) {
            // Formatting runs only when logging is enabled. A format and args mismatch throws only
            // in that case.
            String msg = String.format(format, args);
            Log.d(tag, msg);
        }
    }


    /**
     * send an INFO message
     */
    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * send a WARN message
     */
    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * send a WARN message
     */
    public static void warnFormat(String tag, String format, Object... args) {
        if (enabled) {
            String msg = String.format(format, args);
            Log.w(tag, msg);
        }
    }

    /**
     * send an ERROR (normally called only in case of an unexpected event/bug)
     */
    public static void error(String tag, String errMsg) {
        if (enabled) {
            Log.e(tag, errMsg);
        }
    }

    /**
     * send an ERROR (normally called only in case of an unexpected event/bug)
     */
    public static void errorFormat(String tag, String format, Object... args) {
        if (enabled) {

            String msg = String.format(format, args);
            Log.e(tag, msg);
        }
    }

    /**
     * send an ERROR (normally called only in case of an unexpected event/bug)
     */
    public static void errorWithException(String tag, String errMsg, Throwable ex) {
        if (enabled) {
            // The Throwable is passed through, so its stack trace appears in the log.
            Log.e(tag, errMsg, ex);
        }
    }
}
