/*
 * Cancels the pending refresh task on its static handler and clears the handler; later calls do
 * nothing.
 */
package unnamed;

import android.os.Handler;

public class ProductSessionTracker {

	private static int counter = 0;

	private static Handler handler = null;

	private static Runnable refreshRunnable = null;

	public static void release() {
		if (handler != null) {
			handler.removeCallbacks(refreshRunnable);
			handler = null;
		}
	}

}
