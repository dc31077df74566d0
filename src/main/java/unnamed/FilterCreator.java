/*
 * Parcelable creator that rebuilds Filter objects through Filter's parcel constructor. The
 * raw-typed interface methods delegate to the typed createFilter and newFilterArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrara.imageframework.filter.Filter;

public class FilterCreator implements Parcelable.Creator {
	public Filter createFilter(Parcel parcelIn) {
		return new Filter(parcelIn);
	}

	public Filter[] newFilterArray(int size) {
		return new Filter[size];
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createFilter(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newFilterArray(size);
	}
}
