/*
 * Gathers screen facts and size conversions: pixel resolution, physical size in inches,
 * orientation-aware width, dp to pixel conversion and a size scaled by screen-size and density
 * buckets. The methods work independently; getScreenSizeInInches takes a resolution such as the
 * [width, height] array from getScreenResolution and fills a caller-provided two-element array
 * with the inch sizes. getOrientedWidth reads Mobile11stApplication.displayPixels, which must hold
 * two values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import th.co.lorlelin.app.Mobile11stApplication;

public class ScreenUtil2 {
    private static final String TAG = "ccy";

    public ScreenUtil2() {
    }

    /**
     * Returns a new [width, height] pixel array, choosing the most exact source the API level
     * offers.
     */
    public static int[] getScreenResolution(Context con) {
        WindowManager wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int[] screenResoPixels = new int[2];
        // API 17 and up reads the real metrics, which can include areas that the plain display
        // width and height leave out.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            fillRealScreenResolution(con, screenResoPixels);
        } else if (android.os.Build.VERSION.SDK_INT >= 14) {
            try {
                // API 14 to 16 reaches the raw size through reflection on getRawWidth and
                // getRawHeight; if either lookup or call fails, the catch falls back to the plain
                // display width and height.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");

                screenResoPixels[0] = (Integer) mGetRawW.invoke(display);
                screenResoPixels[1] = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                screenResoPixels[0] = display.getWidth();
                screenResoPixels[1] = display.getHeight();
                DebugLog2.error("Display Info", "Couldn't use reflection to get the real display metrics.");
            }
        } else {
            screenResoPixels[0] = display.getWidth();
            screenResoPixels[1] = display.getHeight();
        }

        DebugLog2.debug(TAG, "getScreenResolutionInPixel(Context con), width: " +
                screenResoPixels[0] + ", height: " + screenResoPixels[1]);
        return screenResoPixels;
    }

    public static double getScreenSizeInInches(Context activityContext, int inputScreenResolution[], double outputSizeInches[]) {
        // Any null argument or an array not of length two returns 0.0 and leaves outputSizeInches
        // untouched.
        if (activityContext == null || inputScreenResolution == null || inputScreenResolution.length != 2 || outputSizeInches == null || outputSizeInches.length != 2) {
            DebugLog2.debug(TAG,
                    "getScreenSizeInInches(Context, int inputScreenResolution[], double outputSizeInches[])," +
                            " error either Context is null or outputPixel is invalid");
            return 0.0D;
        }
        WindowManager wm = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // xdpi and ydpi are floats, so the division is fractional; e.g. 1080 x 1920 pixels at 480
        // dpi both ways gives 2.25 by 4.0 inches.
        double x = inputScreenResolution[0] / metrics.xdpi;
        double y = inputScreenResolution[1] / metrics.ydpi;
        outputSizeInches[0] = x;
        outputSizeInches[1] = y;
        // Diagonal by Pythagoras: with 2.25 and 4.0, sqrt(5.0625 + 16) is about 4.59 inches.
        double diagInches = Math.sqrt(x * x + y * y);
        DebugLog2.debug(TAG, "getScreenSizeInInches(Context, int inputScreenResolution[], double outputSizeInches[])," +
                " width: " + outputSizeInches[0] + ", height: " + outputSizeInches[1] +
                ", diagonalSizeInInches: " + diagInches);
        return diagInches;
    }

    @TargetApi(17)
    private static void fillRealScreenResolution(Context context, int[] screenResoPixels) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        // Index 0 holds width and 1 height, the same order the other branches fill.
        screenResoPixels[0] = realMetrics.widthPixels;
        screenResoPixels[1] = realMetrics.heightPixels;
    }

    public static int getOrientedWidth(Context context) {
        if (context != null) {
            int dir = context.getResources().getConfiguration().orientation;
            // Portrait returns the shorter of the two stored dimensions and any other orientation
            // the longer, so [1080, 1920] gives 1080 in portrait and 1920 in landscape, whatever
            // order they were stored in.
            return dir == Configuration.ORIENTATION_PORTRAIT ?
                    ((Mobile11stApplication.displayPixels[0] > Mobile11stApplication.displayPixels[1]) ?
                            Mobile11stApplication.displayPixels[1] : Mobile11stApplication.displayPixels[0]) :
                    ((Mobile11stApplication.displayPixels[0] > Mobile11stApplication.displayPixels[1]) ?
                            Mobile11stApplication.displayPixels[0] : Mobile11stApplication.displayPixels[1]);

        }
        // A null context returns 0.
        return 0;
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Uses the system display density and truncates, e.g. 10 dp at density 2.625 is 26.25,
        // giving 26.
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Width comes from Display.getSize, which follows the current rotation, not from the real
        // metrics used by getScreenResolution.
        display.getSize(size);
        return size.x;
    }

    public static int scaleSizeByDensity(Context context, int size) {
        // Starts as the input, so a screen-size bucket or density not matched below returns size
        // unchanged.
        double newSize = size;
        // Small screens get 0.24 for every density, e.g. 100 becomes 24.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    newSize = 0.24 * size;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    newSize = 0.24 * size;
                    break;
                case DisplayMetrics.DENSITY_TV:
                    newSize = 0.24 * size;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    newSize = 0.24 * size;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    newSize = 0.24 * size;
                    break;
                case 480:
                    newSize = 0.24 * size;
                    break;
                case 640:
                    newSize = 0.24 * size;
                    break;
                default:
                    newSize = 0.24 * size;
            }
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            // Normal screens keep the size for low, medium, high and any unlisted density; TV, 480
            // and 640 use 1.17 and xhigh uses 1.097.
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    break;
                case DisplayMetrics.DENSITY_TV:
                    newSize = 1.17 * size;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    newSize = 1.097 * size;
                    break;
                case 480:
                    newSize = 1.17 * size;
                    break;
                case 640:
                    newSize = 1.17 * size;
            }
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Large screens use 0.95 for low, medium, high and unlisted densities and 1.52 for TV,
            // xhigh, 480 and 640.
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    newSize = 0.95 * size;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    newSize = 0.95 * size;
                    break;
                case DisplayMetrics.DENSITY_TV:
                    newSize = 1.52 * size;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    newSize = 0.95 * size;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    newSize = 1.52 * size;
                    break;
                case 480:
                    newSize = 1.52 * size;
                    break;
                case 640:
                    newSize = 1.52 * size;
                    break;
                default:
                    newSize = 0.95 * size;
            }
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Extra-large screens use 1.52 for every density.
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    newSize = 1.52 * size;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    newSize = 1.52 * size;
                    break;
                case DisplayMetrics.DENSITY_TV:
                    newSize = 1.52 * size;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    newSize = 1.52 * size;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    newSize = 1.52 * size;
                    break;
                case 480:
                    newSize = 1.52 * size;
                    break;
                case 640:
                    newSize = 1.52 * size;
                    break;
                default:
                    newSize = 1.52 * size;
            }
        }
        // The cast truncates toward zero, e.g. 100 on a normal xhigh screen gives 109.7 and
        // returns 109.
        return (int) newSize;
    }

}
