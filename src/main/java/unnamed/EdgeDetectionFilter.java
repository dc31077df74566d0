package unnamed;

import android.content.Context;
import android.opengl.GLES20;

/**
 * A filter whose fragment shader reads the 3x3 texels around each pixel; the vertex shader
 * "nearby_texel_sampling_vertex" places them from the uniforms texelWidth and texelHeight.
 */
public abstract class EdgeDetectionFilter extends ShaderFilter {

    @Override
    protected void load(Context context, String fragment) {
        load(context, "nearby_texel_sampling_vertex", fragment);
    }

    @Override
    protected void onDraw() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "texelWidth"), 1f / size.width);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "texelHeight"), 1f / size.height);
    }
}
