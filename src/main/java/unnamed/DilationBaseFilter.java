package unnamed;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Dilation or erosion in two passes: the first samples along columns and the second along rows,
 * one texel apart (the uniforms texelWidthOffset and texelHeightOffset).
 */
public abstract class DilationBaseFilter extends FilterGroup {

    protected void load(Context context, String firstVertex, String firstFragment, String secondVertex, String secondFragment) {
        super.load(context);
        Pass first = new Pass(false);
        Pass second = new Pass(true);
        first.load(context, firstVertex, firstFragment);
        second.load(context, secondVertex, secondFragment);
        addFilter(first);
        addFilter(second);
        first.addTarget(second, 0);
        nodes.add(first);
        outputFilter = second;
    }

    /**
     * Feeds this filter's result into dilation.
     */
    public void setDilation(DilationBaseFilter dilation) {
        addTarget(dilation, 0);
    }

    private static class Pass extends ShaderFilter {
        private final boolean rows;

        Pass(boolean rows) {
            this.rows = rows;
        }

        @Override
        public void load(Context context) {
        }

        @Override
        public FilterInfo getInfo() {
            return null;
        }

        @Override
        protected void onDraw() {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "texelWidthOffset"), rows ? 1f / size.width : 0f);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "texelHeightOffset"), rows ? 0f : 1f / size.height);
        }
    }
}
