package unnamed;

import android.opengl.GLES20;

/**
 * Texture sizes, and the numbered texture inputs that filters read.
 */
public class TextureUtils {

    /**
     * A texture's width and height in pixels.
     */
    public static class TextureSize {
        public final float width;
        public final float height;

        public TextureSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TextureSize && ((TextureSize) o).width == width && ((TextureSize) o).height == height;
        }

        @Override
        public int hashCode() {
            return 31 * Float.floatToIntBits(width) + Float.floatToIntBits(height);
        }
    }

    /**
     * Something that samples textures through numbered inputs.
     */
    public interface TextureUnit {
        /** The size of the texture at input index. */
        void setTextureSize(TextureSize size, int index);

        /** The GL texture unit that input index samples. */
        void setIntValue(int value, int index);
    }

    /**
     * Shrinks a size, keeping its aspect, so that it fits the largest texture GL allows.
     */
    public static TextureSize adjustSize(TextureSize size) {
        int[] max = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0);
        float scale = max[0] / Math.max(size.width, size.height);
        return scale >= 1f ? size : new TextureSize((float) Math.floor(size.width * scale), (float) Math.floor(size.height * scale));
    }
}
