/*
 * Routes messages to logcat and Crashlytics. The *WithTrace variants append the caller's method,
 * file and line, read from a stack trace built inside them. The Crashlytics helpers set custom
 * keys, add printf-style breadcrumb logs and record non-fatal exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

/**
 * Thin wrappers over android.util.Log. The *WithTrace methods write only while enabled is set, but
 * error() and errorWithException() always write. setCrashKey and the log* methods wrap Crashlytics;
 * most of them catch their own failures and record them as a priority-6 log instead of throwing.
 */
public class DebugLog {
	
	/**
	 * Starts false, so every *WithTrace call writes nothing until something sets it; the output of
	 * logDeviceInfo depends on it too.
	 */
	public static boolean enabled;
	
	public static void error (String TAG, String message, Throwable tr) {
		Log.e(TAG, message, tr);
	} 
	
	public static void error (String TAG, String message) {
		Log.e(TAG, message);
	}

	public static void warnWithTrace(String TAG, String message) {
        if (enabled) {
            // Created here so that frame 0 of its stack is this method and frame 1 is whoever
            // called it, which is the frame getCallerLocation reads.
            Throwable e = new Throwable();
            String location = getCallerLocation(e);
            Log.w(TAG, message+location);
        }
    }    
	
    public static void infoWithTrace( String TAG, String message) {
        if (enabled) {
            Throwable e = new Throwable();
            String location = getCallerLocation(e);
            Log.i(TAG, message + location);
        }
    }
    
    public static void debugWithTrace( String TAG, String message) {
        if (enabled) {
            Throwable e = new Throwable();
            String location = getCallerLocation(e);
            Log.d(TAG, message + location);
        }
    }

    public static void verboseWithTrace( String TAG, String message) {
        if (enabled) {
            Throwable e = new Throwable();
            String location = getCallerLocation(e);
            Log.v(TAG, message + location);
        }
    }
    
    public static void errorWithTrace(String TAG, String message) {
        if (enabled) {
            Throwable e = new Throwable();
            String location = getCallerLocation(e);
            Log.e(TAG, message + location); 
        }
    }

    public static String getCallerLocation(Throwable e){
        StackTraceElement[] traces = e.getStackTrace();

        if( traces.length < 2 ) {
            return "";
        }

        StackTraceElement caller = traces[1];
        String methodName = caller.getMethodName();
        String fileName = caller.getFileName();
        int line = caller.getLineNumber();
        StringBuilder builder = new  StringBuilder();
        builder.append(" at ").append(".").append(methodName).append("(").append(fileName).append(":").append(line).append(")");
        return builder.toString();
    }

    /**
     * show device info
     */
    public static void logDeviceInfo(String tag, Context context) {
		
		// Each line goes through debugWithTrace, so nothing is written unless enabled is set,
		// though the display is still queried. The location reported is logDeviceInfo itself,
		// since it is the traced caller.
		Configuration con = context.getResources().getConfiguration();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	
		boolean isPortrait = getOrientation(context);
		
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		DebugLog.debugWithTrace("Shop-Test","application domain: " + ServerHost.getHost());
		DebugLog.debugWithTrace(tag, "Model:"+android.os.Build.MODEL.toString()+" SDK Version:"+android.os.Build.VERSION.SDK_INT);
		DebugLog.debugWithTrace(tag, "orientation:" + (isPortrait ? "potrait" : "landscape"));
		DebugLog.debugWithTrace(tag, "width:" + width +" height:" + height);
		DebugLog.debugWithTrace(tag, "density:" + dm.density +" dpi:" + dm.densityDpi + " xDpi:" + dm.xdpi + " yDpi:"+dm.ydpi);
		
		int screenLayout = con.screenLayout;
		 
		// Only the four named sizes are logged; an undefined size writes no layout line.
		if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			 DebugLog.debugWithTrace(tag,"screen layout:"+"xlarge >> tablet !!");
		} else if((con.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
			 DebugLog.debugWithTrace(tag,"screen layout:"+"large");
		} else if((con.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
			DebugLog.debugWithTrace(tag,"screen layout:"+"normal");
		} else if((con.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
			DebugLog.debugWithTrace(tag,"screen layout:"+"small");
		}
    }
    
	private static boolean getOrientation(Context context){
		// Anything but landscape, including undefined, counts as portrait.
		boolean isPortrait = true;

		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
		}	
		
		return isPortrait;
	}
	
	public static void errorWithException(String tag, Exception e) {
		// The stack trace goes to standard error only; the Log.e line carries just e.toString().
		e.printStackTrace();
		error(tag, e.toString());
	}

	/**
	 * Also used as the prefix of the failure tag, giving "CrashlyticsTraceHelpersetKey".
	 */
	private static String TAG = "CrashlyticsTraceHelper";

	public static void setCrashKey(String key, String value) {
		try {
			Crashlytics.setString(key, value);
			// Key and value are concatenated into the format string itself. A '%' in either can
			// make String.format throw after the key has already been set, and the catch then logs
			// at priority 6, which is Log.ERROR.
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
	 * Written at Log.DEBUG priority; logDebug uses INFO and logInfo uses WARN. A format string
	 * whose arguments do not match makes String.format throw, and the catch logs the message at
	 * ERROR instead.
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

	public static void log(String tag, String messageFormat, Object... messageArgs) {
		// Goes through logDebug, so it is written at INFO priority.
		logDebug(tag, messageFormat, messageArgs);
	}

	/**
	 * This method and logException(Exception) have no catch, so a Crashlytics failure reaches the
	 * caller.
	 */
	public static void logWarning(String tag, String message) {
		Crashlytics.log(Log.WARN, tag, message);
	}

	public static void logException(Exception exception) {
		Crashlytics.logException(exception);
	}

	public static void logException(String messageFormat) {
		try {
			// The message is wrapped in a new Throwable so it is recorded as a non-fatal exception
			// whose stack points at this method.
			Crashlytics.logException(new Throwable(messageFormat));
		} catch (Exception e) {
			Crashlytics.log(6, TAG, "Exception during create log. " + e.getMessage());
		}
	}
}
