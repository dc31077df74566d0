/*
 * Threshold sketch effect: the threshold base loaded with its own fragment shader, exposing two
 * parameters, a threshold and a line width, in that order.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class ThresholdSketchFilter extends ThresholdBaseFilter {
	@Override
	public void load(Context context) {
		super.load(context, "threshold_sketch_fragment");
	}
	
	@Override
	public FilterInfo getInfo() {
		ArrayList<FilterParameter> list = new ArrayList<FilterParameter>();
		
		list.add(new FilterParameter(1.0f, 0.3f, 0.5f, 100.0f, "Threshold"));
		list.add(new FilterParameter(3.4f, 0.6f, 2.9f, 50.0f, "Line width", true));
		
		return new FilterInfo("Threshold sketch", list);
	}
}
