/*
 * Mask filter drawn through the blendable base with alpha blending; it exposes no parameters.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

public class MaskFilter extends BlendableFilter {

	@Override
	public FilterInfo getInfo() {
		return new FilterInfo("Mask", null);
	}

	@Override
	public void load(Context context) {
		super.load(context, "mask_shader");
	}
	
	@Override
	public void draw(float[] vertexMatrix, float[] textureMatrix, int textureId) {
		// alpha blending is only enabled while this filter draws
		GLES20.glEnable(GLES20.GL_BLEND);
		// The result is src*a + dst*(1-a), so a texel with alpha 0.25 keeps 75% of the existing
		// framebuffer color.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		super.draw(vertexMatrix, textureMatrix, textureId);

		GLES20.glDisable(GLES20.GL_BLEND);
	}


}
