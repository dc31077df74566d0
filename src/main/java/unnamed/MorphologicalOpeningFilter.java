/*
 * Morphological opening as a two-stage filter group: an erosion filter and a dilation filter of
 * the same radius are added, erosion is linked to dilation and is the entry node, and dilation is
 * the group's output.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class MorphologicalOpeningFilter extends FilterGroup {

	@Override
	public void load(Context context) {
		loadRadius(context, 1);
	}
	
	public void loadRadius(Context context, int radius) {
		super.load(context);
		
		ErosionFilter erode = new ErosionFilter();
		erode.loadRadius(context, radius);
		addFilter(erode);
		
		DilationFilter dilate = new DilationFilter();
		dilate.loadRadius(context, radius);
		addFilter(dilate);
		erode.setDilation(dilate);
		
		// Replacing nodes leaves erode as the sole entry, and dilate is reached through
		// setDilation.
		nodes = new ArrayList<Node>();
		nodes.add(erode);
		outputFilter = dilate;
	}

	@Override
	public FilterInfo getInfo() {
		ArrayList<FilterParameter> list = new ArrayList<FilterParameter>();
		
		list.add(new FilterParameter(5.0f, 1.0f, 3.0f, 1.0f, "Radius"));
		
		return new FilterInfo("A/F7", list);
	}
}
