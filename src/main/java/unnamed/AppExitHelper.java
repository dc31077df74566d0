package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Closes the app from the start and update screens: every activity of the task is finished.
 */
public class AppExitHelper {

    public static void exit(Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }
}
