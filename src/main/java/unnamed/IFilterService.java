package unnamed;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.obrara.imageframework.filter.Filter;

/**
 * The calls of the filter service. It runs in the app's process, so its binder is used directly.
 */
public interface IFilterService extends IInterface {

	String applyTextFilter(String imagePath, int maxLength, Filter filter, String bitmapOverlayPath) throws RemoteException;

	Bitmap applyToBitmap(Bitmap inputBitmap, Filter filter, String bitmapOverlayPath) throws RemoteException;

	void setLowMemory(boolean isCancelled) throws RemoteException;

	abstract class FilterServiceStub extends Binder implements IFilterService {
		private static final String DESCRIPTOR = "unnamed.IFilterService";

		public FilterServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service behind a binder from onServiceConnected, or null for none.
		 */
		public static IFilterService asInterface(IBinder binder) {
			return binder == null ? null : (IFilterService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
