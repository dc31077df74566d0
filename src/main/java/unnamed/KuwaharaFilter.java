/*
 * Kuwahara shader filter: load compiles the fragment shader, caches the radius uniform location
 * and seeds it with 4, and setRadius writes later values through that location.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import java.util.ArrayList;

public class KuwaharaFilter extends ShaderFilter {

	private int radiusLocation;

	@Override
	public void load(Context context) {
		super.load(context, "kuwahara_fragment");

		radiusLocation = GLES20.glGetUniformLocation(programId, "radius");
		// A location of -1 means the program has no active radius uniform, so the default is
		// skipped then.
		if (radiusLocation != -1) {
			setRadius(4);
		}
	}
	
	public void setRadius(int radius) {
		setUniform(radius, radiusLocation, programId);
	}

	@Override
	public FilterInfo getInfo() {
		ArrayList<FilterParameter> list = new ArrayList<FilterParameter>();
		
		list.add(new FilterParameter(8.0f, 3.0f, 5.0f, 1.0f, "Radius"));
		
		return new FilterInfo("Kuwahara", list);
	}
}
