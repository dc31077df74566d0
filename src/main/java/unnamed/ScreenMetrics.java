package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import th.co.lorlelin.app.Mobile11stApplication;

/**
 * Screen geometry in pixels, read once. The screen size is the area the app may draw in; width and
 * height are the whole display, system bars included.
 */
public class ScreenMetrics {

    private static ScreenMetrics instance;

    private final int screenWidth;
    private final int screenHeight;
    private final int width;
    private final int height;
    private final int topInset;

    private ScreenMetrics(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        width = realMetrics.widthPixels;
        height = realMetrics.heightPixels;

        Resources res = context.getResources();
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        topInset = statusBarId > 0 ? res.getDimensionPixelSize(statusBarId) : 0;
    }

    /**
     * Measures again with this activity's display, e.g. after the orientation was fixed.
     */
    public static void init(Activity activity) {
        instance = new ScreenMetrics(activity);
    }

    /**
     * Without init, the display is read through the application on first use.
     */
    public static ScreenMetrics getInstance() {
        if (instance == null) {
            instance = new ScreenMetrics(Mobile11stApplication.getInstance());
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Height of the status bar above the app.
     */
    public int getTopInset() {
        return topInset;
    }

    /**
     * Part of the display height the app cannot use (navigation and status bars).
     */
    public int getNavigationOffset() {
        return height - screenHeight;
    }

    /**
     * Widest a view can be: the screen width.
     */
    public int getMaxWidth() {
        return screenWidth;
    }
}
