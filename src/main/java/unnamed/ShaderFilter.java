/*
 * Builds a GL program from two raw-resource shaders and draws one full-screen quad with it,
 * passing the input texture and two matrices as uniforms. A subclass calls load on the GL thread
 * before any draw. Then draw makes the program current, binds the texture to unit 0 and sets the
 * matrices. It then lets onDraw add its own uniforms and draws the quad as a four-vertex strip.
 * All subclasses share the static QUAD buffer.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Scanner;

/**
 * A filter drawn by one GL program whose shaders are raw resources named by the subclass
 * ("default_vertex" when only the fragment is named). The program reads the attributes aPosition
 * and aTextureCoord and the uniforms uMVPMatrix and uTexMatrix, and samples input n through
 * inputTexture + n.
 */
public abstract class ShaderFilter extends Node {
    /**
     * Each of the four vertices is x, y, s, t. The clip corners (-1,-1) to (1,1) pair with the
     * texture corners (0,0) to (1,1), in the order a triangle strip needs to cover the whole
     * viewport, and the 16 floats fill the 64 bytes.
     */
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer()
            .put(new float[] {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});

    protected int programId;

    protected void load(Context context, String fragment) {
        load(context, "default_vertex", fragment);
    }

    protected void load(Context context, String vertex, String fragment) {
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, compile(context, GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(programId, compile(context, GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(programId);
    }

    private static int compile(Context context, int type, String name) {
        Resources res = context.getResources();
        // getIdentifier finds the raw resource by its bare name in the app's package, and the \\A
        // delimiter makes next() return the whole file as one token.
        Scanner source = new Scanner(res.openRawResource(res.getIdentifier(name, "raw", context.getPackageName())), "UTF-8");
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source.useDelimiter("\\A").next());
        source.close();
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void setUniform(int value, int location, int program) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(location, value);
    }

    public void setUniform(float value, int location, int program) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(location, value);
    }

    @Override
    public void setIntValue(int value, int index) {
        // Input n is the sampler uniform inputTexture + n, so setIntValue(1, 1) makes
        // inputTexture1 sample texture unit 1.
        setUniform(value, GLES20.glGetUniformLocation(programId, "inputTexture" + index), programId);
    }

    /**
     * Sets the uniforms that depend on the input; called with the program in use, before drawing.
     */
    protected void onDraw() {
    }

    @Override
    public void draw(float[] vertexMatrix, float[] textureMatrix, int textureId) {
        // The program must be current first, because glUniform calls act on the program in use.
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputTexture0"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uMVPMatrix"), 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uTexMatrix"), 1, false, textureMatrix, 0);
        // Runs after the shared uniforms, so a subclass can still overwrite them, and before the
        // quad is drawn.
        onDraw();
        int position = GLES20.glGetAttribLocation(programId, "aPosition");
        int coord = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        // A stride of 16 is four floats of four bytes each, and position(2) starts the second
        // pointer at s of the first vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, QUAD.position(0));
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, QUAD.position(2));
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }
}
