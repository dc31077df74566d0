/*
 * Declares the callback that FilterServiceConnector.loadThumbnail answers on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Callbacks of FilterServiceConnector.loadThumbnail.
 */
public final class FilterService {

	public interface FilterCallback {
		void onBitmapLoaded(Bitmap bitmap, String path, int albumId, Object attachment);

		void onError(int albumId, Object attachment);
	}
}
