package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Gray erosion: the dilation vertex shaders with the erosion fragments. Radii 0 and 1 both use
 * radius one, and anything outside 0–5 uses radius four.
 */
public class ErosionFilter extends DilationBaseFilter {
	private static final String[] RADII = {"one", "one", "two", "three", "four", "five"};

	@Override
	public void load(Context context) {
		loadRadius(context, 1);
	}

	public void loadRadius(Context context, final int radius) {
		String name = radius >= 0 && radius < RADII.length ? RADII[radius] : "four";
		String vertex = "dilation_radius_" + name + "_vertex";
		String fragment = "erosion_radius_" + name + "_fragment";
		super.load(context, vertex, fragment, vertex, fragment);
	}

	@Override
	public FilterInfo getInfo() {
		ArrayList<FilterParameter> list = new ArrayList<FilterParameter>();
		list.add(new FilterParameter(5.0f, 1.0f, 3.0f, 1.0f, "Radius"));
		return new FilterInfo("Erosion", list);
	}
}
