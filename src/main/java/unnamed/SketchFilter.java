/*
 * Sketch effect: the sketch base loaded with its own fragment shader, offering one line-width
 * parameter under the display name A/F5.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class SketchFilter extends SketchBaseFilter {

	@Override
	public void load(Context context) {	
		super.load(context, "sketch_fragment");
	}

	@Override
	public FilterInfo getInfo() {
		ArrayList<FilterParameter> list = new ArrayList<FilterParameter>();
		
		list.add(new FilterParameter(2.2f, 0.2f, 0.8f, 50.0f, "Line width", true));
		
		return new FilterInfo("A/F5", list);
	}
}
