/*
 * Directional Sobel edge detection reuses the edge-detection base with its own fragment shader and
 * advertises a single line-width parameter.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class DirectionalSobelFilter extends EdgeDetectionFilter {

	@Override
	public void load(Context context) {
		super.load(context, "directional_sobel_edge_detection_fragment");
	}

	@Override
	public FilterInfo getInfo() {
		ArrayList<FilterParameter> list = new ArrayList<FilterParameter>();
		
		list.add(new FilterParameter(4.0f, 0.0f, 1.0f, 50.0f, "Line width", true));
		
		return new FilterInfo("Directional sobel edge detection", list);
	}
}
