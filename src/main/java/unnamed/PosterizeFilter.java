/*
 * Posterize shader filter: load compiles the fragment shader, caches the colorLevels uniform
 * location and sets it to 10 levels.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import java.util.ArrayList;

public class PosterizeFilter extends ShaderFilter {

	int colorLevelsLocation;

	@Override
	public void load(Context context) {
		super.load(context, "posterize_fragment");

		colorLevelsLocation = GLES20.glGetUniformLocation(programId, "colorLevels");
		setColorLevels(10);
	}

	public void setColorLevels(int levels) {
		// The cast selects the float setUniform overload, so the level count reaches the shader as
		// a float, e.g. 10 becomes 10.0.
		setUniform((float) levels, colorLevelsLocation, programId);
	}

	@Override
	public FilterInfo getInfo() {
		ArrayList<FilterParameter> list = new ArrayList<FilterParameter>();
		
		list.add(new FilterParameter(11.0f, 1.0f, 9.0f, 1.0f, "Posterize"));
		
		return new FilterInfo("A/F4", list);
	}
}
