package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import java.util.ArrayList;

import unnamed.TextureUtils.TextureUnit;

/**
 * A node of a filter graph with an output texture. units holds the filters that read it and
 * unitIndices the input of each.
 */
public abstract class FilterNode {
    protected int[] textures;
    protected ArrayList<TextureUnit> units = new ArrayList<TextureUnit>();
    protected ArrayList<Integer> unitIndices = new ArrayList<Integer>();

    /**
     * Creates the output texture once; the GL context must be current.
     */
    public void init(Context context) {
        if (textures == null) {
            textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    public void addTarget(TextureUnit unit, int index) {
        units.add(unit);
        unitIndices.add(index);
    }

    /**
     * Binds the output texture to GL texture unit index and points input index of rs at it.
     */
    public void draw(TextureUnit rs, int index) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        rs.setIntValue(index, index);
    }

    /**
     * Frees the output texture; init makes a new one.
     */
    public void reset() {
        if (textures != null) {
            GLES20.glDeleteTextures(1, textures, 0);
            textures = null;
        }
    }

    public abstract FilterInfo getParams();
}
