/*
 * Stand-in for a filter of the GPUImage fork the tree was written against (the served GPUImage
 * 2.1.0 has no such class): a c0_2 filter that can also read an external (OES) texture, such as
 * a video decoder's or a camera's, with that texture's transform matrix. It draws the quad as a
 * triangle fan, in the vertex order of its callers. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

public class q2_2 extends c0_2 {

    private static final String FRAGMENT_OES = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    private final boolean useOesTexture;
    private final float[] textureTransform = new float[16];
    private int textureTransformLocation = -1;

    /** The vertex shader, with the input texture's transform applied to its coordinates. */
    public static String S(boolean useOesTexture) {
        return ""
                + "attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + "uniform mat4 textureTransform;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "    gl_Position = position;\n"
                + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
                + "}";
    }

    /** Passes a video's external texture through unchanged. */
    public q2_2() {
        this(S(true), FRAGMENT_OES, true);
    }

    public q2_2(String vertexShader, String fragmentShader, boolean useOesTexture) {
        super(vertexShader, fragmentShader);
        this.useOesTexture = useOesTexture;
        Matrix.setIdentityM(textureTransform, 0);
    }

    /** The transform the input texture's SurfaceTexture reports for the current frame. */
    public void V(float[] matrix) {
        System.arraycopy(matrix, 0, textureTransform, 0, 16);
    }

    @Override
    public void onInit() {
        super.onInit();
        textureTransformLocation = GLES20.glGetUniformLocation(getProgram(), "textureTransform");
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(getProgram());
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(getAttribPosition());
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());
        if (textureTransformLocation >= 0) {
            GLES20.glUniformMatrix4fv(textureTransformLocation, 1, false, textureTransform, 0);
        }
        int target = useOesTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(target, textureId);
            GLES20.glUniform1i(getUniformTexture(), 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(getAttribPosition());
        GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
        GLES20.glBindTexture(target, 0);
    }

    /** Resumes a time-driven filter after a pause (the editor's onResume); this one has no clock. */
    public void U() {
    }

    /** Pauses a time-driven filter (the editor's onPause); this one has no clock. */
    public void T() {
    }
}
