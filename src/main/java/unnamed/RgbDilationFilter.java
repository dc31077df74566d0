/*
 * Selects an RGB dilation shader pair by radius and passes it to the dilation base; the vertex
 * shaders are the plain dilation ones and only the fragment shader is RGB-specific. load() uses
 * radius 1.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class RgbDilationFilter extends DilationBaseFilter {
	@Override
	public void load(Context context) {
		loadRadius(context, 1);
	}
	
	public void loadRadius(Context context, final int radius) {
		String vertex, fragment;
		
		// Radius 0 reuses the radius-one pair, and anything outside 0 to 5 falls back to radius
		// four; e.g. -2 loads rgb_dilation_radius_four_fragment.
		switch (radius) {
		case 0:
		case 1:
			vertex = "dilation_radius_one_vertex";
			fragment = "rgb_dilation_radius_one_fragment";
			break;
		case 2:
			vertex = "dilation_radius_two_vertex";
			fragment = "rgb_dilation_radius_two_fragment";
			break;
		case 3:
			vertex = "dilation_radius_three_vertex";
			fragment = "rgb_dilation_radius_three_fragment";
			break;
		case 4:
			vertex = "dilation_radius_four_vertex";
			fragment = "rgb_dilation_radius_four_fragment";
			break;
		case 5:
			vertex = "dilation_radius_five_vertex";
			fragment = "rgb_dilation_radius_five_fragment";
			break;
		default:
			vertex = "dilation_radius_four_vertex";
			fragment = "rgb_dilation_radius_four_fragment";
			break;
		}
		
		super.load(context, vertex, fragment, vertex, fragment);
	}
	
	@Override
	public FilterInfo getInfo() {
		ArrayList<FilterParameter> list = new ArrayList<FilterParameter>();
		
		list.add(new FilterParameter(5.0f, 1.0f, 3.0f, 1.0f, "Radius"));
		
		return new FilterInfo("RGB dilation", list);
	}
}
