package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import unnamed.TextureUtils.TextureSize;

/**
 * A filter of a filter graph. size is the size of its input 0, which it also renders at; the
 * filters that read its result are added with addTarget.
 */
public abstract class Node extends FilterNode implements TextureUtils.TextureUnit {
    protected static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    protected TextureSize size;
    private int[] framebuffer;

    public abstract void load(Context context);

    public abstract FilterInfo getInfo();

    /**
     * Draws textureId through this filter into the bound framebuffer.
     */
    public abstract void draw(float[] vertexMatrix, float[] textureMatrix, int textureId);

    @Override
    public FilterInfo getParams() {
        return getInfo();
    }

    @Override
    public void setTextureSize(TextureSize size, int index) {
        if (index == 0) {
            this.size = size;
        }
    }

    /**
     * Draws textureId through this filter into its own texture, at the input size, and returns
     * that texture. The framebuffer and viewport bound before are bound again afterwards.
     */
    public int drawToTexture(float[] textureMatrix, int textureId) {
        if (framebuffer == null) {
            init(null);
            framebuffer = new int[1];
            GLES20.glGenFramebuffers(1, framebuffer, 0);
        }
        int[] bound = new int[5];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bound, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, bound, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, (int) size.width, (int) size.height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0);
        GLES20.glViewport(0, 0, (int) size.width, (int) size.height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw(IDENTITY, textureMatrix, textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bound[0]);
        GLES20.glViewport(bound[1], bound[2], bound[3], bound[4]);
        return textures[0];
    }

    @Override
    public void reset() {
        super.reset();
        if (framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            framebuffer = null;
        }
    }
}
