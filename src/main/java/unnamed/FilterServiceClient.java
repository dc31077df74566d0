package unnamed;

import android.graphics.Bitmap;

/**
 * Callbacks of FilterServiceConnector.applyFilter. The connector calls onFilterComplete or
 * onFilterError; unless overridden, these hand on to onSuccess and onFailure.
 */
public final class FilterServiceClient {

	public abstract static class FilterCallback {
		public void onSuccess(Bitmap bitmap, String filterCode, int errorCode, Object userData) {
		}

		public void onFailure(int errorCode, Object userData) {
		}

		public void onFilterComplete(Bitmap bitmap, String filterCode, int errorCode, Object userData) {
			onSuccess(bitmap, filterCode, errorCode, userData);
		}

		public void onFilterError(int errorCode, Object userData) {
			onFailure(errorCode, userData);
		}
	}
}
