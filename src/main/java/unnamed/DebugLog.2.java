package unnamed;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Thin wrappers over Crashlytics. Most catch their own failures and record them as a priority-6
 * log instead of throwing.
 */
public class DebugLog {

	private static String TAG = "CrashlyticsTraceHelper";

	public static void setCrashKey(String key, String value) {
		try {
			Crashlytics.setString(key, value);
			// Key and value become part of the format string itself, so a '%' in either can make
			// format throw. The catch below records that case.
			Log.i(TAG, String.format("SetKey " + key + "=" + value));
		} catch (Exception e) {
			Crashlytics.log(6, TAG + "setKey", e.getMessage());
		}

	}

	public static void setCrashKey(String key, boolean value) {
		try {
			Crashlytics.setBool(key, value);
			Log.i(TAG, String.format("SetKey " + key + "=" + value));
		} catch (Exception e) {
			Crashlytics.log(6, TAG + "setKey", e.getMessage());
		}

	}

	public static void setCrashKey(String key, int value) {
		try {
			Crashlytics.setInt(key, value);
			Log.i(TAG, String.format("SetKey " + key + "=" + value));
		} catch (Exception e) {
			Crashlytics.log(6, TAG + "setKey", e.getMessage());
		}

	}

	public static void setCrashKey(String key, long value) {
		try {
			Crashlytics.setLong(key, value);
			Log.i(TAG, String.format("SetKey " + key + "=" + value));
		} catch (Exception e) {
			Crashlytics.log(6, TAG + "setKey", e.getMessage());
		}

	}

	/**
	 * messageFormat follows String.format rules. A pattern that does not match its arguments is
	 * caught and logged rather than thrown.
	 */
	public static void logVerbose(String tag, String messageFormat, Object... messageArgs) {
		try {
			Crashlytics.log(Log.DEBUG, tag, String.format(messageFormat, messageArgs));
		} catch (Exception e) {
			Crashlytics.log(6, tag, "Exception during create log. " + e.getMessage());
		}

	}

	public static void logDebug(String tag, String messageFormat, Object... messageArgs) {
		try {
			Crashlytics.log(Log.INFO, tag, String.format(messageFormat, messageArgs));
		} catch (Exception e) {
			Crashlytics.log(6, tag, "Exception during create log. " + e.getMessage());
		}

	}

	public static void logInfo(String tag, String messageFormat, Object... messageArgs) {
		try {
			Crashlytics.log(Log.WARN, tag, String.format(messageFormat, messageArgs));
		} catch (Exception e) {
			Crashlytics.log(6, tag, "Exception during create log. " + e.getMessage());
		}
	}

	public static void logError(String tag, String messageFormat, Object... messageArgs) {
		try {
			Crashlytics.log(Log.ERROR, tag, String.format(messageFormat, messageArgs));
		} catch (Exception e) {
			Crashlytics.log(6, tag, "Exception during create log. " + e.getMessage());
		}
	}

	/**
	 * Not wrapped in try/catch, unlike the other methods, so anything Crashlytics throws reaches
	 * the caller.
	 */
	public static void logException(Exception exception) {
		Crashlytics.logException(exception);
	}

	/**
	 * The text is wrapped in a new Throwable, so the recorded stack trace points at this method.
	 */
	public static void logException(String messageFormat) {
		try {
			Crashlytics.logException(new Throwable(messageFormat));
		} catch (Exception e) {
			Crashlytics.log(6, TAG, "Exception during create log. " + e.getMessage());
		}
	}
}
