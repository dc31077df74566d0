/*
 * Static helpers that read the context's current screen configuration or hide the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtil {

	public static boolean isTablet(Context context) {
		if(context == null) return false;
		// Tablet means the size bits of screenLayout equal XLARGE, so large-size screens do not
		// count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	public static boolean isLandscape(Context context) {
		// 2 is Configuration.ORIENTATION_LANDSCAPE.
		return context.getResources().getConfiguration().orientation == 2;
	}
	
	public static void hideKeyboard(View v){
        if (v == null) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) 
        {
            // Hides the keyboard for the window holding the view; flag 0 adds no extra hide
            // conditions.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
